/*
 * Forms the middle level of the display tree: one chapter paired with its section nodes. Each
 * section node is a Node that holds that section's resources.
 */
package com.sydanex.bookstore.bean;

import java.util.ArrayList;
import java.util.List;

public class TreeNode {
  /**
   *TreeNode
     parent  
       {BookChapterInfo}
     childs
       [
     {Node}
     ]
   */
	

    public BookChapterInfo parent;
    public List<Node> childs;
    
    public TreeNode() {
        childs = new ArrayList<>();
    }
    
}
