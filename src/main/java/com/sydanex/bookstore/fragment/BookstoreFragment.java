/*
 * Shows a pull-to-refresh list of generated sample books, starting with 20 entries. onCreateView
 * reuses one cached root view, wires the pull-down refresh and load-more listeners, and fills the
 * list through initDatas; both listeners defer their work by three seconds on mHandler. Every
 * change is made in place to mBookList and then pushed to the screen by refreshAdapter.
 */
package com.sydanex.bookstore.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.adapter.BookstoreListAdapter;
import com.sydanex.bookstore.base.BaseFragment;
import com.sydanex.bookstore.bean.BookInfo;
import com.sydanex.bookstore.util.common.MyLog;
import com.sydanex.bookstore.widget.PullToRefreshListView;

import java.util.ArrayList;

public class BookstoreFragment extends BaseFragment {
	public View mRootView;
	public PullToRefreshListView mBookstoreListView;
	private ArrayList<BookInfo> mBookList = new ArrayList<BookInfo>();
	private BookstoreListAdapter mAdapter;
	/**
	 * Handles no messages; it only runs the delayed runnables below, on the Looper of the thread
	 * that created the fragment.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

		};
	};

	@Override
	public void onAttach(Activity activity) {
		MyLog.d(BookstoreFragment.class, "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyLog.d(BookstoreFragment.class, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyLog.d(BookstoreFragment.class, "onCreateView");
		// Inflated only once per fragment instance and kept across view recreation, so later
		// passes find the same list view.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.fragment_bookstore, null);
		}

		// On a later pass the cached view may still sit in its old container; adding a view that
		// already has a parent throws IllegalStateException, so it is detached first.
		ViewGroup parent = (ViewGroup) mRootView.getParent();
		if (parent != null) {
			parent.removeView(mRootView);
		}

		TextView titleTxt = (TextView) mRootView
				.findViewById(R.id.tv_title_name);
		titleTxt.setText(getActivity().getString(R.string.title_bookstore));
		mBookstoreListView = (PullToRefreshListView) mRootView
				.findViewById(R.id.lv_bookstore);
		mBookstoreListView.setOnLoadListener(new PullToRefreshListView.OnLoadMoreListener() {

			// 加载更多
			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Ends the load-more state, then appends ten books; with 20 shown, one
						// load makes 30, and the new ones are numbered 20 to 29 because addPage
						// counts on from the current size.
						mBookstoreListView.onLoadMoreComplete();
						addPage();
						refreshAdapter();
					}
				}, 3000);
			}
		});
		mBookstoreListView
				.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
					// 刷新
					@Override
					public void onRefresh() {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Both indicators are reset, then the list is emptied so initDatas
								// sees size 0 and refills the first 20, dropping any loaded pages.
								mBookstoreListView.onRefreshComplete();
								mBookstoreListView.onLoadMoreComplete();
								mBookList.clear();
								initDatas();

							}
						}, 3000);
					}
				});

		initDatas();
		return mRootView;
	}

	private void initDatas() {
		// Books are generated only into an empty list, so a recreated view keeps those already
		// loaded; refreshAdapter runs either way.
		if (mBookList.size() == 0) {
			for (int i = 0; i < 20; i++) {
				BookInfo info = new BookInfo();
				info.author = "\u65fa\u4ed4" + i;
				info.name = "\u4e2d\u60c5\u5c40" + i;
				info.description = i + "\u4ecb\u7ecd\u4ecb\u4ecb\u7ecd\u4ecb\u4ecb\u7ecd\u4ecb\u4ecb\u7ecd\u4ecb\u4ecb\u7ecd\u4ecb\u4ecb\u7ecd\u4ecb\u4ecb\u7ecd\u4ecb";
				mBookList.add(info);
			}
		}
		refreshAdapter();
	}

	private void refreshAdapter() {
		// The first call builds the adapter over mBookList and sets it on the list view; each
		// later call only calls notifyDataSetChanged so the list redraws from its current data.
		if (mAdapter == null) {
			initAdapter();
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initAdapter() {
		mAdapter = new BookstoreListAdapter(getActivity(), mBookList);
		mBookstoreListView.setAdapter(mAdapter);
	}

	private void addPage() {
		int initSize = mBookList.size();
		for (int i = initSize; i < initSize + 10; i++) {
			BookInfo info = new BookInfo();
			info.author = "\u65fa\u4ed4" + i;
			info.name = "\u4e2d\u60c5\u5c40" + i;
			info.description = i + "\u4ecb\u7ecd\u4ecb\u4ecb\u7ecd\u4ecb\u4ecb\u7ecd\u4ecb\u4ecb\u7ecd\u4ecb\u4ecb\u7ecd\u4ecb\u4ecb\u7ecd\u4ecb\u4ecb\u7ecd\u4ecb";
			mBookList.add(info);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		MyLog.d(BookstoreFragment.class, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		MyLog.d(BookstoreFragment.class, "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		MyLog.d(BookstoreFragment.class, "onResume");
		super.onResume();
	}

	@Override
	public void onPause() {
		MyLog.d(BookstoreFragment.class, "onPause");
		super.onPause();
	}

	@Override
	public void onStop() {
		MyLog.d(BookstoreFragment.class, "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		MyLog.d(BookstoreFragment.class, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		MyLog.d(BookstoreFragment.class, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		MyLog.d(BookstoreFragment.class, "onDetach");
		super.onDetach();
	}
}
