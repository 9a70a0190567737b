/*
 * Starts a drag from a picker row on long press, carrying the widget's class name as plain text
 * labelled "widget"; ReorderDragListener turns it into an added widget on drop.
 */
package com.synonor.daydreamwidgets;

import android.content.ClipData;
import android.view.HapticFeedbackConstants;
import android.view.View;

final class WidgetDragStarter implements View.OnLongClickListener {
    final WidgetListAdapter adapter;
    WidgetDragStarter(WidgetListAdapter adapter){
        this.adapter = adapter;

    }
    @Override
    public boolean onLongClick(View view) {

        // The tag is the WidgetItemHolder set by WidgetListAdapter when it inflates the row.
        WidgetItemHolder h = (WidgetItemHolder)view.getTag();

        ClipData data = ClipData.newPlainText("widget", h.item.className);
        View.DragShadowBuilder builder = new View.DragShadowBuilder(
                view);

        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

        view.startDrag(data, builder, view, 0);
        return true;
    }
}
