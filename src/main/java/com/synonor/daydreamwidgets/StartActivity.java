package com.synonor.daydreamwidgets;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The launcher: lists every daydream; the radio picks the active one and a click opens its editor.
 */
public class StartActivity extends ListActivity {

	private static final Map<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	WidgetAdapter adapter;

	public static synchronized Tracker getTracker(TrackerName name, Context context) {
		if (!trackers.containsKey(name)) {
			trackers.put(name, new Tracker());
		}
		return trackers.get(name);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new WidgetAdapter(this, new ArrayList());
		setListAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every return, so names, colours and widget counts are current.
		adapter.setItems(DaydreamDatabase.getInstance(this).getAll());
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, ItemListActivity.class);
		intent.putExtra("dd_id", adapter.getWidget(position).id);
		startActivity(intent);
	}
}
