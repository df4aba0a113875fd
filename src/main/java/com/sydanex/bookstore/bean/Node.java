/*
 * Pairs one section with its resources and forms the lowest level of the display tree; the childs
 * list starts empty.
 */
package com.sydanex.bookstore.bean;

import java.util.ArrayList;
import java.util.List;

public class Node {

    public BookSectionInfo parent;
    public List<BookResInfo> childs;
    
    public Node() {
        childs = new ArrayList<>();
    }
}
