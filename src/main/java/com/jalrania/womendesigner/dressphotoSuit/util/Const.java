/*
 * Shared app state held in public static fields: counters, flags, bitmaps, URIs, string arrays and
 * text style defaults. No field is synchronized or reset here, so any class can overwrite a value,
 * and it stays until the next write. getBitmap, insertBitmap and setBitmap all go through the
 * single mBitmap field.
 */
package com.jalrania.womendesigner.dressphotoSuit.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;

public class Const {

	public static Typeface tface;
	/**
	 * Ints with no initializer start at 0. photoval, position and inerposition start at 1.
	 */
	public static int tab = 0, catgry, nav, photoval = 1, position = 1,
			sticker, cropval, cutrotate, imgsts, cropres, suitbtn, msuit,
			navtrack, frameval, stickval, inerposition = 1, taxtval, sval,
			favval, bgcatid, clrb, bgtabscreen, getpicsts, stickercatid,
			bgsticker, bgs, bglock, stlock, Bgcatlist_id, bgpreview, bgsre,
			bgonline, tabscreen, tabBgonline, Sticker_bg_value,
			Ad_Ctr, tabbgsticker, tabbgssticker, swipe, tabsts, tabval;
	/**
	 * These arrays stay null until some caller assigns them.
	 */
	public static int[] mGrabbglist, mGrabNumlist, mGrabstickerlist,
			mGrabstNumlist;
	public static int ef1, ef2, okval;
	public static int HEIGHT;
	public static Uri imguri, imaguri;
	public static Bitmap bmp_view, crop_bmp_view, edit_bmp_view,
			color_bmp_view, cut_bmp_view, suit_view, mBitmap2, stickerbmp,
			erase_bmp_view, cropimg, tempbitmap, background_view,
			btmp, suit, finalbitmap, finalimg, frame, mbmp1;
	/**
	 * CAMERA_BITMAP is separate from mBitmap, so the bitmap accessors below never touch it.
	 */
	public static Bitmap CAMERA_BITMAP, mBitmap;
	public static boolean effectselect, hideseekbar, stickerselect3,
			saveselect;
	public static String ALLSUIT_FACE = "allsuit face";
	public static boolean viewstop = true;
	public static boolean stop = true;
	public static String mBmp2;
	public static boolean mBmppress = false;
	public static boolean mBoolrise = false;
	public static Bitmap mBmperaseview;
	/**
	 * These string arrays are also null until assigned.
	 */
	public static String[] list;
	public static String[] bglist;
	public static String[] allsticlist;
	public static int duplicateval;
	public static int suitid;
	public static int tcolor = Color.BLACK;
	public static float tsize = 24;
	public static int bgtabscreenofline;
	public static boolean bgtouch;
	public static int id, r, id1, tab1position, tab2position, tab3position,
			tab4position, tab5position, tab6position;

	
	/**
     * @return the mBitmap
     */
	public static Bitmap getBitmap() {
        return mBitmap;
    }
	
	/**
     * @param bitmap the mBitmap to set
     */
    public static void insertBitmap(Bitmap bitmap) {
        // Delegates to setBitmap, so both names replace the same shared mBitmap. Passing null
        // clears it.
        setBitmap(bitmap);
    }
	
	public static void setBitmap(Bitmap bitmap) {
	      Const.mBitmap = bitmap;
	   }
}
