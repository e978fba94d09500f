package com.jalrania.womendesigner.dressphotoSuit.util;

import android.content.res.Resources;

/**
 * Screen size helper usable where no Context is available.
 */
public class DisplayMetricsHandler {

	/** The screen width in pixels; the system resources need no context. */
	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}
}
