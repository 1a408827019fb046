/*
 * Application subclass that writes one log line when the process starts and supplies the Tracer
 * library's settings through HasTracerConfiguration. getTracerConfiguration returns three
 * configurations: core, crash reporting and crash-free tracking.
 */
package com.norrenex.constellationstvlivewallpaper;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

import ru.ok.tracer.CoreTracerConfiguration;
import ru.ok.tracer.HasTracerConfiguration;
import ru.ok.tracer.TracerConfiguration;
import ru.ok.tracer.crash.report.CrashFreeConfiguration;
import ru.ok.tracer.crash.report.CrashReportConfiguration;

public class App extends Application implements HasTracerConfiguration {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("SStore Live Wallpaper", "Launch App");
    }

    @NonNull
    @Override
    public List<TracerConfiguration> getTracerConfiguration() {
        CoreTracerConfiguration.Builder coreTracerConfiguration = new CoreTracerConfiguration.Builder();
        CrashReportConfiguration.Builder crashConfiguration = new CrashReportConfiguration.Builder();
        CrashFreeConfiguration.Builder crashFreeConfig = new CrashFreeConfiguration.Builder();

        // None of the builders has an option set, so each configuration carries its builder's
        // defaults. Arrays.asList gives a fixed-size list, so callers cannot add or remove
        // entries.
        return Arrays.asList(coreTracerConfiguration.build(), crashConfiguration.build(), crashFreeConfig.build());
    }
}
