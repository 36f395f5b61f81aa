/*
 * Stores and reads values in one private SharedPreferences file as either booleans or strings.
 * Non-boolean values are saved in string form, so they come back as a String. get picks the type
 * from the default value, so a boolean key must be read with a boolean default.
 */
package com.mobile.linlimediamobile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取工具
 */
public class SPUtils {
	/** 保存的文件名 */
	public static final String FILE_NAME = "share_data";

	/**
	 * 保存数据：布尔值照原样，其它(字符串、List 等)以其字符串形式保存
	 */
	public static void put(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else {
			// A null object is stored as the text "null", because String.valueOf on a null Object
			// returns that.
			editor.putString(key, String.valueOf(object));
		}
		// apply updates the in-memory values at once and writes to disk asynchronously.
		editor.apply();
	}

	/**
	 * 读取数据：默认值为布尔值时读布尔值，否则读字符串
	 */
	public static Object get(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		}
		return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
	}
}
