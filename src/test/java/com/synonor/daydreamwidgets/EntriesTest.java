/*
 * Robolectric tests that drive the app's entry points and check what each one shows, starts or
 * stores: the widget picker screen, the item detail screen, the settings fragment and the
 * dreaming-started broadcast receiver. Each activity is built with setup(), which runs its
 * lifecycle. Results come back through ShadowActivity.receiveResult in the order a real
 * pick-then-configure flow would return them. The detail test swaps the process-wide
 * ActivityClient controller for a recording proxy and restores it after the click, so later tests
 * see the original controller.
 */
package com.synonor.daydreamwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityClient;
import android.app.IActivityClientController;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.synonor.daydreamwidgets.content.Item;
import com.synonor.daydreamwidgets.content.ItemRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EntriesTest {

	/**
	 * Builds the result intent a picker or configure screen hands back, holding only the widget
	 * id, for passing to receiveResult.
	 */
	static Intent withId(int widgetId) {
		return new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
	}

	@Test
	public void pickerScreenAsksForAWidgetConfiguresItAndShowsItsPreview() {
		AppWidgetProviderInfo plain = EditorTest.install("w.Plain", "Plain", R.drawable.widget_frame);
		AppWidgetProviderInfo configured = EditorTest.install("w.Configured", "Configured", R.drawable.widget_frame);
		// Giving only this provider a configure component makes id 6 go through a configuration
		// activity, while id 5 is shown as soon as it is picked.
		configured.configure = new ComponentName(RuntimeEnvironment.getApplication(), "w.Setup");
		// Binding ids to providers lets the screen look up the provider info for each id that
		// comes back in a result.
		shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).bindAppWidgetId(5, plain.provider);
		shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).bindAppWidgetId(6, configured.provider);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity screen = shadowOf(activity);
		RelativeLayout shown = (RelativeLayout) activity.findViewById(R.id.relativeMain);

		// setup() already launched the pick, so the first activity started for a result is the
		// pick request.
		ShadowActivity.IntentForResult pick = screen.getNextStartedActivityForResult();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.intent.getAction());
		assertEquals(R.id.REQUEST_PICK_APPWIDGET, pick.requestCode);
		assertTrue(pick.intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_ID));
		assertTrue(pick.intent.getParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO).isEmpty());
		assertTrue(pick.intent.getParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS).isEmpty());

		// Returning id 6 from the pick starts its configure activity instead of adding a view, so
		// the layout still has no children below.
		screen.receiveResult(pick.intent, Activity.RESULT_OK, withId(6));
		ShadowActivity.IntentForResult configure = screen.getNextStartedActivityForResult();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.intent.getAction());
		assertEquals(configured.configure, configure.intent.getComponent());
		assertEquals(6, configure.intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
		assertEquals(R.id.REQUEST_CREATE_APPWIDGET, configure.requestCode);
		assertEquals(0, shown.getChildCount());

		// Only after configure returns OK is the widget's view added, giving one child.
		screen.receiveResult(configure.intent, Activity.RESULT_OK, withId(6));
		assertEquals(1, shown.getChildCount());
		// Id 5 has no configure component, so the pick result alone adds the second child.
		screen.receiveResult(pick.intent, Activity.RESULT_OK, withId(5));
		assertEquals(2, shown.getChildCount());
		assertTrue(((ImageView) shown.getChildAt(1)).getDrawable() != null);

		// No preview, and one that is not a bitmap.
		shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).bindAppWidgetId(7, EditorTest.install("w.Bare", "Bare", 0).provider);
		// The comment above names add_bg as a preview that is not a bitmap.
		shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication())).bindAppWidgetId(8, EditorTest.install("w.Shape", "Shape", R.drawable.add_bg).provider);
		screen.receiveResult(pick.intent, Activity.RESULT_OK, withId(7));
		screen.receiveResult(pick.intent, Activity.RESULT_OK, withId(8));
		// Both picks still add a view, one with no preview and one with a non-bitmap preview, so
		// the count reaches 4.
		assertEquals(4, shown.getChildCount());
		assertTrue(((ImageView) shown.getChildAt(3)).getDrawable() != null);
	}

	@Test
	public void pickerScreenFreesTheIdOfACancelledPickOnly() {
		// Collects every id the screen frees, in order.
		List<Integer> freed = EditorTest.recordFreedIds();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();

		// A cancelled pick whose result has no widget id, whether the intent is empty or null,
		// frees nothing.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, new Intent());
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertTrue(freed.isEmpty());
		// Only a cancel that carries an id frees it, so the list holds exactly 9.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, withId(9));
		assertEquals(List.of(9), freed);
	}

	@Test
	public void detailScreenShowsTheRegisteredItemAndGoesUpToTheEditor() {
		ItemRegistry.items.put("7", new Item("7", "Seven"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ItemDetailActivity.class);
		ItemDetailActivity detail = Robolectric.buildActivity(ItemDetailActivity.class, intent.putExtra("item_id", "7")).setup().get();
		assertEquals("Seven", ((TextView) detail.findViewById(R.id.item_detail)).getText().toString());

		// The same intent is reused, so putExtra replaces "7" with "8", an id that was never
		// registered, and the detail text stays empty.
		ItemDetailActivity unknown = Robolectric.buildActivity(ItemDetailActivity.class, intent.putExtra("item_id", "8")).setup().get();
		assertEquals("", ((TextView) unknown.findViewById(R.id.item_detail)).getText().toString());

		// The activity manager's part: it records where Up goes and passes the rest on.
		List<Intent> up = new ArrayList<Intent>();
		// The real controller is fetched first so the proxy can forward every call except
		// navigateUpTo to it.
		IActivityClientController system = ReflectionHelpers.callStaticMethod(ActivityClient.class, "getActivityClientController");
		IActivityClientController before = ActivityClient.setActivityClientController((IActivityClientController) Proxy.newProxyInstance(
				IActivityClientController.class.getClassLoader(), new Class[] {IActivityClientController.class},
				(proxy, method, args) -> {
					if (method.getName().equals("navigateUpTo")) {
						// The Up intent is the second argument; add's true becomes the call's
						// boolean result.
						return up.add((Intent) args[1]);
					}
					return method.invoke(system, args);
				}));
		assertTrue(shadowOf(detail).clickMenuItem(android.R.id.home));
		// Restored before asserting, so a failed assertion cannot leave the proxy installed.
		ActivityClient.setActivityClientController(before);
		assertEquals(ItemListActivity.class.getName(), up.get(0).getComponent().getClassName());
	}

	@Test
	public void settingsFragmentShowsTheDefaultPreferences() {
		// Stored before the fragment exists, so the checkbox must read the saved value rather than
		// a default.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("tutorial_shown", true).apply();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SettingsFragment fragment = new SettingsFragment();
		// commitNow attaches the fragment at once, so findPreference can be called on the next
		// line.
		activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		CheckBoxPreference tutorialShown = (CheckBoxPreference) fragment.findPreference("tutorial_shown");
		assertTrue(tutorialShown.isChecked());
		tutorialShown.setChecked(false);
		// The fallback is true, so reading false proves unchecking wrote through to the default
		// preferences.
		assertEquals(false, PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("tutorial_shown", true));
	}

	@Test
	public void dreamingStartedBroadcastReachesTheReceiver() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_DREAMING_STARTED));
		// Running pending work lets the receiver handle the broadcast before the log is searched.
		EditorTest.idle();
		assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.tag.endsWith("dream started")));
	}
}
