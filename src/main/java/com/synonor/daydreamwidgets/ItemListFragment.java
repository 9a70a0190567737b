package com.synonor.daydreamwidgets;

import android.app.Activity;
import android.app.ListFragment;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list fragment representing a list of installed widgets. List items can be
 * given an 'activated' state upon selection.
 * <p>
 * Activities containing this fragment MUST implement the {@link Callback}
 * interface.
 */
public class ItemListFragment extends ListFragment {
	/**
	 * Dummy implementations that do nothing. Used only when this fragment is
	 * not attached to an activity.
	 */
	private static Callback defaultCallbacks = new DefaultCallback();
	/**
	 * Used while detached, so getCache() always has a target before onAttach and after onDetach.
	 */
	private static CacheProvider defaultListener = new NullCacheProvider();

	private Callback callbacks = defaultCallbacks;
	private CacheProvider listener = defaultListener;

	/**
	 * The current activated item position.
	 */
	private int activatedPosition = ListView.INVALID_POSITION;

	public ItemListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The list is rebuilt from the installed providers on every create and sorted by
		// WidgetItem's natural order.
		List<WidgetItem> widgetList = new ArrayList<WidgetItem>();
		AppWidgetManager widgetManager = AppWidgetManager
				.getInstance(getActivity());
		for (AppWidgetProviderInfo widgetInfo : widgetManager
				.getInstalledProviders()) {
			widgetList.add(new WidgetItem(widgetInfo));
			
			// Logs only providers that declare an auto-advance view; -1 means they have none.
			if(widgetInfo.autoAdvanceViewId != -1)
				Log.d("auto advance apply", widgetInfo.label);
		}
		Collections.sort(widgetList);

		// onAttach runs before onCreate, so this uses the activity's cache rather than the
		// detached provider's.
		setListAdapter(new WidgetListAdapter(this.getActivity(),
				widgetList, listener.getCache()));
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);


		// Restore the previously serialized activated item position.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("activated_position")) {
			setActivatedPosition(savedInstanceState
					.getInt("activated_position"));
		}
		
		getListView().setSmoothScrollbarEnabled(false);
		
		getListView().setBackgroundColor(Color.parseColor("#f3f3f3"));
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof Callback)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}
		listener = (CacheProvider) activity;
		callbacks = (Callback) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		// Reset the active callbacks interface to the dummy implementation.
		listener = defaultListener;
		// Both references are reset so the fragment keeps no hold on the detached activity.
		callbacks = defaultCallbacks;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved while no row is activated, so onViewCreated has nothing to restore.
		if (activatedPosition != ListView.INVALID_POSITION) {
			outState.putInt("activated_position", activatedPosition);
		}
	}

	/**
	 * Turns on activate-on-click mode. When this mode is on, list items will be
	 * given the 'activated' state when touched.
	 */
	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// When setting CHOICE_MODE_SINGLE, ListView will automatically
		// give items the 'activated' state when touched.
		getListView().setChoiceMode(
				activateOnItemClick ? ListView.CHOICE_MODE_SINGLE
						: ListView.CHOICE_MODE_NONE);
	}

	private void setActivatedPosition(int position) {
		// INVALID_POSITION clears the check on the previously activated row instead of checking a
		// new one.
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(activatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		activatedPosition = position;
	}

}
