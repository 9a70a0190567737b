/*
 * A CacheProvider that supplies no cache: getCache always returns null, so callers must cope with
 * null.
 */
package com.synonor.daydreamwidgets;

import android.util.LruCache;

final class NullCacheProvider implements CacheProvider {
	@Override
	public LruCache getCache() {		
		return null;
	}

}
