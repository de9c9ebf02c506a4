/*
 * Uses the Android PackageManager to check whether packages are installed and whether any activity
 * can view a MIME type.
 */
package com.torrivex.yesformtools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageCheck {
	private PackageManager pm;

	
	public PackageCheck(Context context) {
		pm = context.getPackageManager();
	}
	

	/**
	 * getPackageInfo succeeding means installed; NameNotFoundException means absent.
	 */
	private boolean isInstalledPackageName(String pac) {
		
		boolean installed = true;
		try { 
			pm.getPackageInfo(pac, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			
			installed = false;
		} 
		
		return installed;
	}
	
	
	/**
	 * True only if every listed package is found; the first missing one ends the loop with false,
	 * and an empty list gives true.
	 */
	private boolean checkDocumentEditor(ArrayList<String> check_list) {
		
		boolean installed = true;
		try { 
			for (String pac : check_list)
				pm.getPackageInfo(pac, PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			
			installed = false;
		} 
		
		return installed;
	}

	/**
	 * True when at least one activity answers ACTION_VIEW for mimeType.
	 */
	public static boolean isFileViewerAvailable(PackageManager pm, String mimeType) {
		final Intent intentView = new Intent(Intent.ACTION_VIEW);

		intentView.setType(mimeType);
		List<ResolveInfo> altViewers = pm.queryIntentActivities(
				intentView, 0);

		return (altViewers.size() > 0);
	}
}
