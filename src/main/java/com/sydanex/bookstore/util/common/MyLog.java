/*
 * Writes debug and error log lines tagged with the given class's simple name.
 */
package com.sydanex.bookstore.util.common;

import android.util.Log;

/**
 * 日志工具，以类的简单名称作为标签
 */
public class MyLog
{
    public static void d(Class<?> cls, String msg)
    {
        Log.d(cls.getSimpleName(), msg);
    }

    public static void e(Class<?> cls, String msg)
    {
        Log.e(cls.getSimpleName(), msg);
    }
}
