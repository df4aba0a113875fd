package com.sydanex.bookstore.bean;

import java.util.Comparator;

/**
 * Raw comparator: both arguments must be CourseInfo or the cast throws.
 */
public class SortByTime implements Comparator{

	@Override
	public int compare(Object arg0, Object arg1) {
         CourseInfo s0 = (CourseInfo) arg0;
         CourseInfo s1 = (CourseInfo) arg1;
         // Arguments are swapped so the latest modify_time sorts first; string order follows time
         // order only when all values share one fixed-width format.
         return s1.modify_time.compareTo(s0.modify_time);
         
	}
	
}
