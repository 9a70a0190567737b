/*
 * Handles drags over the delete target. A drag labelled "move" reveals the target. A drop on it
 * releases the widget's host id, removes the list item whose position travels as the clip text,
 * and refreshes the adapter.
 */
package com.synonor.daydreamwidgets;

import android.util.Log;
import android.view.DragEvent;
import android.view.View;

class DeleteDragListener implements View.OnDragListener{

    final WidgetDisplayFrag fragment;
    DeleteDragListener(WidgetDisplayFrag fragment){
        this.fragment=fragment;
    }
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
          switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Only list reorders from DragStartListener use the "move" label; drags labelled
                // "widget" from the picker leave the target hidden.
                if (dragEvent.getClipDescription().getLabel().equals("move")) {
                    fragment.deleteTarget.setVisibility(View.VISIBLE);
                }

                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                Log.d("entered","drag");
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                Log.d("exited","drag");
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                fragment.deleteIcon.clearColorFilter();
                fragment.deleteTarget.setVisibility(View.GONE);
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            case DragEvent.ACTION_DROP:
                // The clip text is the list position written by DragStartListener, so "2" removes
                // the third widget.
                String str = dragEvent.getClipData().getItemAt(0)
                        .getText().toString();
                int position = Integer.valueOf(str);

                // The id is read before remove because removal shifts every later item down one
                // position.
                fragment.widgetHost.deleteAppWidgetId(((WidgetItem) fragment.widgets.get(position)).widgetId);
                fragment.widgets.remove(position);
                fragment.deleteTarget.setVisibility(View.GONE);
                fragment.adapter.notifyDataSetChanged();
                break;
        }
        return true;

    }
}
