package com.norrenex.lib_ui_base;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

/**
 * Actions of the launcher screen's menu rows, shared by the wallpapers built on this library.
 */
public class MainActivitySupport
{
    /**
     * Opens the store page of the running app, on the web when no store app takes the intent.
     */
    public static void onLikeButtonGoogle(Activity activity)
    {
        openStore(activity, "details?id=" + activity.getPackageName());
    }

    /**
     * Opens the live-wallpaper preview of the given service, or the live-wallpaper list where the
     * preview can't be opened directly.
     */
    public static void onSetWallpaperButton(Activity activity, Class<?> serviceClass)
    {
        try {
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(activity, serviceClass));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER));
        }
    }

    public static void onSettingsButton(Activity activity, Class<?> activityClass)
    {
        activity.startActivity(new Intent(activity, activityClass));
    }

    public static void onWebsiteButton(Activity activity)
    {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://norrenex.com")));
    }

    /**
     * Opens the maker's other apps in the store, on the web when no store app takes the intent.
     */
    public static void onMoreButton(Activity activity)
    {
        openStore(activity, "search?q=pub:Norrenex");
    }

    /**
     * The splash image is hidden in landscape and shown otherwise.
     */
    public static void onConfigurationChanged_SplashImage(Configuration newConfig, ImageView image)
    {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
            image.setVisibility(View.GONE);
        else
            image.setVisibility(View.VISIBLE);
    }

    private static void openStore(Activity activity, String path)
    {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + path)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/" + path)));
        }
    }
}
