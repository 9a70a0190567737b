/*
 * Caches one list row's views and its config, kept as the row view's tag so that reused rows skip
 * findViewById.
 */
package com.synonor.daydreamwidgets;

import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

public class WidgetViewHolder {

	final WidgetAdapter adapter;
	public WidgetViewHolder(WidgetAdapter adapter) {
		this.adapter = adapter;
	}

	int widgetId;

	TextView label;
	LinearLayout container;
	RadioButton radio;
	WidgetConfig widget;

}
