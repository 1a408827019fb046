package com.norrenex.constellationstvlivewallpaper.mainrender;

import static com.norrenex.constellationstvlivewallpaper.Fields.get;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.ExifInterface;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.norrenex.constellationstvlivewallpaper.Fields;
import com.norrenex.lib_ui_base.mainrender.Background;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowKeyguardManager;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainWallpaperRendererTest {
    private static final String K = "key_sstore_constell3d_";
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Does the GL thread's part: a surface of the given size, then the given number of frames.
     */
    static MainWallpaperRenderer draw(Context context, int width, int height, int frames) {
        MainWallpaperRenderer renderer = new MainWallpaperRenderer(context);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
        for (int i = 0; i < frames; i++) {
            renderer.onDrawFrame(null);
        }
        return renderer;
    }

    private static ShiningStar[] layer(MainWallpaperRenderer renderer, int index) {
        return new ShiningStar[][]{renderer.mDotsArray_L1, renderer.mDotsArray_L2, renderer.mDotsArray_L3, renderer.mDotsArray_L4}[index];
    }

    @Test
    public void framesPlaceMoveAndJoinTheStarsOfEveryLayer() {
        MainWallpaperRenderer renderer = draw(context, 1920, 1080, 2);
        int count = get(renderer, "iDotsCount");
        assertEquals(70, count);
        assertEquals(4, renderer.m_iLayersCount);
        float[] before = {renderer.mDotsArray_L1[0].GetPosX(), renderer.mDotsArray_L1[0].GetPosY()};
        float[] depths = ((float[]) get(renderer, "m_fLayersZ")).clone();

        renderer.onDrawFrame(null);

        float width = 100.0f * 1920 / 1080;
        for (int l = 0; l < 4; l++) {
            ShiningStar[] stars = layer(renderer, l);
            int pairs = 0;
            for (int i = 0; i < count; i++) {
                float r = stars[i].GetRadius();
                assertTrue(stars[i].GetPosX() >= r && stars[i].GetPosX() <= width - r);
                assertTrue(stars[i].GetPosY() >= r && stars[i].GetPosY() <= 100 - r);
                for (int j = i + 1; j < count; j++) {
                    float dx = 2 * (stars[j].GetPosXWorld() - stars[i].GetPosXWorld());
                    float dy = 2 * (stars[j].GetPosYWorld() - stars[i].GetPosYWorld());
                    if (dx * dx + dy * dy < 35 * 35) pairs++;
                }
            }
            assertTrue(pairs > 0);
            assertEquals(2 * pairs, (int) get(renderer, "m_iLineVertsCount_L" + (l + 1)));
            assertNotEquals(depths[l], ((float[]) get(renderer, "m_fLayersZ"))[l], 0.0f);
        }
        assertNotEquals(before[0] + before[1], renderer.mDotsArray_L1[0].GetPosX() + renderer.mDotsArray_L1[0].GetPosY(), 0.0f);
    }

    @Test
    public void framesFollowTheStoredLayersStarsAndStoppedCamera() {
        prefs.edit().putString(K + "layers_count", "2").putInt(K + "count_scheme", 20)
                .putString(K + "camera_speed", "10").putInt(K + "line_length", 0).commit();
        MainWallpaperRenderer renderer = draw(context, 1080, 1920, 2);
        float[] depths = ((float[]) get(renderer, "m_fLayersZ")).clone();
        float third = renderer.mDotsArray_L3[0].GetPosX() + renderer.mDotsArray_L3[0].GetPosY();

        renderer.onDrawFrame(null);

        assertEquals(2, renderer.m_iLayersCount);
        assertEquals(30, (int) get(renderer, "iDotsCount"));
        assertEquals(20.0f, renderer.m_fMaxRadius, 0.0f);
        assertEquals(0.0f, depths[0], 0.0f);
        assertEquals(0.4f, depths[1], 0.0f);
        assertEquals(depths[1], ((float[]) get(renderer, "m_fLayersZ"))[1], 0.0f);
        assertEquals(1.0f, ((float[]) get(renderer, "m_fLayersAlpha"))[0], 0.0f);
        assertEquals(third, renderer.mDotsArray_L3[0].GetPosX() + renderer.mDotsArray_L3[0].GetPosY(), 0.0f);
    }

    @Test
    public void changingColoursHoldThenMoveOnAndTheLinesFollow() {
        prefs.edit().putString(K + "colors_scheme", "14").commit();
        MainWallpaperRenderer renderer = draw(context, 1920, 1080, 3);
        int current = get(renderer, "m_iCurColor");
        int next = get(renderer, "m_iNextColor");
        assertNotEquals(current, next);

        Fields.set(renderer, "m_fColorStep", get(renderer, "m_fScrMaxColorStep"));
        renderer.onDrawFrame(null);

        assertEquals(current, (int) get(renderer, "m_iPrevColor"));
        assertEquals(next, (int) get(renderer, "m_iCurColor"));
        int after = get(renderer, "m_iNextColor");
        assertTrue(after != current && after != next && after <= 10);
        float[] color = ((float[][]) get(renderer, "m_Colors"))[next];
        float[] stars = get(renderer, "m_fColorArray");
        float[] line = get(renderer, "m_Offset");
        assertArrayEquals(color, new float[]{stars[0], stars[1], stars[2]}, 1e-6f);
        assertEquals(color[2], line[2], 1e-6f);
    }

    private String photo(String format, int width, int height) throws Exception {
        File file = File.createTempFile("photo", "." + format);
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
        // Robolectric's MediaStore gives a bitmap of these sizes in place of decoding the file.
        ShadowBitmapFactory.provideWidthAndHeightHints(Uri.fromFile(file), width, height);
        return Uri.fromFile(file).toString();
    }

    @Test
    public void backgroundPhotoIsLoadedAndCroppedToTheView() throws Exception {
        prefs.edit().putBoolean(K + "use_background_scheme", true).putBoolean(K + "background_changed_scheme", true)
                .putString(K + "background_image_scheme", photo("png", 300, 400)).commit();

        MainWallpaperRenderer renderer = draw(context, 1920, 1080, 3);

        Background background = get(renderer, "m_Background");
        assertTrue(get(background, "m_bIsInited"));
        float[] texture = get(background, "bg_quad_t");
        float half = 1080f / (1920f / 300f) * 0.5f / 400f;
        assertArrayEquals(new float[]{0f, 0.5f + half, 1f, 0.5f + half, 1f, 0.5f - half, 0f, 0.5f - half}, texture, 1e-6f);
        assertFalse(prefs.getBoolean(K + "background_changed_scheme", true));
    }

    @Test
    public void lockScreenPhotoIsTurnedByExifAndFadesInOnceUnlocked() throws Exception {
        String uri = photo("jpg", 300, 400);
        ExifInterface exif = new ExifInterface(Uri.parse(uri).getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        prefs.edit().putBoolean(K + "use_lockscreen_scheme", true).putBoolean(K + "lockscreen_changed_scheme", true)
                .putString(K + "lockscreen_image_scheme", uri).commit();
        ShadowKeyguardManager keyguard = shadowOf(context.getSystemService(KeyguardManager.class));
        keyguard.setinRestrictedInputMode(true);

        MainWallpaperRenderer renderer = draw(context, 1920, 1080, 3);
        Background wallpaper = get(renderer, "m_Wallpaper");
        float half = 1080f / (1920f / 400f) * 0.5f / 300f;
        assertEquals(0.5f + half, ((float[]) get(wallpaper, "bg_quad_t"))[1], 1e-6f);

        keyguard.setinRestrictedInputMode(false);
        for (float opacity : new float[]{0f, 0.2f, 0.4f, 0.6f, 0.8f, 1f}) {
            renderer.onDrawFrame(null);
            assertEquals(opacity, (float) get(wallpaper, "m_fOpacity"), 1e-6f);
        }
    }
}
