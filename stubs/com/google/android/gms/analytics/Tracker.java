// Stand-in for the analytics tracker, an outside service that is not rebuilt here: it logs what it is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private String screenName;

	/** Sets the screen name that later hits are sent for. */
	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/** Sends one hit. */
	public void send(Map<String, String> hit) {
		Log.d("analytics", screenName + " " + hit);
	}
}
