/*
 * Holds one downloadable resource with its download state, its edit-mode check flag and the
 * position of the row that shows it.
 */
package com.sydanex.bookstore.bean;

public class BookResInfo {
	public int ctid;
	public String type;
	public String name;
	public String description;
	public String url;
    public int price;
    public String create_time;
    public int download_state;
    public boolean is_checked=false;
    public ViewPositionInfo position_info;
}
