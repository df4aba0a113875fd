/*
 * Orders CourseInfo objects by click count, highest first; an argument of any other type throws
 * ClassCastException.
 */
package com.sydanex.bookstore.bean;

import java.util.Comparator;

public class SortByHot implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
         CourseInfo s0 = (CourseInfo) lhs;
         CourseInfo s1 = (CourseInfo) rhs;
         // Explicit comparisons avoid the overflow that subtraction can cause; clicks of 10 and 3
         // give -1, which puts 10 first.
         return s0.click > s1.click? -1 :(s0.click<s1.click?1:0);
         
	}
	
}
