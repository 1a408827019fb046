/*
 * Stand-in for the Tracer crash-reporting SDK, which no reachable registry serves: the
 * crash-free tracking configuration and its builder. Nothing is sent anywhere.
 */
package ru.ok.tracer.crash.report;

import ru.ok.tracer.TracerConfiguration;

public final class CrashFreeConfiguration implements TracerConfiguration {
    private CrashFreeConfiguration() {
    }

    public static final class Builder {
        public CrashFreeConfiguration build() {
            return new CrashFreeConfiguration();
        }
    }
}
