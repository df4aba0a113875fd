/*
 * Forms the top level of the display tree: one part paired with its chapter nodes. Each chapter
 * node is a TreeNode, and the constructor starts the list empty.
 */
package com.sydanex.bookstore.bean;

import java.util.ArrayList;
import java.util.List;

public class SuperTreeNode {
  /**
   *SuperTreeNode
     parent  
       {BookPartInfo}
     childs
       [
     {TreeNode}
     ]
   */
	

    public BookPartInfo parent;
    public List<TreeNode> childs;
    
    public SuperTreeNode() {
        childs = new ArrayList<>();
    }
    
}
