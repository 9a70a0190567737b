/*
 * Copies the settings screen's edits into its WidgetConfig, writes that config to the database,
 * then closes the screen. Colour, mode and name come from the picker, the spinner and the name
 * field. The timer is parsed from its text field and held to a minimum of 3. Entering one
 * particular promo name also sends an analytics event and, only within one fixed month, sets a
 * preference flag.
 */
package com.synonor.daydreamwidgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.splunk.mint.Mint;

import java.util.Calendar;

class SaveClickListener implements View.OnClickListener {
	final DDSettings settings;
	final ColorPicker picker;
	final Spinner spinner;
	final EditText nameField;
	final Context context;
	final Tracker tracker;
	final EditText timerField;

	SaveClickListener(DDSettings settings, ColorPicker picker,
			Spinner spinner, EditText nameField, Context context, Tracker tracker, EditText timerField) {
		this.settings = settings;
		this.picker = picker;
		this.spinner = spinner;
		this.nameField = nameField;
		this.context = context;
		this.tracker = tracker;
		this.timerField = timerField;

	}

	public void onClick(View v) {
		int color = picker.getColor();
		settings.config.color = color;
		// The mode is the spinner's position, so the order of the spinner's entries defines the
		// stored mode numbers.
		settings.config.mode = spinner.getSelectedItemPosition();
		settings.config.name = nameField.getText().toString();
		
		if(settings.config.name.equals("getmyapps")) 
		{			
			
			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH counts from 0, so this compares against one fixed month of one fixed
			// year.
			if(cal.get(Calendar.MONTH) == 5 && cal.get(Calendar.YEAR) == 2014)
			{
				Toast.makeText(context, "No ads next restart! Thanks getmyapps! Enjoy! <3", Toast.LENGTH_LONG).show();
				SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
				sharedPref.edit().putBoolean("getmyapps", true).apply();
				tracker.send(new HitBuilders.EventBuilder().setCategory("Promo").setAction("getmyapps").setLabel("in time").build());

			}
			else
			{
				tracker.send(new HitBuilders.EventBuilder().setCategory("Promo").setAction("getmyapps").setLabel("out of time").build());
			}
			
			
		}
		
		try 
		{
			// If the text does not parse, the previous timer value stays, and the clamp below
			// still applies to it.
			settings.config.timer =  Integer.valueOf(timerField.getText().toString())	;
		}
		catch (NumberFormatException e)
		{
			Toast.makeText(context, "How did you do that?", Toast.LENGTH_LONG).show();
			Mint.logException(e);
		}
		// The timer is kept at 3 or more, so an entry of 0 or -5 is saved as 3.
		if (settings.config.timer < 3)
		{
			settings.config.timer = 3;
		}
			
		
		// update matches rows on config.id, so this config must already be stored to be saved.
		DaydreamDatabase.getInstance(context).update(settings.config);
		Log.d("color selected", String.valueOf(color));
		settings.finish();
	}
}
