package com.jalrania.womendesigner.dressphotoSuit.util;

/**
 * MultiTouchListener without rotation: one finger drags, two fingers scale.
 */
public class ZoomMultiTouchListener extends MultiTouchListener {

	public ZoomMultiTouchListener() {
		// Set in the constructor, before any touch event reads it.
		isRotateEnabled = false;
	}
}
