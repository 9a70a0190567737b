package com.synonor.daydreamwidgets;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.Log;
import android.util.LruCache;
import android.view.Menu;
import android.view.MenuItem;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity representing a list of Items. The list of items is an
 * {@link ItemListFragment}; this activity provides its bitmap cache and
 * implements its {@link Callback} interface.
 */
public class ItemListActivity extends Activity implements CacheProvider,
		ItemListHost, Callback {
	
	private boolean ready;
	LruCache cache;
	int ddId;
	Activity activity;
	SlidingPaneLayout slidingPane;
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.list_menu, menu);
		// onOptionsItemSelected leaves these two to the system, which starts their intents.
		menu.findItem(R.id.action_play).setIntent(new Intent(Settings.ACTION_DREAM_SETTINGS));
		menu.findItem(R.id.action_settings).setIntent(
				new Intent(this, DDSettings.class).putExtra("dd_id", ddId));
		return true;
	}

	/**
	 * Opens the help overlay pointing at the widget list. Exceptions go to Mint.logException
	 * and are not rethrown, so a failed tutorial leaves the activity running.
	 */
	public void showTutorial(){
		
		invalidateOptionsMenu();
		
		try {
			
			ViewTarget listTarget;
			Target playTarget;
			
			listTarget = new ViewTarget(R.id.item_list, this);
			
			// The play item's view is looked up when its overlay shows. The library's ActionItemTarget
			// only finds items in the ActionBarView of Android 4, which later action bars don't have.
			playTarget = new Target() {
				@Override
				public Point getPoint() {
					return new ViewTarget(R.id.action_play, activity).getPoint();
				}
			};
			
			slidingPane.openPane();
			
			new ShowcaseView.Builder(this)
		    .setStyle(R.style.showcaseview_tutorial)
		    .setTarget(listTarget)
		    .setContentTitle("Add Widgets to Daydream")
		    .setContentText("Long press then drag a widget to the right")
		    .setShowcaseEventListener(new ShowcaseListener(this, playTarget))
		    .build();
			
		}catch (Exception e)
		{
			Mint.logException(e);
		}
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// Only the help item is handled; every other item returns false so the system can process
		// it.
		switch (item.getItemId()) {
		case R.id.action_help:
			showTutorial();
			result = true;
			break;
		}
		
		
		
		return result;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_list);
		activity = this;

		// Falls back to daydream 0 when the intent carries no "dd_id"; the title comes from that
		// config.
		ddId = getIntent().getIntExtra("dd_id", 0);
		
		Log.d("list item act extra", String.valueOf(getIntent().getIntExtra("dd_id", 0)));
		
		WidgetConfig config = DaydreamDatabase.getInstance(this).getWidget(ddId);
		setTitle(config.name);
		
		ready = true;

		// List items should be given the 'activated' state when touched.
		((ItemListFragment) getFragmentManager().findFragmentById(
				R.id.item_list)).setActivateOnItemClick(true);

		List<WidgetItem> widgetList = new ArrayList<WidgetItem>();
		AppWidgetManager widgetManager = AppWidgetManager.getInstance(this);
		for (AppWidgetProviderInfo widgetInfo : widgetManager
				.getInstalledProviders()) {
			widgetList.add(new WidgetItem(widgetInfo));
		}
		new WidgetListAdapter(this, widgetList,
				cache);
		
		slidingPane = (SlidingPaneLayout) findViewById(R.id.sliding_pane_layout);

		setTitle(config.name);

		Tracker tracker = StartActivity.getTracker(TrackerName.GLOBAL_TRACKER, activity);
		tracker.setScreenName("Widget Frag");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onStart() {
		
		super.onStart();
		slidingPane.openPane();
		
		invalidateOptionsMenu();
		
	}
	
	@Override
	public void onResume(){
		super.onResume();
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean tutorialShown = preferences.getBoolean("tutorial_shown", false);
		
		if(!tutorialShown){
			
			// The flag is saved before the tutorial runs, so a failure inside showTutorial does
			// not make it reappear on every resume.
			PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("tutorial_shown", true).apply();
			showTutorial();
			
		}
	}

	@Override
	public LruCache getCache() {
		// Created lazily on the first request and reused after that.
		if (cache == null) {
			// Use a twentieth of the maximum heap size (in KB) for the cache.
			final int memClass = (int) (Runtime.getRuntime().maxMemory() / 1024);
			// The size is in KB. For example, a 256 MB heap gives 262144 KB, and a twentieth of
			// that is about 13107 KB.
			final int cacheSize = memClass / 20;
			cache = new BitmapCache(this, cacheSize);
		}

		return cache;
	}
}
