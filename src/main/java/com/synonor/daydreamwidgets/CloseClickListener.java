/*
 * A click handler that closes the settings screen by calling finish on the DDSettings it holds.
 */
package com.synonor.daydreamwidgets;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
	final DDSettings settings; 
	CloseClickListener(DDSettings settings) {
		this.settings = settings;
		
	}
	public void onClick(View v) {
		settings.finish();
		
	}
}
