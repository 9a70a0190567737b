// Stand-in for the analytics hit builders: the fields of one hit, built into a map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

class HitBuilder {
	final Map<String, String> hit = new HashMap<String, String>();

	HitBuilder(String type) {
		hit.put("type", type);
	}

	/** Builds the hit. */
	public Map<String, String> a() {
		return new HashMap<String, String>(hit);
	}
}
