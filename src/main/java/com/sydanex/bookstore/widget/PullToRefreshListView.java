/*
 * List that refreshes when pulled down at the top and loads more when a scroll stops at the
 * bottom. A header view, hidden by negative top padding, is revealed as the finger drags; a small
 * state machine (DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING) picks its text and decides
 * on release whether to call the refresh listener. A footer shows load-more progress. Callers must
 * call onRefreshComplete and onLoadMoreComplete when their work ends, or the list stays busy.
 */
package com.sydanex.bookstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sydanex.bookstore.R;

/**
 * ListView that refreshes when pulled down past its header's height at the top, and loads more
 * when a scroll stops on its last row.
 */
public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {
    public interface OnRefreshListener {
        public void onRefresh();
    }

    public interface OnLoadMoreListener {
        public void onLoadMore();
    }

    /**
     * mState always holds one of these four values.
     */
    private static final int DONE = 0;
    private static final int PULL_TO_REFRESH = 1;
    private static final int RELEASE_TO_REFRESH = 2;
    private static final int REFRESHING = 3;
    /** The header moves a third of the finger's distance. */
    private static final int RATIO = 3;

    /**
     * The header's children are cached so state changes only update text, visibility and padding.
     */
    private View mHeadView;
    private TextView mTipsTv;
    private ProgressBar mHeadProgressBar;
    /**
     * Natural header height in pixels, measured once in init; it sets both the hidden padding and
     * the pull distance needed to refresh.
     */
    private int mHeadHeight;
    private TextView mLoadMoreTv;
    private ProgressBar mFootProgressBar;

    private int mState = DONE;
    /**
     * True while the current gesture started, or reached, the top of the list; only then does
     * dragging move the header.
     */
    private boolean mIsRecorded;
    /**
     * Y of the touch where the pull began.
     */
    private int mStartY;
    /**
     * Blocks further load-more calls until onLoadMoreComplete clears it.
     */
    private boolean mIsLoadingMore;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    public PullToRefreshListView(Context context) {
        super(context);
        init();
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mHeadView = inflater.inflate(R.layout.custom_pulltorefresh_listview_head, this, false);
        mTipsTv = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
        mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
        // Measured with unspecified specs because the header has not been laid out yet, so
        // getMeasuredHeight is its natural height.
        mHeadView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                          MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeadHeight = mHeadView.getMeasuredHeight();
        // Added as not selectable, so taps on the header don't count as item clicks.
        addHeaderView(mHeadView, null, false);
        // Hides the header with padding -mHeadHeight.
        setState(DONE);

        View footView = inflater.inflate(R.layout.custom_pulltorefresh_listview_listfooter_more,
                                         this, false);
        mLoadMoreTv = (TextView) footView.findViewById(R.id.load_more);
        mFootProgressBar = (ProgressBar) footView.findViewById(R.id.pull_to_refresh_progress);
        addFooterView(footView, null, false);
        // Puts the footer in its idle text with the spinner hidden.
        onLoadMoreComplete();

        // The list listens to its own scrolling to detect reaching the bottom.
        setOnScrollListener(this);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
    }

    /**
     * Hides the header again and allows the next pull.
     */
    public void onRefreshComplete() {
        setState(DONE);
    }

    public void onLoadMoreComplete() {
        mIsLoadingMore = false;
        mLoadMoreTv.setText(R.string.p2refresh_end_load_more);
        mFootProgressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A pull can start only when the header row is the first visible position.
            if (getFirstVisiblePosition() == 0) {
                mIsRecorded = true;
                mStartY = (int) ev.getY();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            // A drag that began lower may reach the top mid-gesture; the start point is then taken
            // from this move.
            if (!mIsRecorded && getFirstVisiblePosition() == 0) {
                mIsRecorded = true;
                mStartY = (int) ev.getY();
            }
            if (mIsRecorded && mState != REFRESHING) {
                // Divided by RATIO so the header trails the finger: with a 60 px header, a 240 px
                // drag gives 80, at least 60, so release-to-refresh; a 90 px drag gives 30, so
                // pull-to-refresh.
                int offset = ((int) ev.getY() - mStartY) / RATIO;
                if (offset >= mHeadHeight) {
                    setState(RELEASE_TO_REFRESH);
                } else if (offset > 0) {
                    setState(PULL_TO_REFRESH);
                } else {
                    setState(DONE);
                }
                if (mState != DONE) {
                    // Reveals as much header as the pull: offset 30 with height 60 sets padding
                    // -30, showing half; a full pull pushes it below the header height.
                    mHeadView.setPadding(0, offset - mHeadHeight, 0, 0);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // Refresh fires only past the threshold and with a listener set; otherwise the header
            // hides, unless a refresh is already running.
            if (mState == RELEASE_TO_REFRESH && mRefreshListener != null) {
                setState(REFRESHING);
                mRefreshListener.onRefresh();
            } else if (mState != REFRESHING) {
                setState(DONE);
            }
            // Each gesture must reach the top again before it can pull.
            mIsRecorded = false;
            break;
        }
        // Every event still goes to ListView, so the list scrolls and handles clicks as usual.
        return super.onTouchEvent(ev);
    }

    /**
     * Only REFRESHING and DONE set padding; the two pull states leave it to onTouchEvent.
     */
    private void setState(int state) {
        mState = state;
        switch (state) {
        case PULL_TO_REFRESH:
            mTipsTv.setText(R.string.p2refresh_pull_to_refresh);
            break;
        case RELEASE_TO_REFRESH:
            mTipsTv.setText(R.string.p2refresh_release_refresh);
            break;
        case REFRESHING:
            mHeadView.setPadding(0, 0, 0, 0);
            mHeadProgressBar.setVisibility(View.VISIBLE);
            mTipsTv.setText(R.string.p2refresh_doing_head_refresh);
            break;
        default:
            // DONE: header hidden again, spinner off and text reset.
            mHeadView.setPadding(0, -mHeadHeight, 0, 0);
            mHeadProgressBar.setVisibility(View.GONE);
            mTipsTv.setText(R.string.p2refresh_pull_to_refresh);
            break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The last visible position equals getCount() - 1 only when the footer, the last row, is
        // on screen and the scroll has stopped.
        if (scrollState == SCROLL_STATE_IDLE && !mIsLoadingMore && mLoadMoreListener != null
                && getLastVisiblePosition() == getCount() - 1) {
            // Set before the listener runs, so a scroll stopping again during loading cannot
            // trigger a second call.
            mIsLoadingMore = true;
            mLoadMoreTv.setText(R.string.p2refresh_doing_end_refresh);
            mFootProgressBar.setVisibility(View.VISIBLE);
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
