/*
 * Plain preference whose title may wrap onto several lines instead of being cut to one; all three
 * constructors simply pass through to Preference.
 */
package com.norrenex.constellationstvlivewallpaper.prefs;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class TwoLinePreference extends Preference {
    public TwoLinePreference(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public TwoLinePreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public TwoLinePreference(Context context)
    {
        super(context);
    }

    @Override
    protected void onBindView(View view)
    {
        super.onBindView(view);
        // The title view is looked up by the standard Android title id and left as is when the row
        // layout lacks it.
        TextView titleView = view.findViewById(android.R.id.title);
        if (titleView != null)
        {
            titleView.setSingleLine(false);
        }
    }
}
