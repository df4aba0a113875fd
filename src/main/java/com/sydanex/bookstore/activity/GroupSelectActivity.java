/*
 * Lets the user choose a target group for a set of selected books, shown as a grid, and reports
 * the choice back to the caller through setResult. The caller supplies four values as Intent
 * extras: a group-mode flag, the current group when in group mode, the list of groups and the
 * selected books. initDatas appends two fixed entries to that list, "未分组" and "新建分组". The grid
 * click handler recognises them only by being in the last two positions. Picking "新建分组" opens a
 * full-screen popup that asks for a name and returns a brand-new group.
 */
package com.sydanex.bookstore.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.adapter.BookRackAdapter;
import com.sydanex.bookstore.base.BaseActivity;
import com.sydanex.bookstore.bean.BookInfo;
import com.sydanex.bookstore.util.common.MyLog;

import java.util.ArrayList;

public class GroupSelectActivity extends BaseActivity {

	private GridView mGvGroup;
	/**
	 * The caller's groups, followed by the two entries appended in initDatas; the click handler
	 * depends on that order.
	 */
	private ArrayList<BookInfo> mBookList;
	private BookRackAdapter mAdapter;
	/**
	 * The group the selected books currently sit in; it is read from the extras only in group
	 * mode, otherwise it stays null.
	 */
	private BookInfo mSelectGroupBook;
	private boolean mIsGroupMode;
	private TextView mTvCancel,mTitleSelect;
	/**
	 * The books being moved; may be absent from the extras, which is why the title count falls
	 * back to 0.
	 */
	private ArrayList<BookInfo> mSelectBookList;
	/**
	 * Created on the first show and reused afterwards with fresh content; cleared in onDestroy.
	 */
	private PopupWindow mNewGroupPopupWindow;
	private Handler mHandler = new Handler()
	{
		
	};
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_group_select;
	}

	@Override
	protected void setupView() {
		// mContext is needed later by the popup inflater and the input-method lookup.
		mContext = this;
		mGvGroup = (GridView) findViewById(R.id.gv_group_select);
		mTvCancel = (TextView) findViewById(R.id.tv_title_cancel);
		mTitleSelect = (TextView) findViewById(R.id.tv_title_select_num);
		
		int[] size = AppContext.getDisplaySize();
		int ww = size[0];
		int hh = size[1];
		float density = AppContext.getPreferences().getFloat("density", 0.0f);
		
		LinearLayout.LayoutParams gvParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Margins and spacing scale with screen width. For example, a width of 720 px gives a 30
		// px margin on each side and 60 px between cells.
		gvParams.setMargins(ww/24, ww/24, ww/24, ww/24);
		mGvGroup.setLayoutParams(gvParams);
		mGvGroup.setVerticalSpacing(ww/12);
		mGvGroup.setHorizontalSpacing(ww/12);
	}

	@Override
	protected void initializedData() {
		initDatas();
	}
	@Override
	protected void onDestroy() {
		mNewGroupPopupWindow = null;
		super.onDestroy();
	}
	private void initDatas() {
		mTvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel still reports RESULT_OK, but with no Intent, so the caller receives no
				// "group_book".
				setResult(RESULT_OK);
				finish();
			}
		});
		mGvGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				MyLog.d(getClass(), "position:"+position);
				// The last position is the "新建分组" entry appended in initDatas.
				if(position == mBookList.size()-1){
					// 新建分组.
					showNewGroupPopupWindow();
				}else if(position == mBookList.size()-2){
					AppContext.showToast("未分组!");
					// In group mode, each selected book is removed from the current group by a
					// case-insensitive name match. Only the first match is removed per book,
					// because of the break. The trimmed group is then returned with "is_no_group"
					// set.
					if(mIsGroupMode){
						Intent intent = new Intent();
						Bundle args = new Bundle();
						for (int i = 0; i < mSelectBookList.size(); i++) {
							BookInfo tmp =  mSelectBookList.get(i);
							for (int j = 0; j < mSelectGroupBook.group_book_list.size(); j++) {
								if(tmp.name.equalsIgnoreCase(mSelectGroupBook.group_book_list.get(j).name)){
									mSelectGroupBook.group_book_list.remove(mSelectGroupBook.group_book_list.get(j));
									break;
								}
							}
						}
						args.putSerializable("group_book", mSelectGroupBook);
						args.putBoolean("is_group_mode", mIsGroupMode);
						args.putSerializable("is_no_group", true);
						intent.putExtras(args);
						setResult(RESULT_OK,intent);
					}else{
						setResult(RESULT_OK);
					}
					finish();
				}else {
					// Choosing the same group the books came from (names compared
					// case-insensitively) ends with a bare RESULT_OK, so nothing moves.
					if ((mIsGroupMode && mSelectGroupBook != null)
							&& mSelectGroupBook.name
									.equalsIgnoreCase(mBookList.get(position).name)) {
						setResult(RESULT_OK);
						finish();
					} else {
						// For any other group, the selected books are appended to that group's
						// list and the group itself is returned as "group_book".
						mBookList.get(position).group_book_list
								.addAll(mSelectBookList);
						Intent intent = new Intent();
						Bundle args = new Bundle();
						args.putSerializable("group_book", mBookList.get(position));
						args.putBoolean("is_group_mode", mIsGroupMode);
						intent.putExtras(args);
						setResult(RESULT_OK, intent);
						finish();
					}
				}
			}
		});
		// The caller must pass extras that include a "group_book_list" list, because entries are
		// appended to it in place below.
		Bundle args = getIntent().getExtras();
		mIsGroupMode = args.getBoolean("is_group_mode");
		if(mIsGroupMode){
			mSelectGroupBook = (BookInfo) args.getSerializable("select_group_book");
		}
		mBookList = (ArrayList<BookInfo>) args.getSerializable("group_book_list");
		mSelectBookList = (ArrayList<BookInfo>) args.getSerializable("select_book_list");
		// Appended after the caller's groups so that these two always occupy the last two grid
		// positions checked in onItemClick.
		BookInfo book = new BookInfo();
		book.name = "未分组";
		book.book_flag = 1;
		mBookList.add(book);
		BookInfo book2 = new BookInfo();
		book2.name = "新建分组";
		book2.book_flag = 2;
		mBookList.add(book2);
		refreshAdapter();
		
		int size = 0;
		if(mSelectBookList != null){
			size = mSelectBookList.size();
		}
		// The title shows how many books are being moved, for example 3 when three books were
		// passed in.
		mTitleSelect.setText(String.format(
				AppContext.context().getString(R.string.bookrack_title_select_num), size));
	}

	/**
	 * The first call builds and attaches the adapter; later calls only notify it that mBookList
	 * changed.
	 */
	private void refreshAdapter() {
		if (mAdapter == null) {
			initAdapter();
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	private void initAdapter() {
		mAdapter = new BookRackAdapter(this, mBookList, null);
		mGvGroup.setAdapter(mAdapter);
	}

	/**
	 * 显示新建分组PopupWindow
	 */
	private void showNewGroupPopupWindow() {
		// A fresh layout is inflated on every show, so the listeners below always refer to this
		// call's EditText.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.popupwindow_new_group, null);
		final EditText editNewName = (EditText) layout.findViewById(R.id.edit_new_name);
		editNewName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				AppContext.showToast("complete!");
				return true;
			}
		});
		TextView tvEnsure = (TextView) layout.findViewById(R.id.tv_ensure);
		TextView tvCancel = (TextView) layout.findViewById(R.id.tv_cancel);
		
		tvEnsure.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// An empty name only shows a toast and keeps the popup open.
				if(TextUtils.isEmpty(editNewName.getEditableText().toString())){
					AppContext.showToast("请输入分组名~");
				}else{
					// The new group is marked is_group and holds the selected-books list itself as
					// its content; it is returned as "group_book".
					BookInfo book = new BookInfo();
					book.name = editNewName.getEditableText().toString();
					book.is_group = true;
					book.group_book_list = mSelectBookList;
					Intent intent = new Intent();
					Bundle args = new Bundle();
					args.putSerializable("group_book", book);
					args.putSerializable("is_group_mode", mIsGroupMode);
					intent.putExtras(args);
					setResult(RESULT_OK,intent);
					// Dismissing first triggers the onDismiss listener, which hides the keyboard
					// before the activity finishes.
					mNewGroupPopupWindow.dismiss();
					finish();
				}
			}
		});
		tvCancel.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				mNewGroupPopupWindow.dismiss();
			}
		});
		layout.setFocusableInTouchMode(true);
		// A finger lifted anywhere on the popup's root layout dismisses it. Returning true
		// consumes every touch event on that layout.
		layout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if ((event.getAction() == MotionEvent.ACTION_UP)) {
					if (mNewGroupPopupWindow != null
							&& mNewGroupPopupWindow.isShowing()) {
						mNewGroupPopupWindow.dismiss();
					}
				}

				return true;
			}
		});
		// The first call builds a focusable, full-screen popup with a white background so the
		// EditText can take keyboard input. Later calls only swap in the newly inflated layout.
		if (mNewGroupPopupWindow == null) {
			mNewGroupPopupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			mNewGroupPopupWindow.setBackgroundDrawable(new ColorDrawable(
					getResources().getColor(R.color.white)));
			mNewGroupPopupWindow.setFocusable(true);
		} else {
			mNewGroupPopupWindow.setContentView(layout);
		}
		editNewName.requestFocus();
		
		// Posted with zero delay, so the keyboard toggle runs after this method returns and the
		// popup has been shown.
		mHandler.postDelayed(new Runnable() {
            @Override
            public void run()
            {
                InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
		// ADJUST_RESIZE lets the popup shrink above the soft keyboard instead of being covered by
		// it.
		mNewGroupPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);  
		
		mNewGroupPopupWindow.showAtLocation((View) findViewById(R.id.lin_root), Gravity.BOTTOM, 0, 0);
		// Hides the keyboard for this call's EditText whenever the popup closes, whether through
		// cancel, confirm or a touch.
		mNewGroupPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				AppContext.getInstance().hideInput(editNewName);
			}
		});
	}
	
}
