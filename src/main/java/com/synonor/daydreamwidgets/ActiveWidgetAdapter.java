/*
 * Binds each WidgetItem in the list to a row that first shows a cached preview bitmap. Once
 * WidgetViewLoader finishes on the serial AsyncTask executor, the row shows the live widget view
 * created through the shared WidgetHost. Rows are recycled through an ActiveWidgetHolder stored as
 * the view tag, and a recycled row already showing the same class name and widget id is handed
 * back untouched. On every other bind the grow and shrink buttons get new ResizeUpListener and
 * ResizeDownListener objects tied to that holder, and these change the item's height and the
 * container height.
 */
package com.synonor.daydreamwidgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.splunk.mint.Mint;

import java.util.List;

public class ActiveWidgetAdapter extends ArrayAdapter {
    private final Context context;
    /**
     * Backing list, the same object handed to ArrayAdapter; getView reads positions from it
     * directly.
     */
    public List items;
    LayoutInflater inflater;
    int basePadding;

    /**
     * Read by class name in getView; this class never writes to it, so a miss leaves the preview
     * empty.
     */
    LruCache cache;
    Bitmap placeholder;
    WidgetHost host;
    private float density;

    public ActiveWidgetAdapter(Context context,
                               List items,
                               WidgetHost host,
                               LruCache cache) {

        super(context, R.layout.widget_display_item, items);

        this.host = host;
        this.context = context;
        this.cache = cache;
        this.items = items;

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        density = context.getResources().getDisplayMetrics().density;
        // 25 dp in pixels, truncated: at density 2 this is 50 px.
        basePadding = (int) (25 * density);
        placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_frame);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an item moved in the list gets a new id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // This new holder only becomes the tag when a row is inflated; a recycled row keeps its
        // existing tag holder, which is used from the next lookup on.
        final ActiveWidgetHolder holder = new ActiveWidgetHolder();
        WidgetItem widget = (WidgetItem) items.get(position);
        holder.item = widget;

        // A recycled row that still shows the same widget is returned as is, keeping its live
        // widget view and size.
        if (convertView != null) {
            ActiveWidgetHolder h = (ActiveWidgetHolder) convertView.getTag();
            Mint.leaveBreadcrumb("widget preview class name" + h.item.className);

            // Replacing null with an empty string lets the equals call below run; this changes the
            // stored item itself.
            if (h.item.className == null) {
                h.item.className = "";
            }
            Log.d("holder class name pos", h.item.label + " " + widget.label
                    + " " + String.valueOf(position));
            if (h.item.className.equals(widget.className) && h.item.widgetId == widget.widgetId) {
                Log.d("equals", h.item.label + " " + widget.label + " "
                        + String.valueOf(position));
                return convertView;
            }

            // A different widget: the old live view is detached so the loader can add the new one,
            // but h.widgetView still points at the detached view until the loader replaces it.
            h.container.removeView(h.widgetView);
        } else {
            convertView = inflater.inflate(R.layout.widget_display_item, parent,
                    false);
            holder.container = (LinearLayout) convertView
                    .findViewById(R.id.widgetContainer);
            holder.preview = (ImageView) convertView
                    .findViewById(R.id.widgetPreview);
            holder.growButton = (Button) convertView
                    .findViewById(R.id.grow);
            holder.shrinkButton = (Button) convertView
                    .findViewById(R.id.shrink);
            convertView.setTag(holder);


        }

        // Either the holder just attached or the recycled row's holder; from here both paths run
        // the same steps.
        ActiveWidgetHolder h = (ActiveWidgetHolder) convertView.getTag();
        h.item = widget;

        h.preview.setImageResource(android.R.color.transparent);
        // The cached preview shows while the live view loads; on a miss, get returns null and the
        // image stays cleared.
        h.preview.setImageBitmap((Bitmap)cache.get(widget.className));
        h.preview.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams p = h.container
                .getLayoutParams();
        // Item height converted by dpToPx plus the grow button's height, which is 0 before the
        // button's first layout pass.
        p.height = WidgetDisplayFrag.dpToPx(h.item.height) + h.growButton.getHeight();
        // Only a recycled row still holds an earlier widget view here; it is sent the new size in
        // dp.
        if (h.widgetView != null) {
            h.widgetView.updateAppWidgetSize(null,
                    h.item.providerInfo.minWidth,
                    h.item.providerInfo.minHeight, WidgetDisplayFrag.pxToDp(p.width),
                    WidgetDisplayFrag.pxToDp(p.height));
        }
        // p is the container's own params, so this overwrites the height just set and adds the
        // button height again plus 10 px: 200 px and a 48 px button give 248, then 306.
        h.container.getLayoutParams().height = p.height + h.growButton.getHeight() +10;
        // SERIAL_EXECUTOR runs loaders one at a time in submission order, so rows get their live
        // views in the order they were bound.
        new WidgetViewLoader(this, h, host, widget, widget.providerInfo.minHeight,
                parent.getWidth(), context.getApplicationContext()).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Integer[0]);

        // Replaced on every bind so the listeners act on the current holder.
        h.growButton.setOnClickListener(new ResizeUpListener(this, h));
        h.shrinkButton.setOnClickListener(new ResizeDownListener(this, h));

        return convertView;
    }
}
