/*
 * Lays out tabs in a row, each taking an equal share of the width. Clicking a tab moves the pager
 * to that tab's index; pager callbacks update which tab is selected and where the underline is
 * drawn. setViewPager must be called before addTab, which reads the pager.
 */
package com.sydanex.bookstore.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Row of equal-width tabs over a ViewPager. A tap on a tab shows its page; the current tab is
 * selected and underlined, and the underline slides with the pages.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final int INDICATOR_COLOR = 0xff3d9ae8;

    /**
     * Set only by setViewPager, which also registers this strip for page changes.
     */
    private ViewPager mViewPager;
    /**
     * The pager's leftmost visible page and how far (0 to 1) it has scrolled toward the next;
     * together they place the underline.
     */
    private int mCurrentPosition;
    private float mPositionOffset;
    private Paint mPaint = new Paint();

    public PagerSlidingTabStrip(Context context) {
        super(context);
        init();
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw by default; without this the underline would never appear.
        setWillNotDraw(false);
        mPaint.setColor(INDICATOR_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        mViewPager = pager;
        mViewPager.addOnPageChangeListener(this);
    }

    public void addTab(View tab) {
        // The index is the child count at the moment of adding, so tabs map to pages in the order
        // they are added.
        final int position = getChildCount();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(position);
            }
        });
        tab.setSelected(position == mViewPager.getCurrentItem());
        // Zero width with weight 1 gives each tab an equal share of the row.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentPosition = position;
        mPositionOffset = positionOffset;
        // Redraws so the underline follows the swipe.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Exactly one child is selected, the one at the new page index.
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Guards against scroll callbacks for pages that have no tab.
        if (mCurrentPosition >= getChildCount()) {
            return;
        }
        View tab = getChildAt(mCurrentPosition);
        // Moves by a fraction of the tab's width: a tab at left 200, width 100 and offset 0.5
        // gives an underline from 250 to 350.
        float left = tab.getLeft() + tab.getWidth() * mPositionOffset;
        // 2 dp converted to pixels, e.g. 4 px at density 2.
        float lineHeight = 2 * getResources().getDisplayMetrics().density;
        canvas.drawRect(left, getHeight() - lineHeight, left + tab.getWidth(), getHeight(), mPaint);
    }
}
