/*
 * Holds a single broadcast action string, namespaced under the app package.
 */
package com.sydanex.bookstore.util.common;

public class BroadCastUtil
{
    public final static String BROADCAST_MSG_DOWNLOAD_STATE = "com.sydanex.bookstore.download_state";
}
