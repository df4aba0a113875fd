/*
 * Holds one section with its resource list, a single content item, its download and check state,
 * and the view position it is shown at. The constructor starts the resource list empty.
 */
package com.sydanex.bookstore.bean;

import java.util.ArrayList;

public class BookSectionInfo {
	public String sid;
	public String bid;
	public String cid;
	public String pid;
	public String name;
	public String detail;
    public ArrayList<BookResInfo> contents;
	public String create_time;
	public int download_state;
	public BookSectionContent content;
	public ViewPositionInfo position_info;
	public boolean is_checked = false;
	/**
	 * Price is a string here, while BookResInfo and BookSectionContent keep price as an int.
	 */
	public String price;
	public int number;
    public BookSectionInfo() {
        contents = new ArrayList<>();
    }
}
