/*
 * Request codes for activity results.
 */
package com.sydanex.bookstore.util.common;

public class ActivityResultUtil
{
    public static final int REQUEST_CODE_GROUP_SELECT = 100;
    /**
     * Each code is the previous plus one, giving 100, 101, 102 and 103, all distinct.
     */
    public static final int REQUEST_CODE_SELECT_PHOTO = REQUEST_CODE_GROUP_SELECT + 1;
    public static final int REQUEST_CODE_TAKE_PHOTO = REQUEST_CODE_SELECT_PHOTO + 1;
    public static final int REQUEST_CODE_CUT_PHOTO = REQUEST_CODE_TAKE_PHOTO + 1;
}
