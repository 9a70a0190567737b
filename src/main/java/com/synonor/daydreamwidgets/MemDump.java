/*
 * An activity with no members of its own, so it behaves exactly like a plain Activity.
 */
package com.synonor.daydreamwidgets;

import android.app.Activity;

public class MemDump extends Activity {
}
