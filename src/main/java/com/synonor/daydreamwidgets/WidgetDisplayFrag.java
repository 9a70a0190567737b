package com.synonor.daydreamwidgets;

import android.app.Fragment;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's right pane: the daydream's widgets, live, in their order. Widgets are dropped in
 * from the provider list, moved, resized and dragged onto the delete target; leaving the editor
 * saves them.
 */
public class WidgetDisplayFrag extends Fragment {
	ListView listView;
	View deleteTarget;
	ImageView deleteIcon;
	WidgetHost widgetHost;
	List widgets;
	ActiveWidgetAdapter adapter;
	boolean scrolling = false;
	int ddId;

	static int dpToPx(int dp) {
		return Math.round(dp * App.resources.getDisplayMetrics().density);
	}

	static int pxToDp(int px) {
		return Math.round(px / App.resources.getDisplayMetrics().density);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_widget_display, container, false);
		listView = (ListView) root.findViewById(R.id.widget_list);
		deleteTarget = root.findViewById(R.id.delete_target);
		deleteIcon = (ImageView) root.findViewById(R.id.delete_icon);

		listView.setOnDragListener(new ReorderDragListener(this));
		deleteTarget.setOnDragListener(new DeleteDragListener(this));
		listView.setOnItemLongClickListener(new DragStartListener(this));
		listView.setOnScrollListener(new ScrollStateListener(this));
		return root;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ItemListActivity activity = (ItemListActivity) getActivity();
		ddId = activity.ddId;
		// The dream service hosts its widgets under the same id.
		widgetHost = new WidgetHost(activity, R.id.APPWIDGET_HOST_ID);

		// Rows past the quantity are left over from a longer list; the dream skips them too.
		WidgetConfig config = DaydreamDatabase.getInstance(activity).getWidget(ddId);
		List saved = WidgetDatabase.getInstance(activity).queryWidgets(ddId);
		widgets = new ArrayList(saved.subList(0, Math.min(config.quantity, saved.size())));
		AppWidgetManager manager = AppWidgetManager.getInstance(activity);
		for (Object widget : widgets) {
			WidgetItem item = (WidgetItem) widget;
			item.updateFromProviderInfo(manager.getAppWidgetInfo(item.widgetId));
		}

		adapter = new ActiveWidgetAdapter(activity, widgets, widgetHost, activity.getCache());
		listView.setAdapter(adapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		widgetHost.startListening();
	}

	@Override
	public void onStop() {
		super.onStop();
		widgetHost.stopListening();
	}

	/**
	 * Saves the widgets in their order and their count as the daydream's quantity.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Context context = getActivity();
		for (int i = 0; i < widgets.size(); i++) {
			WidgetItem item = (WidgetItem) widgets.get(i);
			item.screen = ddId;
			item.position = i;
			WidgetDatabase.getInstance(context).insertWidget(item);
		}
		WidgetConfig config = DaydreamDatabase.getInstance(context).getWidget(ddId);
		config.quantity = widgets.size();
		DaydreamDatabase.getInstance(context).update(config);
	}

	/**
	 * Adds a widget of the installed provider with this class name at index, under a new widget
	 * id bound to that provider.
	 */
	void addWidget(String className, int index) {
		AppWidgetManager manager = AppWidgetManager.getInstance(getActivity());
		for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
			if (info.provider.getClassName().equals(className)) {
				int widgetId = widgetHost.allocateAppWidgetId();
				if (!manager.bindAppWidgetIdIfAllowed(widgetId, info.provider)) {
					// The user is asked to allow this app to bind widgets.
					Intent bind = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
					bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
					bind.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider);
					startActivity(bind);
				}
				WidgetItem item = new WidgetItem(info);
				item.widgetId = widgetId;
				widgets.add(index, item);
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}
}
