/*
 * Shows text limited to MAX_LINES with a toggle below that unfolds and folds it. Each new text is
 * measured once unfolded in onMeasure; text over MAX_LINES is cut and the toggle shown, and later
 * clicks switch between full and folded lines.
 */
package com.sydanex.bookstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.bookstore.R;

/**
 * Text folded to a few lines, with a toggle below it that unfolds and folds it again.
 */
public class ThumbTextView extends LinearLayout implements View.OnClickListener {
    /**
     * Lines shown while folded.
     */
    private static final int MAX_LINES = 3;

    private TextView mContentTv;
    private TextView mFoldTv;
    private boolean mIsFolded = true;
    /**
     * Set by setContentStr so the next onMeasure decides afresh whether the toggle is needed.
     */
    private boolean mIsMeasureNeeded;

    public ThumbTextView(Context context) {
        super(context);
        init();
    }

    public ThumbTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.item_thumb_text, this);
        mContentTv = (TextView) findViewById(R.id.contentTV);
        mFoldTv = (TextView) findViewById(R.id.foldTV);
        mFoldTv.setOnClickListener(this);
    }

    public void setContentStr(String content) {
        mContentTv.setText(content);
        // Line count is known only after measuring, so the check waits for the next layout pass.
        mIsMeasureNeeded = true;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mIsMeasureNeeded) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // New text is measured unfolded once; only text longer than MAX_LINES gets the toggle.
        mIsMeasureNeeded = false;
        // New text always starts folded with the toggle hidden.
        mIsFolded = true;
        mFoldTv.setVisibility(View.GONE);
        mContentTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Five measured lines exceed 3, so the text is cut to 3 lines and the toggle appears;
        // three lines or fewer keep full height with no toggle.
        if (mContentTv.getLineCount() > MAX_LINES) {
            mContentTv.setMaxLines(MAX_LINES);
            mFoldTv.setText("展开");
            mFoldTv.setVisibility(View.VISIBLE);
            // Measured again because fewer lines and a visible toggle change the height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void onClick(View v) {
        mIsFolded = !mIsFolded;
        // setMaxLines requests a new layout itself, so the view resizes without an explicit
        // requestLayout.
        mContentTv.setMaxLines(mIsFolded ? MAX_LINES : Integer.MAX_VALUE);
        mFoldTv.setText(mIsFolded ? "展开" : "收起");
    }
}
