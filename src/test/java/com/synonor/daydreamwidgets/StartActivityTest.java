/*
 * Robolectric test of the daydream list screen. It checks the three rows' labels, then that
 * clicking a row's radio button stores that daydream's id as active and relabels the rows, and
 * that clicking a row opens ItemListActivity for it. Before each test the database singletons are
 * cleared so the test starts from new instances. The main looper is idled after setup and after
 * each click so posted work finishes before the list is read.
 */
package com.synonor.daydreamwidgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Before
	public void freshDatabases() {
		// Nulling the static instances keeps instances from earlier tests from carrying over.
		WidgetDatabase.instance = null;
		DaydreamDatabase.instance = null;
	}

	static String label(ListView list, int position) {
		// Uses the visible child at the position; all three rows are on screen here.
		return ((TextView) list.getChildAt(position).findViewById(R.id.ui_settings_title_label_field)).getText().toString();
	}

	@Test
	public void listsDaydreamsMakesOneActiveAndOpensItsEditor() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		ListView list = activity.getListView();
		// Lets the list fill before its rows are counted.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(3, list.getChildCount());
		assertEquals("Alpha - 0 Widgets ", label(list, 0));
		assertEquals("Beta - 0 Widgets ", label(list, 1));
		assertEquals("Charlie - 0 Widgets ", label(list, 2));

		// The id is read from the adapter item so the stored preference can be compared to it.
		int betaId = ((WidgetConfig) list.getItemAtPosition(1)).id;
		list.getChildAt(1).findViewById(R.id.ui_settings_active_radio).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(betaId, PreferenceManager.getDefaultSharedPreferences(activity).getInt("active_dd", 0));
		// Label format is "Name - N Widgets " with the trailing space replaced by " (Active)" on
		// the active row.
		assertEquals("Beta - 0 Widgets (Active)", label(list, 1));
		assertTrue(((RadioButton) list.getChildAt(1).findViewById(R.id.ui_settings_active_radio)).isChecked());
		assertFalse(label(list, 0).contains("Active"));
		assertFalse(((RadioButton) list.getChildAt(2).findViewById(R.id.ui_settings_active_radio)).isChecked());

		View charlie = list.getChildAt(2);
		list.performItemClick(charlie, 2, list.getItemIdAtPosition(2));
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ItemListActivity.class.getName(), started.getComponent().getClassName());
		// The started intent carries the clicked daydream's id as "dd_id"; -1 shows a missing
		// extra.
		assertEquals(((WidgetConfig) list.getItemAtPosition(2)).id, started.getIntExtra("dd_id", -1));
	}
}
