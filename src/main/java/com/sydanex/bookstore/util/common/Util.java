/*
 * Static helpers: connectivity checks through the system ConnectivityManager, the extension of a
 * URL's last path segment, a local file name built from the URL's hash, and a human-readable size
 * string.
 */
package com.sydanex.bookstore.util.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sydanex.bookstore.AppContext;

import java.text.DecimalFormat;

/**
 * 通用工具：网络状态、地址的文件类型与本地文件名、文件大小文字
 */
public class Util
{
    public static boolean IsNetworkAvailable()
    {
        NetworkInfo info = getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        return info != null && info.isConnected();
    }

    public static boolean IsWifiNetwork()
    {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Shared by both checks; it reads the ConnectivityManager from the application context each
     * time.
     */
    private static NetworkInfo getActiveNetworkInfo()
    {
        ConnectivityManager cm = (ConnectivityManager) AppContext.context().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo();
    }

    public static String getUrlType(String url)
    {
        String name = url.substring(url.lastIndexOf('/') + 1);
        int index = name.lastIndexOf('.');
        return index == -1 ? "" : name.substring(index + 1).toLowerCase();
    }

    public static String getFileName(String url)
    {
        String type = getUrlType(url);
        // Hex of the URL's hashCode plus its extension, e.g. the hash of the PDF URL followed by
        // ".pdf"; the same URL always maps to the same name, but two URLs with equal hashes share
        // one.
        return Integer.toHexString(url.hashCode()) + (type.length() == 0 ? "" : "." + type);
    }

    public static String formatFileSize(long size)
    {
        // Two decimal places; 1536 bytes gives "1.50KB" and 1023 gives "1023B", unformatted.
        DecimalFormat df = new DecimalFormat("0.00");
        if (size < 1024)
        {
            return size + "B";
        }
        else if (size < 1024 * 1024)
        {
            return df.format(size / 1024.0) + "KB";
        }
        else if (size < 1024 * 1024 * 1024)
        {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        // Sizes of 1024^3 bytes or more are shown in GB, with no larger unit.
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
