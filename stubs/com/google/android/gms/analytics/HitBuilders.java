// Stand-in for the analytics hit builders: the fields of one hit, built into a map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class HitBuilder {
		final Map<String, String> hit = new HashMap<String, String>();

		HitBuilder(String type) {
			hit.put("type", type);
		}

		/** Builds the hit. */
		public Map<String, String> build() {
			return new HashMap<String, String>(hit);
		}
	}

	public static class ScreenViewBuilder extends HitBuilder {
		public ScreenViewBuilder() {
			super("screenview");
		}
	}

	/** Category, action, label and value of an event. */
	public static class EventBuilder extends HitBuilder {
		public EventBuilder() {
			super("event");
		}

		public EventBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}

		public EventBuilder setAction(String action) {
			hit.put("action", action);
			return this;
		}

		public EventBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}

		public EventBuilder setValue(long value) {
			hit.put("value", String.valueOf(value));
			return this;
		}
	}

	/** Variable, value, category and label of a timing. */
	public static class TimingBuilder extends HitBuilder {
		public TimingBuilder() {
			super("timing");
		}

		public TimingBuilder setVariable(String variable) {
			hit.put("variable", variable);
			return this;
		}

		public TimingBuilder setValue(long value) {
			hit.put("value", String.valueOf(value));
			return this;
		}

		public TimingBuilder setCategory(String category) {
			hit.put("category", category);
			return this;
		}

		public TimingBuilder setLabel(String label) {
			hit.put("label", label);
			return this;
		}
	}
}
