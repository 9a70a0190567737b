/*
 * Handles drops on the active widget list and refreshes it. A "widget" drag from the picker adds
 * that class at the drop row, and a "move" drag moves an item from its old position to the drop
 * row. The drop row comes from pointToPosition at the event coordinates, and -1 (no row there)
 * means the end of the list. While a move is in progress the listener also shows the delete
 * target, and it hides the target when the drag ends or drops.
 */
package com.synonor.daydreamwidgets;

import android.util.Log;
import android.view.DragEvent;
import android.view.View;

class ReorderDragListener implements View.OnDragListener{
    final WidgetDisplayFrag fragment;
    ReorderDragListener(WidgetDisplayFrag fragment){
        this.fragment=fragment;
    }
    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {
        // The coordinates are meaningful only for location and drop events, and only the drop case
        // uses them.
        float x = dragEvent.getX();
        float y = dragEvent.getY();

        switch (dragEvent.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:

                if (dragEvent.getClipDescription().getLabel()
                        .equals("move")) {
                    fragment.deleteTarget.setVisibility(View.VISIBLE);
                }
                Log.d("display frag", "action drag started");
                break;

            case DragEvent.ACTION_DRAG_ENTERED:
            case DragEvent.ACTION_DRAG_LOCATION:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                break;

            case DragEvent.ACTION_DRAG_ENDED:
                Log.d("display frag", "action drag ended");
                fragment.deleteTarget.setVisibility(View.GONE);
                break;

            case DragEvent.ACTION_DROP:
                Log.d("display frag", "action drag drop");

                fragment.deleteTarget.setVisibility(View.GONE);

                int position = fragment.listView.pointToPosition((int) x, (int) y);

                // add the item
                if (dragEvent
                        .getClipData()
                        .getDescription()
                        .getLabel()
                        .equals("widget")) {
                    int index;
                    // A drop below the last row appends: with 3 widgets the index is 3.
                    if (position == -1) {
                        index = fragment.widgets.size();
                    } else {
                        index = position;
                    }
                    String className = dragEvent.getClipData().getItemAt(0).getText().toString();
                    // addWidget receives the provider class name that WidgetDragStarter put in the
                    // clip text.
                    fragment.addWidget(className, index);
                }

                // reorder

                if (dragEvent
                        .getClipData().getDescription().getLabel()
                        .equals("move")) {
                    int from = Integer.valueOf(dragEvent.getClipData().getItemAt(0).getText().toString());

                    if (position == -1) {
                        position = fragment.widgets.size();
                    }

                    Log.d("values ", String.valueOf(from) + " "
                            + String.valueOf(position));
                    // Removing first shortens the list, so the insert index is capped at the new
                    // size. Moving item 0 of 4 to empty space: position 4, size 3 after removal,
                    // inserted at 3, the end.
                    WidgetItem moved = (WidgetItem) fragment.widgets.get(from);
                    fragment.widgets.remove(from);
                    fragment.widgets.add(
                            Math.min(position, fragment.widgets.size()), moved);
                    fragment.adapter.notifyDataSetChanged();
                }
                break;

        }

        return true;
    }
}
