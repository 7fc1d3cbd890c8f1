package com.solbevex.ecmall.commoncontrol;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saves the user's values in one preferences file. A value is stored by its own type and read back
 * by the type of the default given.
 */
public class SharedPreferencesUtils {
	private static final String FILE_NAME = "share_data";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void setParam(Context context, String key, Object value) {
		SharedPreferences.Editor editor = getSp(context).edit();
		if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else {
			// A null value removes the key, so reads fall back to their default.
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.commit();
	}

	public static Object getParam(Context context, String key, Object defaultObject) {
		SharedPreferences sp = getSp(context);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
	}

	// Written at once (commit), as the app may exit right after.
	public static void clear(Context context) {
		getSp(context).edit().clear().commit();
	}

	public static void clearAll(Context context) {
		clear(context);
	}
}
