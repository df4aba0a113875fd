/*
 * Feeds course entries into CourseItemView rows the same way the book rack feeds books. A row is
 * created only when none is recycled, and its holder is kept in the tag. Each call hands the row
 * its course, position, edit flag and click listener. The adapter takes no Context and builds its
 * inflater and rows from the application-wide context returned by AppContext.context(). setmIsEdit
 * stores the flag and redraws the visible rows.
 */
package com.sydanex.bookstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.bean.CourseInfo;
import com.sydanex.bookstore.custom.view.CourseItemView;
import com.sydanex.bookstore.interf.IViewClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class CourseAdapter extends BaseAdapter {

    public class CourseViewHolder{
	public CourseItemView view;
    }

    private ArrayList<CourseInfo> mCourseList;
    private Context mContext;
    private boolean mIsEdit;
    private IViewClickListener mListener;

    private DisplayImageOptions mOptions;
    /**
     * Field initialisers run before the constructor body, so AppContext.context() must already be
     * available when the adapter is created.
     */
    private LayoutInflater mInflater = LayoutInflater.from(AppContext.context());



    public CourseAdapter(  ArrayList<CourseInfo> courseList, 
	    IViewClickListener listener) {

	this.mCourseList = courseList;
	this.mListener = listener;

	mOptions = new DisplayImageOptions.Builder()
	.showImageOnLoading(R.drawable.bookcase_icon_cover)
	.showImageForEmptyUri(R.drawable.bookcase_icon_cover)
	.showImageOnFail(R.drawable.bookcase_icon_cover)
	.cacheInMemory(true)
	.cacheOnDisk(true)
	.considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();
    }

    @Override
    public int getCount() {
	return mCourseList.size();
    }

    @Override
    public Object getItem(int position) {
	return mCourseList.get(position);
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	CourseInfo info = mCourseList.get(position);
	CourseViewHolder holder;
	if (convertView == null) {
	    convertView = new CourseItemView(AppContext.context());
	    holder = new CourseViewHolder();
	    holder.view = (CourseItemView) convertView;
	    convertView.setTag(holder);
	} else {
	    holder = (CourseViewHolder) convertView.getTag();
	}

	// Called for every row, new or recycled, so the flag set by setmIsEdit reaches each visible
	// row after the redraw.
	holder.view.setData(info,position, mIsEdit, mListener);


	return convertView;
    }

    public void setmIsEdit(boolean mIsEdit) {
	this.mIsEdit = mIsEdit;
	notifyDataSetChanged();
    }

    public boolean ismIsEdit() {
	return mIsEdit;
    }



}
