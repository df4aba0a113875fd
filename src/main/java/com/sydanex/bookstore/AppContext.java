/*
 * Application singleton that, on creation, stores the screen density and pixel size in the default
 * shared preferences and sets up the image loader with its default configuration. The static
 * helpers then read those values back, open preference files, fetch strings and show toasts
 * through the instance saved in onCreate. None of them can be used before the application has been
 * created. The login token lives in the PREF_USER_INFO preference file under
 * PreferencesUtils.KEY_TOKEN.
 */
package com.sydanex.bookstore;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sydanex.bookstore.base.BaseApplication;
import com.sydanex.bookstore.util.common.PreferencesUtils;
import com.sydanex.bookstore.util.ui.ToastManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 全局应用程序类：保存屏幕信息、登录令牌，初始化图片加载
 */
public class AppContext extends BaseApplication {
    private static AppContext sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Saved first so that the static helpers can resolve a context, including getPreferences
        // on the next line.
        sInstance = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // commit writes synchronously, so getDisplaySize and get("density", ...) see these values
        // as soon as onCreate returns.
        getPreferences().edit().putFloat("density", dm.density).putInt("screen_width", dm.widthPixels)
        .putInt("screen_height", dm.heightPixels).commit();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static AppContext context() {
        return sInstance;
    }

    public static AppContext getInstance() {
        return sInstance;
    }

    public void hideInput(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    public static SharedPreferences getPreferences(String name) {
        return context().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static float get(String key, float defValue) {
        return getPreferences().getFloat(key, defValue);
    }

    /**
     * Returns {width, height} in pixels as stored in onCreate, with 0 for any key that is absent.
     */
    public static int[] getDisplaySize() {
        SharedPreferences sp = getPreferences();
        return new int[] { sp.getInt("screen_width", 0), sp.getInt("screen_height", 0) };
    }

    public static String string(int resId) {
        return context().getString(resId);
    }

    public static void showToast(String message) {
        ToastManager.showToast(context(), message);
    }

    public static void setToken(String token) {
        getPreferences(PREF_USER_INFO).edit().putString(PreferencesUtils.KEY_TOKEN, token).commit();
    }

    /**
     * An empty string means no token is stored, and SplashActivity treats that as not logged in.
     */
    public static String getToken() {
        return getPreferences(PREF_USER_INFO).getString(PreferencesUtils.KEY_TOKEN, "");
    }
}
