/*
 * Per-row state for the picker list, stored as the row view's tag by WidgetListAdapter.
 */
package com.synonor.daydreamwidgets;

import android.widget.ImageView;
import android.widget.TextView;

class WidgetItemHolder {
    protected TextView label;
    ImageView preview;
    protected boolean reused = false;
    WidgetItem item;
}
