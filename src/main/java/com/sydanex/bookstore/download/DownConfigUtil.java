/*
 * Saves up to URL_COUNT download URLs in a private SharedPreferences file, under keys made of
 * "url" plus a slot index, and reads them back.
 */
package com.sydanex.bookstore.download;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载配置类
 */
public class DownConfigUtil {

	public static final String PREFERENCE_NAME = "pyzDownload";
	
	public static final int URL_COUNT = 3; // 保存url数量
	public static final String KEY_URL = "url";
	static public void storeURL(Context context, int urlIndex, String url) {
		// commit writes synchronously. The index is not checked, so a slot such as 5 is stored but
		// never returned by getURLArray.
		context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
				.edit().putString("url"+urlIndex, url).commit();
	}
	
	static public void clearURL(Context context, int urlIndex) {
		context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
				.edit().remove("url"+urlIndex).commit();
	}

	public static String getURL(Context context, int urlIndex) {
		// A slot with no saved value gives an empty string.
		return context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE).getString(
				"url"+urlIndex, "");
	}
	
	/**
	 * 获取所有保存的URL
	 * @param context
	 * @return
	 */
	public static List<String> getURLArray(Context context) {
		List<String> urlList = new ArrayList<String>();
		// Checks slots 0 to 2 in order and skips empty ones; if only slot 1 holds a value, the
		// list has one element.
		for (int i = 0; i < URL_COUNT; i++) {
			if (!TextUtils.isEmpty(getURL(context, i)))
				urlList.add(getString(context, "url"+i));
		}
		
		return urlList;
	}

	private static String getString(Context context, String key) {
		return context.getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE).getString(key,
				"");
	}
}
