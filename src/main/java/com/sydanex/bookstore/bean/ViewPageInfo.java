package com.sydanex.bookstore.bean;

import android.os.Bundle;

/**
 * One pager tab: its title, tag, the fragment class shown under it and that fragment's arguments.
 */
public class ViewPageInfo {
    public String title;
    public String tag;
    public Class<?> clss;
    public Bundle args;

    public ViewPageInfo(String title, String tag, Class<?> clss, Bundle args) {
        this.title = title;
        this.tag = tag;
        this.clss = clss;
        this.args = args;
    }
}
