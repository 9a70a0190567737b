/*
 * Runs the daydream service under Robolectric the way the system does. setUp registers a fake
 * dream manager binder. startDream binds and attaches the service, then builds the DreamActivity
 * that the manager was asked to start. Before starting, each test seeds widgets through
 * EditorTest.seed and picks the active daydream through activate. The tests then read the
 * service's frame, layout and widget list while moving the main looper clock, to check switching,
 * full screen, paging, sweeping, stopping and rotation.
 */
package com.synonor.daydreamwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.AnimationHandler;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.IRemoteCallback;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.service.dreams.DreamActivity;
import android.service.dreams.DreamService;
import android.service.dreams.IDreamManager;
import android.service.dreams.IDreamService;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DreamTest {

	/** The dream manager's side of the binder: it records the dream activity it is asked to start. */
	public static class DreamManager {
		/**
		 * Every intent passed to startDreamActivity, in call order; startDream uses the last one.
		 */
		final List<Intent> started = new ArrayList<Intent>();

		public void startDreamActivity(Intent intent) {
			started.add(intent);
		}
	}

	DreamManager manager = new DreamManager();
	IDreamService dream;
	MyDaydreamService service;

	@Before
	public void setUp() {
		WidgetDatabase.instance = null;
		DaydreamDatabase.instance = null;
		// The delegating proxy forwards IDreamManager calls to the matching method of manager. The
		// dream's request to start its activity is therefore recorded here and does not reach a
		// system service.
		ShadowServiceManager.addBinderService(DreamService.DREAM_SERVICE, IDreamManager.class,
				ReflectionHelpers.createDelegatingProxy(IDreamManager.class, manager));
	}

	/** Makes a daydream active with these settings. */
	static void activate(int ddId, int mode, int timer) {
		Context app = RuntimeEnvironment.getApplication();
		WidgetConfig config = DaydreamDatabase.getInstance(app).getWidget(ddId);
		config.mode = mode;
		config.timer = timer;
		config.color = Color.MAGENTA;
		DaydreamDatabase.getInstance(app).update(config);
		// active_dd picks which row the dream shows; MAGENTA lets the tests recognise the dream's
		// background.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("active_dd", ddId).apply();
	}

	static AppWidgetProviderInfo provider(String className, int height) {
		// The provider is installed with no preview image. Its minimum height is what the tests
		// compare the dream's layout heights against.
		AppWidgetProviderInfo info = EditorTest.install(className, className, 0);
		info.minHeight = height;
		return info;
	}

	/** As the dream manager does: binds the service, attaches it, then starts the activity that holds its window. */
	void startDream() throws Exception {
		Intent bind = new Intent(DreamService.SERVICE_INTERFACE);
		service = Robolectric.buildService(MyDaydreamService.class, bind).create().get();
		// The binder from onBind is wrapped as IDreamService, so the test can call attach and
		// later detach the way the manager does.
		dream = IDreamService.Stub.asInterface(service.onBind(bind));
		dream.attach(new Binder(), false, false, new IRemoteCallback.Stub() {
			@Override
			public void sendResult(Bundle data) {
			}
		});
		// Attaching posts work that asks the manager to start the dream activity; running that
		// work fills manager.started.
		idle();
		// Building the activity from that intent gives the dream a window to lay its views out in.
		Robolectric.buildActivity(DreamActivity.class, manager.started.get(manager.started.size() - 1)).setup();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void after(long millis) {
		// Moves the main looper clock on by millis, running each task and frame that falls due in
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** With paused frames: the one that lays the dream out and starts the sweep, then the sweep's first. */
	static void firstFrames() {
		after(20);
		after(20);
	}

	/** The class names of the widgets on screen. */
	List<String> shown() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < service.linearLayout.getChildCount(); i++) {
			names.add(((WidgetItem) service.linearLayout.getChildAt(i).getTag()).className);
		}
		return names;
	}

	@Test
	public void startShowsTheActiveDaydreamsWidgetsOneAtATimeInItsColour() throws Exception {
		EditorTest.seed(2, provider("w.A", 100), provider("w.B", 120));
		AppWidgetProviderInfo c = provider("w.C", 100);
		// Saved under an id that is no longer bound: found again by its class name. A row after it
		// is left over from a longer list, past the quantity.
		WidgetItem unbound = new WidgetItem();
		// 999 is never bound in the shadow manager.
		unbound.widgetId = 999;
		unbound.className = "w.C";
		unbound.height = 100;
		unbound.screen = 2;
		// The same item is inserted twice, at positions 2 and 3. With the quantity set to 3 below,
		// only the row at position 2 is used.
		for (unbound.position = 2; unbound.position < 4; unbound.position++) {
			WidgetDatabase.getInstance(RuntimeEnvironment.getApplication()).insertWidget(unbound);
		}
		WidgetConfig config = DaydreamDatabase.getInstance(RuntimeEnvironment.getApplication()).getWidget(2);
		config.quantity = 3;
		DaydreamDatabase.getInstance(RuntimeEnvironment.getApplication()).update(config);
		// Mode 0 with timer 5 shows one widget at a time and switches every 5000 ms, as the
		// after(5000) steps below check.
		activate(2, 0, 5);
		startDream();

		assertEquals(Color.MAGENTA, ((ColorDrawable) service.frameLayout.getBackground()).getColor());
		assertTrue(shadowOf(service.widgetHost).isListening());
		assertEquals(3, service.widgets.size());
		assertEquals(c, ((WidgetItem) service.widgets.get(2)).providerInfo);
		assertEquals(List.of("w.A"), shown());
		// The layout takes the shown widget's height: 100 here, and 120 for w.B.
		assertEquals(100, service.linearLayout.getLayoutParams().height);
		after(5000);
		assertEquals(List.of("w.B"), shown());
		assertEquals(120, service.linearLayout.getLayoutParams().height);
		after(5000);
		assertEquals(List.of("w.C"), shown());
		after(5000);
		// After the third widget the order wraps back to the first.
		assertEquals(List.of("w.A"), shown());
	}

	@Test
	public void aSingleWidgetStaysAndFullScreenModeFillsTheFrame() throws Exception {
		EditorTest.seed(2, provider("w.A", 100));
		// Mode 1 with a single widget: both the layout and the widget view take MATCH_PARENT.
		activate(2, 1, 3);
		startDream();
		HostWidgetView only = service.currentView;

		assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, service.linearLayout.getLayoutParams().height);
		assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, only.getLayoutParams().height);
		// 10000 ms covers more than three 3-second periods, yet the same view stays as the only
		// child.
		after(10000);
		assertEquals(1, service.linearLayout.getChildCount());
		assertSame(only, service.linearLayout.getChildAt(0));
	}

	@Test
	public void sweepModesMoveTheWidgetDownAndBackFastOrSlowly() throws Exception {
		// Frames come only as the clock is moved on, so the sweep can be read as it goes.
		ShadowChoreographer.setPaused(true);
		EditorTest.seed(2, provider("w.A", 100));
		// Mode 4 is the fast sweep: about 3000 ms down to the bottom and 3000 ms back up. Each
		// check allows a twentieth of the range.
		activate(2, 4, 50);
		startDream();
		firstFrames();
		// The widget's top can travel from 0 to the frame height minus the widget's 100 px height.
		float range = service.frameLayout.getHeight() - 100;
		after(1500);
		assertEquals(range / 2, service.linearLayout.getY(), range / 20);
		after(1500);
		assertEquals(range, service.linearLayout.getY(), range / 20);
		after(3000);
		assertEquals(0, service.linearLayout.getY(), range / 20);

		dream.detach();
		// Detach stops the first run before the service is started again in mode 3, the slow
		// sweep.
		activate(2, 3, 50);
		startDream();
		firstFrames();
		after(1500);
		// Slow sweep: at 1500 ms it is still within a twentieth of the top, and it reaches the
		// bottom only after 15000 ms in all.
		assertEquals(0, service.linearLayout.getY(), range / 20);
		after(13500);
		assertEquals(range, service.linearLayout.getY(), range / 20);
	}

	@Test
	public void pagesShowWhatFitsTheFrameThenTheRestThenWrap() throws Exception {
		EditorTest.seed(2, provider("w.A", 200), provider("w.B", 200), provider("w.C", 200));
		activate(2, 2, 4);
		startDream();

		// Worked case: a 470 px frame holds two 200 px widgets (400) but not three (600). The
		// first page therefore has A and B, and the second has only C.
		assertEquals(470, service.frameLayout.getHeight());
		assertEquals(List.of("w.A", "w.B"), shown());
		after(4000);
		assertEquals(List.of("w.C"), shown());
		after(4000);
		assertEquals(List.of("w.A", "w.B"), shown());
	}

	@Test
	public void stopEndsListeningTheNextSwitchAndTheSweep() throws Exception {
		ShadowChoreographer.setPaused(true);
		EditorTest.seed(2, provider("w.A", 100), provider("w.B", 100));
		activate(2, 3, 5);
		startDream();
		firstFrames();
		after(5000);
		// With paused frames the window draws no view animation: the test plays the draw that ends the fade.
		Animation fade = service.currentView.getAnimation();
		fade.getTransformation(fade.getStartTime() + 300, new Transformation());
		// Ten 100 ms steps let the switch that follows the fade finish.
		for (int i = 0; i < 10; i++) {
			after(100);
		}
		assertEquals(List.of("w.B"), shown());
		// Only the shown widget's sweep runs.
		assertEquals(1, AnimationHandler.getAnimationCount());
		// Detaching must stop the widget host, cancel the sweep and drop the next switch, so 20000
		// ms later w.B is still shown.
		dream.detach();
		idle();

		assertFalse(shadowOf(service.widgetHost).isListening());
		assertEquals(0, AnimationHandler.getAnimationCount());
		after(20000);
		assertEquals(List.of("w.B"), shown());
	}

	@Test
	public void rotationResizesTheFrameAndTheFirstTouchShowsTheExitHintOnce() throws Exception {
		EditorTest.seed(2, provider("w.A", 100));
		activate(2, 0, 5);
		startDream();

		RuntimeEnvironment.setQualifiers("+land");
		service.onConfigurationChanged(service.getResources().getConfiguration());
		// After the switch to landscape, the frame is given the new height of 320.
		assertEquals(320, service.frameLayout.getLayoutParams().height);

		View window = service.getWindow().getDecorView();
		// Two taps, each a down and an up; the exit hint toast shows only once.
		for (int i = 0; i < 2; i++) {
			window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
			window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		}
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Press back to exit", ShadowToast.getTextOfLatestToast());
	}
}
