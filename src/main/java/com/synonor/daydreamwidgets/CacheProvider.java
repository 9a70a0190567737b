package com.synonor.daydreamwidgets;

import android.util.LruCache;

/**
 * Hands the widget list the bitmap cache of the activity it is attached to.
 */
interface CacheProvider {
	LruCache getCache();
}
