/*
 * Holds four indices that locate a resource row: its part, chapter, section and resource
 * positions. The no-argument constructor leaves all four at 0.
 */
package com.sydanex.bookstore.bean;

public class ViewPositionInfo {
	public int part_pos;
	public int chapter_pos;
	public int section_pos;
	public int res_pos;
	
	public ViewPositionInfo(){
		
	}
	
	public ViewPositionInfo(int part_pos,int chapter_pos,int section_pos,int res_pos){
		this.part_pos=part_pos;
		this.chapter_pos = chapter_pos;
		this.section_pos = section_pos;
		this.res_pos = res_pos;
	}
}
