/*
 * Holds a URL and an integer type code.
 */
package com.sydanex.bookstore.bean;

public class ResInfo {
	public String url;
	public int type;
    
    
}
