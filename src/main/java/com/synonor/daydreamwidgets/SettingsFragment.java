/*
 * A preference screen built from the preferences XML resource; the framework keeps its values in
 * the default shared preferences.
 */
package com.synonor.daydreamwidgets;

import android.os.Bundle;
import android.preference.PreferenceFragment;

public class SettingsFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		        // Load the preferences from an XML resource
		        addPreferencesFromResource(R.xml.preferences);
		    }
	
}
