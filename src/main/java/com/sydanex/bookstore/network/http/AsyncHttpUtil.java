/*
 * Sends asynchronous POST requests through one shared client, adding the login token to the
 * parameters whenever the app holds a non-empty token.
 */
package com.sydanex.bookstore.network.http;

import android.text.TextUtils;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.util.common.Constant;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 异步请求，登录后每个请求带上令牌
 */
public class AsyncHttpUtil
{

    /**
     * One client shared by every caller, so the timeout settings below apply to all requests.
     */
    private static AsyncHttpClient httpclient = new AsyncHttpClient();
    static
    {
        // Connect timeout of 15 * 1000 = 15000 ms; the next line allows one retry and a 15000 ms
        // response timeout.
        httpclient.setConnectTimeout(15 * 1000);
        httpclient.setMaxRetriesAndTimeout(1, 15 * 1000);
    }

    public static void post(String uString, RequestParams params, AsyncHttpResponseHandler res)
    {
        String token = AppContext.getToken();
        if (!TextUtils.isEmpty(token))
        {
            // The token is written into the caller's own params object before sending.
            params.put(Constant.TAG_TOKEN, token);
        }
        httpclient.post(uString, params, res);
    }
}
