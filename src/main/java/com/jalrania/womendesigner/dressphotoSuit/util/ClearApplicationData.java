package com.jalrania.womendesigner.dressphotoSuit.util;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache and files folders on a background thread; the folders themselves stay.
 */
public class ClearApplicationData {

	private final Context context;

	public ClearApplicationData(Context context) {
		// The application context keeps the thread from holding an activity alive.
		this.context = context.getApplicationContext();
	}

	public void execute() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				clear(context.getCacheDir());
				clear(context.getFilesDir());
			}
		}).start();
	}

	private static void clear(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			// Directory contents go first because delete fails on a non-empty directory.
			if (child.isDirectory()) {
				clear(child);
			}
			// Failed deletes are not reported.
			child.delete();
		}
	}
}
