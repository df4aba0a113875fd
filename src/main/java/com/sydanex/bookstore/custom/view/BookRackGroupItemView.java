/*
 * Shows a shelf group as a grid of up to four book covers. Each constructor inflates the group
 * layout, then builds the image options and the slot list, so setData works as soon as the view
 * exists. setData hides every slot, then fills one slot per book in list order, loading each cover
 * through the shared ImageLoader.
 */
package com.sydanex.bookstore.custom.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.bean.BookInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BookRackGroupItemView extends LinearLayout {
	
	private ImageView mIvOne,mIvTwo,mIvThree,mIvFour;
	/**
	 * Holds the slots in fill order, so index i is iv_group_(i+1); initDatas fills it after
	 * initView has found the views.
	 */
	private ArrayList<ImageView> mIvList = new ArrayList<ImageView>();
	private DisplayImageOptions mOptions;
	
	public BookRackGroupItemView(Context context) {
		super(context);
		init();
	}
	public BookRackGroupItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BookRackGroupItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init(){
		initView();
		initDatas();
	}

	private void initView() {
		
		LayoutInflater.from(getContext()).inflate(R.layout.view_group,
				this);
		
		mIvOne=(ImageView) findViewById(R.id.iv_group_1);
		mIvTwo=(ImageView) findViewById(R.id.iv_group_2);
		mIvThree=(ImageView) findViewById(R.id.iv_group_3);
		mIvFour=(ImageView) findViewById(R.id.iv_group_4);
		
		
	}

	private void initDatas() {

		// Shows the shelf cover placeholder while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk, and RGB_565 uses two bytes per pixel instead of four.
		mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bookcase_icon_cover)
		.showImageForEmptyUri(R.drawable.bookcase_icon_cover)
		.showImageOnFail(R.drawable.bookcase_icon_cover).cacheInMemory(true)
		.cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();

		// These are added after initView has run, so the list holds the found views rather than
		// nulls.
		mIvList.add(mIvOne);
		mIvList.add(mIvTwo);
		mIvList.add(mIvThree);
		mIvList.add(mIvFour);
	}
	
	public void setData(ArrayList<BookInfo> bookGroup){
		
		//先把所有ImageView设置为不显示
		for (int i=0;i<mIvList.size();i++) {
			// INVISIBLE rather than GONE keeps each empty slot's space in the grid. Resetting
			// first clears covers left over from an earlier, larger group.
			mIvList.get(i).setVisibility(View.INVISIBLE);
		}
		
		// A null or empty group leaves all four slots hidden.
		if(bookGroup!=null && bookGroup.size()>0){
			//赋值数据
			int total = bookGroup.size();
			// Books past the fourth are not shown: a group of six fills all four slots, and a
			// group of two leaves slots three and four hidden.
			if(total>4)
				total=4;
			for (int i=0;i<total;i++) {
				BookInfo bookInfo = bookGroup.get(i);
				// A book with no cover URL gets the default cover in its slot.
				ImageLoader.getInstance().displayImage(bookInfo.cover,
						mIvList.get(i), mOptions);
				mIvList.get(i).setVisibility(View.VISIBLE);
			}
			
		}
	}

}
