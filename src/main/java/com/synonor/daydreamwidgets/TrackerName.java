package com.synonor.daydreamwidgets;

/**
 * The analytics trackers; StartActivity keeps one of each.
 */
public enum TrackerName {
	GLOBAL_TRACKER
}
