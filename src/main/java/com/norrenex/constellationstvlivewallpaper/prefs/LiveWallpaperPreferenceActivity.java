/*
 * Settings screen for the wallpaper, built on the preferencesdon resource. onCreate writes
 * first-run defaults, runs an empty billing hook, inflates the preferences and attaches the
 * listeners. A reset button asks for confirmation, then writes fixed values and recreates the
 * screen. Two image entries open the system document picker. onActivityResult takes a lasting read
 * permission, copies the picked image through FileUtil.from, stores the copy's URI with a changed
 * flag and checks the matching switch. Turning either switch on while no image is stored opens the
 * same picker.
 */
package com.norrenex.constellationstvlivewallpaper.prefs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.norrenex.constellationstvlivewallpaper.R;
import com.norrenex.lib_ui_base.common.FileUtil;

public class LiveWallpaperPreferenceActivity extends PreferenceActivity
{
    protected Context           mContext = null;
    protected Activity  		mActivity = null;

    public LiveWallpaperPreferenceActivity() {}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;

        // Defaults are written before inflation so each preference finds a stored value, and
        // listeners come last because findPreference finds entries only after
        // addPreferencesFromResource.
        initDefaultValues();
        initBillingAndAds();
        setPreferencesFromResource();
        initListeners();
    }

    protected void              initDefaultValues()
    {
        // With readAgain false, Android applies the XML defaults only once, so later user choices
        // are not overwritten on each launch.
        PreferenceManager.setDefaultValues(mContext, R.xml.preferencesdon, false);
    }

    protected void              setPreferencesFromResource()
    {
        addPreferencesFromResource(R.xml.preferencesdon);
    }

    protected void              initListeners()
    {
        // Any failure while building the dialog is logged and the click is still reported as
        // handled.
        m_oclDefaultsListener = new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference pref) {
                try {
                    // Yes/No Dialog
                    DialogInterface.OnClickListener YesNoDialogClickListener =
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                        // Only the positive button resets; the negative button
                                        // simply lets the dialog close.
                                        case DialogInterface.BUTTON_POSITIVE:
                                            setDefaultSettings();
                                            break;

                                        case DialogInterface.BUTTON_NEGATIVE:
                                            //No button clicked, dialog dismiss
                                            break;
                                    }
                                }
                            };

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.defaults_yes_no_title)
                            .setPositiveButton(R.string.defaults_yes_btn_title, YesNoDialogClickListener)
                            .setNegativeButton(R.string.defaults_no_btn_title, YesNoDialogClickListener)
                            .show();
                } catch (Exception e) {
                    Log.e("Error:", "oclDefaultsListener() FAIL");
                }
                return true;
            }
        };

       // Opens the document picker for on-device images; the result comes back in onActivityResult
       // under PICK_IMAGE_CODE.
       m_oclPickListener = new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference pref) {
                Intent pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                pickIntent.setType("image/*");
                pickIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    // If starting the chooser throws, the bare intent is started with the same
                    // request code, so the result takes the same path.
                    startActivityForResult(Intent.createChooser(pickIntent,null), PICK_IMAGE_CODE);
                } catch (Exception e) {
                    startActivityForResult(pickIntent, PICK_IMAGE_CODE);
                }
                return true;
            }

        };

       // Same picker as above, but tagged PICK_WALLP_CODE so the result is stored under the
       // lock-screen keys.
       m_oclPickWallpaperListener = new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference pref) {
                Intent pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                pickIntent.setType("image/*");
                pickIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                try {
                    startActivityForResult(Intent.createChooser(pickIntent,null), PICK_WALLP_CODE);
                } catch (Exception e) {
                    startActivityForResult(pickIntent, PICK_WALLP_CODE);
                }
                return true;
            }

        };

       // Each lookup is null-checked, so a preference resource without that key still loads.
       Preference defaultsPref = findPreference("key_sstore_constell3d_defaults_scheme");
        if(defaultsPref != null)
            defaultsPref.setOnPreferenceClickListener(m_oclDefaultsListener);

       Preference pickBg = findPreference("key_sstore_constell3d_background_image_scheme");
        if (pickBg != null)
            pickBg.setOnPreferenceClickListener(m_oclPickListener);

       Preference pickWal = findPreference("key_sstore_constell3d_lockscreen_image_scheme");
        if (pickWal != null)
            pickWal.setOnPreferenceClickListener(m_oclPickWallpaperListener);

        // When the switch is turned on and no image URI is stored, the key reads as the fallback
        // "0" and the background picker opens at once.
        final SwitchPreference defaultBackgroundPref = (SwitchPreference) findPreference("key_sstore_constell3d_use_background_scheme");
        if(defaultBackgroundPref != null)
            defaultBackgroundPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    Boolean checkValue = (Boolean) newValue;
                    if(checkValue)
                    {
                        // No image chosen yet: open the picker
                        PreferenceManager.setDefaultValues(mContext, R.xml.preferencesdon, false);
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                        String uriString = prefs.getString("key_sstore_constell3d_background_image_scheme", "0");
                        if("0".equals(uriString))
                            m_oclPickListener.onPreferenceClick(preference);
                    }
                    // The change is always accepted; a successful pick later sets the switch
                    // checked as well.
                    return true;
                }
            });

        // Same rule as the background switch, but it reads the lock-screen image key and opens the
        // lock-screen picker.
        final SwitchPreference defaultWallpaperPref = (SwitchPreference) findPreference("key_sstore_constell3d_use_lockscreen_scheme");
        if(defaultWallpaperPref != null)
            defaultWallpaperPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
            {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue)
                {
                    Boolean checkValue = (Boolean) newValue;
                    if(checkValue)
                    {
                        // No image chosen yet: open the picker
                        PreferenceManager.setDefaultValues(mContext, R.xml.preferencesdon, false);
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
                        String uriString = prefs.getString("key_sstore_constell3d_lockscreen_image_scheme", "0");
                        if("0".equals(uriString))
                            m_oclPickWallpaperListener.onPreferenceClick(preference);
                    }
                    return true;
                }
            });
    }

    /**
     * Kept in fields so the switch listeners can call them and subclasses can reach them.
     */
    protected Preference.OnPreferenceClickListener m_oclDefaultsListener;
    protected Preference.OnPreferenceClickListener m_oclPickListener;
    protected Preference.OnPreferenceClickListener m_oclPickWallpaperListener;

    /**
     * Hook called in onCreate before the preferences are inflated; it does nothing here, and
     * subclasses may override it.
     */
    protected void              initBillingAndAds() {}

    protected void              setDefaultSettings()
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Values written with putInt and with putString must match the type each preference reads,
        // since SharedPreferences throws ClassCastException when a key is read as another type.
        final int COUNT = 60;
        final String LAYERS = "4";
        final String COLORS = "4";
        final String SECONDCOLORS = "9";
        final String SPEED = "4";
        final int CAMERA = 24;
        final String SIZE = "4";
        final String DOTSSPEED = "3";
        final String SPARKLESIZE = "3";
        final String SPARKLECOUNT = "400";
        final int LINELENGTH = 15;
        final String LINETHICKNESS = "3";
        final int DYNAMICINTERVAL = 2;

        editor.putInt("key_sstore_constell3d_count_scheme", COUNT);
        editor.putString("key_sstore_constell3d_layers_count", LAYERS);
        editor.putString("key_sstore_constell3d_colors_scheme", COLORS);
        editor.putString("key_sstore_constell3d_colors_background", SECONDCOLORS);
        editor.putString("key_sstore_constell3d_camera_speed", SPEED);
        editor.putInt("key_sstore_constell3d_camera_rotation", CAMERA);
        editor.putString("key_sstore_constell3d_dots_size", SIZE);
        editor.putString("key_sstore_constell3d_dots_speed", DOTSSPEED);
        editor.putString("key_sstore_constell3d_sparkle_size", SPARKLESIZE);
        editor.putString("key_sstore_constell3d_sparkle_count", SPARKLECOUNT);
        editor.putInt("key_sstore_constell3d_line_length", LINELENGTH);
        editor.putString("key_sstore_constell3d_line_thickness", LINETHICKNESS);
        editor.putInt("key_sstore_constell3d_dynamic_interval_scheme", DYNAMICINTERVAL);

        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the recreated screen already shows the new values.
        editor.apply();
        mActivity.recreate();
    }

    /**
     * The two request codes tell onActivityResult which picker returned.
     */
    protected final int PICK_IMAGE_CODE = 1234;
    protected final int PICK_WALLP_CODE = 123456;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results, results without data and results for other request codes are ignored.
        if (((requestCode == PICK_IMAGE_CODE) || (requestCode == PICK_WALLP_CODE)) && resultCode == Activity.RESULT_OK && data != null)
        {
            // Keep access to the picked image and copy it locally
            Uri imageUri = data.getData();
            // The lasting read permission is requested before the copy; if that fails, the error
            // is only printed and the copy is still tried.
            takeUriPermission(imageUri);
            if(requestCode == PICK_IMAGE_CODE)
            {
                // A null copy result leaves both the stored URI and the switch unchanged.
                Uri imgUri = copyBackgroundImage(imageUri);
                if(imgUri != null)
                {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LiveWallpaperPreferenceActivity.this).edit();
                    editor.putString("key_sstore_constell3d_background_image_scheme", imgUri.toString());
                    // The changed flag is raised together with the new URI on each successful
                    // pick.
                    editor.putBoolean("key_sstore_constell3d_background_changed_scheme", true);
                    editor.apply();
                    Preference backgroundPref = findPreference("key_sstore_constell3d_use_background_scheme");
                    if (backgroundPref != null)
                    {
                        SwitchPreference switchPref = (SwitchPreference)backgroundPref;
                        // setChecked updates and persists the switch without calling its change
                        // listener, so the picker does not reopen.
                        switchPref.setChecked(true);
                    }
                }
            }
            else if(requestCode == PICK_WALLP_CODE)
            {
                Uri imgUri = copyWallpaperImage(imageUri);
                if(imgUri != null)
                {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LiveWallpaperPreferenceActivity.this).edit();
                    editor.putString("key_sstore_constell3d_lockscreen_image_scheme", imgUri.toString());
                    editor.putBoolean("key_sstore_constell3d_lockscreen_changed_scheme", true);
                    editor.apply();
                    Preference lockScreenPref = findPreference("key_sstore_constell3d_use_lockscreen_scheme");
                    if (lockScreenPref != null)
                    {
                        SwitchPreference switchPref = (SwitchPreference)lockScreenPref;
                        switchPref.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * Asks the content resolver to keep read access to the picked document; any exception is
     * printed and ignored.
     */
    private void takeUriPermission(Uri uri)
    {
        try {
            getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the picked image under a fixed background file name through FileUtil.from; any
     * exception is printed and null is returned.
     */
    private Uri copyBackgroundImage(Uri uri)
    {
        Uri imgUri = null;
        String filename = "Constell3dBgImage.png";
        try
        {
            imgUri = FileUtil.from(this, filename, uri);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return imgUri;
    }

    /**
     * Same as the background copy, but with its own file name, so the two images never share a
     * file.
     */
    private Uri copyWallpaperImage(Uri uri)
    {
        Uri imgUri = null;
        String filename = "Constell3dWlpImage.png";
        try
        {
            imgUri = FileUtil.from(this, filename, uri);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return imgUri;
    }
}
