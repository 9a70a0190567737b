// Stand-in for the analytics timing hit builder: variable, value, category and label.
package com.google.android.gms.analytics;

public class q extends HitBuilder {
	public q() {
		super("timing");
	}

	public q b(String variable) {
		hit.put("variable", variable);
		return this;
	}

	public q a(long value) {
		hit.put("value", String.valueOf(value));
		return this;
	}

	public q a(String category) {
		hit.put("category", category);
		return this;
	}

	public q c(String label) {
		hit.put("label", label);
		return this;
	}
}
