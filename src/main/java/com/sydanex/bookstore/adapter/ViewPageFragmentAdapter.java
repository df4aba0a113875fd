/*
 * Pairs a ViewPager with a PagerSlidingTabStrip. The constructor installs this adapter on the
 * pager and binds the strip to it, and addAllTab then appends one inflated tab view and one
 * ViewPageInfo per page. Pages are built on demand from each info's fragment class and argument
 * bundle.
 */
package com.sydanex.bookstore.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.bean.ViewPageInfo;
import com.sydanex.bookstore.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Fragment pages for a ViewPager with a tab for each in a PagerSlidingTabStrip. It sets itself as
 * the pager's adapter.
 */
public class ViewPageFragmentAdapter extends FragmentPagerAdapter {
	private Context mContext;
	private PagerSlidingTabStrip mTabStrip;
	private ArrayList<ViewPageInfo> mTabs = new ArrayList<ViewPageInfo>();

	public ViewPageFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip tabStrip, ViewPager pager) {
		super(fm);
		mContext = pager.getContext();
		mTabStrip = tabStrip;
		// Bound while mTabs is still empty, so the pager has zero pages until addAllTab is called.
		pager.setAdapter(this);
		mTabStrip.setViewPager(pager);
	}

	public void addAllTab(ArrayList<ViewPageInfo> pageInfos) {
		for (ViewPageInfo info : pageInfos) {
			View tab = LayoutInflater.from(mContext).inflate(R.layout.viewpage_fragment_tab_item,
					mTabStrip, false);
			TextView tvTitle = (TextView) tab.findViewById(R.id.tab_title);
			tvTitle.setText(info.title);
			mTabStrip.addTab(tab);
			mTabs.add(info);
		}
		// A single notify after the loop refreshes the pager for all the added pages.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public Fragment getItem(int position) {
		ViewPageInfo info = mTabs.get(position);
		// Fragment.instantiate creates the class by name with info.args as its arguments.
		// FragmentPagerAdapter calls getItem only when the manager holds no fragment yet for that
		// position.
		return Fragment.instantiate(mContext, info.clss.getName(), info.args);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position).title;
	}
}
