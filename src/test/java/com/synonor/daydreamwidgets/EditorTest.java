/*
 * Exercises the daydream editor, ItemListActivity with its provider list and WidgetDisplayFrag,
 * under Robolectric with three fake installed providers. Helpers seed saved widgets with bound
 * ids, open the editor for a daydream, and look up its fragments and row views. They also replay
 * drag events the way the system sends them. DreamTest, DDSettingsTest and StartActivityTest reuse
 * install, seed and idle. The tests cover provider sorting and previews, dropping and moving
 * widgets, the delete target, resizing, saving on leave, the tutorial overlays, menu intents and
 * row recycling.
 */
package com.synonor.daydreamwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.appwidget.IAppWidgetService;
import com.github.amlcurran.showcaseview.ShowcaseView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	Application app;
	AppWidgetProviderInfo clock;
	AppWidgetProviderInfo battery;
	AppWidgetProviderInfo notes;

	@Before
	public void setUp() {
		// Clearing the singletons gives each test new helpers on its own application, so the
		// default rows are seeded again.
		WidgetDatabase.instance = null;
		DaydreamDatabase.instance = null;
		// AsyncTask background work runs at once on the calling thread. Its results still reach
		// the views only when the main looper is idled.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		// Clock and Notes carry a preview image and Battery has none; Battery's label is lowercase
		// to test the sort order.
		clock = install("widgets.Clock", "Clock", R.drawable.widget_frame);
		battery = install("widgets.Battery", "battery", 0);
		notes = install("widgets.Notes", "Notes", R.drawable.widget_frame);
	}

	static AppWidgetProviderInfo install(String className, String label, int preview) {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetProviderInfo info = new AppWidgetProviderInfo();
		info.provider = new ComponentName(app.getPackageName(), className);
		info.label = label;
		// Each provider starts with a 110 by 40 minimum, so a new widget row starts at height 40,
		// which the grow and shrink test relies on.
		info.minWidth = 110;
		info.minHeight = 40;
		info.previewImage = preview;
		// Adding the provider to the shadow manager is what lets the editor list it and lets
		// addWidget find it by class name.
		shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(info);
		return info;
	}

	/** Saves widgets for a daydream as the editor leaves them: bound ids 101.., rows in order, quantity. */
	static void seed(int ddId, AppWidgetProviderInfo... infos) {
		Application app = RuntimeEnvironment.getApplication();
		for (int i = 0; i < infos.length; i++) {
			// Binding ids 101, 102 and so on in the shadow manager lets the editor and the dream
			// look up each saved widget's provider by its id.
			shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(101 + i, infos[i].provider);
			WidgetItem item = new WidgetItem(infos[i]);
			item.widgetId = 101 + i;
			item.screen = ddId;
			item.position = i;
			WidgetDatabase.getInstance(app).insertWidget(item);
		}
		WidgetConfig config = DaydreamDatabase.getInstance(app).getWidget(ddId);
		// The quantity must match the rows written, because the editor and the dream skip rows
		// past it.
		config.quantity = infos.length;
		DaydreamDatabase.getInstance(app).update(config);
	}

	/** Plays the widget service, which records the ids that hosts free. */
	static List<Integer> recordFreedIds() {
		List<Integer> freed = new ArrayList<Integer>();
		// Replaces the service handle that AppWidgetHost calls through with a proxy. Every call
		// returns null, and deleteAppWidgetId records its second argument, the widget id; the
		// delete test shows this as 102.
		ReflectionHelpers.setStaticField(AppWidgetHost.class, "sService", Proxy.newProxyInstance(
				IAppWidgetService.class.getClassLoader(), new Class[] {IAppWidgetService.class},
				(proxy, method, args) -> {
					if (method.getName().equals("deleteAppWidgetId")) {
						freed.add((Integer) args[1]);
					}
					return null;
				}));
		return freed;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	ActivityController<ItemListActivity> open(int ddId) {
		Intent intent = new Intent(app, ItemListActivity.class).putExtra("dd_id", ddId);
		// setup runs create, start and resume. The idle after it lets posted view work and
		// background results land.
		ActivityController<ItemListActivity> controller = Robolectric.buildActivity(ItemListActivity.class, intent).setup();
		idle();
		return controller;
	}

	static WidgetDisplayFrag display(ItemListActivity activity) {
		return (WidgetDisplayFrag) activity.getFragmentManager().findFragmentById(R.id.widget_display);
	}

	static ListView providers(ItemListActivity activity) {
		return ((ItemListFragment) activity.getFragmentManager().findFragmentById(R.id.item_list)).getListView();
	}

	static List<String> classes(WidgetDisplayFrag fragment) {
		List<String> names = new ArrayList<String>();
		for (Object widget : fragment.widgets) {
			names.add(((WidgetItem) widget).className);
		}
		return names;
	}

	static List<HostWidgetView> hostViews(View row) {
		List<HostWidgetView> views = new ArrayList<HostWidgetView>();
		ViewGroup container = (ViewGroup) row.findViewById(R.id.widgetContainer);
		for (int i = 0; i < container.getChildCount(); i++) {
			// Only HostWidgetView children are counted; any other view in the container is left
			// out.
			if (container.getChildAt(i) instanceof HostWidgetView) {
				views.add((HostWidgetView) container.getChildAt(i));
			}
		}
		return views;
	}

	static Bitmap shownBitmap(View row) {
		return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.widgetIcon)).getDrawable()).getBitmap();
	}

	/** Plays the system's part in a drag: the same event reaches the view as on a device. */
	static void drag(View view, int action, ClipData data, float y) {
		// x is fixed at 5, so only y decides which row is under the point.
		DragEvent event = DragEventBuilder.newBuilder().setAction(action).setX(5).setY(y)
				.setClipDescription(data.getDescription()).setClipData(data).build();
		view.dispatchDragEvent(event);
	}

	static void drop(View view, ClipData data, float y) {
		// Sends the same sequence as a system drag (started, drop, ended), then idles so posted
		// list updates are applied.
		drag(view, DragEvent.ACTION_DRAG_STARTED, data, y);
		drag(view, DragEvent.ACTION_DROP, data, y);
		drag(view, DragEvent.ACTION_DRAG_ENDED, data, y);
		idle();
	}

	/** The overlays on screen; a hidden one stays behind, gone. */
	static List<ShowcaseView> overlays(ItemListActivity activity) {
		List<ShowcaseView> found = new ArrayList<ShowcaseView>();
		collect(activity.getWindow().getDecorView(), found);
		return found;
	}

	static void collect(View view, List<ShowcaseView> found) {
		// A hidden overlay stays in the tree with another visibility, so only visible ones are
		// counted. The search does not enter an overlay's own children.
		if (view instanceof ShowcaseView) {
			if (view.getVisibility() == View.VISIBLE) {
				found.add((ShowcaseView) view);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	static String title(ShowcaseView overlay) {
		// The overlay keeps its title in private fields, which are read here by reflection.
		Object textDrawer = ReflectionHelpers.getField(overlay, "textDrawer");
		return ReflectionHelpers.getField(textDrawer, "mTitle").toString();
	}

	@Test
	public void opensWithSortedProvidersAndTheSavedWidgetsLive() {
		seed(2, notes, clock);
		ItemListActivity activity = open(2).get();

		assertEquals("Beta", activity.getTitle().toString());
		ListView providers = providers(activity);
		WidgetListAdapter providerAdapter = (WidgetListAdapter) providers.getAdapter();
		assertEquals(3, providers.getChildCount());
		// Worked case: battery, Clock, Notes is the order when case is ignored; a case-sensitive
		// order would put battery last.
		String[] labels = {"battery", "Clock", "Notes"};
		for (int i = 0; i < 3; i++) {
			assertEquals(labels[i], ((TextView) providers.getChildAt(i).findViewById(R.id.widgetLabel)).getText().toString());
		}
		// No image: the placeholder stays. An image: it replaces the placeholder, through the cache.
		assertSame(providerAdapter.placeholder, shownBitmap(providers.getChildAt(0)));
		assertNotSame(providerAdapter.placeholder, shownBitmap(providers.getChildAt(1)));
		// The shown preview is the bitmap cached under the provider's class name.
		assertSame(activity.getCache().get("widgets.Clock"), shownBitmap(providers.getChildAt(1)));

		ListView widgets = display(activity).listView;
		assertEquals(2, widgets.getChildCount());
		for (int i = 0; i < 2; i++) {
			View row = widgets.getChildAt(i);
			assertEquals(1, hostViews(row).size());
			// Row i hosts the widget that seed bound to 101 + i, in saved order.
			assertEquals(101 + i, hostViews(row).get(0).getAppWidgetId());
			assertEquals("+", ((Button) row.findViewById(R.id.grow)).getText().toString());
			assertEquals("-", ((Button) row.findViewById(R.id.shrink)).getText().toString());
		}
		assertEquals("widgets.Notes", ((WidgetItem) display(activity).widgets.get(0)).className);
	}

	@Test
	public void droppedProviderIsAddedUnderThePointOrAtTheEndWithABoundId() {
		seed(2, notes);
		ItemListActivity activity = open(2).get();
		WidgetDisplayFrag fragment = display(activity);
		View batteryRow = providers(activity).getChildAt(0);
		// The long click on a provider row returns true, so it is handled as the start of a drag.
		assertTrue(batteryRow.performLongClick());

		shadowOf(fragment.widgetHost).setAppWidgetIdToAllocate(7);
		// The widget clip carries the provider class name. Dropping one pixel inside row 0 inserts
		// Battery before Notes, under the allocated id 7.
		drop(fragment.listView, ClipData.newPlainText("widget", "widgets.Battery"), fragment.listView.getChildAt(0).getTop() + 1);
		assertEquals(List.of("widgets.Battery", "widgets.Notes"), classes(fragment));
		assertEquals(7, ((WidgetItem) fragment.widgets.get(0)).widgetId);
		// The allocated id is bound to the battery provider.
		assertEquals(battery.provider, AppWidgetManager.getInstance(app).getAppWidgetInfo(7).provider);

		// Below every row.
		shadowOf(fragment.widgetHost).setAppWidgetIdToAllocate(8);
		// One pixel above the list's bottom lies below every row, so Clock is appended with id 8.
		drop(fragment.listView, ClipData.newPlainText("widget", "widgets.Clock"), fragment.listView.getHeight() - 1);
		assertEquals(List.of("widgets.Battery", "widgets.Notes", "widgets.Clock"), classes(fragment));
		assertEquals(3, fragment.listView.getChildCount());
		assertEquals(8, hostViews(fragment.listView.getChildAt(2)).get(0).getAppWidgetId());
	}

	@Test
	public void movedWidgetGoesToTheRowUnderThePointOrToTheEnd() {
		seed(2, notes, clock, battery);
		WidgetDisplayFrag fragment = display(open(2).get());
		ListView list = fragment.listView;
		// The long click on a saved widget's row also returns true.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));

		// The move clip carries the source index as text. Worked case: index 0, Notes, dropped
		// onto row 1 gives Clock, Notes, Battery.
		drop(list, ClipData.newPlainText("move", "0"), list.getChildAt(1).getTop() + 1);
		assertEquals(List.of("widgets.Clock", "widgets.Notes", "widgets.Battery"), classes(fragment));

		// Next, index 0, now Clock, is dropped below every row and goes to the end.
		drop(list, ClipData.newPlainText("move", "0"), list.getHeight() - 1);
		assertEquals(List.of("widgets.Notes", "widgets.Battery", "widgets.Clock"), classes(fragment));
	}

	@Test
	public void deleteTargetShowsForAMoveAndFreesTheDroppedWidget() {
		List<Integer> freed = recordFreedIds();
		seed(2, notes, clock);
		WidgetDisplayFrag fragment = display(open(2).get());
		ClipData move = ClipData.newPlainText("move", "1");

		// Dragging a new widget keeps the delete target gone. Only a move shows it, and drag end
		// hides it again.
		drag(fragment.deleteTarget, DragEvent.ACTION_DRAG_STARTED, ClipData.newPlainText("widget", "widgets.Clock"), 0);
		assertEquals(View.GONE, fragment.deleteTarget.getVisibility());
		drag(fragment.deleteTarget, DragEvent.ACTION_DRAG_STARTED, move, 0);
		assertEquals(View.VISIBLE, fragment.deleteTarget.getVisibility());
		drag(fragment.deleteTarget, DragEvent.ACTION_DRAG_ENDED, move, 0);
		assertEquals(View.GONE, fragment.deleteTarget.getVisibility());

		drag(fragment.deleteTarget, DragEvent.ACTION_DRAG_STARTED, move, 0);
		// Dropping move index 1, the Clock seeded under id 102, frees that id through the widget
		// host and removes its row.
		drag(fragment.deleteTarget, DragEvent.ACTION_DROP, move, 0);
		idle();
		assertEquals(List.of(102), freed);
		assertEquals(List.of("widgets.Notes"), classes(fragment));
		assertEquals(1, fragment.listView.getChildCount());
		assertEquals(View.GONE, fragment.deleteTarget.getVisibility());
	}

	@Test
	public void growAndShrinkChangeTheWidgetHeightBy40AndNotToZero() {
		seed(2, clock);
		WidgetDisplayFrag fragment = display(open(2).get());
		View row = fragment.listView.getChildAt(0);
		WidgetItem item = (WidgetItem) fragment.widgets.get(0);
		HostWidgetView view = hostViews(row).get(0);

		// Worked case: from 40, grow gives 80 on both the item and the view. Two shrinks give 40
		// and then stay at 40, and the row height follows by the same 40.
		row.findViewById(R.id.grow).performClick();
		assertEquals(80, item.height);
		assertEquals(80, view.getLayoutParams().height);
		int grownRow = row.getLayoutParams().height;

		row.findViewById(R.id.shrink).performClick();
		row.findViewById(R.id.shrink).performClick();
		assertEquals(40, item.height);
		assertEquals(40, view.getLayoutParams().height);
		assertEquals(grownRow - 40, row.getLayoutParams().height);
	}

	@Test
	public void leavingSavesTheWidgetsInOrderAndTheirCount() {
		ActivityController<ItemListActivity> editor = open(3);
		WidgetDisplayFrag fragment = display(editor.get());
		shadowOf(fragment.widgetHost).setAppWidgetIdToAllocate(11);
		// Daydream 3 starts empty, so Notes under id 11 goes to the end. Clock under id 12 is then
		// dropped on row 0 and goes before it.
		drop(fragment.listView, ClipData.newPlainText("widget", "widgets.Notes"), 1);
		shadowOf(fragment.widgetHost).setAppWidgetIdToAllocate(12);
		drop(fragment.listView, ClipData.newPlainText("widget", "widgets.Clock"), 1);
		// Grows Notes, now in row 1, from 40 to 80.
		fragment.listView.getChildAt(1).findViewById(R.id.grow).performClick();
		// Going through pause runs WidgetDisplayFrag.onPause, which writes each widget's screen
		// and position and the new quantity.
		editor.pause().stop().destroy();

		WidgetConfig charlie = DaydreamDatabase.getInstance(app).getWidget(3);
		assertEquals(2, charlie.quantity);
		List saved = WidgetDatabase.getInstance(app).queryWidgets(3);
		// Saved order follows the list: Clock with 12 first, then Notes with 11 and its grown
		// height.
		assertEquals(12, ((WidgetItem) saved.get(0)).widgetId);
		assertEquals(11, ((WidgetItem) saved.get(1)).widgetId);
		assertEquals(80, ((WidgetItem) saved.get(1)).height);

		WidgetDisplayFrag again = display(open(3).get());
		assertEquals(List.of("widgets.Clock", "widgets.Notes"), classes(again));
		assertEquals(2, again.listView.getChildCount());

		StartActivity launcher = Robolectric.buildActivity(StartActivity.class).setup().get();
		idle();
		// The launcher label shows the quantity saved on leave.
		assertEquals("Charlie - 2 Widgets ", StartActivityTest.label(launcher.getListView(), 2));
	}

	@Test
	public void tutorialShowsOnFirstOpenThenThePlayStepAndAgainFromHelp() {
		ActivityController<ItemListActivity> controller = open(1);
		ItemListActivity activity = controller.get();
		// The first open marks the tutorial as shown in the preferences.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("tutorial_shown", false));
		List<ShowcaseView> shown = overlays(activity);
		assertEquals(1, shown.size());
		assertEquals("Add Widgets to Daydream", title(shown.get(0)));

		// Hiding the first overlay brings up the play step, and hiding that one leaves none.
		shown.get(0).hide();
		idle();
		shown = overlays(activity);
		assertEquals(1, shown.size());
		assertEquals("Preview Daydream", title(shown.get(0)));
		shown.get(0).hide();
		idle();
		assertEquals(0, overlays(activity).size());

		// Resuming shows no overlay again because the preference is set; the help item brings back
		// the first step.
		controller.pause().resume();
		idle();
		assertEquals(0, overlays(activity).size());

		shadowOf(activity).clickMenuItem(R.id.action_help);
		idle();
		assertEquals("Add Widgets to Daydream", title(overlays(activity).get(0)));
	}

	@Test
	public void playAndSettingsItemsAreLeftToTheSystemWithTheirIntents() {
		ItemListActivity activity = open(2).get();
		// The play item in the action bar, clicked: the system starts its intent.
		activity.findViewById(2131427520).performClick();
		assertEquals(Settings.ACTION_DREAM_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		MenuItem settings = menu.findItem(R.id.action_settings);
		// Returning false leaves the settings item to the system, which starts its intent for
		// DDSettings with this daydream's id.
		assertFalse(activity.onOptionsItemSelected(settings));
		assertEquals(DDSettings.class.getName(), settings.getIntent().getComponent().getClassName());
		assertEquals(2, settings.getIntent().getIntExtra("dd_id", -1));
	}

	@Test
	public void aRecycledRowGetsOnlyItsNewWidgetsViewAndPreview() {
		// The widgets get ids 101 to 103, and the last two share the Clock class.
		seed(2, notes, clock, clock);
		ItemListActivity activity = open(2).get();

		ListView list = display(activity).listView;
		ActiveWidgetAdapter widgets = (ActiveWidgetAdapter) list.getAdapter();
		View row = widgets.getView(0, null, list);
		// Rebound to the next widgets, the last of the same class, before the first one's view has arrived.
		widgets.getView(1, row, list);
		widgets.getView(2, row, list);
		idle();
		assertEquals(1, hostViews(row).size());
		// Only the widget of the last bind, id 103, stays in the row; views that arrive for
		// earlier binds are not added.
		assertEquals(103, hostViews(row).get(0).getAppWidgetId());

		ListView providers = providers(activity);
		WidgetListAdapter previews = (WidgetListAdapter) providers.getAdapter();
		// With the cache emptied, the preview must be loaded again, so it arrives only after the
		// row has been rebound.
		activity.getCache().evictAll();
		View providerRow = previews.getView(1, null, providers);
		previews.getView(0, providerRow, providers);
		idle();
		// The row was rebound from Clock to battery, which has no preview, so it keeps the
		// placeholder when Clock's preview arrives late.
		assertSame(previews.placeholder, shownBitmap(providerRow));
	}
}
