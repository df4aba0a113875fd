/*
 * Holds a user's profile with every field stored as a string, including order_num and comment_num,
 * so any numeric use of them needs parsing.
 */
package com.sydanex.bookstore.bean;

public class UserInfo {
    public String uid;
    public String username;
    public String first_name;
    public String last_name;
    
    public String avatar;
    public String background;
    public String sign;
    public String password;
    public String gid;
    public String phone;
    public String order_num;
    public String comment_num;
}
