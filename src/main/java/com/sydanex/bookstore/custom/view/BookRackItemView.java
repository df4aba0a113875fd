/*
 * Renders one shelf tile, which is either a single book or a group of books shown through
 * BookRackGroupItemView. Construction inflates the layout, sizes the tile from the screen width
 * and sets this view as the check box's click listener. setData stores the book, position and
 * listener, then shows the children that suit the tile kind and applies edit mode. Check box
 * clicks go to the listener with the stored position, and checkClick lets a caller trigger the
 * same path.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.bean.BookInfo;
import com.sydanex.bookstore.interf.IViewClickListener;
import com.sydanex.bookstore.util.common.MyLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BookRackItemView extends LinearLayout implements View.OnClickListener{
	
	private ImageView mIvCover;
	private TextView mTvTitle;
	private ImageView mIvDownloadStatus;
	private ProgressBar mProBarDownload;
	private CheckBox mCheckSelect;
	private BookInfo mBookInfo;
	private BookRackGroupItemView mGroupItemView; 
	private DisplayImageOptions mOptions;
	/**
	 * Holds the index passed back to mListener on a check box click; each setData call sets it.
	 */
	private int mPosition;
	private IViewClickListener mListener;//按钮的点击事件
	
	public BookRackItemView(Context context) {
		super(context);
		init();
	}

	private void init(){
		initView();
		initDatas();
	}
	private void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.item_for_bookrack,
				this);
		
		mIvCover = (ImageView)findViewById(R.id.iv_book_cover);
		mTvTitle = (TextView)findViewById(R.id.tv_book_title);
		mCheckSelect = (CheckBox)findViewById(R.id.check_select);
		mIvDownloadStatus = (ImageView)findViewById(R.id.iv_download_status);
		mProBarDownload = (ProgressBar)findViewById(R.id.probar_download);
		mGroupItemView = (BookRackGroupItemView)findViewById(R.id.view_group_item);
		LinearLayout itemParentLin = (LinearLayout) findViewById(R.id.lin_item_parent);
		RelativeLayout itemRel = (RelativeLayout) findViewById(R.id.rel_item);
		
		// Takes its sizes from the display: a width of 1080 pixels gives tiles 270 wide with top
		// and bottom margins of 45 pixels.
		int[] size = AppContext.getDisplaySize();
		int width = size[0];
		int height = size[1];
		float dense = AppContext.getPreferences().getFloat("density", 0.0f);
		
		// Fits four tiles across the screen width.
		int itemWidth = width/4;
		
		LinearLayout.LayoutParams lp =  (LayoutParams) itemParentLin.getLayoutParams();
		
		lp.width = itemWidth;
		lp.height = LayoutParams.WRAP_CONTENT;
		
		lp.setMargins(0, width/24, 0, width/24);
		itemParentLin.setLayoutParams(lp);
		
		LinearLayout.LayoutParams itemRelLp =  (LayoutParams) itemRel.getLayoutParams();
		itemRelLp.width = LayoutParams.FILL_PARENT;
		// Makes the cover area 4:3 in height, so a tile 270 wide gets a cover 360 high.
		itemRelLp.height = itemWidth*4/3;
		itemRel.setLayoutParams(itemRelLp);
		
	}
	private void initDatas(){
		// Uses the same cover placeholder while loading, for an empty URI and on failure, with
		// caching in memory and on disk.
		mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bookcase_icon_cover)
		.showImageForEmptyUri(R.drawable.bookcase_icon_cover)
		.showImageOnFail(R.drawable.bookcase_icon_cover).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
        mCheckSelect.setOnClickListener(this);
	}
	
	/**
	 * A null bookInfo changes nothing and leaves the earlier book, position and listener in place.
	 */
	public void setData(BookInfo bookInfo,int position,boolean isEdit,IViewClickListener listener){
		if(bookInfo!=null){
			mBookInfo = bookInfo;
			mPosition = position;
			mListener = listener;
			mTvTitle.setText(bookInfo.name);
			
			// A group tile shows only the cover grid and the title. Its check box stays hidden and
			// setIsEdit is not called, so a group is not checkable in edit mode.
			if(bookInfo.is_group){
				mGroupItemView.setData(bookInfo.group_book_list);
				
				mGroupItemView.setVisibility(View.VISIBLE);
				mIvCover.setVisibility(View.GONE);
				mIvDownloadStatus.setVisibility(View.GONE);
				mProBarDownload.setVisibility(View.GONE);
				mCheckSelect.setVisibility(View.GONE);
				
			}else{
				mGroupItemView.setVisibility(View.GONE);
				//加载图片
				if (!TextUtils.isEmpty(bookInfo.cover)) {
					ImageLoader.getInstance().displayImage(bookInfo.cover,
							mIvCover, mOptions);
				} else {
					// A pending load of an earlier cover must not replace the placeholder.
					ImageLoader.getInstance().cancelDisplayTask(mIvCover);
					// A missing cover picks an icon by book_flag: 0 gives the default cover, 1 the
					// empty-group icon and 2 the add icon; any other value sets no image.
					switch (bookInfo.book_flag) {
					case 0:
						mIvCover.setImageResource(R.drawable.bookcase_icon_cover);
						break;
					case 1:
						mIvCover.setImageResource(R.drawable.nogroup_icon);
						break;
					case 2:
						mIvCover.setImageResource(R.drawable.add_icon);
						break;
					}
					
				}
				mIvCover.setVisibility(View.VISIBLE);
				mIvDownloadStatus.setVisibility(View.GONE);
				mProBarDownload.setVisibility(View.GONE);
				// This runs last, so the check box shows this book's is_checked.
				setIsEdit(isEdit);
				
			}
			
		
		}
	}
	/**
	 * Needs an earlier setData with a non-null book, because it reads mBookInfo.is_checked.
	 */
	public void setIsEdit(boolean isEdit){
		
		
		if(isEdit){
			mCheckSelect.setChecked(mBookInfo.is_checked);
			mCheckSelect.setVisibility(View.VISIBLE);
		}else{
			mCheckSelect.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// A CheckBox toggles itself before its click listener runs, so isChecked here already
		// holds the new state; the listener receives only the view and the position.
		switch (v.getId()) {
		case R.id.check_select://点击check选择
			MyLog.d(getClass(), "pisition:"+mPosition+",mCheckSelect.isChecked:"+mCheckSelect.isChecked());
			if(mListener!=null)
				mListener.click(v, mPosition);
			break;
		}
		
	}
	/**
	 * Runs the check box's own click, so the box toggles and the listener is told just as for a
	 * tap, even while the box is hidden.
	 */
	public void checkClick(){
		mCheckSelect.performClick();
	}
	
	
}
