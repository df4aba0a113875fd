/*
 * Shows a three-page guide in a ViewPager and leaves it in one of two ways: tapping the enter
 * image on the third page, or swiping again while already on the last page. skip() then either
 * just finishes, when opened from the about screen, or clears the first-enter flag and opens the
 * login or main screen depending on whether a token is stored.
 */
package com.sydanex.bookstore.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.adapter.GuideViewPagerAdapter;
import com.sydanex.bookstore.base.BaseActivity;
import com.sydanex.bookstore.util.common.MyLog;
import com.sydanex.bookstore.util.common.PreferencesUtils;

import java.util.ArrayList;

public class GuideViewActivity extends BaseActivity {

	private ViewPager mViewPager;
	private LayoutInflater mInflater;
	/**
	 * False once a drag starts and true once the pager starts settling. Idle on the last page with
	 * this still false means the drag moved no page, which is read as a request to leave.
	 */
	private boolean isScrolled;
	private boolean mIsFromAbout;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_guide_view;
	}

	@Override
	protected void setupView() {
		mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void initializedData() {

		mInflater = LayoutInflater.from(this);
		if(getIntent() != null){
			mIsFromAbout = getIntent().getBooleanExtra("is_from_about", false);
		}
		View view1 = mInflater.inflate(R.layout.view_guide_one, null);
		View view2 = mInflater.inflate(R.layout.view_guide_two, null);
		View view3 = mInflater.inflate(R.layout.view_guide_three, null);

		ImageView ivEnter = (ImageView) view3.findViewById(R.id.iv_enter);
		ivEnter.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						skip();
					}
				});

		// Page order matters: the last view is the one holding the enter button, and it is the
		// page the idle check compares against.
		ArrayList<View> views = new ArrayList<View>();
		views.add(view1);
		views.add(view2);
		views.add(view3);

		ArrayList<String> titles = new ArrayList<String>();
		titles.add("tab1");
		titles.add("tab2");
		titles.add("tab3");

		GuideViewPagerAdapter mPagerAdapter = new GuideViewPagerAdapter(views,
				titles);
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
						MyLog.d(getClass(), "onPageScrolled position:" + position + ", positionOffset:" + positionOffset + ", positionOffsetPixels:" + positionOffsetPixels);
					}

					@Override
					public void onPageSelected(int position) {
						MyLog.d(getClass(), "onPageSelected position:" + position);
					}

					@Override
					public void onPageScrollStateChanged(int state) {
						MyLog.d(getClass(), "onPageScrollStateChanged state:" + state);
						// Example: swiping from page 2 to page 3 goes DRAGGING (false), SETTLING
						// (true), IDLE, so there is no skip. A further swipe on page 3 goes
						// DRAGGING (false) and then IDLE with no settling, so skip() runs.
						switch (state) {
						case ViewPager.SCROLL_STATE_DRAGGING: {
							isScrolled = false;
						}
							break;

						case ViewPager.SCROLL_STATE_SETTLING: {
							isScrolled = true;
						}
							break;

						case ViewPager.SCROLL_STATE_IDLE: {
							if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1
									&& !isScrolled) {
								skip();
							}
						}
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Shared by the enter button and the over-swipe check.
	 */
	private void skip() {
		if(mIsFromAbout){
			finish();
		}else{
			Intent intent = new Intent();
			// With no stored token the user is sent to login, otherwise straight to the main
			// screen.
			if(TextUtils.isEmpty(AppContext.getToken())){
				intent.setClass(mContext, LoginActivity.class);
			}else{
				intent.setClass(mContext, MainActivity.class);
			}
			// The first-enter flag is cleared only on this path; viewing the guide again from the
			// about screen leaves it untouched.
			PreferencesUtils.saveFirstEnter(mContext, false);
			startActivity(intent);
			finish();
		}
	}
	
}
