/*
 * Holds an integer id, two name strings and an alias.
 */
package com.sydanex.bookstore.bean;

public class EtInfo {
	public int etid;
	public String name_eng;
	public String name_chn;
    public String alias;
}
