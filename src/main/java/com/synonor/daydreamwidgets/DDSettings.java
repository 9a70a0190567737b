/*
 * Edits one daydream configuration. onCreate loads a WidgetConfig by id from DaydreamDatabase and
 * fills the color picker, mode spinner, name field and timer field from it. It then hands those
 * same views to SaveClickListener, attaches the close and color listeners, and records a screen
 * view with the global analytics tracker.
 */
package com.synonor.daydreamwidgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.OpacityBar;
import com.larswerkman.holocolorpicker.SVBar;
import com.larswerkman.holocolorpicker.SaturationBar;
import com.larswerkman.holocolorpicker.ValueBar;

public class DDSettings extends Activity {

	/**
	 * Set once in onCreate, before any listener is attached, so the views are filled before the
	 * user can save.
	 */
	WidgetConfig config;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		final Context context = getApplicationContext();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dd_settings);
		setTitle("Settings");
		
		ColorPicker picker;
		SVBar svBar;
		OpacityBar opacityBar;
		SaturationBar saturationBar;
		ValueBar valueBar;
		
		EditText editColorName;
		EditText editTimer;
		Spinner spinnerMode;
		
		picker = (ColorPicker) findViewById(R.id.picker);
		opacityBar = (OpacityBar) findViewById(R.id.opacitybar);
		svBar = (SVBar) findViewById(R.id.svbar);
		saturationBar = (SaturationBar) findViewById(R.id.saturationbar);
		valueBar = (ValueBar) findViewById(R.id.valuebar);
		
		editColorName = (EditText) findViewById(R.id.text_dd_name);
		editTimer = (EditText) findViewById(R.id.edit_times);
		spinnerMode = (Spinner) findViewById(R.id.spinner_mode);
		

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.dd_mode, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerMode.setAdapter(adapter);
		
		
		Button btnDelete, btnSave;
		
		btnSave = (Button) findViewById(R.id.btnSave);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		
		// Linking the saturation and value bars lets changes on them feed into the picker's
		// selected color.
		picker.addSaturationBar(saturationBar);
		picker.addValueBar(valueBar);
		

		Intent intent = getIntent();
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The id comes from the dd_id extra. Without that extra, the stored active_dd preference
		// is used, and 0 if that is also missing. For example, opened with no extra and active_dd
		// = 3, config 3 is loaded.
		config = DaydreamDatabase.getInstance(this).getWidget(intent.getIntExtra("dd_id", preferences.getInt("active_dd", 0)));
		
	
		picker.setColor(config.color);
	    // Setting the old center color as well makes both halves of the picker start at the saved
	    // color, so the user can compare a new choice against it.
	    picker.setOldCenterColor(config.color);
	    // config.mode is used directly as the spinner position, so mode values must follow the
	    // order of the dd_mode array.
	    spinnerMode.setSelection(config.mode);
	    editColorName.setText(config.name);
	    // The timer is an int shown as plain text; for example, 10 appears as "10".
	    editTimer.setText(String.valueOf(config.timer));
	    
	    
	    picker.setOnColorSelectedListener(new ColorPickerListener(this));
	    
	    Tracker tracker = StartActivity.getTracker(TrackerName.GLOBAL_TRACKER, context);
	    tracker.setScreenName("DDSettings");
	    tracker.send(new HitBuilders.ScreenViewBuilder().build());
	    
	    
	    
	    btnSave.setOnClickListener(new SaveClickListener(this, picker, spinnerMode, editColorName, context, tracker, editTimer));
	    btnDelete.setOnClickListener(new CloseClickListener(this));

	}
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.server_fragment, menu);
		// Returning false means the inflated menu is not shown for this activity.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_settings:
			// The settings item is consumed without doing anything, so the default handling does
			// not run.
			return true;
			
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
