/*
 * Stand-in for the Tracer crash-reporting SDK, which no reachable registry serves: a settings
 * object that the SDK reads from the application's HasTracerConfiguration. Nothing is sent
 * anywhere.
 */
package ru.ok.tracer;

public interface TracerConfiguration {
}
