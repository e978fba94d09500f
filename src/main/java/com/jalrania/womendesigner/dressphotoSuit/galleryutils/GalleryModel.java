/*
 * Plain data holder for one folder: its name, a path string, and a sorted set of strings with no
 * duplicates.
 */
package com.jalrania.womendesigner.dressphotoSuit.galleryutils;

import java.util.TreeSet;

public class GalleryModel {
	
	public String folderName;
	public String folderImagePath;
	public TreeSet<String> folderImages = new TreeSet<String>();
}
