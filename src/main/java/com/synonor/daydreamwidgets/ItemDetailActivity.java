package com.synonor.daydreamwidgets;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

/**
 * An activity representing a single Item detail screen. It is a 'shell'
 * activity containing nothing more than an {@link ItemFragment}.
 */
public class ItemDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_item_detail);

		// Show the Up button in the action bar.
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			// Passes the "item_id" string extra through as it is; it is null when the starting
			// intent had none.
			arguments.putString("item_id",
					getIntent().getStringExtra("item_id"));
			// setArguments must be called before the fragment is added, because the platform
			// rejects it once the fragment is active.
			ItemFragment fragment = new ItemFragment();
			fragment.setArguments(arguments);
			getFragmentManager().beginTransaction()
					.add(R.id.item_detail_container, fragment).commit();
				
		}
		
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// This ID represents the Home or Up button; navigate up to the
			// item list.
			navigateUpTo(new Intent(this, ItemListActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
