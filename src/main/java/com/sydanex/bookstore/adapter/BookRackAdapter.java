/*
 * Feeds a list of books into BookRackItemView rows, creating a row only when the list has none to
 * recycle and keeping it in a holder stored in the view's tag. Every call to getView pushes the
 * current book, its position, the shared edit flag and the click listener into the row, and the
 * row itself decides how to draw and react. Switching edit mode through setmIsEdit redraws every
 * visible row.
 */
package com.sydanex.bookstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.bean.BookInfo;
import com.sydanex.bookstore.custom.view.BookRackItemView;
import com.sydanex.bookstore.interf.IViewClickListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class BookRackAdapter extends BaseAdapter {
    public class BookRackViewHolder{
	public BookRackItemView view;
    }

    private ArrayList<BookInfo> mBookList;
    private Context mContext;
    private boolean mIsEdit;
    private IViewClickListener mListener;

    private DisplayImageOptions mOptions;
    private LayoutInflater mInflater;



    public BookRackAdapter(Context ctx, ArrayList<BookInfo> bookList, 
	    IViewClickListener listener) {
	this.mContext = ctx;
	this.mInflater = LayoutInflater.from(this.mContext);
	this.mBookList = bookList;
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
	return mBookList.size();
    }

    @Override
    public Object getItem(int position) {
	return mBookList.get(position);
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
	BookInfo info = mBookList.get(position);
	BookRackViewHolder holder;
	// A null convertView means the list has no recycled row, so a new one is made and its holder
	// is put in its own tag for later reuse.
	if (convertView == null) {
	    convertView = new BookRackItemView(this.mContext);
	    holder = new BookRackViewHolder();
	    holder.view = (BookRackItemView) convertView;
	    convertView.setTag(holder);
	} else {
	    holder = (BookRackViewHolder) convertView.getTag();
	}

	// Runs for new and recycled rows alike, since a recycled row still shows whatever book it held
	// before.
	holder.view.setData(info,position, mIsEdit, mListener);


	return convertView;
    }

    public boolean ismIsEdit() {
	return mIsEdit;
    }


    public void setmIsEdit(boolean mIsEdit) {
	this.mIsEdit = mIsEdit;
	notifyDataSetChanged();
    }



}
