package com.norrenex.constellationstvlivewallpaper.gllivewallpaper;

import static com.norrenex.constellationstvlivewallpaper.Fields.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.service.wallpaper.WallpaperService;

import com.norrenex.constellationstvlivewallpaper.mainrender.MainWallpaperRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainWallpaperServiceTest {
    /**
     * Does the system's part that Robolectric leaves out: an engine is attached to a connection,
     * which tells isPreview(), before onCreate.
     */
    public static void attachAsPreview(WallpaperService.Engine engine, boolean preview) throws Exception {
        Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        theUnsafe.setAccessible(true);
        Object unsafe = theUnsafe.get(null);
        Class<?> wrapperClass = Class.forName(WallpaperService.class.getName() + "$IWallpaperEngineWrapper");
        Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapperClass);
        Field isPreview = wrapperClass.getDeclaredField("mIsPreview");
        isPreview.setAccessible(true);
        isPreview.setBoolean(wrapper, preview);
        Field attached = WallpaperService.Engine.class.getDeclaredField("mIWallpaperEngine");
        attached.setAccessible(true);
        attached.set(engine, wrapper);
    }

    @Test
    public void engineDrivesItsRendererThroughVisibilityAndDestroy() throws Exception {
        MainWallpaperService service = Robolectric.setupService(MainWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        attachAsPreview(engine, true);
        engine.onCreate(engine.getSurfaceHolder());

        MainWallpaperRenderer renderer = get(engine, "m_Renderer");
        assertTrue(get(renderer, "m_bPreviewMode"));
        assertEquals(engine.getSurfaceHolder(), ((android.opengl.GLSurfaceView) get(engine, "m_GLSurfaceView")).getHolder());

        engine.onVisibilityChanged(true);
        assertTrue(get(renderer, "m_bVisible"));
        engine.onVisibilityChanged(false);
        assertFalse(get(renderer, "m_bVisible"));

        engine.onDestroy();
        assertTrue(get(renderer, "m_bDestroyed"));
    }
}
