package com.norrenex.constellationstvlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import ru.ok.tracer.CoreTracerConfiguration;
import ru.ok.tracer.TracerConfiguration;
import ru.ok.tracer.crash.report.CrashFreeConfiguration;
import ru.ok.tracer.crash.report.CrashReportConfiguration;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    @Test
    public void manifestAppLogsItsLaunchAndGivesTheThreeTracerConfigurations() {
        App app = (App) RuntimeEnvironment.getApplication();

        assertEquals("Launch App", ShadowLog.getLogsForTag("SStore Live Wallpaper").get(0).msg);
        List<TracerConfiguration> configurations = app.getTracerConfiguration();
        assertEquals(3, configurations.size());
        assertTrue(configurations.get(0) instanceof CoreTracerConfiguration);
        assertTrue(configurations.get(1) instanceof CrashReportConfiguration);
        assertTrue(configurations.get(2) instanceof CrashFreeConfiguration);
    }
}
