/*
 * Stand-in for the Tracer crash-reporting SDK, which no reachable registry serves: the build
 * metadata that an app hands the SDK.
 */
package ru.ok.tracer.manifest;

public interface TracerManifest {
    String applicationId();

    String namespace();

    String versionName();

    long longVersionCode();

    String appToken();

    String environment();

    String buildUuid();

    boolean isDisabled();
}
