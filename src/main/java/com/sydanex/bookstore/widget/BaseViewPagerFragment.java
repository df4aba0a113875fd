/*
 * Base for fragments that show a tab strip above a ViewPager of child fragments. Once the view
 * exists it finds both widgets, wraps them with the child fragment manager in one adapter and
 * passes it to the subclass, which adds its tabs and pages there.
 */
package com.sydanex.bookstore.widget;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.adapter.ViewPageFragmentAdapter;
import com.sydanex.bookstore.base.BaseFragment;

/**
 * Fragment holding a tab strip over a ViewPager of child fragments; subclasses add the tabs.
 */
public abstract class BaseViewPagerFragment extends BaseFragment {
    /**
     * Null until onViewCreated runs; subclasses can use it from onSetupTabAdapter on.
     */
    protected ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.base_viewpage_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.pager_tabstrip);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        // The child fragment manager keeps the pages nested in this fragment's lifecycle rather
        // than the activity's.
        onSetupTabAdapter(new ViewPageFragmentAdapter(getChildFragmentManager(), tabStrip, mViewPager));
    }

    /**
     * Called once per created view, with the adapter already tied to the strip and pager.
     */
    protected abstract void onSetupTabAdapter(ViewPageFragmentAdapter adapter);
}
