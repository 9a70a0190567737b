// Stand-in for the analytics tracker, an outside service that is not rebuilt here: it logs what it is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class u {
	private String screenName;

	/** Sets the screen name that later hits are sent for. */
	public void a(String screenName) {
		this.screenName = screenName;
	}

	/** Sends one hit. */
	public void a(Map hit) {
		Log.d("analytics", screenName + " " + hit);
	}
}
