/*
 * Orders CourseInfo objects newest first by comparing their modify_time strings.
 */
package com.sydanex.bookstore.bean;

import java.util.Comparator;

public class SortByTime implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
         CourseInfo s0 = (CourseInfo) lhs;
         CourseInfo s1 = (CourseInfo) rhs;
         // The arguments are swapped to get descending order, and the result is chronological only
         // when the strings share a fixed-width, sortable format.
         return s1.modify_time.compareTo(s0.modify_time);
         
	}
	
}
