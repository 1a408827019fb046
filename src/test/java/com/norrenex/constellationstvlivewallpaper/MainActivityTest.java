package com.norrenex.constellationstvlivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrenex.constellationstvlivewallpaper.gllivewallpaper.MainWallpaperService;
import com.norrenex.constellationstvlivewallpaper.prefs.LiveWallpaperPreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final int[] LIGHT_ICONS = {R.drawable.picto_like_l, R.drawable.picto_walp_l,
            R.drawable.picto_sett_l, R.drawable.picto_web_l, R.drawable.picto_more_l};
    private static final int[] DARK_ICONS = {R.drawable.picto_like_dc, R.drawable.picto_walp_dc,
            R.drawable.picto_sett_dc, R.drawable.picto_web_dc, R.drawable.picto_more_dc};

    private static ActivityController<MainActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    private static void assertRows(MainActivity activity, int[] icons) {
        ListView list = activity.findViewById(R.id.mylist);
        ListAdapter adapter = list.getAdapter();
        int[] texts = {R.string.btn_btnRateApp, R.string.btn_btnSetWallpaper, R.string.btn_btnSettings,
                R.string.btn_btnWebsite, R.string.btn_btnMoreWallpapers};
        assertEquals(5, adapter.getCount());
        for (int i = 0; i < 5; i++) {
            View row = adapter.getView(i, null, list);
            assertEquals(activity.getString(texts[i]), ((TextView) row.findViewById(R.id.label)).getText().toString());
            ImageView icon = row.findViewById(R.id.icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    private static Intent clickRow(MainActivity activity, int position) {
        ListView list = activity.findViewById(R.id.mylist);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    @Config(qualifiers = "notnight")
    public void launcherShowsTheFiveRowsWithDayIconsAndFitsTheListToThem() {
        MainActivity activity = launch().get();

        assertRows(activity, LIGHT_ICONS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView).getVisibility());
        ListView list = activity.findViewById(R.id.mylist);
        View row = list.getAdapter().getView(0, null, list);
        row.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.UNSPECIFIED);
        assertEquals(5 * row.getMeasuredHeight() + 4 * list.getDividerHeight(), list.getLayoutParams().height);
    }

    @Test
    @Config(qualifiers = "land-night")
    public void nightLandscapeStartUsesDarkIconsAndHidesTheSplash() {
        MainActivity activity = launch().get();

        assertRows(activity, DARK_ICONS);
        assertEquals(View.GONE, activity.findViewById(R.id.imageView).getVisibility());
    }

    @Test
    @Config(qualifiers = "port-notnight")
    public void configurationChangesMoveTheSplashAndTheIconsOfLaterRows() {
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        Configuration config = new Configuration(activity.getResources().getConfiguration());

        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        config.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_YES;
        controller.configurationChange(config);
        assertEquals(View.GONE, activity.findViewById(R.id.imageView).getVisibility());
        assertRows(activity, DARK_ICONS);

        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        config.uiMode = Configuration.UI_MODE_TYPE_NORMAL | Configuration.UI_MODE_NIGHT_NO;
        controller.configurationChange(config);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageView).getVisibility());
        assertRows(activity, LIGHT_ICONS);
    }

    @Test
    public void eachRowAndTheSplashStartTheirIntent() {
        MainActivity activity = launch().get();
        String pkg = activity.getPackageName();

        Intent rate = clickRow(activity, 0);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + pkg), rate.getData());

        Intent wallpaper = clickRow(activity, 1);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, wallpaper.getAction());
        assertEquals(new ComponentName(activity, MainWallpaperService.class),
                wallpaper.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

        assertEquals(LiveWallpaperPreferenceActivity.class.getName(), clickRow(activity, 2).getComponent().getClassName());
        assertEquals(Uri.parse("https://norrenex.com"), clickRow(activity, 3).getData());
        assertEquals(Uri.parse("market://search?q=pub:Norrenex"), clickRow(activity, 4).getData());

        activity.findViewById(R.id.imageView).performClick();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutAStoreOrPreviewTheRowsFallBackToTheWebAndTheChooser() {
        MainActivity activity = launch().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        for (Intent intent : new Intent[]{new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())),
                new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new android.content.pm.ActivityInfo();
            info.activityInfo.packageName = "handler";
            info.activityInfo.name = "Handler";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(intent, info);
        }

        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()), clickRow(activity, 0).getData());
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, clickRow(activity, 1).getAction());
    }
}
