/*
 * Launcher screen with a tappable splash image and a five-row menu list. A row click is dispatched
 * by its position to a MainActivitySupport helper. The splash-image click and row 1 both open the
 * wallpaper-setting flow for MainWallpaperService. m_newConfig holds the latest configuration and
 * is shared by the splash and the adapter. onCreate must set the layout, then m_newConfig, then
 * build the splash and the list, because the later steps look up views and read that field.
 */
package com.norrenex.constellationstvlivewallpaper;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norrenex.constellationstvlivewallpaper.gllivewallpaper.MainWallpaperService;
import com.norrenex.constellationstvlivewallpaper.prefs.LiveWallpaperPreferenceActivity;
import com.norrenex.lib_ui_base.MainActivitySupport;
import com.norrenex.lib_ui_base.common.ListUtility;

import java.util.ArrayList;
import java.util.List;

import u12b.ueduec.bi;

public class MainActivity extends AppCompatActivity {
    /**
     * Set from resources in onCreate and replaced in onConfigurationChanged. getView reads the
     * night mode from it, so rows bound after a change pick icons for the new mode.
     */
    private Configuration m_newConfig;

    private void onLikeButton() {
        MainActivitySupport.onLikeButtonGoogle(this);
    }

    private void onSetWallpaperButton() {
        MainActivitySupport.onSetWallpaperButton(this, MainWallpaperService.class);
    }

    private void onSettingsButton() {
        MainActivitySupport.onSettingsButton(this, LiveWallpaperPreferenceActivity.class);
    }

    private void onWebsiteButton() {
        MainActivitySupport.onWebsiteButton(this);
    }

    private void onMoreButton() {
        MainActivitySupport.onMoreButton(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Stored before the splash is updated, so any row bound later uses the new uiMode. Rows
        // already on screen keep their icons until they are rebound.
        m_newConfig = newConfig;
        final ImageView im = findViewById(R.id.imageView);
        // Null when the inflated layout has no R.id.imageView. The splash update is then skipped.
        if (im != null) {
            MainActivitySupport.onConfigurationChanged_SplashImage(newConfig, im);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        bi.b(this);
        super.onCreate(savedInstanceState);
        SetMainLayout();
        // With readAgain false, XML defaults are written only if defaults have not been applied
        // before, so values the user has saved are not reset.
        PreferenceManager.setDefaultValues(this, R.xml.preferencesdon, false);
        // Must be assigned before initSplashScreen, which reads its orientation; otherwise that
        // read fails on null.
        m_newConfig = getResources().getConfiguration();
        initSplashScreen();
        CreateListMenu();
    }

    private void SetMainLayout() {
        try {
            setContentView(R.layout.activity_main);
        } catch (Exception e) {
            setContentView(R.layout.activity_main_no_pano);
        }
    }

    private void initSplashScreen() {
        final ImageView im = findViewById(R.id.imageView);
        if(im!=null) {
            im.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSetWallpaperButton();
                }
            });

            // Checked only at creation: the image is hidden in landscape and left visible in
            // portrait. Later rotations go through onConfigurationChanged instead.
            if (m_newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                im.setVisibility(View.GONE);
        }
    }

    private Model get(String s) {
        return new Model(s);
    }

    // Main Menu

    private void CreateListMenu() {
        final ListView listview = findViewById(R.id.mylist);

        // The order here is the contract for onItemClick and getView: 0 rate, 1 set wallpaper, 2
        // settings, 3 website, 4 more. Reordering or inserting an entry means updating both
        // switches.
        List<Model> list = new ArrayList<>();
        list.add(get(getResources().getString(R.string.btn_btnRateApp)));
        list.add(get(getResources().getString(R.string.btn_btnSetWallpaper)));
        list.add(get(getResources().getString(R.string.btn_btnSettings)));
        list.add(get(getResources().getString(R.string.btn_btnWebsite)));
        list.add(get(getResources().getString(R.string.btn_btnMoreWallpapers)));

        final StableArrayAdapter adapter = new StableArrayAdapter(this, R.layout.rowlayout, list);
        listview.setAdapter(adapter);

        AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view,
                                    int position, long id) {
                // Dispatch depends only on position. Any position outside 0–4 falls to default and
                // does nothing.
                switch (position) {
                    case 0:
                        onLikeButton();
                        break;
                    case 1:
                        onSetWallpaperButton();
                        break;
                    case 2:
                        onSettingsButton();
                        break;
                    case 3:
                        onWebsiteButton();
                        break;
                    case 4:
                        onMoreButton();
                        break;
                    default:
                        break;
                }
            }
        };

        listview.setOnItemClickListener(mMessageClickedHandler);
        // Runs after setAdapter so there are rows to measure when the list height is set from its
        // children.
        ListUtility.setListViewHeightBasedOnChildren(listview);
    }

    private class StableArrayAdapter extends ArrayAdapter<Model> {
        private final Context context;
        private final List<Model> values;
        /**
         * Kept in each row's tag so a recycled row reuses its text and icon views without calling
         * findViewById again.
         */
        public class ViewHolder {
            public TextView label;
            public ImageView icon;
        }

        public StableArrayAdapter(Context context, int rowRsc, List<Model> values) {
            super(context, rowRsc, values);
            this.context = context;
            this.values = values;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, combined with getItemViewType, mean the list recycles rows only
            // between positions of the same parity.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Example: the row at position 3 (type 1) can be rebuilt only from a view last used at
            // position 1, never from position 2. Every row still inflates the same rowlayout.
            return position % 2;
        }

        /**
         * A failure to load the drawable is logged and swallowed, and the row keeps whatever icon
         * its view last showed.
         */
        private  void onSetImageResource(ViewHolder h, int resId) {
            try {
                h.icon.setImageResource(resId);
            }
            catch (Exception e) {
                Log.e("Error:", "onSetImageResource() FAIL: ");
                e.printStackTrace();
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;
            // reuse views
            if (rowView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                rowView = inflater.inflate(R.layout.rowlayout, parent, false);
                TextView textView = rowView.findViewById(R.id.label);
                ImageView imageView = rowView.findViewById(R.id.icon);
                ViewHolder h = new ViewHolder();
                h.label = textView;
                h.icon = imageView;
                rowView.setTag(h);

            }

            ViewHolder holder = (ViewHolder) rowView.getTag();
            holder.label.setText(values.get(position).getName());
            // Masking uiMode keeps only the night bits. For example, a night-mode TV reports
            // UI_MODE_NIGHT_YES here whatever its type bits are.
            int modeNight = m_newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // When the night mode is undefined, neither case matches and no icon is set, so a
            // recycled row keeps its previous icon. The same happens for positions above 4.
            switch (modeNight) {
                case Configuration.UI_MODE_NIGHT_YES:
                    if (position == 0) {
                        onSetImageResource(holder, R.drawable.picto_like_dc);
                    }
                    else if (position == 1) {
                        onSetImageResource(holder, R.drawable.picto_walp_dc);
                    }
                    else if (position == 2) {
                        onSetImageResource(holder, R.drawable.picto_sett_dc);
                    }
                    else if (position == 3) {
                        onSetImageResource(holder, R.drawable.picto_web_dc);
                    }
                    else if (position == 4) {
                        onSetImageResource(holder, R.drawable.picto_more_dc);
                    }
                    break;

                case Configuration.UI_MODE_NIGHT_NO: {
                    if (position == 0) {
                        onSetImageResource(holder, R.drawable.picto_like_l);
                    }
                    else if (position == 1) {
                        onSetImageResource(holder, R.drawable.picto_walp_l);
                    }
                    else if (position == 2) {
                        onSetImageResource(holder, R.drawable.picto_sett_l);
                    }
                    else if (position == 3) {
                        onSetImageResource(holder, R.drawable.picto_web_l);
                    }
                    else if (position == 4) {
                        onSetImageResource(holder, R.drawable.picto_more_l);
                    }
                }
                break;
            }
            return rowView;
        }
    }
}
