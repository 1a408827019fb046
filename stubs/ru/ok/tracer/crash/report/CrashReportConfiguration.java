/*
 * Stand-in for the Tracer crash-reporting SDK, which no reachable registry serves: the crash
 * report configuration and its builder. Nothing is sent anywhere.
 */
package ru.ok.tracer.crash.report;

import ru.ok.tracer.TracerConfiguration;

public final class CrashReportConfiguration implements TracerConfiguration {
    private CrashReportConfiguration() {
    }

    public static final class Builder {
        public CrashReportConfiguration build() {
            return new CrashReportConfiguration();
        }
    }
}
