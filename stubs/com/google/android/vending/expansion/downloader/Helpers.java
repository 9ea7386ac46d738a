package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * Stand-in for the APK expansion downloader library's helpers: where the main expansion file lives.
 */
public class Helpers {

	/**
	 * @return main.&lt;versionCode&gt;.&lt;package&gt;.obb
	 */
	public static String getMainExpansionName(Context context) {
		try {
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			return "main." + versionCode + "." + context.getPackageName() + ".obb";
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the full path of the expansion file in shared storage: Android/obb/&lt;package&gt;/&lt;name&gt;
	 */
	public static String generateSaveFileName(Context context, String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName());
		return new File(dir, name).getPath();
	}
}
