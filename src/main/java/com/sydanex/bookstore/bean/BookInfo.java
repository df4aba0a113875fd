/*
 * Holds a book's fields plus its shelf-display state: whether it stands for a group, the books in
 * that group, which kind of shelf tile it is, and whether it is checked in edit mode.
 */
package com.sydanex.bookstore.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BookInfo implements Serializable{
	
	public String bid="";
	public String isbn="";
	public String name="";
	public String cover;
	public String link;
	public String press="";
	public float price;
    public int print_number;
    public String description;
	public String create_time;
	
	public boolean is_group;//用于书架分组
	public ArrayList<BookInfo> group_book_list;//用于书架分组时，合并到一个组
	
	public int book_flag;//用于书架查询时，写下对应该的是图书，还是空组，还是加号 
	public boolean is_checked;
	public String author;
	public String author_detail;
	
	public BookInfo(){
		
	}
	
	/**
	 * Matches on name alone, ignoring case, so "Java" and "JAVA" are equal and bid or isbn are
	 * never compared; a null item gives false, and since name defaults to "", two unset books
	 * match.
	 */
	public boolean equalTo(BookInfo item){
		if(item==null)
			return false;
		return item.name.equalsIgnoreCase(this.name);
		
	}
}
