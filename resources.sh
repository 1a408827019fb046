#!/usr/bin/env bash
# Resource step of the Maven build (run by maven-antrun-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the
# class paths, compiles src/main/res with their resources through Debian's aapt into
# target/resources.ap_, writes com.norrenex.lib_ui_base.R and the libraries' R classes (the app's
# own R.java is committed), and tells Robolectric where the manifest and resources are.
set -euo pipefail
base=${1:-$(pwd)}
target=$base/target
aar=$target/aar
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_dirs=()
packages=()
for kind in main test; do
    classes=$target/classes
    [ "$kind" = test ] && classes=$target/test-classes
    for file in "$aar/$kind"/*.aar; do
        [ -e "$file" ] || continue
        dir=$aar/unpacked/$(basename "$file" .aar)
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -qo "$file" -d "$dir"
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
        [ "$kind" = main ] || continue
        if [ -d "$dir/res" ]; then
            # aapt v1 knows no <id name="x"/> tag.
            find "$dir/res" -name '*.xml' -path '*values*' -exec \
                sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
            res_dirs+=(-S "$dir/res")
        fi
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_dirs[@]}" \
    --custom-package com.norrenex.lib_ui_base --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.norrenex.constellationstvlivewallpaper
EOF
