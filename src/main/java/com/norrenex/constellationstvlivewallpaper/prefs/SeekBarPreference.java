/*
 * Dialog preference holding an integer picked on a seek bar. The constructor reads dialogMessage,
 * text, defaultValue, max and min from the android XML namespace. The bar runs from 0 to max -
 * min, and mValue holds the offset from mMin, so getProgress and setProgress add or subtract mMin.
 * showDialog replaces the positive button's click handler, so onClick persists the bar position,
 * notifies the change listener and closes the dialog.
 */
package com.norrenex.constellationstvlivewallpaper.prefs;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class SeekBarPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener, View.OnClickListener
{
	private static final String androidns = "http://schemas.android.com/apk/res/android";

	private SeekBar mSeekBar;

	private TextView mSplashText;

	private String mDialogMessage, mSuffix;

	/**
	 * mValue is the bar position, not the shown value: with min 5 and max 50 the bar spans 0..45,
	 * and setProgress(20) stores 15.
	 */
	private int mDefault, mMin, mMax, mValue = 0;

	private Context mContext;

	public SeekBarPreference(Context context, AttributeSet attrs) 
	{ 
		super(context,attrs);

		mContext = context;

		// A string resource reference is resolved through the context; otherwise the raw attribute
		// text is used, which may be null.
		int resId = attrs.getAttributeResourceValue(androidns,"dialogMessage",0);
		if(resId == 0 ) { mDialogMessage = attrs.getAttributeValue(androidns, "dialogMessage"); }
		else { mDialogMessage = mContext.getString(resId); }

		resId = attrs.getAttributeResourceValue(androidns,"text",0);
		if(resId == 0 ) { mSuffix = attrs.getAttributeValue(androidns, "text"); }
		else { mSuffix = mContext.getString(resId); }

		// Missing attributes fall back to default 0, max 100 and min 0.
		mDefault = attrs.getAttributeIntValue(androidns, "defaultValue", 0);
		mMax = attrs.getAttributeIntValue(androidns, "max", 100);		
		mMin = attrs.getAttributeIntValue(androidns, "min", 0);
	}

	@Override 
	protected View onCreateDialogView() 
	{
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6,6,6,6);

		mSplashText = new TextView(mContext);

		mSplashText.setPadding(30, 10, 30, 10);

		if(mDialogMessage != null)
			mSplashText.setText(mDialogMessage);

		layout.addView(mSplashText);

		mSeekBar = new SeekBar(mContext);
		
		mSeekBar.setOnSeekBarChangeListener(this);

		layout.addView(mSeekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			// The persisted value is read again on each dialog creation, so the bar opens at the
			// stored offset rather than a stale one.
			if (shouldPersist())
				mValue = getPersistedInt(mDefault - mMin);

			mSeekBar.setMax(mMax - mMin);
			mSeekBar.setProgress(mValue);

		return layout;
	}

	@Override 
	protected void onBindDialogView(View v) 
	{
			super.onBindDialogView(v);
			mSeekBar.setMax(mMax - mMin);
			mSeekBar.setProgress(mValue);
	}

	@Override 
	protected void onSetInitialValue(boolean restore, Object defaultValue) 
	{
		super.onSetInitialValue(restore, defaultValue);
		// On restore, the persisted int is used with mDefault as the fallback; a fresh default is
		// shifted by mMin into bar units.
		if(restore) 
			mValue = shouldPersist() ? getPersistedInt(mDefault) : 0;
		else 
			mValue = (Integer)defaultValue - mMin;
	}

	public void onProgressChanged(SeekBar seek, int value, boolean fromTouch)
	{
	}

	public void onStartTrackingTouch(SeekBar seek) {}
	public void onStopTrackingTouch(SeekBar seek) {}

	public void setMax(int max) { mMax = max; }
	public int getMax() { return mMax; }

	public void setMin(int min) { mMin = min; }	
	public int getMin() { return mMin; }

	/**
	 * Accepts a value in min..max units; the open bar, if any, moves with it.
	 */
	public void setProgress(int progress) 
	{
		mValue = progress - mMin;
		if (mSeekBar != null)
			mSeekBar.setProgress(progress - mMin);
	}

	/**
	 * Converts the stored offset back to the shown range, e.g. offset 15 with min 5 returns 20.
	 */
	public int getProgress() { return mValue + mMin; }

	@Override
	public void showDialog(Bundle state)
	{
		super.showDialog(state);

		// The dialog's buttons exist only after it is shown, so the click handler is replaced
		// after super.showDialog.
		Button positiveButton = ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE);
		positiveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The bar position, an offset from mMin, is stored and passed to the change listener only
		// when persistence is on; the dialog closes either way.
		if (shouldPersist())
		{
			mValue = mSeekBar.getProgress();
			persistInt(mSeekBar.getProgress());
			callChangeListener(mSeekBar.getProgress());
		}

		AlertDialog dialog = (AlertDialog) getDialog();
		if (dialog != null)
		{
			dialog.dismiss();
		}
	}
}
