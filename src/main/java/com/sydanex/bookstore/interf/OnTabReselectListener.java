/*
 * Single no-argument callback, with no data passed to the listener.
 */
package com.sydanex.bookstore.interf;

/**
 * 再次点击选项卡接口
 */
public interface OnTabReselectListener {
	void onTabReselect();
}
