// Stand-in for the crash-reporting service, which is not rebuilt here: breadcrumbs and handled
// exceptions are logged.
package com.splunk.mint;

import android.util.Log;

public class ab {
	/** Leaves a breadcrumb. */
	public static void a(String crumb) {
		Log.d("mint", crumb);
	}

	/** Reports a handled exception. */
	public static void a(Exception e) {
		Log.e("mint", "handled exception", e);
	}
}
