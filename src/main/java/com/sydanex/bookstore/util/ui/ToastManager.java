/*
 * Shows a short toast with the given message.
 */
package com.sydanex.bookstore.util.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息
 */
public class ToastManager {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
