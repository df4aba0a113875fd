/*
 * Hosts the three main tabs in a FragmentTabHost. setupView binds the host to the fragment manager
 * and the realtabcontent container, and it must run before initializedData, which
 * BaseFragmentActivity guarantees. initializedData then adds each tab with a custom indicator
 * whose title and top icon come from resources.
 */
package com.sydanex.bookstore.activity;

import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.base.BaseFragmentActivity;
import com.sydanex.bookstore.fragment.BookRackFragment;
import com.sydanex.bookstore.fragment.CourseFragment;
import com.sydanex.bookstore.fragment.MineFragment;

/**
 * 主界面：书架、课程、我的三个选项卡
 */
public class MainActivity extends BaseFragmentActivity {
	private FragmentTabHost mTabHost;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	protected void setupView() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
	}

	@Override
	protected void initializedData() {
		addTab(R.string.main_tab_bookrack, R.drawable.main_tab_bookrack_selector, BookRackFragment.class);
		addTab(R.string.main_tab_course, R.drawable.main_tab_course_selector, CourseFragment.class);
		addTab(R.string.main_tab_mine, R.drawable.main_tab_mine_selector, MineFragment.class);
	}

	private void addTab(int titleId, int iconId, Class<?> clss) {
		View indicator = LayoutInflater.from(this).inflate(R.layout.tab_indicator, null);
		TextView title = (TextView) indicator.findViewById(R.id.tab_title);
		title.setText(titleId);
		title.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
		// The tab's tag is its title text, and the tab host creates the fragment class with null
		// arguments.
		mTabHost.addTab(mTabHost.newTabSpec(getString(titleId)).setIndicator(indicator), clss, null);
	}

	/**
	 * GONE hides the tab bar so that it takes no layout space; setMainTabVisible restores it.
	 */
	public void setMainTabInVisible() {
		mTabHost.getTabWidget().setVisibility(View.GONE);
	}

	public void setMainTabVisible() {
		mTabHost.getTabWidget().setVisibility(View.VISIBLE);
	}
}
