/*
 * Holds the name of the preference file where user info is kept, including the login token.
 */
package com.sydanex.bookstore.base;

import android.app.Application;

/**
 * 应用基类，定义用户信息偏好文件名
 */
public class BaseApplication extends Application {
    public static final String PREF_USER_INFO = "ielts_user_info";
}
