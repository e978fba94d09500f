/*
 * Loads Typefaces from assets and caches them by asset path, so each path is created once and then
 * reused.
 */
package com.jalrania.womendesigner.dressphotoSuit.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {

	private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

	public static Typeface get(Context c, String assetPath) {
		// Locking the table makes the check and the put one step, so two threads can't both create
		// the same font.
		synchronized (cache) {
			// A null or empty path returns null and never touches the cache.
			if ((assetPath == null) || (assetPath.length() == 0)
					|| assetPath.compareTo("") == 0)
				return null;
			if (!cache.containsKey(assetPath)) {
				// If creation throws, nothing is cached and the exception reaches the caller.
				Typeface t = Typeface.createFromAsset(c.getAssets(), assetPath);
				cache.put(assetPath, t);
			}
			return cache.get(assetPath);
		}
	}
}
