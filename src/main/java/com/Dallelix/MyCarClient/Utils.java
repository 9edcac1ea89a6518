/*
 * Reads a string from the application's manifest meta-data by key. It returns null when the
 * package lookup fails, the application has no meta-data or the key is absent.
 */
package com.Dallelix.MyCarClient;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class Utils {
	// 读取AndroidManifest.xml中application的meta-data
	public static String getMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = ai.metaData;
			// An application with no meta-data entries gives a null bundle here.
			if (metaData != null)
				return metaData.getString(metaKey);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}
}
