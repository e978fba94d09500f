package com.jalrania.womendesigner.dressphotoSuit.util;

/**
 * Drags and scales the photo under the suit on the home screen.
 */
public class SuitTouchListener extends ZoomMultiTouchListener {
}
