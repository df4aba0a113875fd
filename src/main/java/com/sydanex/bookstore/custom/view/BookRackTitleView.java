/*
 * Title bar for the shelf with two modes. Normal mode shows the title and a scan button; edit mode
 * shows the complete, select-all and selected-count views. The three clickable children share one
 * listener, supplied through setmClickListener, which wires it up again. Callers set the edit
 * mode, the scan-hidden flag and the count text; this view keeps no selection state of its own.
 */
package com.sydanex.bookstore.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.util.common.MyLog;

public class BookRackTitleView extends LinearLayout {

	private TextView mTvComplete,mTvAllSelect,mTvTitleSelectNum,mTvTitleName;
	private boolean mIsEdit;
	private OnClickListener mClickListener;
	/**
	 * setScanBtnGone sets this to true and it stays true, so leaving edit mode keeps the scan
	 * button hidden.
	 */
	private boolean mIsScanGone;
	private ImageView mIvTitleScan;
	
	public BookRackTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public BookRackTitleView(Context context, AttributeSet attrs){
		super(context, attrs);
		init();
	}
	
	public BookRackTitleView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		initView();
		initDatas();
	}

	private void initView() {
		
		LayoutInflater.from(getContext()).inflate(R.layout.title_bar_bookrack,
				this);
		mTvComplete=(TextView) findViewById(R.id.tv_title_complete);
		mTvAllSelect=(TextView) findViewById(R.id.tv_title_all_select);
		mTvTitleSelectNum=(TextView) findViewById(R.id.tv_title_select_num);
		mTvTitleName=(TextView) findViewById(R.id.tv_title_name);
		mIvTitleScan=(ImageView) findViewById(R.id.iv_top_scan);
		
	}

	/**
	 * During construction mClickListener is still null, so the children get no listener until
	 * setmClickListener runs this again. Every run also switches back to normal mode.
	 */
	private void initDatas() {
		mTvComplete.setOnClickListener(mClickListener);
		mTvAllSelect.setOnClickListener(mClickListener);
		mIvTitleScan.setOnClickListener(mClickListener);
		setmIsEdit(false);
		
	}

	public boolean ismIsEdit() {
		return mIsEdit;
	}

	/**
	 * Each call sets the visibility of every child, which keeps the two modes exclusive; leaving
	 * edit mode also hides the selected count.
	 */
	public void setmIsEdit(boolean mIsEdit) {
		MyLog.d(getClass(), "mIsEdit:"+mIsEdit);
		this.mIsEdit = mIsEdit;
		if(mIsEdit){
			mTvTitleName.setVisibility(View.GONE);
			mIvTitleScan.setVisibility(View.GONE);
			mTvComplete.setVisibility(View.VISIBLE);
			mTvAllSelect.setVisibility(View.VISIBLE);
			mTvTitleSelectNum.setVisibility(View.VISIBLE);
		}else{
			mTvTitleName.setVisibility(View.VISIBLE);
			if(mIsScanGone)
				mIvTitleScan.setVisibility(View.GONE);
			else
				mIvTitleScan.setVisibility(View.VISIBLE);
			
			mTvComplete.setVisibility(View.GONE);
			mTvAllSelect.setVisibility(View.GONE);
			mTvTitleSelectNum.setVisibility(View.GONE);
		}
	}

	public OnClickListener getmClickListener() {
		return mClickListener;
	}

	/**
	 * Passing null keeps the earlier listeners on the children, because the wiring only runs for a
	 * non-null value; a non-null value also resets the bar to normal mode.
	 */
	public void setmClickListener(OnClickListener mClickListener) {
		this.mClickListener = mClickListener;
		if(mClickListener!=null)
			initDatas();
	}

	/**
	 * Formats num into the bookrack_title_select_num string resource through the application
	 * context.
	 */
	public void refreshSelectNum(int num){
		MyLog.d(getClass(), "refreshSelectNum num:"+num);
		
		mTvTitleSelectNum.setText(String.format(AppContext.context().getString(R.string.bookrack_title_select_num), num));
	}
	/**
	 * Sets the count text exactly as given, for callers that build the text themselves.
	 */
	public void refreshSelectNum(String str){
		mTvTitleSelectNum.setText(str);
	}
	public void setTitle(String title){
		mTvTitleName.setText(title);
	}
	
	/**
	 * Hides the button at once and on every later return to normal mode; edit mode hides it
	 * anyway.
	 */
	public void setScanBtnGone(){
		mIsScanGone=true;
		if(mIsScanGone)
			mIvTitleScan.setVisibility(View.GONE);
	}
}
