/*
 * Reads and writes small values in SharedPreferences across four stores: three opened by name
 * through a Context (the first-launch flag, user data items, the KEY_BIND flag) and one,
 * BaseApplication.PREF_USER_INFO, fetched through AppContext.getPreferences. Each setter opens its
 * store, writes one or more entries and commits. Each getter returns a fixed default when the key
 * is absent. clearUserData wipes only the PREF_USER_INFO store, which also holds the
 * saveUserSetting flags.
 */
package com.sydanex.bookstore.util.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.base.BaseApplication;
import com.sydanex.bookstore.bean.UserInfo;
import com.umeng.analytics.MobclickAgent;

public class PreferencesUtils
{

	/**
	 * The first three are store file names; the KEY_ constants are entry names inside them.
	 */
	public final static String PREF_USER_DATA = "ielts_bookchain";
	public final static String PREF_FIRST_ENTER = "ielts_bookchain_first";
	public final static String PREF_USER_SETTING = "ielts_user_setting";
	public final static String KEY_FIRST_ENTER = "key_firstenter";
	public final static String KEY_TOKEN = "key_token";
	public final static String KEY_EXAM_TEST_INDEX = "key_et_index";
	public final static String KEY_EXAM_SUBJECT_INDEX = "key_es_index";
	public final static String KEY_PHONE = "key_phone";
	public final static String KEY_UID = "key_uid";
	public final static String KEY_USERNAME = "key_username";
	public final static String KEY_SESSION_PASSWORD = "key_session_password";
	public final static String KEY_SORT_INDEX = "key_sort_index";
	public final static String KEY_CLASSIFY_INDEX = "key_classify_index";
    public final static String KEY_BIND = "key_bind";
	
	/**
	 * Defaults to true, so it stays true until saveFirstEnter(false) is committed.
	 */
	public static boolean getIsFirstEnter(Context ctx)
	{
		SharedPreferences sp = ctx.getSharedPreferences(PREF_FIRST_ENTER,
				Context.MODE_PRIVATE);
		return sp.getBoolean(KEY_FIRST_ENTER, true);
	}

	public static void saveFirstEnter(Context ctx, boolean isFirst)
	{
		SharedPreferences sp = ctx.getSharedPreferences(PREF_FIRST_ENTER,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putBoolean(KEY_FIRST_ENTER, isFirst);
		// commit writes to disk before returning; its boolean result is ignored here and in every
		// other setter in this class.
		editor.commit();
	}

	/**
	 * An absent key and a stored empty string both return "".
	 */
	public static String getUserData(Context ctx, String key)
	{
		SharedPreferences sp = ctx.getSharedPreferences(PREF_USER_DATA,
				Context.MODE_PRIVATE);
		return sp.getString(key, "");
	}

	public static void saveUserDataItem(Context ctx, String key, String value)
	{
		// the value may be a token or password, so only the key is logged
		MyLog.d(PreferencesUtils.class, "saveUserDataItem key:"+key);
		SharedPreferences sp = ctx.getSharedPreferences(PREF_USER_DATA,
				Context.MODE_PRIVATE);
		Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

	/**
	 * Writes to the PREF_USER_INFO store, not PREF_USER_SETTING, so clearUserData also erases
	 * these flags and getUserSetting then reads them back as true.
	 */
	public static void saveUserSetting(String key, boolean isOpen)
	{
		SharedPreferences sp = AppContext.getPreferences(BaseApplication.PREF_USER_INFO);
		Editor editor = sp.edit();
		editor.putBoolean(key, isOpen);
		editor.commit();
	}

	public static boolean getUserSetting(String key)
	{
		SharedPreferences sp = AppContext.getPreferences(BaseApplication.PREF_USER_INFO);
        return sp.getBoolean(key, true);
	}

	/**
	 * A null info writes nothing. Entries use plain field names such as "uid" or "phone", so
	 * getUserInfo("phone") reads them back; a null field removes its entry, which then reads as
	 * "".
	 */
	public static void saveUserInfo(UserInfo info)
	{
		SharedPreferences sp = AppContext.getPreferences(BaseApplication.PREF_USER_INFO);
	    if (info != null)
        {
            Editor editor = sp.edit();
            editor.putString("uid", info.uid);
            editor.putString("gid", info.gid);
            editor.putString("username", info.username);
            editor.putString("first_name", info.first_name);
            MyLog.d(PreferencesUtils.class, "info.username:"+info.username+",info.last_name:"+info.last_name);
            editor.putString("last_name", info.last_name);
            editor.putString("avatar", info.avatar);
            editor.putString("background", info.background);
            editor.putString("phone", info.phone);
            // the password is not kept on the device
            editor.remove("password");
                editor.commit();
        }
	}

	public static void saveUserInfo(String key, String value)
	{
		SharedPreferences sp = AppContext.getPreferences(BaseApplication.PREF_USER_INFO);
		Editor editor = sp.edit();
		editor.putString(key, value);
		editor.commit();
	}

    public static void saveUserInfoIntType(String key, int value)
    {
        SharedPreferences sp = AppContext.getPreferences(BaseApplication.PREF_USER_INFO);
        Editor editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }
	/**
	 * Returns 0 when absent; if the key holds a non-int value, such as a string saved by
	 * saveUserInfo, getInt throws ClassCastException.
	 */
	public static int getUserInfoIntType(String key)
    {
        SharedPreferences sp = AppContext.getPreferences(BaseApplication.PREF_USER_INFO);
        return sp.getInt(key, 0);
    }
	public static String getUserInfo(String key)
	{
		SharedPreferences sp = AppContext.getPreferences(BaseApplication.PREF_USER_INFO);
        return sp.getString(key, "");
	}

    /**
     * Signs the analytics profile off first, then clears every entry in PREF_USER_INFO; the three
     * Context-opened stores keep their values.
     */
    public static void clearUserData()
    {    
        MobclickAgent.onProfileSignOff();
        SharedPreferences sp = AppContext.getPreferences(BaseApplication.PREF_USER_INFO);
        Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public static void saveIsNewBind(Context ctx, boolean isBind)
    {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_USER_SETTING,
                Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.putBoolean(KEY_BIND, isBind);
        editor.commit();
    }

    /**
     * Defaults to false until saveIsNewBind(true) is committed.
     */
    public static boolean getIsNewBind(Context ctx)
    {
        SharedPreferences sp = ctx.getSharedPreferences(PREF_USER_SETTING,
                Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_BIND, false);
    }
}
