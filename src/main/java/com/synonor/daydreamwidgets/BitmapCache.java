/*
 * An LRU cache that weighs each bitmap by its size in kilobytes, so maxSize is a kilobyte budget
 * and not an entry count.
 */
package com.synonor.daydreamwidgets;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapCache extends LruCache {
	final ItemListActivity activity;
	BitmapCache(ItemListActivity activity,int maxSize) {
		super(maxSize);
		this.activity=activity;		
		
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return getBitmapSizeKb((String) key, (Bitmap) value);
	}

	protected int getBitmapSizeKb(String key, Bitmap value) {
		// Integer division rounds down, so a 4,096-byte bitmap weighs 4 and a 1,000-byte bitmap
		// weighs 0.
		return value.getByteCount() / 1024;
	}
}
