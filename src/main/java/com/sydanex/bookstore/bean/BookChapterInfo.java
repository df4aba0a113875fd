/*
 * Holds one chapter's fields and its sections. The constructor starts the section list empty, so
 * callers can add to it without a null check.
 */
package com.sydanex.bookstore.bean;

import java.util.ArrayList;

public class BookChapterInfo {
	public String cid;
	public String bid;
	public String pid;
	public String name;
	public int number;
	public String detail;
	public String create_time;
    public ArrayList<BookSectionInfo> sections;
    public BookChapterInfo() {
        sections = new ArrayList<>();
    }
    
}
