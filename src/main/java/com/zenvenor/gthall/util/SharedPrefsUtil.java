/*
 * Reads and writes int, boolean and String values in one private preferences file named by
 * SETTING, and the value's type picks the overload. Each put commits synchronously, so it blocks
 * until the value is written. Each get returns the supplied default when the key is absent.
 */
package com.zenvenor.gthall.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsUtil {
	public final static String SETTING = "Setting";

	public static void putValue(Context context, String key, int vaule) {
		SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(key, vaule);
		// commit's boolean result is discarded, so a failed write goes unreported to the caller.
		editor.commit();
	}
	
	public static void putValue(Context context, String key, boolean vaule) {
		SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putBoolean(key, vaule);
		editor.commit();
	}
	
	public static void putValue(Context context, String key, String vaule) {
		SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(key, vaule);
		editor.commit();
	}

	/**
	 * A key stored with another type makes the typed getter throw ClassCastException rather than
	 * return the default, so each key must keep one type.
	 */
	public static int getValue(Context context, String key, int defVaule) {
		SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getInt(key, defVaule);
	}
	
	public static boolean getValue(Context context, String key, boolean defVaule) {
		SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getBoolean(key, defVaule);
	}
	
	public static String getValue(Context context, String key, String defVaule) {
		SharedPreferences sp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return sp.getString(key, defVaule);
	}
}
