package com.norrenex.constellationstvlivewallpaper;

import static com.norrenex.constellationstvlivewallpaper.Fields.get;

import android.content.Intent;
import android.service.wallpaper.WallpaperService;
import android.widget.ListView;
import android.widget.TextView;

import com.norrenex.constellationstvlivewallpaper.gllivewallpaper.MainWallpaperService;
import com.norrenex.constellationstvlivewallpaper.gllivewallpaper.MainWallpaperServiceTest;
import com.norrenex.constellationstvlivewallpaper.mainrender.MainWallpaperRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app on Robolectric, its host here, as README.md says: the launcher screen, then the
 * live wallpaper drawing frames of a 1920x1080 surface. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ListView list = activity.findViewById(R.id.mylist);
        System.out.println("Launcher screen, " + list.getAdapter().getCount() + " rows:");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView label = list.getAdapter().getView(i, null, list).findViewById(R.id.label);
            System.out.println("  " + i + ": " + label.getText());
        }

        MainWallpaperService service = Robolectric.setupService(MainWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        MainWallpaperServiceTest.attachAsPreview(engine, false);
        engine.onCreate(engine.getSurfaceHolder());
        engine.onVisibilityChanged(true);

        // Robolectric gives no GL surface, so this does the GL thread's part.
        MainWallpaperRenderer renderer = get(engine, "m_Renderer");
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1920, 1080);
        for (int frame = 1; frame <= 30; frame++) {
            renderer.onDrawFrame(null);
            Thread.sleep(33);
        }
        float[] depths = get(renderer, "m_fLayersZ");
        System.out.println("Live wallpaper, 1920x1080, after 30 frames:");
        for (int layer = 1; layer <= 4; layer++) {
            System.out.printf("  layer %d: depth %.3f, %d stars, %d line vertices%n", layer, depths[layer - 1],
                    (int) get(renderer, "iDotsCount"), (int) get(renderer, "m_iLineVertsCount_L" + layer));
        }
        engine.onVisibilityChanged(false);
        engine.onDestroy();
    }
}
