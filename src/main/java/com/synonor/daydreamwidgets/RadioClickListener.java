/*
 * Makes the clicked row's widget the active one by saving its id as active_dd in the default
 * shared preferences, then redraws the list.
 */
package com.synonor.daydreamwidgets;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class RadioClickListener implements View.OnClickListener {
    final WidgetAdapter adapter;
	final WidgetViewHolder holder;

	RadioClickListener(WidgetAdapter adapter, WidgetViewHolder holder) {
		this.adapter= adapter;
		this.holder = holder;
	}

	public void onClick(View v) {
		// A click that leaves the radio unchecked is ignored.
		if (!holder.radio.isChecked())
			return;
		WidgetConfig config = (WidgetConfig) holder.radio.getTag();

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(adapter.context);
		sharedPref.edit().putInt("active_dd", config.id).apply();
		// Redrawing makes getView read active_dd again, so the old row's radio is unchecked and
		// the active label moves to this row.
		adapter.notifyDataSetChanged();

	}

}
