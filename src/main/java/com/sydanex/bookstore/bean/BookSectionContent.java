/*
 * Holds one content item of a section; unlike BookResInfo its ids are strings, and it carries an
 * is_dir flag and a dir_ctid.
 */
package com.sydanex.bookstore.bean;

public class BookSectionContent {
    public String ctid;
    public String dir_ctid;
    public String type;
    public String name;
    public String description;
    public String url;
    public int price;
    public String create_time;
    public int is_dir;
}
