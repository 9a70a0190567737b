// Stand-in for the crash-reporting service, which is not rebuilt here: breadcrumbs and handled
// exceptions are logged.
package com.splunk.mint;

import android.util.Log;

public class Mint {
	/** Leaves a breadcrumb. */
	public static void leaveBreadcrumb(String crumb) {
		Log.d("mint", crumb);
	}

	/** Reports a handled exception. */
	public static void logException(Exception e) {
		Log.e("mint", "handled exception", e);
	}
}
