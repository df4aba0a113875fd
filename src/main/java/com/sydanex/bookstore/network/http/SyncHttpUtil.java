/*
 * Static wrappers that send every GET and POST through one shared loopj SyncHttpClient, configured
 * once at class load. Being synchronous, each call runs on the calling thread and returns only
 * after the handler has run. The methods only forward their arguments.
 */
package com.sydanex.bookstore.network.http;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;

public class SyncHttpUtil
{

    private static SyncHttpClient httpclient = new SyncHttpClient();
    static
    {
        // 15 * 1000 ms gives 15 seconds to establish a connection.
        httpclient.setConnectTimeout(15 * 1000);
        // Allows one retry, with 15 * 1000 ms passed as the retry timeout.
        httpclient.setMaxRetriesAndTimeout(1, 15 * 1000);
    }

    public static void get(String urlString, AsyncHttpResponseHandler res)
    {
        httpclient.get(urlString, res);
    }

    public static void get(String urlString, RequestParams params, AsyncHttpResponseHandler res)
    {
        httpclient.get(urlString, params, res);
    }

    public static void get(String urlString, JsonHttpResponseHandler res)
    {
        httpclient.get(urlString, res);
    }

    public static void get(String urlString, RequestParams params, JsonHttpResponseHandler res)
    {
        httpclient.get(urlString, params, res);
    }

    public static void get(String uString, BinaryHttpResponseHandler bHandler)
    {
        httpclient.get(uString, bHandler);
    }

    public static void post(String uString, RequestParams params, JsonHttpResponseHandler bHandler)
    {
        httpclient.post(uString, params, bHandler);
    }

    public static void post(String uString, RequestParams params, AsyncHttpResponseHandler res)
    {
        httpclient.post(uString, params, res);
    }

    /**
     * Returns the shared instance, so changes made through it affect every call in this class.
     */
    public static SyncHttpClient getClient()
    {
        return httpclient;
    }
}
