/*
 * Builds the cache directory path under external storage from the app's package name, returning
 * only the string and creating nothing.
 */
package com.syritec.common;

import android.os.Environment;

import com.syritec.common.app.ApplicationUtils;

public class FileUtils {
	public static String getTempFilePath() {
		String tempFilePath = Environment.getExternalStorageDirectory() + "/Android/data/"
				+ ApplicationUtils.getSoftwarePackageName() + "/cache/";
		return tempFilePath;
	}
}
