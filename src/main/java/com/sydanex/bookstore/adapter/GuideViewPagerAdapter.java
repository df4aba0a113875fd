/*
 * Each page is one of the given views itself: it is added to the pager container on instantiate
 * and removed on destroy. The view object also serves as the page key, so isViewFromObject
 * compares identity.
 */
package com.sydanex.bookstore.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager over a fixed list of views, one page per view, titled by the matching string.
 */
public class GuideViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> mViews;
	private ArrayList<String> mTitles;

	public GuideViewPagerAdapter(ArrayList<View> views, ArrayList<String> titles) {
		mViews = views;
		mTitles = titles;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(mViews.get(position));
		return mViews.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles needs at least as many entries as views, or this throws for the positions that
		// have no title.
		return mTitles.get(position);
	}
}
