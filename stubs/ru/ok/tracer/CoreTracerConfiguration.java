/*
 * Stand-in for the Tracer crash-reporting SDK, which no reachable registry serves: the core
 * configuration and its builder. Nothing is sent anywhere.
 */
package ru.ok.tracer;

public final class CoreTracerConfiguration implements TracerConfiguration {
    private CoreTracerConfiguration() {
    }

    public static final class Builder {
        public CoreTracerConfiguration build() {
            return new CoreTracerConfiguration();
        }
    }
}
