/*
 * Wraps a Context to check the external storage state and to keep two strings in the private
 * "MyPrefs" preferences file. Each storage query calls checkStorage first, so the two flag fields
 * only reflect the most recent query. Each setter commits its value, and each getter returns an
 * empty string when its key was never written.
 */
package com.jalrania.womendesigner.dressphotoSuit.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

public class AppUtility {

	Context context;

	ProgressDialog pDialog;
	
	private boolean externalStorageAvailable = false;
    private boolean externalStorageWriteable = false;
    
     public static String photodir="GrabbingGameStudios";
     
     SharedPreferences sharedpreferences;


	public AppUtility(Context context) {
		this.context = context;
		pDialog = new ProgressDialog(context);
		 sharedpreferences = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	}
	
	/**
	 * Maps the state string to the flags. Mounted gives readable and writable, mounted read-only
	 * gives readable only, and any other state clears both flags.
	 */
	private void checkStorage() {
		String state = Environment.getExternalStorageState();

	    if (Environment.MEDIA_MOUNTED.equals(state)) {
	    	// We can read and write the media
	    	externalStorageAvailable = true;
	        externalStorageWriteable = true;
	    } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
	        // We can only read the media
	    	externalStorageAvailable = true;
	        externalStorageWriteable = false;
	    }else {
	    	// No storage at all
	    	externalStorageAvailable = false;
	        externalStorageWriteable = false;
	    }
	}
	
	public boolean isExternalStorageAvailable() {
		checkStorage();
		return externalStorageAvailable;
	}
	
	public boolean isExternalStorageAvailableAndWriteable() {
		checkStorage();
		return (externalStorageAvailable && externalStorageWriteable);
	}
	
	public void setTemplate(String template) {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("Template", template);
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}
	
	public String getTemplate() {
		// The key is case-sensitive, so "Template" here and "backgrounds" below must match their
		// setters exactly.
		return sharedpreferences.getString("Template", "");
	}
	
	public void setBackgrounds(String backgrounds) {
		SharedPreferences.Editor editor = sharedpreferences.edit();
		editor.putString("backgrounds", backgrounds);
		editor.commit();
	}
	
	public String getBackgrounds() {
		return sharedpreferences.getString("backgrounds", "");
	}
}
