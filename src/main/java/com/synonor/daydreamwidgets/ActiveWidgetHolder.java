/*
 * Per-row state for ActiveWidgetAdapter, stored as the row view's tag and later updated by
 * WidgetViewLoader and the resize listeners.
 */
package com.synonor.daydreamwidgets;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

class ActiveWidgetHolder {
    ImageView preview;
    protected HostWidgetView widgetView;
    WidgetItem item;
    protected LinearLayout container;
    protected boolean attached = false;
    Button growButton;
    Button shrinkButton;
}
