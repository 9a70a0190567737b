// Stand-in for the analytics screen-view hit builder.
package com.google.android.gms.analytics;

public class l extends HitBuilder {
	public l() {
		super("screenview");
	}
}
