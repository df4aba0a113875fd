/*
 * Holds a login response: a token, the user's profile, and the verify_email and verify_phone
 * strings.
 */
package com.sydanex.bookstore.bean;

public class LoginResultInfo {
    public String token;
    public UserInfo user;
    public String verify_email;
    public String verify_phone;
}
