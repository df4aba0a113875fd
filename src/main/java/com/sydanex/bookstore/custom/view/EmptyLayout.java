/*
 * Covers a content area with one placeholder state: network error with a retry button, a loading
 * spinner, no data with optional custom icon and texts, or hidden. setErrorType switches which
 * child views show and records the state in mErrorState, which isLoadError and isLoading read. The
 * setVisibility override records HIDE_LAYOUT whenever the view goes GONE, so the state follows
 * visibility however the view was hidden. Taps on the whole layout reach the listener from
 * setRetryClickListener only while clickEnable is true; the retry button reaches it only when the
 * network is available.
 */
package com.sydanex.bookstore.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.util.common.Util;

/**
 * 自定义空界面
 * 包括了加载失败
 * 加载中...
 * 暂无数据
 * 隐藏 
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

	/**
	 * State codes for setErrorType and mErrorState; mErrorState starts at 0, which matches none of
	 * them, so isLoadError and isLoading both return false until a state is set.
	 */
	public static final int NETWORK_ERROR = 1;
	public static final int NETWORK_LOADING = 2;
	public static final int NODATA = 3;
	public static final int HIDE_LAYOUT = 4;
	public static final int NODATA_ENABLE_CLICK = 5;

	private final Context context;
	private int mErrorState;
	private RelativeLayout mLayout;
	private OnClickListener mListener;
	public ImageView img;
	private Button mRetryBtn;
	private TextView mMainTv;
	private TextView mTipsTv;
	private ProgressBar animProgress;
	private String strNoDataContent = "";
	private String mNoDataTipsContent = "";
	/**
	 * -1 means no custom no-data icon has been set; the no-data states then keep whatever image
	 * the icon view last showed.
	 */
	private int mEmptyIconResId = -1;
	/**
	 * False only while loading, so taps on the layout are ignored until setErrorType moves to an
	 * error or no-data state.
	 */
	private boolean clickEnable = true;

	public EmptyLayout(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public EmptyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {

		View view = View.inflate(context, R.layout.view_error_layout, null);
		img = (ImageView) view.findViewById(R.id.img_error_layout_icon);
		mMainTv = (TextView) view.findViewById(R.id.txt_error_layout_main);
		mTipsTv = (TextView) view.findViewById(R.id.txt_error_layout_tips);
		animProgress = (ProgressBar) view.findViewById(R.id.animProgress);
		mRetryBtn = (Button) view.findViewById(R.id.btn_error_layout_retry);

		setBackgroundColor(0xffffffff);
		setOnClickListener(this);

		mRetryBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a network the tap does nothing and the state stays as it was; otherwise
				// the spinner is shown before the listener starts the reload.
				if(Util.IsNetworkAvailable()){
					setErrorType(EmptyLayout.NETWORK_LOADING);
					if (mListener != null) {
						mListener.onClick(v);
					}
				}
			}
		});
		addView(view);
	}

	public void dismiss() {
		mErrorState = HIDE_LAYOUT;
		setVisibility(View.GONE);
	}

	public int getErrorState() {
		return mErrorState;
	}

	public boolean isLoadError() {
		return mErrorState == NETWORK_ERROR;
	}

	public boolean isLoading() {
		return mErrorState == NETWORK_LOADING;
	}

	@Override
	public void onClick(View v) {
		if (clickEnable && mListener != null) {
			mListener.onClick(v);
		}
	}

	public void setErrorMessage(String msg) {
		mMainTv.setText(msg);
	}
	
	public void setMainTvHide(){
		mMainTv.setVisibility(View.GONE);
	}

	/**
	 * 设置图片
	 * 
	 * @param imgResource
	 */
	public void setErrorImag(int imgResource) {
		try {
			// The id is saved only after setImageResource returns, so a failed call leaves the
			// previous no-data icon in use.
			img.setImageResource(imgResource);
			mEmptyIconResId = imgResource;
		} catch (Exception e) {
		}
	}

	/**
	 * 设置错误类型
	 * 
	 * @param errorType
	 */
	public void setErrorType(int errorType) {
		// Every type first makes the view visible; an unknown type does nothing more and leaves
		// mErrorState unchanged.
		setVisibility(View.VISIBLE);
		switch (errorType) {
		case NETWORK_ERROR:
			mErrorState = NETWORK_ERROR;
			img.setImageResource(R.drawable.blankpage_nowifi_icon);
			mMainTv.setText(R.string.blankpage_nowifi_msg);
			mTipsTv.setText(R.string.blankpage_nowifi_tips);
			img.setVisibility(View.VISIBLE);
			mMainTv.setVisibility(View.VISIBLE);
			mTipsTv.setVisibility(View.VISIBLE);
			mRetryBtn.setVisibility(View.VISIBLE);
			animProgress.setVisibility(View.GONE);
			clickEnable = true;
			break;
		case NETWORK_LOADING:
			mErrorState = NETWORK_LOADING;
			animProgress.setVisibility(View.VISIBLE);
			img.setVisibility(View.GONE);
			mMainTv.setVisibility(View.GONE);
			mTipsTv.setVisibility(View.GONE);
			mRetryBtn.setVisibility(View.GONE);
			clickEnable = false;
			break;
		case NODATA:
			mErrorState = NODATA;
			if (mEmptyIconResId != -1) {
				img.setImageResource(mEmptyIconResId);
			}
			img.setVisibility(View.VISIBLE);
			animProgress.setVisibility(View.GONE);
			mMainTv.setVisibility(View.VISIBLE);
			mRetryBtn.setVisibility(View.GONE);
			setTvNoDataContent();
			setTvNoDataTipsContent();
			clickEnable = true;
			break;
		case HIDE_LAYOUT:
			// Goes through the overridden setVisibility, which records HIDE_LAYOUT.
			setVisibility(View.GONE);
			break;
		case NODATA_ENABLE_CLICK:
			if(!Util.IsNetworkAvailable()){
				// Without a network this falls back to the error state, so mErrorState ends as
				// NETWORK_ERROR rather than NODATA_ENABLE_CLICK.
				setErrorType(EmptyLayout.NETWORK_ERROR);
				break;
			}else{
				mErrorState = NODATA_ENABLE_CLICK;
				if (mEmptyIconResId != -1) {
					img.setImageResource(mEmptyIconResId);
				}
				img.setVisibility(View.VISIBLE);
				animProgress.setVisibility(View.GONE);
				mMainTv.setVisibility(View.VISIBLE);
				mRetryBtn.setVisibility(View.VISIBLE); //点击屏幕生效
				setTvNoDataContent();
				setTvNoDataTipsContent();
				clickEnable = true;
			}
			break;
		}
	}

	public void setNoDataContent(String noDataContent) {
		strNoDataContent = noDataContent;
	}
	
	public void setNoDataTipsContent(String tips){
		mNoDataTipsContent = tips;
	}

	public void setRetryClickListener(OnClickListener listener) {
		mListener = listener;
	}

	/**
	 * 设置无数据时的文字内容
	 */
	public void setTvNoDataContent() {
		// An empty string selects the default no-data text from resources.
		if (!"".equals(strNoDataContent)) {
			mMainTv.setText(strNoDataContent);
		} else {
			mMainTv.setText(R.string.blank_page_error_no_data_default);
		}
	}
	
	public void setTvNoDataTipsContent() {
		// equals is called on the stored tips, so setNoDataTipsContent must not be given null;
		// empty tips hide the tips line.
		if (!mNoDataTipsContent.equals("")) {
			mTipsTv.setText(mNoDataTipsContent);
			mTipsTv.setVisibility(View.VISIBLE);
		} else {
			mTipsTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void setVisibility(int visibility) {
		// Making the view visible again does not restore the earlier state; mErrorState stays
		// HIDE_LAYOUT until setErrorType sets another.
		if (visibility == GONE)
			mErrorState = HIDE_LAYOUT;
		super.setVisibility(visibility);
	}
}
