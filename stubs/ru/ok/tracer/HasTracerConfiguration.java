/*
 * Stand-in for the Tracer crash-reporting SDK, which no reachable registry serves: the
 * Application implements it to hand the SDK its configurations.
 */
package ru.ok.tracer;

import java.util.List;

public interface HasTracerConfiguration {
    List<TracerConfiguration> getTracerConfiguration();
}
