/*
 * A broadcast receiver that writes one debug log entry for each broadcast it gets and ignores the
 * intent's contents.
 */
package com.synonor.daydreamwidgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DreamReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	
		Log.d("lumora dream started", "");
	}
}
