/*
 * Renders one resource row with a type icon, a name, an edit-mode check box, a download button and
 * a download status. setData copies the row's part, chapter, section and resource indices into a
 * ViewPositionInfo the view owns, then setIsEdit picks which controls show, based on edit mode and
 * download_state. Clicks on the row, the check box or the download button all go to one
 * IResViewClickListener with that position object, so the receiver tells the actions apart by the
 * clicked view.
 */
package com.sydanex.bookstore.custom.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.bean.BookResInfo;
import com.sydanex.bookstore.bean.ViewPositionInfo;
import com.sydanex.bookstore.interf.IResViewClickListener;
import com.sydanex.bookstore.util.common.FileTypeTable;
import com.sydanex.bookstore.util.common.MyLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class BookResItemView extends LinearLayout implements View.OnClickListener{
	
	/**
	 * Being final and filled field by field, this is the same object the listener receives on
	 * every click. Its values change on the next setData, so a listener that keeps it will see
	 * later positions.
	 */
	private final ViewPositionInfo mPositionInfo = new ViewPositionInfo();/*声明时实例化，在setData中设置值*/
	private ImageView mIvType,mIvDownload;
	private TextView mTvName,mTvDownloadStatus;
	private BookResInfo mInfo;
	private CheckBox mCheckSelect;
	private IResViewClickListener mListener;
	//与download_state对应
	private static final int DEFAULT = 0;
	private static final int DOWNLOADING = 1;
	private static final int DOWNLOADED = 2;
	
	private boolean mIsEdit;
	private RelativeLayout mRelItem;
	private DisplayImageOptions mOptions;
	
	public BookResItemView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		initView();
		initDatas();
	}

	private void initView(){
		
		LayoutInflater.from(getContext()).inflate(R.layout.item_for_content_res,
				this);
		mCheckSelect=(CheckBox) findViewById(R.id.check_section_select);
		mIvType=(ImageView) findViewById(R.id.iv_section_type);
		mTvName=(TextView) findViewById(R.id.tv_section_name);
		mIvDownload=(ImageView) findViewById(R.id.iv_section_download);
		mTvDownloadStatus=(TextView) findViewById(R.id.tv_section_download_status);
		mRelItem=(RelativeLayout) findViewById(R.id.rel_res_item);
		// The row listener is set once here. The download button gets its listener only in
		// setData, so it responds only after the first setData.
		mRelItem.setOnClickListener(this);
		mCheckSelect.setOnClickListener(this);
		
	}
	
	private void initDatas() {
		// Uses the video default icon while loading, for an empty URI and on failure.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.video_default_icon)
				.showImageForEmptyUri(R.drawable.video_default_icon)
				.showImageOnFail(R.drawable.video_default_icon).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}
	
	/**
	 * A null info changes nothing, and a null viewPositionInfo keeps the indices from the previous
	 * call.
	 */
	public void setData(BookResInfo info,Boolean isEdit,ViewPositionInfo viewPositionInfo,IResViewClickListener listener){
		if(info!=null){
			mInfo = info;
			if(viewPositionInfo!=null){
				mPositionInfo.part_pos=viewPositionInfo.part_pos;
				mPositionInfo.chapter_pos=viewPositionInfo.chapter_pos;
				mPositionInfo.section_pos=viewPositionInfo.section_pos;
				mPositionInfo.res_pos=viewPositionInfo.res_pos;
			}
			mTvName.setText(info.name);
			mListener = listener;
			mCheckSelect.setOnClickListener(this);
			mIvDownload.setOnClickListener(this);
			MyLog.d(getClass(), "setdata res_pos:"+mPositionInfo.res_pos);
			// A non-empty type takes its icon from FileTypeTable.fileTypeResList; an empty or null
			// type gets the text icon.
			if(!TextUtils.isEmpty(mInfo.type))
				mIvType.setImageResource(FileTypeTable.fileTypeResList.get(mInfo.type));
			else
				mIvType.setImageResource(R.drawable.book_text_icon);
			// This runs last because it reads mInfo, which must be set first.
			setIsEdit(isEdit);
		}
	}
	
	/**
	 * Sets the check box and the download button from the edit mode first; the download_state
	 * switch below can then override them.
	 */
	public void setIsEdit(boolean isEdit){
		
		mIsEdit = isEdit;
		MyLog.d(getClass(), "setIsEdit:"+isEdit);
		if(isEdit){
			mCheckSelect.setChecked(mInfo.is_checked);
			mCheckSelect.setVisibility(View.VISIBLE);
			mIvDownload.setVisibility(View.GONE);
		}else{
			mCheckSelect.setVisibility(View.GONE);
			mIvDownload.setVisibility(View.VISIBLE);
		}
		MyLog.d(getClass(), "download_state:"+mInfo.download_state);	
		// A state of 1 (downloading) or 2 (downloaded) hides both controls and shows the status
		// text, so such rows can't be checked even in edit mode. A state of 0 hides the status,
		// and any other value leaves its visibility as it was.
		switch (mInfo.download_state) {
		case DEFAULT:
			mTvDownloadStatus.setVisibility(View.GONE);
			break;
		case DOWNLOADING:
			mTvDownloadStatus.setText("下载中");
			mTvDownloadStatus.setVisibility(View.VISIBLE);
			mCheckSelect.setVisibility(View.GONE);
			mIvDownload.setVisibility(View.GONE);
			break;
		case DOWNLOADED:
			mTvDownloadStatus.setText("已下载");
			mTvDownloadStatus.setVisibility(View.VISIBLE);
			mCheckSelect.setVisibility(View.GONE);
			mIvDownload.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rel_res_item://点击条目
			// In edit mode a row tap toggles the check box through its own click path. A
			// downloading or downloaded row has its box hidden, so the tap goes to the listener
			// with the row view instead.
			if(mIsEdit && mCheckSelect.getVisibility()==View.VISIBLE){
				mCheckSelect.performClick();
			}else{
				if(mListener!=null)
					mListener.click(v,mPositionInfo);
			}
			break;
		case R.id.check_section_select://点击check选择
			if(mListener!=null)
				mListener.click(v,mPositionInfo);
			break;
		case R.id.iv_section_download://点击下载
			// Swaps the button for the status view at once, before the listener acts.
			mIvDownload.setVisibility(View.GONE);
			mTvDownloadStatus.setVisibility(View.VISIBLE);
			if(mListener!=null)
				mListener.click(v,mPositionInfo);
			break;
		}
	}
	
	/**
	 * Runs the check box's own click, which toggles it and notifies the listener with this row's
	 * position.
	 */
	public void checkClick(){
		mCheckSelect.performClick();
	}
}
