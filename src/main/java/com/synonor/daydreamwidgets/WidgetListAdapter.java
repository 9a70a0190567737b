/*
 * Feeds the widget picker list: each row shows the provider label and a placeholder that
 * PreviewBitmapLoader replaces with the real preview. Rows are recycled through a WidgetItemHolder
 * tag, and each new row gets a WidgetDragStarter so a long press drags that widget's class name.
 * The adapter also wraps the shared LruCache of previews keyed by class name, which the loaders
 * read and fill.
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
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class WidgetListAdapter extends ArrayAdapter {
    final Context context;
    public List items;
    LayoutInflater inflater;
    Bitmap placeholder;
    private LruCache cache;

    public WidgetListAdapter(Context context, List items, LruCache cache) {
        super(context, R.layout.widget_list_item, items);
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.widget_frame);
        this.cache = cache;
    }

    public void cacheBitmap(String className, Bitmap bitmap) {

        // The first bitmap stored for a class name is kept; later puts for that key are skipped.
        if (getCachedBitmap(className) == null) {
            cache.put(className, bitmap);

            Log.d("cache size ", String.valueOf(cache.size()));
        }
    }

    public Bitmap getCachedBitmap(String className) {
        return (Bitmap) cache.get(className);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This holder only becomes the tag when a row is inflated; a recycled row keeps its
        // existing holder.
        final WidgetItemHolder holder = new WidgetItemHolder();

        WidgetItem widget = (WidgetItem) items.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.widget_list_item, parent,
                    false);
            holder.label = (TextView) convertView
                    .findViewById(R.id.widgetLabel);

            holder.preview = (ImageView) convertView
                    .findViewById(R.id.widgetIcon);
            holder.preview.setImageBitmap(placeholder);
            holder.preview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            convertView.setTag(holder);

            convertView.setOnLongClickListener(new WidgetDragStarter(this));
        }

        WidgetItemHolder h = (WidgetItemHolder) convertView.getTag();
        h.label.setText(widget.providerInfo.label);
        h.item = widget;

        final int parentHeight = parent.getHeight();

        // Reset on every bind so a recycled row does not show the previous widget's preview while
        // loading.
        h.preview.setImageBitmap(placeholder);
        // One fifth of the parent height: 1000 px gives a 200 px minimum, and 0 before the list is
        // laid out.
        h.preview.setMinimumHeight(parentHeight/5);

        // A loader starts on every bind, even when the cache already holds the preview, and the
        // serial executor runs the loaders one after another.
        new PreviewBitmapLoader(this, h, widget.providerInfo, widget.className, h.preview).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Integer[0]);

        return convertView;
    }
}
