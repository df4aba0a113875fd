/*
 * Shows the user's bookshelf as a grid loaded from the server, where entries flagged is_group open
 * an overlay grid listing the books inside them. A swipe or retry posts the list request, and the
 * HTTP callbacks pass results through sendMessage to mHandler, which replaces mBookList and calls
 * refreshAdapter. A long press toggles an edit mode shared by both adapters, the title view and
 * the bottom bar. Checkbox taps fill mSelectBookList, which the delete button removes locally and
 * the move button hands to the group-select screen, whose result onActivityResult merges back.
 * mIsGroupMode tells every handler whether a position indexes mBookList or mBookGroupList.
 */
package com.sydanex.bookstore.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.activity.BookDetailActivity;
import com.sydanex.bookstore.activity.GroupSelectActivity;
import com.sydanex.bookstore.activity.MainActivity;
import com.sydanex.bookstore.adapter.BookRackAdapter;
import com.sydanex.bookstore.base.BaseFragment;
import com.sydanex.bookstore.bean.BookInfo;
import com.sydanex.bookstore.custom.view.BookRackTitleView;
import com.sydanex.bookstore.custom.view.EmptyLayout;
import com.sydanex.bookstore.interf.IViewClickListener;
import com.sydanex.bookstore.network.http.AsyncHttpUtil;
import com.sydanex.bookstore.util.common.ActivityResultUtil;
import com.sydanex.bookstore.util.common.Constant;
import com.sydanex.bookstore.util.common.ErrCodeUtil;
import com.sydanex.bookstore.util.common.JsonParseUtil;
import com.sydanex.bookstore.util.common.MyLog;
import com.sydanex.bookstore.util.common.PreferencesUtils;
import com.sydanex.bookstore.util.common.Util;
import com.sydanex.bookstore.zxing.CaptureActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

public class BookRackFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {
	/**
	 * Message codes that sendMessage posts and mHandler switches on; a failure may carry an error
	 * text or nothing.
	 */
	private static final int MSG_GET_BOOKINFO_LIST_SUCCESS = 0;
	private static final int MSG_GET_BOOKINFO_LIST_FAILED = 1;
	private GridView mGvBookRack;
	private BookRackTitleView mBrTitleView;
	private BookRackAdapter mAdapter;
	private BookRackAdapter mGroupInfoAdapter;
	/**
	 * Top-level shelf entries, both single books and groups, backing mAdapter; it is only changed
	 * in place with clear, add and remove, never reassigned.
	 */
	private ArrayList<BookInfo> mBookList = new ArrayList<BookInfo>();
	/**
	 * Checked entries, taken from mBookList at top level or from mBookGroupList in group mode;
	 * contains checks in the click listener keep it free of duplicates.
	 */
	private ArrayList<BookInfo> mSelectBookList = new ArrayList<BookInfo>();
	/**
	 * Scratch list for rebuilding mBookList in onActivityResult.
	 */
	private ArrayList<BookInfo> mNewBookList = new ArrayList<BookInfo>();
	private ArrayList<BookInfo> mOldBookList = new ArrayList<BookInfo>();
	/**
	 * The group entries at the head of mBookList, rebuilt on each move and passed to the
	 * group-select screen as its choices.
	 */
	private ArrayList<BookInfo> mGroupBookList = new ArrayList<BookInfo>();
	/**
	 * Books of the currently opened group, copied from its group_book_list and shown in
	 * mGvGroupInfo.
	 */
	private ArrayList<BookInfo> mBookGroupList = new ArrayList<BookInfo>();
	private LinearLayout mLinBottomBar;
	private LinearLayout mLinDelete;
	private LinearLayout mLinMove;
	private TextView mTvGroupTitle;
	private GridView mGvGroupInfo;
	private LinearLayout mLinGroup;
	private View mRootView;
	/**
	 * Index in mBookList of the opened group, which the delete button uses in group mode.
	 */
	private int mSelectPosition;
	/**
	 * True from opening a group in onItemClick until hideGroupView runs.
	 */
	private boolean mIsGroupMode;
	private BookInfo mSelectGroupBook;
	private EmptyLayout mEmptyLayout;
	private SwipeRefreshLayout mSwipeLayout;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so HTTP
	 * callback results are applied to the views on that thread.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GET_BOOKINFO_LIST_SUCCESS:
				// The old list is dropped even when the reply holds no books, so an empty reply
				// leaves the shelf empty and shows the NODATA state.
				mBookList.clear();
				ArrayList<BookInfo> bookList = (ArrayList<BookInfo>) msg.obj;
				if (bookList != null)
					MyLog.d(getClass(), "bookList.size:" + bookList.size());
				if (bookList != null && bookList.size() > 0) {
					mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
					mBookList.addAll(bookList);
					refreshAdapter();
				} else {
					mEmptyLayout.setErrorType(EmptyLayout.NODATA);
					refreshAdapter();
				}
				// Clearing the new-bind flag after a successful load stops initDatas from forcing
				// a refetch on every resume.
				PreferencesUtils.saveIsNewBind(mContext, false);
				mSwipeLayout.setRefreshing(false);
				break;
			case MSG_GET_BOOKINFO_LIST_FAILED:
				mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
				String errMsg = (String) msg.obj;
				// onFailure posts an empty message, so obj is null here and this default text is
				// shown.
				if (TextUtils.isEmpty(errMsg))
					errMsg = "获取书架列表失败!";
				AppContext.showToast(errMsg);
				mSwipeLayout.setRefreshing(false);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		MyLog.d(BookRackFragment.class, "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyLog.d(BookRackFragment.class, "onCreate");
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		MyLog.d(BookRackFragment.class, "onCreateView");
		// The inflated root is cached across view recreation; it must be detached from its old
		// parent first, because adding a view that already has a parent throws
		// IllegalStateException.
		if (mRootView == null)
			mRootView = inflater.inflate(R.layout.fragment_bookrack, null);
		ViewGroup p = (ViewGroup) mRootView.getParent();
		if (p != null) {
			p.removeView(mRootView);
		}
		mGvBookRack = (GridView) mRootView.findViewById(R.id.gv_bookrack);
		mBrTitleView = (BookRackTitleView) mRootView.findViewById(R.id.brtv);
		mLinBottomBar = (LinearLayout) mRootView.findViewById(R.id.view_bottom_bar);
		mLinDelete = (LinearLayout) mRootView.findViewById(R.id.lin_delete);
		mLinMove = (LinearLayout) mRootView.findViewById(R.id.lin_move);
		mTvGroupTitle = (TextView) mRootView.findViewById(R.id.tv_group_title);
		mGvGroupInfo = (GridView) mRootView.findViewById(R.id.gv_bookgroup);
		mLinGroup = (LinearLayout) mRootView.findViewById(R.id.lin_group);
		mEmptyLayout = (EmptyLayout) mRootView.findViewById(R.id.empty_layout);
		mSwipeLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipe_ly);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				sendGetBookRackListToServer();
			}
		});
		mSwipeLayout.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_orange_light,
				android.R.color.holo_green_light, android.R.color.holo_red_light);
		// initViews needs every view found above, so it must run after these lookups.
		initViews();
		return mRootView;
	}

	/**
	 * Configures the empty-shelf image and texts, and makes the retry button repeat the list
	 * request.
	 */
	private void initErrorLayout() {
		mEmptyLayout.setErrorImag(R.drawable.blankpage_nobook_icon);
		mEmptyLayout.setNoDataContent(mContext.getString(R.string.blankpage_nobook_msg));
		mEmptyLayout.setNoDataTipsContent(mContext.getString(R.string.blankpage_nobook_tips));
		mEmptyLayout.setRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendGetBookRackListToServer();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		MyLog.d(BookRackFragment.class, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onStart() {
		MyLog.d(BookRackFragment.class, "onStart");
		super.onStart();
	}

	@Override
	public void onResume() {
		MyLog.d(BookRackFragment.class, "onResume");
		// Page tracking for analytics, paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("bookrack");
		// Runs on every resume, but it only hits the server when the shelf is empty or the
		// new-bind flag is set.
		initDatas();
		super.onResume();
	}

	@Override
	public void onPause() {
		MyLog.d(BookRackFragment.class, "onPause");
		MobclickAgent.onPageEnd("bookrack");
		super.onPause();
	}

	@Override
	public void onStop() {
		MyLog.d(BookRackFragment.class, "onStop");
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		MyLog.d(BookRackFragment.class, "onDestroyView");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		MyLog.d(BookRackFragment.class, "onDestroy");
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		MyLog.d(BookRackFragment.class, "onDetach");
		super.onDetach();
	}

	/**
	 * REQUEST_CODE_GROUP_SELECT is the group-select screen started from the move button. With result data,
	 * mBookList is rebuilt in this order: the target group (only if it still has books), then the
	 * open source group minus the moved books (only in group mode, and only if it is not empty),
	 * then every other entry in its old order. A cancelled result only clears the checkmarks. The
	 * data must carry "group_book" with a non-null group_book_list.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case ActivityResultUtil.REQUEST_CODE_GROUP_SELECT:
			MyLog.d(getClass(), "onactivityresult from group select!");
			if (data != null) {
				Bundle bundle = data.getExtras();
				BookInfo groupBookInfo = (BookInfo) bundle.getSerializable("group_book");
				boolean isGroupMode = bundle.getBoolean("is_group_mode");
				mNewBookList.clear();
				MyLog.d(getClass(), "groupBookInfo.group_book_list.size():" + groupBookInfo.group_book_list.size());
				if (groupBookInfo.group_book_list.size() > 0)
					mNewBookList.add(groupBookInfo);
				if (isGroupMode) {
					boolean isNoGroup = bundle.getBoolean("is_no_group");
					// With is_no_group the moved books go back to the top level by appending to
					// mBookList, and the loop below then keeps those not listed in the target
					// group.
					if (isNoGroup)
						mBookList.addAll(mSelectBookList);
					else {
						for (int i = 0; i < mSelectBookList.size(); i++) {
							// Takes the moved books out of the open source group; remove matches
							// by BookInfo.equals.
							boolean isRemove = mSelectGroupBook.group_book_list.remove(mSelectBookList.get(i));
							MyLog.d(getClass(), "isremove:" + isRemove);
						}
						if (mSelectGroupBook.group_book_list.size() > 0)
							mNewBookList.add(mSelectGroupBook);
					}
				}
				// keep the remaining books that were not moved into the target group
				for (int i = 0; i < mBookList.size(); i++) {
					BookInfo info = mBookList.get(i);
					MyLog.d(getClass(), "info.name:" + info.name);
					boolean isExist = false;
					// The target group and, in group mode, the source group are skipped because
					// they were already placed at the head, and books now inside the target group
					// are dropped. For example, with [G1, A, B] and A moved into G1, the result is
					// [G1, B].
					if (!info.equalTo(groupBookInfo) && (!mIsGroupMode || !info.equalTo(mSelectGroupBook))) {
						for (int j = 0; j < groupBookInfo.group_book_list.size(); j++) {
							BookInfo info2 = groupBookInfo.group_book_list.get(j);
							MyLog.d(getClass(), "info.name:" + info.name);
							if (info.equalTo(info2)) {
								isExist = true;
								break;
							}
						}
						if (!isExist)
							mNewBookList.add(info);
					}
				}
				mBookList.clear();
				mBookList.addAll(mNewBookList);
			} else {
				// Without result data nothing moved, so only the checkmarks are cleared.
				for (int j = 0; j < mBookList.size(); j++) {
					mBookList.get(j).is_checked = false;
				}
			}
			mSelectBookList.clear();
			// refreshAdapter also closes the group overlay and leaves edit mode.
			refreshAdapter();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		MyLog.d(getClass(), "onClick");
		switch (v.getId()) {
		// Closing the overlay first also clears every checkmark and the selection, then edit mode
		// ends.
		case R.id.tv_title_complete:
			if (mIsGroupMode)
				hideGroupView();
			setIsEdit(false);
			break;
		case R.id.iv_top_scan:
			Intent intent = new Intent();
			intent.setClass(getActivity(), CaptureActivity.class);
			startActivity(intent);
			MobclickAgent.onEvent(mContext, "scan");
			break;
		case R.id.tv_title_all_select:
			selectAllItem();
			break;
		default:
			break;
		}
	}

	/**
	 * Empties the selection and unchecks every entry, including the open group's books while in
	 * group mode.
	 */
	private void resetAllItemUnSelect() {
		mSelectBookList.clear();
		if (mIsGroupMode) {
			for (int i = 0; i < mBookGroupList.size(); i++) {
				mBookGroupList.get(i).is_checked = false;
			}
		}
		for (int i = 0; i < mBookList.size(); i++) {
			mBookList.get(i).is_checked = false;
		}
	}

	/**
	 * At top level only non-group entries are selected; in group mode every book of the open group
	 * is. The title then shows the new count.
	 */
	private void selectAllItem() {
		mSelectBookList.clear();
		if (mIsGroupMode) {
			for (int i = 0; i < mBookGroupList.size(); i++) {
				mBookGroupList.get(i).is_checked = true;
				mSelectBookList.add(mBookGroupList.get(i));
			}
			mGroupInfoAdapter.notifyDataSetChanged();
		} else {
			for (int i = 0; i < mBookList.size(); i++) {
				if (!mBookList.get(i).is_group) {
					mBookList.get(i).is_checked = true;
					mSelectBookList.add(mBookList.get(i));
				}
			}
			mAdapter.notifyDataSetChanged();
		}
		mBrTitleView.refreshSelectNum(mSelectBookList.size());
	}

	private void initViews() {
		// Margins and spacing scale with screen width; for a width of 720 the side margins are 30
		// and the column spacing 60.
		int[] deviceSize = AppContext.getDisplaySize();
		int width = deviceSize[0];
		int height = deviceSize[1];
		float density = AppContext.getPreferences().getFloat("density", 0);
		FrameLayout.LayoutParams swipelayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mSwipeLayout.setLayoutParams(swipelayoutParams);
		mSwipeLayout.setPadding(width / 24, 0, width / 24, 0);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.setMargins(width / 24, 0, width / 24, 0);
		mGvBookRack.setLayoutParams(layoutParams);
		mGvBookRack.setHorizontalSpacing(width / 12);
		LinearLayout.LayoutParams groupItemlayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		groupItemlayoutParams.setMargins(width / 24, 0, width / 24, 0);
		mGvGroupInfo.setLayoutParams(groupItemlayoutParams);
		mGvGroupInfo.setHorizontalSpacing(width / 12);
		mGvBookRack.setOnItemClickListener(this);
		mGvGroupInfo.setOnItemClickListener(this);
		mGvBookRack.setOnItemLongClickListener(this);
		mGvGroupInfo.setOnItemLongClickListener(this);
		mLinDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Deletion only edits the local lists; no request is sent from here.
				if (mSelectBookList.size() == 0)
					AppContext.showToast("未选中书籍!");
				else {
					// In group mode the selected books leave the group at mSelectPosition, and the
					// group then moves to index 0, or disappears if it is now empty. For example,
					// group [A, B] at index 2 with A deleted becomes [B] at index 0.
					if (mIsGroupMode) {
						for (int i = 0; i < mSelectBookList.size(); i++) {
							mBookList.get(mSelectPosition).group_book_list.remove(mSelectBookList.get(i));
						}
						BookInfo newBookInfo = mBookList.get(mSelectPosition);
						if (mBookList.remove(newBookInfo)) {
							if (newBookInfo.group_book_list.size() > 0)
								mBookList.add(0, newBookInfo);
						}
					} else {
						for (int i = 0; i < mSelectBookList.size(); i++) {
							mBookList.remove(mSelectBookList.get(i));
						}
					}
					mSelectBookList.clear();
					refreshAdapter();
				}
			}
		});
		mLinMove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mSelectBookList.size() != 0) {
					mGroupBookList.clear();
					// groups are kept at the head of the list
					for (int i = 0; i < mBookList.size(); i++) {
						BookInfo info = mBookList.get(i);
						if (mBookList.get(i).is_group)
							mGroupBookList.add(info);
						else
							break;
					}
					// The checkmarks are cleared on the selected objects before they are handed
					// over, so they show unchecked when the list is redrawn.
					for (int i = 0; i < mSelectBookList.size(); i++) {
						mSelectBookList.get(i).is_checked = false;
					}
					Intent intent = new Intent();
					intent.setClass(getActivity(), GroupSelectActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("select_book_list", mSelectBookList);
					bundle.putSerializable("group_book_list", mGroupBookList);
					bundle.putBoolean("is_group_mode", mIsGroupMode);
					if (mIsGroupMode)
						bundle.putSerializable("select_group_book", mSelectGroupBook);
					intent.putExtras(bundle);
					startActivityForResult(intent, ActivityResultUtil.REQUEST_CODE_GROUP_SELECT);
					// Edit mode ends at once, but mSelectBookList is kept because onActivityResult
					// still needs it.
					setIsEdit(false);
				} else {
					AppContext.showToast("未选中书籍!");
				}
			}
		});
		// Tapping the overlay outside the group grid closes the group and redraws the shelf.
		mLinGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideGroupView();
				mAdapter.notifyDataSetChanged();
				MyLog.d(getClass(), "linGroup click");
			}
		});
		mLinBottomBar.setVisibility(View.GONE);
		mBrTitleView.setmClickListener(this);
		initErrorLayout();
	}

	private void initDatas() {
		// Fetches only when nothing is loaded yet or after a new bind; otherwise the cached list
		// is just redrawn.
		if (mBookList.size() == 0 || PreferencesUtils.getIsNewBind(mContext)) {
			sendGetBookRackListToServer();
		}
		refreshAdapter();
		refreshGroupInfoAdapter();
	}

	/**
	 * Creates the adapter on first use. Every call also leaves group mode and edit mode, so any
	 * data change drops an active selection.
	 */
	private void refreshAdapter() {
		if (mAdapter == null)
			initAdapter();
		else
			mAdapter.notifyDataSetChanged();
		if (mIsGroupMode)
			hideGroupView();
		setIsEdit(false);
	}

	private void initAdapter() {
		mAdapter = new BookRackAdapter(getActivity(), mBookList, mItemViewClickListener);
		mGvBookRack.setAdapter(mAdapter);
	}

	/**
	 * The group adapter copies the main adapter's edit flag, so mAdapter must already exist;
	 * initDatas ensures this by calling refreshAdapter first.
	 */
	private void refreshGroupInfoAdapter() {
		if (mGroupInfoAdapter == null)
			initGroupInfoAdapter();
		else {
			mGroupInfoAdapter.setmIsEdit(mAdapter.ismIsEdit());
			mGroupInfoAdapter.notifyDataSetChanged();
		}
	}

	private void initGroupInfoAdapter() {
		mGroupInfoAdapter = new BookRackAdapter(getActivity(), mBookGroupList, mItemViewClickListener);
		mGroupInfoAdapter.setmIsEdit(mAdapter.ismIsEdit());
		mGvGroupInfo.setAdapter(mGroupInfoAdapter);
	}

	/**
	 * Edit mode switches both adapters, the title and the bottom bar together, and hides the
	 * host's main tabs while it is on; the host must be a MainActivity.
	 */
	private void setIsEdit(boolean isEdit) {
		if (isEdit) {
			mAdapter.setmIsEdit(true);
			if (mGroupInfoAdapter != null)
				mGroupInfoAdapter.setmIsEdit(true);
			mBrTitleView.setmIsEdit(true);
			mLinBottomBar.setVisibility(View.VISIBLE);
			((MainActivity) getActivity()).setMainTabInVisible();
		} else {
			mAdapter.setmIsEdit(false);
			if (mGroupInfoAdapter != null)
				mGroupInfoAdapter.setmIsEdit(false);
			mBrTitleView.setmIsEdit(false);
			mLinBottomBar.setVisibility(View.GONE);
			((MainActivity) getActivity()).setMainTabVisible();
		}
	}

	private void sendGetBookRackListToServer() {
		// The loading state shows only when nothing is displayed yet, so a swipe refresh keeps the
		// current grid visible.
		if (mBookList == null || mBookList.size() == 0)
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
		// While offline no request is made and the network-error state is shown instead.
		if (!Util.IsNetworkAvailable())
			mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
		else {
			MyLog.d(getClass(), "sendGetBookRackListToServer");
			RequestParams params = new RequestParams();
			AsyncHttpUtil.post(Constant.Host + Constant.INTERFACE_USER_BOOKLIST, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					if (responseBody != null) {
						String result = new String(responseBody);
						MyLog.d(getClass(), "sendGetBookRackListToServer onsuccess result:" + result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							// A missing status counts as false; the server's code is then turned
							// into a message by ErrCodeUtil and posted as a failure.
							boolean status = jsonObject.optBoolean("status", false);
							if (status) {
								ArrayList<BookInfo> bookInfoList = JsonParseUtil.jsonToBookInfolist(jsonObject
										.optString("result"));
								BookRackFragment.this.sendMessage(MSG_GET_BOOKINFO_LIST_SUCCESS, bookInfoList);
							} else {
								int errcode = jsonObject.optInt("code");
								BookRackFragment.this.sendMessage(MSG_GET_BOOKINFO_LIST_FAILED, ErrCodeUtil.getErrMsg(getActivity(), errcode));
							}
						} catch (Exception e) {
							BookRackFragment.this.sendMessage(MSG_GET_BOOKINFO_LIST_FAILED, "解析错误！");
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					MyLog.d(getClass(), "sendGetBookRackListToServer onsuccess error.getmessage:" + error.getMessage());
					BookRackFragment.this.sendMessage(MSG_GET_BOOKINFO_LIST_FAILED, null);
				}

			});
		}
	}

	/**
	 * A null obj becomes an empty message, so the handler falls back to its default error text.
	 */
	public void sendMessage(int what, Object obj) {
		if (obj != null) {
			Message message = new Message();
			message.what = what;
			message.obj = obj;
			mHandler.sendMessage(message);
		} else {
			mHandler.sendEmptyMessage(what);
		}
	}

	/**
	 * Checkbox callback from both adapters; the position indexes mBookGroupList in group mode and
	 * mBookList otherwise, and the entry's is_checked follows the box.
	 */
	private IViewClickListener mItemViewClickListener = new IViewClickListener() {

		@Override
		public void click(View v, int position) {
			switch (v.getId()) {
			case R.id.check_select:
				if (mIsGroupMode) {
					mBookGroupList.get(position).is_checked = ((CheckBox) v).isChecked();
					if (((CheckBox) v).isChecked()) {
						if (!mSelectBookList.contains(mBookGroupList.get(position)))
							mSelectBookList.add(mBookGroupList.get(position));
					} else {
						if (mSelectBookList.contains(mBookGroupList.get(position)))
							mSelectBookList.remove(mBookGroupList.get(position));
					}
				} else {
					mBookList.get(position).is_checked = ((CheckBox) v).isChecked();
					if (((CheckBox) v).isChecked()) {
						if (!mSelectBookList.contains(mBookList.get(position)))
							mSelectBookList.add(mBookList.get(position));
					} else {
						if (mSelectBookList.contains(mBookList.get(position)))
							mSelectBookList.remove(mBookList.get(position));
					}
				}
				mBrTitleView.refreshSelectNum(mSelectBookList.size());
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MyLog.d(getClass(), " item click position:" + position);
		BookInfo info;
		// Tapping a group at top level always opens it, even in edit mode, because the method
		// returns before the edit check.
		if (!mIsGroupMode) {
			info = mBookList.get(position);
			if (info.is_group) {
				mSelectPosition = position;
				mSelectGroupBook = info;
				mBookGroupList.clear();
				mBookGroupList.addAll(info.group_book_list);
				mSelectBookList.clear();
				refreshGroupInfoAdapter();
				mTvGroupTitle.setText(info.name);
				showGroupView(view);
				mBrTitleView.refreshSelectNum(0);
				// The flag is set last; from here on item positions refer to mBookGroupList.
				mIsGroupMode = true;
				return;
			}
		} else {
			info = mBookGroupList.get(position);
		}
		// In edit mode a tap toggles the item's checkbox through its view holder, which feeds the
		// checkbox callback; otherwise the book's detail screen opens.
		if (mAdapter.ismIsEdit()) {
			BookRackAdapter.BookRackViewHolder holder = (BookRackAdapter.BookRackViewHolder) view.getTag();
			holder.view.checkClick();
		} else {
			MobclickAgent.onEvent(mContext, "book_detail");
			Intent intent = new Intent();
			intent.setClass(mContext, BookDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("bookinfo", info);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		MyLog.d(getClass(), "item longclick position:" + position);
		// A long press toggles edit mode and resets the title's count to zero.
		setIsEdit(!mAdapter.ismIsEdit());
		mBrTitleView.refreshSelectNum(0);
		return false;
	}

	private void showGroupView(View item) {
		AnimationSet animSet = new AnimationSet(true);
		// The overlay grows from the tapped item's size around its center; an item 200 by 300 in
		// an 800 by 1200 parent starts at scale 0.25, reaching full size and full opacity from 0.2
		// over 600 ms.
		float scaleX = (float) item.getWidth() / ((View) mLinGroup.getParent()).getWidth();
		float scaleY = (float) item.getHeight() / ((View) mLinGroup.getParent()).getHeight();
		float x = item.getX();
		float pivotX = item.getWidth() / 2 + x;
		float y = item.getY();
		float pivotY = item.getHeight() / 2 + y;
		ScaleAnimation sa = new ScaleAnimation(scaleX, 1.0f, scaleY, 1.0f, pivotX, pivotY);
		sa.setDuration(600);
		sa.setInterpolator(new AccelerateInterpolator(2.0f));
		AlphaAnimation aa = new AlphaAnimation(0.2f, 1.0f);
		aa.setInterpolator(new AccelerateInterpolator(2.0f));
		aa.setDuration(600);
		animSet.addAnimation(sa);
		animSet.addAnimation(aa);
		mLinGroup.startAnimation(animSet);
		mLinGroup.setVisibility(View.VISIBLE);
	}

	private void hideGroupView() {
		// Leaving group mode also clears the selection and every checkmark.
		mIsGroupMode = false;
		mLinGroup.setVisibility(View.GONE);
		resetAllItemUnSelect();
	}
}
