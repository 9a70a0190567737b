/*
 * Starts a drag when a list row is long-pressed, carrying its position as plain text under the
 * label "move"; DeleteDragListener and ReorderDragListener read that text back on drop.
 */
package com.synonor.daydreamwidgets;

import android.content.ClipData;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.AdapterView;

class DragStartListener implements AdapterView.OnItemLongClickListener{
    final WidgetDisplayFrag fragment;
    DragStartListener(WidgetDisplayFrag fragment){
        this.fragment=fragment;
    }
    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        ClipData data = ClipData.newPlainText("move", String.valueOf(position));

        View.DragShadowBuilder builder = new View.DragShadowBuilder(
                view);

        // The row view is both the shadow source and the local state of the drag.
        view.startDrag(data, builder, view, 0);
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        return true;
    }
}
