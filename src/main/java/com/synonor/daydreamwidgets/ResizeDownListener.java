package com.synonor.daydreamwidgets;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Shrinks the row's live widget by 40 per click while it stays above zero. Apart from that and the
 * sign, it does the same as ResizeUpListener.
 */
class ResizeDownListener implements View.OnClickListener{
    final ActiveWidgetHolder holder;
    final ActiveWidgetAdapter adapter;
    ResizeDownListener(ActiveWidgetAdapter adapter, ActiveWidgetHolder holder){
        this.adapter=adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        if (holder.widgetView != null) {
            if (holder.widgetView == null) {
                return;
            }
            // A click that would take the height to zero or below does nothing.
            if (holder.item.height <= 40) {
                return;
            }
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
            // Each click takes 40 off the stored item height, which is later written by the
            // database.
            holder.item.height = holder.item.height - 40;
            p.height = holder.item.height;
            holder.widgetView.setLayoutParams(p);

            holder.widgetView.updateAppWidgetSize(null,
                    holder.item.providerInfo.minWidth,
                    holder.item.providerInfo.minHeight, WidgetDisplayFrag.pxToDp(holder.container.getWidth()),
                    WidgetDisplayFrag.pxToDp(p.height));

            // The container formula is the same as when growing: widget plus buttons plus 10 px.
            holder.container.getLayoutParams().height = p.height + holder.growButton.getHeight() +10;
        }
    }
}
