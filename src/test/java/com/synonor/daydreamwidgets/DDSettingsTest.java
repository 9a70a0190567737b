/*
 * Drives the daydream settings screen through Robolectric against a fresh database. Each test
 * opens the screen for a daydream, changes the colour picker, mode spinner, name or timer field,
 * and presses save or cancel. It then reads the row back through DaydreamDatabase. setUp first
 * gives the default Beta row a known colour, mode and timer, so the opening check and the cancel
 * check have fixed values to compare with.
 */
package com.synonor.daydreamwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.larswerkman.holocolorpicker.ColorPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DDSettingsTest {
	Application app;

	@Before
	public void setUp() {
		// Clearing both singletons makes getInstance build new helpers on this test's application,
		// so onCreate seeds Alpha, Beta and Charlie again as rows 1, 2 and 3.
		WidgetDatabase.instance = null;
		DaydreamDatabase.instance = null;
		app = RuntimeEnvironment.getApplication();
		// Row 2 is the default named Beta; the values set below are what the opening test expects
		// and what cancel must leave in place.
		WidgetConfig beta = DaydreamDatabase.getInstance(app).getWidget(2);
		beta.color = Color.BLUE;
		beta.mode = 4;
		beta.timer = 12;
		DaydreamDatabase.getInstance(app).update(beta);
	}

	DDSettings open(Intent intent) {
		return Robolectric.buildActivity(DDSettings.class, intent).setup().get();
	}

	DDSettings open(int ddId) {
		return open(new Intent(app, DDSettings.class).putExtra("dd_id", ddId));
	}

	static void type(DDSettings settings, int id, String text) {
		((EditText) settings.findViewById(id)).setText(text);
	}

	/**
	 * Opens daydream 2, types the timer text, saves, and returns the timer stored afterwards; each
	 * call starts from whatever the previous call saved.
	 */
	int savedTimer(String typed) {
		DDSettings settings = open(2);
		type(settings, R.id.edit_times, typed);
		settings.findViewById(R.id.btnSave).performClick();
		return DaydreamDatabase.getInstance(settings).getWidget(2).timer;
	}

	@Test
	public void opensWithTheConfigsValues() {
		// The intent carries no dd_id, so the screen has to fall back to the active_dd preference
		// to choose row 2.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("active_dd", 2).apply();
		DDSettings settings = open(new Intent(app, DDSettings.class));

		assertEquals("Settings", settings.getTitle().toString());
		ColorPicker picker = (ColorPicker) settings.findViewById(R.id.picker);
		assertEquals(Color.BLUE, picker.getColor());
		// The picker's old centre colour also starts at the stored colour.
		assertEquals(Color.BLUE, picker.getOldCenterColor());
		Spinner mode = (Spinner) settings.findViewById(R.id.spinner_mode);
		assertEquals(4, mode.getSelectedItemPosition());
		// The spinner offers five modes; position 2 is the paged mode.
		assertEquals(5, mode.getCount());
		assertEquals("Pages of widgets", mode.getItemAtPosition(2).toString());
		assertEquals("Beta", ((EditText) settings.findViewById(R.id.text_dd_name)).getText().toString());
		assertEquals("12", ((EditText) settings.findViewById(R.id.edit_times)).getText().toString());
	}

	@Test
	public void saveWritesTheFormAndTheLauncherShowsIt() {
		DDSettings settings = open(3);
		((ColorPicker) settings.findViewById(R.id.picker)).setColor(Color.RED);
		((Spinner) settings.findViewById(R.id.spinner_mode)).setSelection(1);
		type(settings, R.id.text_dd_name, "Kitchen");
		type(settings, R.id.edit_times, "20");
		settings.findViewById(R.id.btnSave).performClick();

		assertTrue(settings.isFinishing());
		WidgetConfig saved = DaydreamDatabase.getInstance(app).getWidget(3);
		assertEquals("Kitchen", saved.name);
		assertEquals(Color.RED, saved.color);
		assertEquals(1, saved.mode);
		assertEquals(20, saved.timer);

		ListView launcher = Robolectric.buildActivity(StartActivity.class).setup().get().getListView();
		// Lets posted main looper work run, so the launcher rows exist before they are read.
		EditorTest.idle();
		// Charlie had no widgets, so the launcher row shows quantity 0; the label ends in a space.
		assertEquals("Kitchen - 0 Widgets ", StartActivityTest.label(launcher, 2));
		GradientDrawable row = (GradientDrawable) launcher.getChildAt(2).findViewById(R.id.ui_settings_container).getBackground().getCurrent();
		// Index 2 of the row background's gradient colours carries the daydream colour.
		assertEquals(Color.RED, row.getColors()[2]);
	}

	@Test
	public void timerBelowThreeIsThreeAndAnUnreadableOneKeepsThePrevious() {
		// Worked case: 1 is raised to 3 and 7 is kept. Empty text cannot be parsed, so 7 stays, a
		// toast shows, and a NumberFormatException is logged under the mint tag.
		assertEquals(3, savedTimer("1"));
		assertEquals(7, savedTimer("7"));
		ShadowLog.clear();
		assertEquals(7, savedTimer(""));
		assertEquals("How did you do that?", ShadowToast.getTextOfLatestToast());
		assertTrue(ShadowLog.getLogsForTag("mint").get(0).throwable instanceof NumberFormatException);

		// With a stored timer of 2, unreadable text gives back 3, so the kept value is still
		// raised to the minimum of three.
		WidgetConfig beta = DaydreamDatabase.getInstance(app).getWidget(2);
		beta.timer = 2;
		DaydreamDatabase.getInstance(app).update(beta);
		assertEquals(3, savedTimer("x"));
	}

	@Test
	public void promotionNameIsOutOfTimeAndSetsNothing() {
		DDSettings settings = open(2);
		type(settings, R.id.text_dd_name, "getmyapps");
		settings.findViewById(R.id.btnSave).performClick();

		// Saving this name stores it as the name. No preference is written under it and no toast
		// is shown.
		assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains("getmyapps"));
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("getmyapps", DaydreamDatabase.getInstance(app).getWidget(2).name);
	}

	@Test
	public void cancelClosesAndWritesNothing() {
		DDSettings settings = open(2);
		type(settings, R.id.text_dd_name, "Changed");
		type(settings, R.id.edit_times, "30");
		// The button with the delete id cancels: the screen finishes and the Beta row keeps its
		// setUp name and timer of 12.
		settings.findViewById(R.id.btnDelete).performClick();

		assertTrue(settings.isFinishing());
		WidgetConfig beta = DaydreamDatabase.getInstance(app).getWidget(2);
		assertEquals("Beta", beta.name);
		assertEquals(12, beta.timer);
	}
}
