/*
 * Two static mode integers: folder mode is 1 and files mode is 0.
 */
package com.jalrania.womendesigner.dressphotoSuit.galleryutils;

public class Helper {

	public static int MODE_FOLDER = 1;
	public static int MODE_FILES=0;
}
