/*
 * Renders one course as a grid cell: a cover image loaded through ImageLoader, the name, the
 * modification date, and either an edit checkbox or a download icon. The cell's size is derived
 * from the display width when the view is built. Each setData call binds a CourseInfo, its list
 * position and a click listener, so the same view can be reused for another row. A click on the
 * checkbox, direct or through checkClick, is forwarded to the listener with the stored position.
 * setIsEdit reads mInfo, so setData must have run first.
 */
package com.sydanex.bookstore.custom.view;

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

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.bean.CourseInfo;
import com.sydanex.bookstore.download.DownloadUtil;
import com.sydanex.bookstore.interf.IViewClickListener;
import com.sydanex.bookstore.util.common.MyLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CourseItemView extends LinearLayout implements View.OnClickListener {

	// 封面
	private ImageView mIvCover;
	// 名称
	private TextView mTvName;
	// 时间
	private TextView mTvTime;
	// 播放符号
	private ImageView mIvPlay;

	// 编辑状态下:选择
	private CheckBox mCheckSelect;
	// 数据对象
	private CourseInfo mInfo;
	//当前位置
	private int mPosition;
	//回调接口
	private IViewClickListener mListener;

	// 下载状态的文字显示
	private TextView mTvDownloadStatus;
	/**
	 * Shows whether the course file is on disk, being downloaded or absent; setIsEdit picks its
	 * icon.
	 */
	private ImageView mIvDownload;
	
	private DisplayImageOptions mOptions;
	
	public CourseItemView(Context context) {
		super(context);
		init();
	}

	private void init() {
		initView();
		initDatas();
	}
	
	private void initView() {
		View itemView = LayoutInflater.from(getContext()).inflate(
				R.layout.item_for_course, this);
		mIvCover = (ImageView) itemView.findViewById(R.id.iv_course_cover);
		mTvName = (TextView) itemView.findViewById(R.id.tv_course_name);
		mTvTime = (TextView) itemView.findViewById(R.id.tv_course_time);
		mIvPlay = (ImageView) itemView.findViewById(R.id.iv_course_play);
		mCheckSelect = (CheckBox) itemView.findViewById(R.id.check_select);
		mIvDownload = (ImageView) itemView.findViewById(R.id.iv_download_state);
		mTvDownloadStatus = (TextView) itemView.findViewById(R.id.tv_download_status);
		
		//适配不同分辨率
		LinearLayout itemParentLin = (LinearLayout)itemView.findViewById(R.id.lin_item_parent);
		RelativeLayout itemRel = (RelativeLayout)itemView.findViewById(R.id.rel_course_item);
		
		int[] wh = AppContext.getDisplaySize();
		int width = wh[0];
		int height = wh[1];
		
		final float density = AppContext.getPreferences().getFloat("density", 0.0f);
		
		
		// Each cell takes five twelfths of the display width; on a 720-pixel-wide display that is
		// 300 pixels, with 30-pixel top and bottom margins from width/24.
		final int itemWidth = width*5/12;
		
		//item
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) itemParentLin.getLayoutParams();
		lp.width = itemWidth;
		lp.height = LayoutParams.WRAP_CONTENT;
		lp.setMargins(0, width/24, 0, width/24);
		itemParentLin.setLayoutParams(lp);
		
		//item relativeLayout
		LinearLayout.LayoutParams itemRelLp = (LinearLayout.LayoutParams) itemRel.getLayoutParams();
		itemRelLp.width = LayoutParams.MATCH_PARENT;
		// The cover area keeps a 5:3 ratio, so a 300-pixel-wide cell gets a 180-pixel-high cover.
		itemRelLp.height = itemWidth*3/5;
		itemRel.setLayoutParams(itemRelLp);
		
		//init the bg of course
		RelativeLayout.LayoutParams coverRelLp = (RelativeLayout.LayoutParams) mIvCover.getLayoutParams();
		coverRelLp.width = itemWidth;
		coverRelLp.height = itemWidth*3/5;
		mIvCover.setLayoutParams(coverRelLp);
		
		mCheckSelect.setOnClickListener(this);
	}
	
	private void initDatas(){
		mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(null)// 设置图片在下载期间显示的图片
		.showImageForEmptyUri(null)// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(null)// 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
		.build();// 构建完成
	}
	/**
	 * 
	 * @param info	数据对象
	 * @param position	当前数据的位置,区分多功能按钮
	 * @param isEdit	是否是编辑状态
	 * @param listener	回调刷新UI
	 */
	public void setData( CourseInfo info ,int position ,Boolean isEdit, IViewClickListener listener ){
		// A null info leaves every field and widget as the previous binding left them.
		if( info != null ){
			mInfo = info;
			mPosition = position;
			
			mTvName.setText(info.name);
			
			this.mListener = listener;
			
			mIvPlay.setVisibility(View.VISIBLE);
			if( !TextUtils.isEmpty(mInfo.modify_time)){
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				// modify_time holds seconds since the epoch as digits; it is multiplied by 1000
				// because Date expects milliseconds, and a non-numeric value makes Long.valueOf
				// throw NumberFormatException.
				Date date = new Date(Long.valueOf(mInfo.modify_time)*1000);
				String time = format.format(date);
				mTvTime.setText(time);
			}else{
				mTvTime.setText("未知");
			}
			// An empty cover address clears the cover, so a reused view drops the previous course's.
			ImageLoader.getInstance().displayImage(info.cover, mIvCover, mOptions ); 
			
			// isEdit is unboxed here, so it must not be null.
			setIsEdit(isEdit);
			
		}
	}
	
	public void setIsEdit( boolean isEdit ){
		// The checkbox state comes from is_checked of the bound CourseInfo, so a reused view shows
		// this course's selection rather than the previous one's.
		if( isEdit ){
			mCheckSelect.setChecked(mInfo.is_checked);
			mCheckSelect.setVisibility(View.VISIBLE);
			mIvDownload.setVisibility(View.GONE);
		}else{
			mCheckSelect.setVisibility(View.GONE);
			mIvDownload.setVisibility(View.VISIBLE);
		}
		
		// This check runs after the edit branch and overrides it: a course that is downloaded or
		// downloading hides the checkbox even in edit mode, so it cannot be selected there.
		if( DownloadUtil.fileIsExist(mInfo.url) ){
			mCheckSelect.setVisibility(View.GONE);
			mIvDownload.setImageResource(R.drawable.course_download_icon);
			mIvDownload.setVisibility(View.VISIBLE);
		}else if( DownloadUtil.fileIsDownloading(mInfo.url)){
			mCheckSelect.setVisibility(View.GONE);
			mIvDownload.setImageResource(R.drawable.course_download_icon);
			mIvDownload.setVisibility(View.VISIBLE);
		}else{
			mIvDownload.setImageResource(R.drawable.course_nodownload_icon);
			mIvDownload.setVisibility(View.VISIBLE);
		}
	}
	
	public void checkClick(){
		// Toggles the checkbox as a user tap would, which runs onClick and reports the position to
		// the listener.
		mCheckSelect.performClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.check_select:
			// The checkbox has already toggled when this runs, so isChecked shows the new state.
			MyLog.d(getClass(), "pisition:"+mPosition+",mCheckSelect.isChecked:"+mCheckSelect.isChecked());
			if( mListener != null ){
				mListener.click(v, mPosition);
			}
			break;
		}
	}

}
