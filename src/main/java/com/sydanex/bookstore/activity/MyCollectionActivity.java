/*
 * Shows the collection screen: a title bar with a back arrow and a tab strip over a ViewPager with
 * "音频" and "视频" pages. Both pages are NewFragment instances. initializedData ties the fragment
 * manager, tab strip and pager together through ViewPageFragmentAdapter, then setupTabAdapter
 * builds one ViewPageInfo per tab and adds them all at once.
 */
package com.sydanex.bookstore.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.adapter.ViewPageFragmentAdapter;
import com.sydanex.bookstore.base.BaseFragmentActivity;
import com.sydanex.bookstore.bean.ViewPageInfo;
import com.sydanex.bookstore.fragment.NewFragment;
import com.sydanex.bookstore.widget.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * 我的收藏
 * 
 */
public class MyCollectionActivity extends BaseFragmentActivity implements View.OnClickListener {
	private PagerSlidingTabStrip mTabStrip;
	private ViewPager mViewPager;
	private ViewPageFragmentAdapter mTabsAdapter;
	
	/**
	 * These three arrays are parallel. Index i gives one tab's title, name and flag, and the loop
	 * is bounded by tabFlags.length, so all three must stay the same length.
	 */
	private String[] tabTitles = { "音频", "视频" };
	private String[] tabNames = { "audio", "video" };
	private int[] tabFlags = { 0, 1 };

	@Override
	protected int getLayoutId() {
		return  R.layout.activity_mycollection;
	}

	@Override
	protected void setupView() {
		TextView topTitleTxt = (TextView) findViewById(R.id.tv_title_name);
		topTitleTxt.setText(mContext.getString(R.string.mine_mycollect));
		ImageView topBackIv = (ImageView) findViewById(R.id.iv_top_back);
		topBackIv.setVisibility(View.VISIBLE);
		// The activity itself handles clicks; only the back arrow's id is acted on.
		topBackIv.setOnClickListener(this);
	}

	@Override
	protected void initializedData() {
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.pager_tabstrip);
		mViewPager = (ViewPager) findViewById(R.id.pager);

		// The adapter needs the tab strip and pager before tabs are added, so it is built first.
		mTabsAdapter = new ViewPageFragmentAdapter(
				getSupportFragmentManager(), mTabStrip,
				mViewPager);
		setupTabAdapter(mTabsAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_top_back:{
			finish();
		}
			break;
		default:
			break;
		}
	}
	
	private void setupTabAdapter(ViewPageFragmentAdapter adapter) {
		ArrayList<ViewPageInfo> pageList = new ArrayList<ViewPageInfo>();
		
		// Each tab gets its own ViewPageInfo and Bundle, in array order, so "音频" comes first.
		for (int i = 0; i < tabFlags.length; i++) {
			ViewPageInfo viewPageInfo = new ViewPageInfo(tabTitles[i], 
					tabNames[i], NewFragment.class, 
					getBundle(tabFlags[i]));
			pageList.add(viewPageInfo);
		}

		adapter.addAllTab(pageList);
	}
	
	private Bundle getBundle(int type) {
		Bundle bundle = new Bundle();
		return bundle;
	}

}
