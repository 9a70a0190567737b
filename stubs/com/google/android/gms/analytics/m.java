// Stand-in for the analytics event hit builder: category, action, label and value.
package com.google.android.gms.analytics;

public class m extends HitBuilder {
	public m() {
		super("event");
	}

	public m a(String category) {
		hit.put("category", category);
		return this;
	}

	public m b(String action) {
		hit.put("action", action);
		return this;
	}

	public m c(String label) {
		hit.put("label", label);
		return this;
	}

	public m a(long value) {
		hit.put("value", String.valueOf(value));
		return this;
	}
}
