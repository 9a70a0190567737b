/*
 * Grows the row's live widget by 40 per click. The item height goes up and becomes the widget
 * view's layout height, and is reported to the provider in dp through updateAppWidgetSize. The
 * container is then set to that height plus the grow button's height and 10 px.
 */
package com.synonor.daydreamwidgets;

import android.view.View;
import android.widget.LinearLayout;

class ResizeUpListener implements View.OnClickListener{
    final ActiveWidgetHolder holder;
    final ActiveWidgetAdapter adapter;
    ResizeUpListener(ActiveWidgetAdapter adapter, ActiveWidgetHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View view) {
        // Clicks before WidgetViewLoader has attached a view do nothing.
        if (holder.widgetView != null) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
            holder.item.height = holder.item.height +40;
            p.height = holder.item.height;
            holder.widgetView.setLayoutParams(p);

            holder.widgetView.updateAppWidgetSize(null,
                    holder.item.providerInfo.minWidth,
                    holder.item.providerInfo.minHeight, WidgetDisplayFrag.pxToDp(holder.container.getWidth()),
                    WidgetDisplayFrag.pxToDp(p.height));

            holder.container.getLayoutParams().height = p.height + holder.growButton.getHeight() +10;
        }
    }
}
