/*
 * Drives LiveWallpaperPreferenceActivity under Robolectric and checks it against the default
 * shared preferences: the preference types and stored defaults, the reset-to-defaults dialog, the
 * image pickers that copy a chosen file into app storage and switch it on, the image switches, and
 * the seek bar dialog. Each test gets a freshly set-up activity from the field initialisers.
 * Preference listeners are invoked directly rather than through views, and results are fed back
 * via the Robolectric shadow of the activity.
 */
package com.norrenex.constellationstvlivewallpaper.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperPreferenceActivityTest {
    /**
     * Every preference key is this prefix plus a suffix, so tests build keys by concatenation.
     */
    private static final String K = "key_sstore_constell3d_";

    /**
     * JUnit builds a new test instance per test, so every test starts from a newly created,
     * started and resumed activity.
     */
    private final ActivityController<LiveWallpaperPreferenceActivity> controller =
            Robolectric.buildActivity(LiveWallpaperPreferenceActivity.class).setup();
    private final LiveWallpaperPreferenceActivity activity = controller.get();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);

    /**
     * Calls the click listener directly, which assumes the preference has one set; a missing
     * listener fails with a NullPointerException.
     */
    private void click(String key) {
        Preference pref = activity.findPreference(key);
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
    }

    private ShadowActivity.IntentForResult nextPicker() {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent pick = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        return started;
    }

    @Test
    public void screenHoldsEveryPreferenceWithTheTypesTheRendererReads() {
        for (String key : new String[]{"use_background_scheme", "use_lockscreen_scheme"}) {
            assertTrue(activity.findPreference(K + key) instanceof SwitchPreference);
            // The fallback is true, so reading false proves a false value is actually stored.
            assertFalse(prefs.getBoolean(K + key, true));
        }
        for (String key : new String[]{"background_image_scheme", "lockscreen_image_scheme", "defaults_scheme"}) {
            assertTrue(activity.findPreference(K + key) instanceof TwoLinePreference);
        }
        for (String key : new String[]{"count_scheme", "camera_rotation", "line_length", "dynamic_interval_scheme"}) {
            assertTrue(activity.findPreference(K + key) instanceof SeekBarPreference);
        }
        // Each pair is a key suffix and the string default the screen must have stored for it.
        String[][] lists = {{"colors_scheme", "4"}, {"colors_background", "9"}, {"layers_count", "4"},
                {"camera_speed", "4"}, {"dots_size", "4"}, {"dots_speed", "3"}, {"sparkle_size", "3"},
                {"sparkle_count", "400"}, {"line_thickness", "3"}};
        for (String[] list : lists) {
            ListPreference pref = (ListPreference) activity.findPreference(K + list[0]);
            assertEquals(list[1], prefs.getString(K + list[0], null));
            // Entries and values must pair up, and every value must parse as an int, since
            // parseInt throws and fails the test otherwise.
            assertEquals(pref.getEntries().length, pref.getEntryValues().length);
            for (CharSequence value : pref.getEntryValues()) {
                Integer.parseInt(value.toString());
            }
        }
    }

    @Test
    public void defaultsYesWritesTheDefaultsAndRecreatesTheScreen() {
        // Non-default values are written first so that the reset is visible afterwards.
        prefs.edit().putString(K + "layers_count", "1").putInt(K + "count_scheme", 5).commit();

        click(K + "defaults_scheme");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work queued by the dialog button, including the activity
        // recreation checked below.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("4", prefs.getString(K + "layers_count", null));
        assertEquals(60, prefs.getInt(K + "count_scheme", 0));
        assertEquals(24, prefs.getInt(K + "camera_rotation", 0));
        assertEquals(15, prefs.getInt(K + "line_length", 0));
        assertEquals(2, prefs.getInt(K + "dynamic_interval_scheme", 0));
        assertEquals("400", prefs.getString(K + "sparkle_count", null));
        // A different instance in the controller shows the activity was recreated.
        assertNotSame(activity, controller.get());
    }

    @Test
    public void defaultsNoChangesNothing() {
        prefs.edit().putString(K + "layers_count", "1").commit();
        Map<String, ?> before = prefs.getAll();

        click(K + "defaults_scheme");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before, prefs.getAll());
        // The same instance shows the negative button did not recreate the activity.
        assertSame(activity, controller.get());
    }

    @Test
    public void pickedPhotosAreCopiedStoredAndSwitchedOn() throws Exception {
        // Each row gives the key word of a picker and the file name its copy must get in the files
        // directory.
        String[][] pickers = {{"background", "Constell3dBgImage.png"}, {"lockscreen", "Constell3dWlpImage.png"}};
        for (String[] picker : pickers) {
            File picked = File.createTempFile("picked", ".png");
            picked.deleteOnExit();
            // The picker's own name is written as the file's content so the copy can be matched to
            // its source.
            Files.write(picked.toPath(), picker[0].getBytes());

            click(K + picker[0] + "_image_scheme");
            ShadowActivity.IntentForResult started = nextPicker();
            // Delivers an OK result holding the temp file's URI to the activity, as the system
            // picker would.
            shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

            File copy = new File(activity.getFilesDir(), picker[1]);
            // The stored URI points at the copy in app storage, not at the picked temp file.
            assertEquals(Uri.fromFile(copy).toString(), prefs.getString(K + picker[0] + "_image_scheme", null));
            assertTrue(prefs.getBoolean(K + picker[0] + "_changed_scheme", false));
            assertTrue(((SwitchPreference) activity.findPreference(K + "use_" + picker[0] + "_scheme")).isChecked());
            assertEquals(picker[0], new String(Files.readAllBytes(copy.toPath())));
        }
    }

    @Test
    public void cancelledOrFailedPicksChangeNothing() {
        Map<String, ?> before = prefs.getAll();

        click(K + "background_image_scheme");
        shadowOf(activity).receiveResult(nextPicker().intent, Activity.RESULT_CANCELED, null);
        click(K + "lockscreen_image_scheme");
        // A path that does not exist makes the copy fail, which must leave the preferences
        // untouched like a cancel does.
        shadowOf(activity).receiveResult(nextPicker().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("/no/such/photo.png"))));

        assertEquals(before, prefs.getAll());
        assertFalse(((SwitchPreference) activity.findPreference(K + "use_lockscreen_scheme")).isChecked());
    }

    @Test
    public void switchingAPhotoOnOpensThePickerOnlyWhileNoneIsChosen() {
        SwitchPreference background = (SwitchPreference) activity.findPreference(K + "use_background_scheme");
        // Switching background on with no image chosen is accepted and opens the picker, which the
        // next line consumes.
        assertTrue(background.getOnPreferenceChangeListener().onPreferenceChange(background, true));
        nextPicker();

        // With a lockscreen image already stored, switching it on must not open a picker;
        // switching background off must not either, so nothing more is started.
        prefs.edit().putString(K + "lockscreen_image_scheme", "file:///photo.png").commit();
        SwitchPreference lockscreen = (SwitchPreference) activity.findPreference(K + "use_lockscreen_scheme");
        lockscreen.getOnPreferenceChangeListener().onPreferenceChange(lockscreen, true);
        background.getOnPreferenceChangeListener().onPreferenceChange(background, false);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Depth-first search of the view tree that returns the first SeekBar found, or null if none
     * exists.
     */
    private static SeekBar findSeekBar(View view) {
        if (view instanceof SeekBar) return (SeekBar) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SeekBar found = findSeekBar(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void seekBarShowsTheStoredValueAndOkStoresTheBar() {
        SeekBarPreference count = (SeekBarPreference) activity.findPreference(K + "count_scheme");
        count.showDialog(null);
        android.app.AlertDialog dialog = (android.app.AlertDialog) count.getDialog();
        SeekBar bar = findSeekBar(dialog.getWindow().getDecorView());
        // The bar opens at the stored default of 60 with a maximum of 90.
        assertEquals(60, bar.getProgress());
        assertEquals(90, bar.getMax());

        bar.setProgress(33);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(33, prefs.getInt(K + "count_scheme", 0));
        // OK stores the bar's progress and dismisses the dialog.
        assertFalse(dialog.isShowing());

        count.showDialog(null);
        // Reopening the dialog shows the newly stored 33, so the bar is read from preferences each
        // time it opens.
        assertEquals(33, findSeekBar(count.getDialog().getWindow().getDecorView()).getProgress());
    }
}
