/*
 * Supplies fixed build metadata to the Tracer library: application id, namespace, version name and
 * code, app token, environment, build UUID and an enable flag. Each method returns a constant.
 * @Keep stops code shrinking from removing or renaming the class.
 */
package com.norrenex.constellationstvlivewallpaper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.ok.tracer.manifest.TracerManifest;

@Keep
public final class TracerApplicationManifest implements TracerManifest {

    @Override
    @NonNull
    public String applicationId() {
        return "com.norrenex.constellationstvlivewallpaper";
    }

    @Override
    @NonNull
    public String namespace() {
        return "com.norrenex.constellationstvlivewallpaper";
    }

    @Override
    @NonNull
    public String versionName() {
        return "1.1.2";
    }

    @Override
    public long longVersionCode() {
        return 17L;
    }

    @NonNull
    @Override
    public String appToken() {
        return "YOUR_TRACER_APP_TOKEN";
    }

    @NonNull
    @Override
    public String environment() {
        return "release";
    }

    @Nullable
    @Override
    public String buildUuid() {
        // The Nullable annotation allows null here, and no build UUID is given.
        return null;
    }

    @Override
    public boolean isDisabled() {
        // Always false, so this manifest never marks the library as disabled.
        return false;
    }
}
