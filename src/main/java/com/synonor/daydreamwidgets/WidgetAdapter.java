/*
 * A list adapter that draws each WidgetConfig as a row with its name, its widget count, an active
 * marker and a radio button. The active configuration is the one whose id matches active_dd in the
 * default shared preferences. getView reads that value again on every call, so a change made by
 * RadioClickListener shows after notifyDataSetChanged. Rows reuse views through a WidgetViewHolder
 * kept as the view's tag.
 */
package com.synonor.daydreamwidgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

public class WidgetAdapter extends BaseAdapter {

	Spanned activeLabel;
	final Context context;
	/**
	 * Read once in the constructor; getView uses its own fresh read instead.
	 */
	int activeId;

	public Object getItem(int position) {
		return getWidget(position);
	}

	private List items;

	public WidgetAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
		activeLabel = Html
				.fromHtml("<font color =\"#669900\"> (Active)</font>");
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// This is 0 when nothing is stored, and AUTOINCREMENT ids start at 1, so in that case no
		// row shows as active.
		activeId = sharedPref.getInt("active_dd", 0);

	}

	public List getItems() {
		return items;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public int getCount() {
		return items.size();
	}

	public WidgetConfig getWidget(int position) {
		return (WidgetConfig) items.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WidgetConfig widget = (WidgetConfig) getItems().get(position);

		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(context);

		int activeId = sharedPref.getInt("active_dd", 0);
		if (widget.name.equals("Charlie")) {
			Log.d("sd", "sd");
		}

		View view = convertView;

		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);

			view = inflater.inflate(R.layout.ui_settings_widget, parent, false);

			WidgetViewHolder holder = new WidgetViewHolder(this);
			holder.label = (TextView) view
					.findViewById(R.id.ui_settings_title_label_field);
			holder.container = (LinearLayout) view
					.findViewById(R.id.ui_settings_container);
			holder.radio = (RadioButton) view
					.findViewById(R.id.ui_settings_active_radio);
			holder.radio.setOnClickListener(new RadioClickListener(this, holder));

			holder.widgetId = widget.id;

			view.setTag(holder);
			holder.radio.setTag(widget);
		} else {
			WidgetViewHolder holder = (WidgetViewHolder) view.getTag();
			// A reused view is tagged again with this position's config, so the radio's listener
			// saves the right id.
			holder.radio.setTag(widget);
		}

		WidgetViewHolder holder = (WidgetViewHolder) view.getTag();
		holder.widget = widget;
		Spannable s = new SpannableString(
				String.valueOf(widget.quantity)
						+ " Widget"
						+ ((widget.quantity != 1) ? "s " : " "));
		s.setSpan(new ForegroundColorSpan(Color.parseColor("#808080")), 0,
				s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		holder.label.setText(TextUtils.concat(widget.name + " - ", s, 
				(widget.id == activeId) ? activeLabel : ""));
		holder.radio.setChecked(widget.id == activeId);
		
		
		GradientDrawable background = (GradientDrawable) this.context.getResources()
				.getDrawable(R.drawable.add_bg);
		// mutate gives each drawable its own state, so setColors does not recolour other users of
		// add_bg.
		background.mutate();

		GradientDrawable pressedBackground = (GradientDrawable) this.context.getResources()
				.getDrawable(R.drawable.add_bg);
		pressedBackground.mutate();

		
		// The gradient stops are two light greys and then the config's colour, so the colour shows
		// toward the gradient's end.
		int[] colors = {
				Color.parseColor("#f3f3f3"),
				Color.parseColor("#f3f3f3"), widget.color };
		
		int[] colorsPressed = { 
				Color.parseColor("#33999999"), 
				Color.parseColor("#33999999"), 
				widget.color 
				};

		background.setColors(colors);
		pressedBackground.setColors(colorsPressed);

		StateListDrawable drawable = new StateListDrawable();

		// The pressed state goes in first because StateListDrawable picks the first matching
		// entry, and the empty state set matches every state.
		drawable.addState(new int[] { android.R.attr.state_pressed }, 	pressedBackground);
		drawable.addState(new int[0], 									background);

		holder.container.setBackground(drawable);

		return view;

	}

}
