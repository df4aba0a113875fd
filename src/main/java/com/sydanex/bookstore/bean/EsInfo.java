/*
 * Holds two integer ids and an alias string.
 */
package com.sydanex.bookstore.bean;

public class EsInfo {
	public int etid;
	public int esid;
	public String alias;
    
    
}
