/*
 * Works with ActiveWidgetAdapter: each bind creates one loader, which asks the WidgetHost for the
 * widget's view in the background. On the UI thread the loader hides the preview, stores the view
 * in the holder, gives it centered layout params and adds it to the container. The container
 * height is reset to the grow button height plus the item height.
 */
package com.synonor.daydreamwidgets;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Creates the host view for one widget off the UI thread. It attaches the view only if the holder
 * still shows the same widget.
 */
class WidgetViewLoader
        extends AsyncTask {
    HostWidgetView view;
    ActiveWidgetHolder holder;
    Context context;
    String className;
    final ActiveWidgetAdapter adapter;
    WidgetHost host;
    WidgetItem item;
    int minHeight;

    int parentWidth;

    public WidgetViewLoader(ActiveWidgetAdapter adapter,
                            ActiveWidgetHolder h, WidgetHost host,
                            WidgetItem item, int minHeight, int parentWidth, Context context) {

        this.adapter = adapter;
        // Captured now so showView can compare it with the holder's item later and detect a
        // rebind.
        className = h.item.className;
        this.host = host;
        this.item = item;
        this.minHeight = minHeight;
        this.parentWidth = parentWidth;
        this.context = context;
        this.holder = h;
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadView((Integer[]) objects);
    }

    @Override
    protected void onPostExecute(Object o) {
        showView((HostWidgetView) o);
    }

    protected HostWidgetView loadView(Integer... params) {
            // The view built here is stored in the field and replaced in showView.
            view = (HostWidgetView) host.createView(
                    context,
                    item.widgetId,
                    item.providerInfo);

            return view;
    }

    protected void showView(HostWidgetView view) {

        // the holder may have been reused for another widget meanwhile
        if (holder.item.className.equals(className) && holder.item.widgetId == item.widgetId) {

            // Hiding the preview lets the live view take its place in the container.
            holder.preview.setBackground(null);
            holder.preview.setVisibility(View.GONE);

            // the view is always created again on the UI thread
            if (view.errorShown || !view.errorShown) {
                Log.d("error view", "try again on ui thread.  "+holder.item.label);

                view = (HostWidgetView) host
                        .createView(
                                context,
                                item.widgetId,
                                item.providerInfo);
            }
            view.setFocusable(true);


            // The resize listeners read this field and ignore clicks until it is set.
            holder.widgetView = view;

            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
            p.gravity = Gravity.CENTER;
            view.setLayoutParams(p);
            // Unlike in ActiveWidgetAdapter, no dp conversion and no 10 px margin are applied
            // here.
            holder.container.getLayoutParams().height = holder.growButton.getHeight() + holder.item.height;
            holder.container.addView(view);
        }
    }
}
