/*
 * Maps error codes to messages; the token-failure code also opens LoginActivity and finishes the
 * caller.
 */
package com.sydanex.bookstore.util.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sydanex.bookstore.activity.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class ErrCodeUtil
{
    /**
     * Filled by an instance initializer, hence the anonymous subclass and its serialVersionUID.
     */
    public final static Map<Integer, String> CodeTypeList = new HashMap<Integer, String>()
    {
        private static final long serialVersionUID = 1L;

        {
            put(2, "用户不存在!");
            put(3, "密码错误!");
            put(4, "用户已失效,请重新登录!");
            put(19, "手机号验证失败!");
            put(20, "手机号已注册!");
            put(24, "验证码不存在!");
            put(30, "用户已存在!");
            put(47, "资源不存在!");
        }
    };

    public static String getErrMsg(Context context, int code)
    {
        String errmsg = null;
        // A null context skips the redirect; otherwise the context must be an Activity, or the
        // cast below throws.
        if (Constant.ERRCODE_TOKEN_FAIL == code && null != context)
        {
            Intent intent = new Intent();
            intent.setClass(context, LoginActivity.class);
            context.startActivity(intent);
            ((Activity) context).finish();
        }
        errmsg = CodeTypeList.get(code);
        // Unknown codes, such as 99, get null from the map and fall back to a generic message.
        if (TextUtils.isEmpty(errmsg))
            errmsg = "数据错误!";
        return errmsg;
    }
}
