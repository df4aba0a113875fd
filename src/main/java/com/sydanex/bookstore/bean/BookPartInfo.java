/*
 * Holds one part of a book and its chapters; the constructor starts the chapter list empty so
 * chapters can be appended at once.
 */
package com.sydanex.bookstore.bean;

import java.util.ArrayList;

public class BookPartInfo {
	public String pid;
	public String bid;
	public String name;
	public int number;
	public String detail;
    public ArrayList<BookChapterInfo> chapters;
    
    public BookPartInfo() {
        chapters = new ArrayList<>();
    }
}
