/*
 * Holds one course's fields. click and modify_time are the keys that SortByHot and SortByTime
 * order by, and the class is Serializable.
 */
package com.sydanex.bookstore.bean;

import java.io.Serializable;

public class CourseInfo implements Serializable {
	public String id;
	public String name;
	public String url;
	public String price;
    public String cover;
    public String detail;
    public String create_time;
    public String modify_time;
    public int click;
    public int enabled;
    public boolean is_checked;
    
}
