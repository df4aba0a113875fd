/*
 * Checks that a phone number is exactly 11 digits starting with 1; null fails.
 */
package com.sydanex.bookstore.util.common;

/**
 * 输入格式检查
 */
public class FormatCheckUtil
{
    public static boolean checkPhoneNo(String phone)
    {
        return phone != null && phone.matches("1\\d{10}");
    }
}
