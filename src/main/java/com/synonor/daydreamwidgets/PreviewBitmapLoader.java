/*
 * Loads a picker row's preview bitmap off the UI thread. It tries the adapter's cache by class
 * name first, then the provider package's preview image, then its icon, and caches any decoded
 * result. On the UI thread the bitmap is applied only if the holder still shows the same class
 * name and the image view is still alive, so a recycled row does not receive a stale picture.
 */
package com.synonor.daydreamwidgets;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class PreviewBitmapLoader
		extends AsyncTask {

	final WidgetListAdapter adapter;
	private int viewHeight;
	private int viewWidth;
	private int attempts = 0;
	private long startTime;
	private AppWidgetProviderInfo providerInfo;
	private String className;
    private WidgetItemHolder holder;
	/**
	 * Weak reference so a pending task does not keep the image view alive.
	 */
	private final WeakReference viewRef;

	public PreviewBitmapLoader(WidgetListAdapter adapter,
                               WidgetItemHolder h, AppWidgetProviderInfo w,
							   String className, ImageView v) {
		this.adapter = adapter;
		this.viewRef = new WeakReference(h.preview);
		this.providerInfo = w;
		this.className = className;
        this.holder = h;
		this.viewHeight = v.getHeight();
		this.viewWidth = v.getWidth();
		startTime = System.currentTimeMillis();
	}

	@Override
	protected Object doInBackground(Object[] objects) {
		return decodePreview((Integer[]) objects);
	}

	@Override
	protected void onPostExecute(Object o) {
		applyPreview((Bitmap) o);
	}

	protected Bitmap decodePreview(Integer... params) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Cache keys are class names, so providers with the same class name share one preview.
		Bitmap preview = adapter.getCachedBitmap(className);
		if (preview != null) {
			Log.d("cache hit ", className);
		}
		// miss: decode the preview image, or the icon if there is none
		else {
			try {
				Log.d("bitmap pkg name",providerInfo.provider.getClassName());
				// Resources come from the provider's own package; if that package is not found,
				// the exception is caught below and the result is null.
				preview = BitmapFactory.decodeResource(adapter.context
						.getPackageManager().getResourcesForApplication(
								providerInfo.provider.getPackageName()),
						providerInfo.previewImage, options);

				if (preview == null) {
					preview = BitmapFactory.decodeResource(adapter.context
							.getPackageManager().getResourcesForApplication(
									providerInfo.provider.getPackageName()),
							providerInfo.icon, options);
				}

				// If both decodes returned null, LruCache.put rejects the null value and the catch
				// below sets the result to null.
				adapter.cacheBitmap(className, preview);
			} catch (Exception e) {
				preview = null;
			}
		}
		return preview;
	}

	protected void applyPreview(Bitmap toApply) {
        // The holder may have been rebound to another widget while the decode ran.
        if (holder.item.className.equals(className)) {
            if (viewRef != null) {
                if (toApply != null) {
                    final ImageView preview = (ImageView) viewRef.get();
                    if (preview != null) {
                        preview.setImageBitmap(toApply);
                        Log.d("load end " + String.valueOf(System.currentTimeMillis() - startTime), " "+providerInfo.provider.getPackageName());
                    }
                }
            }
        }
	}
}
