/*
 * Sets up a two-tab pager whose tabs each host a NewFragment, and passes a tab reselection on to
 * the page currently shown.
 */
package com.sydanex.bookstore.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sydanex.bookstore.adapter.ViewPageFragmentAdapter;
import com.sydanex.bookstore.bean.ViewPageInfo;
import com.sydanex.bookstore.interf.OnTabReselectListener;
import com.sydanex.bookstore.widget.BaseViewPagerFragment;

import java.util.ArrayList;

public class MyCollectFragment extends BaseViewPagerFragment implements
		OnTabReselectListener {

	private String[] tabTitles = new String[] { "音频", "视频" };
	private String[] tabNames = new String[] { "audio", "video" };
	private int[] tabFlags = new int[] { 0, 1 };

	@Override
	protected void onSetupTabAdapter(ViewPageFragmentAdapter adapter) {

		ArrayList<ViewPageInfo> pageList = new ArrayList<ViewPageInfo>();
		// tabTitles, tabNames and tabFlags are parallel arrays read at the same index, so all
		// three must keep the length of tabFlags.
		for (int i = 0; i < tabFlags.length; i++) {
			ViewPageInfo viewPageInfo = new ViewPageInfo(tabTitles[i],
					tabNames[i], NewFragment.class, getBundle(tabFlags[i]));
			pageList.add(viewPageInfo);
		}
		adapter.addAllTab(pageList);
	}

	private Bundle getBundle(int type) {
		// Returns a new empty Bundle on each call, so no two tabs share an arguments object.
		Bundle bundle = new Bundle();
		return bundle;
	}

	@Override
	public void onTabReselect() {
		try {
			// The shown page is looked up by the pager's position in the child fragment list; a
			// null page or one without the listener is skipped, and a NullPointerException in the
			// lookup is swallowed, making reselect do nothing.
			int currentIndex = mViewPager.getCurrentItem();
			Fragment currentFragment = getChildFragmentManager().getFragments()
					.get(currentIndex);
			if (currentFragment == null
					|| !(currentFragment instanceof OnTabReselectListener)) {
				return;
			}
			OnTabReselectListener onTabReselectListener = (OnTabReselectListener) currentFragment;
			onTabReselectListener.onTabReselect();
		} catch (NullPointerException e) {
		}
	}
}
