/*
 * Reads and writes typed key/value pairs in one SharedPreferences file named after the context's
 * package name. All methods share the static MODE, so calling setMultiProcessMode changes how
 * every later call opens the file. Each setter opens an editor, puts one value and commits
 * synchronously, so a call touching several keys costs one disk write per key. Getters return the
 * caller's default when the context is null or the key is absent, while setters need a non-null
 * context.
 */
package com.syritec.storage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences.Editor;

public class SharedPerferencesUtils {

	/**
	 * Starts as private-only; once setMultiProcessMode ORs in the multi-process flag, it stays set
	 * for the life of the process, since nothing clears it.
	 */
	private static int MODE = Activity.MODE_PRIVATE;

	public static void setMultiProcessMode() {
		MODE |= Activity.MODE_MULTI_PROCESS;
	}

	public static void setStringSharedPerferences(Context context, String key,
			String value) {
		// The file name comes from the context, so contexts of the same package read and write the
		// same file.
		Editor localEditor = context.getSharedPreferences(
				context.getPackageName(), MODE).edit();
		localEditor.putString(key, value);
		localEditor.commit();
	}

	public static String getStringSharedPerferences(Context context, String key,
			String defaultStr) {
		// A null context skips the lookup and falls back to the default, which lets callers read
		// before a context is available.
		if (context != null) {
			return context.getSharedPreferences(context.getPackageName(), MODE)
					.getString(key, defaultStr);
		}
		return defaultStr;
	}

	public static void setIntSharedPerferences(Context context, String key,
			int value) {
		Editor localEditor = context.getSharedPreferences(
				context.getPackageName(), MODE).edit();
		localEditor.putInt(key, value);
		localEditor.commit();
	}

	public static int getIntSharedPerferences(Context context, String key,
			int defaultInt) {
		if (context != null) {
			return context.getSharedPreferences(context.getPackageName(), MODE)
					.getInt(key, defaultInt);
		}
		return defaultInt;
	}

	public static void setLongSharedPerferences(Context context, String key, long value) {
		Editor localEditor = context.getSharedPreferences(context.getPackageName(), MODE).edit();
		localEditor.putLong(key, value);
		localEditor.commit();
	}

	public static long getLongSharedPerferences(Context context, String key,
			long defaultLong) {
		if (context != null) {
			return context.getSharedPreferences(context.getPackageName(), MODE).getLong(key, defaultLong);
		}
		return defaultLong;
	}

	public static void setBooleanSharedPerferences(Context context, String key,
			boolean value) {
		Editor localEditor = context.getSharedPreferences(
				context.getPackageName(), MODE).edit();
		localEditor.putBoolean(key, value);
		localEditor.commit();
	}

	public static boolean getBooleanSharedPerferences(Context context,
			String key, boolean defaultBoolean) {
		if (context != null) {
			return context.getSharedPreferences(context.getPackageName(), MODE)
					.getBoolean(key, defaultBoolean);
		}
		return defaultBoolean;
	}
}
