/*
 * Runs a daydream that shows the widgets saved for the active configuration. onAttachedToWindow
 * sets up the window, reads the config from DaydreamDatabase, loads its widgets from
 * WidgetDatabase capped at config.quantity, and resolves each provider. showWidgets fills the
 * frame with as many widgets as fit and schedules a PageSwitchRunnable. showSingleWidget adds one
 * widget, sweeps it in the two sweep modes, and schedules a FadeOutRunnable. Both share
 * linearLayout, widgets, handler, nextRunnable and sweep, which onDreamingStopped cleans up before
 * sending a timing hit.
 */
package com.synonor.daydreamwidgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.service.dreams.DreamService;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.splunk.mint.Mint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
public class MyDaydreamService extends DreamService {

	/**
	 * Holds the most recently scheduled page or fade step, so onDreamingStopped can remove it from
	 * the handler.
	 */
	Runnable nextRunnable;
	WidgetHost widgetHost;
	AppWidgetManager widgetManager;
	/**
	 * Each showWidgets or showSingleWidget call replaces both this handler and nextRunnable, so
	 * only the latest pair can be cancelled.
	 */
	Handler handler;

	/**
	 * These values are compared against config.mode, which is copied into layoutMode; the spinner
	 * stores them as positions 0 to 4.
	 */
	public final int modeSingle = 0;
	public final int modeFullScreen = 1;
	public final int modePages = 2;
	public final int modeSlowSweep = 3;
	public final int modeFastSweep = 4;
	public final int fastDurationMs = 3000;
	/**
	 * The sweep takes defaultDurationMs per pass in modeSlowSweep and fastDurationMs in
	 * modeFastSweep.
	 */
	public final int defaultDurationMs = 15*1000;
	int displayMode = modeSingle;
	/**
	 * Overwritten with config.mode in onAttachedToWindow. It drives sizing in createWidgetView and
	 * sweeping in showSingleWidget.
	 */
	int layoutMode = modeSingle;
	private final Random random = new Random();
	private final Point screenSize = new Point();
	private static final TimeInterpolator interpolator = new LinearInterpolator();
	private final Animator.AnimatorListener animatorListener = new AnimationEndListener(this);
	boolean started = false;
	
	Context appContext;
	

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		appContext = getApplicationContext();
		getWindowManager().getDefaultDisplay().getSize(screenSize);
		// Interactive mode keeps a touch from ending the dream, so touches reach the widgets
		// instead.
		setInteractive(true);
		setFullscreen(true);
		setScreenBright(false);
		setContentView(R.layout.dream_view);
		
		linearLayout = (CustomLinear) findViewById(R.id.linearLayout);
		frameLayout = (FrameLayout) findViewById(R.id.frame);
		// Pins the frame to the display height in pixels; onConfigurationChanged sets it again
		// after a size change.
		frameLayout.getLayoutParams().height = screenSize.y;
		
		widgetManager = AppWidgetManager.getInstance(appContext);
		widgetHost = new WidgetHost(appContext, R.id.APPWIDGET_HOST_ID);
		widgetHost.startListening();

		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
		// Uses the stored active_dd preference, or config 0 when it is missing, which is the same
		// fallback DDSettings applies.
		config = DaydreamDatabase.getInstance(appContext).getWidget(preferences.getInt("active_dd", 0));
		
		linearLayout.setBackgroundColor(config.color);
		frameLayout.setBackgroundColor(config.color);
		layoutMode = config.mode;
		
		widgets = WidgetDatabase.getInstance(appContext).queryWidgets(config.id);
		// Caps the list at config.quantity. For example, 7 saved widgets with quantity 5 keep the
		// first 5, and quantity 10 keeps all 7. subList returns a view backed by the queried list.
		widgets = widgets.subList(0, Math.min(config.quantity, widgets.size()));
		
		Log.d("dreaming x widgets: ", String.valueOf(widgets.size()));
		
		// Fixed here and used as the end and wrap point in showWidgets.
		widgetCount = widgets.size();
		
		
		
		List<AppWidgetProviderInfo> widgetProviders = widgetManager.getInstalledProviders();
		for(WidgetItem item : (List<WidgetItem>) widgets){
			// Looks up provider info first by the bound widget id.
			item.updateFromProviderInfo(widgetManager.getAppWidgetInfo(item.widgetId));
			
			// Fall back to matching the installed provider by class name.
			if(item.providerInfo == null){
			 for(AppWidgetProviderInfo info : widgetProviders)
			 {
				 // The loop does not stop at the first match, so when several installed providers
				 // share the class name, the last one in the list wins.
				 if (item.className.equals(info.provider.getClassName()))
					 item.updateFromProviderInfo(info);
			 }
			}
		}
	}

	@Override
	public void onDreamingStarted() {
		
		super.onDreamingStarted();
		
		// Registers a LayoutListener built with this service. The showing methods read frame and
		// layout heights, and those are only set once layout has run.
		frameLayout.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(this));
		
		Tracker tracker = StartActivity.getTracker(TrackerName.GLOBAL_TRACKER, appContext);
		 // Set screen name.
		tracker.setScreenName("DD");
		 tracker.send(new HitBuilders.ScreenViewBuilder().build());
		 
		 // The event carries mode as its action, the color int as its label and quantity as its
		 // value.
		 tracker.send(new HitBuilders.EventBuilder()
		    .setCategory("DD")
		    .setAction(String.valueOf(config.mode))
		    .setLabel(String.valueOf(config.color))
		    .setValue(config.quantity)
		    		
		    .build());
		 
		 // Start time in milliseconds, used by onDreamingStopped to compute how long the dream
		 // lasted.
		 startTime = System.currentTimeMillis();
		 
		
	}
	
	long startTime;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		Log.d("rotate", "config changed");
		// Exceptions are swallowed, for example if a configuration change arrives before
		// frameLayout has been set up.
		try {
			getWindowManager().getDefaultDisplay().getSize(screenSize);
			frameLayout.getLayoutParams().height = screenSize.y;
		}
		catch(Exception ex){}
	}
	
	CustomLinear linearLayout;
	FrameLayout frameLayout;
	
	WidgetConfig config;
	
	/**
	 * Builds the view through widgetHost and casts it to HostWidgetView, so WidgetHost must create
	 * that type. The item is stored as the view's tag so later steps can read it back from the
	 * view.
	 */
	public HostWidgetView createWidgetView(final WidgetItem item){

		
		Mint.leaveBreadcrumb(item.className);
		
		Log.d("cycle dd", " x" + item.label);
		HostWidgetView hostView = (HostWidgetView) widgetHost.createView(appContext, item.widgetId, item.providerInfo);
		
		hostView.setFocusable(true);
		
		// Resize the container unless in mode modePages; modeFullScreen fills the parent.
			if (this.layoutMode != modePages)
	    		if (layoutMode != modeFullScreen)
	    			linearLayout.getLayoutParams().height = item.height;
	    		else linearLayout.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
		
			// In modeFullScreen the view fills the parent; in every other mode it is item.height tall.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, layoutMode != modeFullScreen ? item.height : LinearLayout.LayoutParams.MATCH_PARENT);
			params.gravity = Gravity.CENTER;
			hostView.setLayoutTransition(linearLayout.getLayoutTransition());
			hostView.setLayoutParams(params);
		
		hostView.setTag(item);
		return hostView;
		
	}
	
	List widgets = new ArrayList<WidgetItem>();
	
	int widgetCount;
	HostWidgetView currentView;

	/**
	 * Fills one page starting at index. With a frame of 1000 px and heights 300, 400 and 500, the
	 * 300 and 400 widgets are added (totals 300 and 700). At 500 the total reaches 1200, so that
	 * widget is skipped, index steps back to 2, and the loop ends.
	 */
	public void showWidgets(int index){
		
		System.gc();
		
		// An index past the end wraps back to 0.
		if (index >= widgetCount)
			index = 0;
		
		int totalHeight = 0,
				frameHeight = frameLayout.getHeight(),
				child = 0;

		while (frameHeight > totalHeight) {
			// Stops at the end of the list without wrapping, so one page never repeats a widget
			// from earlier in the list.
			if (index == widgetCount)
				break;

			WidgetItem item = (WidgetItem) widgets.get(index);
			
			totalHeight += item.height;
			index++;
			
			// The comparison is strict, so a widget that would bring the total to or beyond the
			// frame height is left for the next page.
			if (totalHeight < frameHeight) {
				HostWidgetView widgetView = createWidgetView(item);
				currentView = widgetView;
				linearLayout.addView(widgetView, widgetView.getLayoutParams());
				child++;
			}

			else
				index--;

		}
		
		
		linearLayout.getLayoutParams().height = totalHeight;
		
		nextRunnable = new PageSwitchRunnable(this, index);
		handler = new Handler();
		// Schedules the next page only when some widgets were left out. For example, with 3
		// widgets and 2 shown, PageSwitchRunnable is posted after config.timer seconds.
		if (widgets.size() != child) // if all views don't fit
			handler.postDelayed(nextRunnable, config.timer * 1000);
			
	}
	
	/**
	 * Shows the widget at index. Unlike showWidgets, this method does not wrap index, so it must
	 * already be within widgets.
	 */
	public void showSingleWidget(int index){
		
		System.gc();
		
		WidgetItem item = (WidgetItem) widgets.get(index);
		HostWidgetView widgetView = createWidgetView(item);
		currentView = widgetView;
		linearLayout.addView(widgetView, widgetView.getLayoutParams());
		// Width bounds are the measured layout width minus 50 px; height bounds are item.height; both
		// are reported in dp.
		widgetView.updateAppWidgetSize(null, WidgetDisplayFrag.pxToDp(linearLayout.getMeasuredWidth() - 50), WidgetDisplayFrag.pxToDp(item.height), WidgetDisplayFrag.pxToDp(linearLayout.getMeasuredWidth() - 50), WidgetDisplayFrag.pxToDp(item.height));
		ObjectAnimator animation;
		
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int height = metrics.heightPixels;
        
        Log.d("linear, windows", linearLayout.getMeasuredHeight() + " " + height);
        
		Log.d("h", String.valueOf((float) (frameLayout.getMeasuredHeight() / 2 - linearLayout.getMeasuredHeight())));
		// Moves the layout's y between 0 and the frame height minus the widget height. For
		// example, a frame of 1800 px and a widget of 600 px sweep between 0 and 1200.
		animation = ObjectAnimator.ofFloat(linearLayout, "y", 0, frameLayout.getHeight()-item.height);
		
		// Only modeSlowSweep and modeFastSweep move; the animation reverses each cycle and repeats
		// until the next widget's sweep replaces it or dreaming stops.
		if (layoutMode == modeFastSweep || layoutMode == modeSlowSweep) {
			// Cancels the previous sweep before storing the new one, so only one sweep runs at a
			// time.
			if (sweep != null)
				sweep.cancel();
			sweep = animation;
			animation.setDuration(animationDuration);
			animation.start();
			animation.setRepeatMode(ValueAnimator.REVERSE);
			animation.setRepeatCount(ValueAnimator.INFINITE);
		}
		
		nextRunnable = new FadeOutRunnable(this, index);
		
		handler = new Handler();
		// With a single widget nothing is posted, so that widget stays on screen until the dream
		// stops.
		if (widgets.size() > 1)
			handler.postDelayed(nextRunnable, config.timer * 1000);
	}

	/**
	 * Length of one sweep pass in milliseconds, read each time a sweep starts.
	 */
	public int animationDuration = defaultDurationMs;
	ObjectAnimator sweep;
	
	@Override
	public void onDreamingStopped() {

		super.onDreamingStopped();

		
		// Stops the widgets from receiving updates once dreaming ends.
		widgetHost.stopListening();
		
		// Removes only the last posted step, since every showing call replaces both handler and
		// nextRunnable.
		if (handler != null && nextRunnable != null)
			handler.removeCallbacks(nextRunnable);
		if (sweep != null)
			sweep.cancel();
		
		Tracker tracker = StartActivity.getTracker(TrackerName.GLOBAL_TRACKER, appContext);
		 // Set screen name.
		tracker.setScreenName("DD");
		 // Elapsed dream time in whole seconds, using integer division; for example, 125400 ms
		 // gives 125.
		 tracker.send(new HitBuilders.TimingBuilder()
		 .setVariable("DD time").setValue((System.currentTimeMillis() - startTime)/1000).setCategory(config.name)
		 .setLabel("mode" + String.valueOf(config.mode))
		 
		 
		    .build());
	}
	
	@Override
	public void onDetachedFromWindow() {
		
		super.onDetachedFromWindow();

	}
	
	/**
	 * The system creates the service through this public no-argument constructor.
	 */
	public MyDaydreamService(){};

}
