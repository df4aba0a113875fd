/*
 * Shows bookstore entries as inflated rows with a cover image and name, author and description
 * text. Covers load asynchronously through Universal Image Loader's singleton. The row's child
 * views are looked up once, when a row is inflated, and cached in a holder in the view's tag, so
 * recycled rows only have their content replaced.
 */
package com.sydanex.bookstore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.bean.BookInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class BookstoreListAdapter extends BaseAdapter {

    class BookstoreViewHolder{
	public ImageView coverImg;
	public TextView nameTxt;
	public TextView authorTxt;
	public TextView descripTxt;
    }

    private ArrayList<BookInfo> mBookList;
    private Context mContext;

    private DisplayImageOptions mOptions;
    private LayoutInflater mInflater;



    public BookstoreListAdapter(Context ctx,ArrayList<BookInfo> bookList) {
	this.mContext = ctx;
	this.mInflater = LayoutInflater.from(this.mContext);
	this.mBookList = bookList;

	// A cover that is loading, has no URL or fails to load falls back to the same placeholder
	// drawable. Images are cached in memory and on disk, and EXIF orientation is honoured. RGB_565
	// stores two bytes per pixel instead of four, which halves bitmap memory but drops alpha.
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
    public View getView(int position, View convertView, ViewGroup parent) {
	BookInfo info = mBookList.get(position);
	BookstoreViewHolder holder;
	if(convertView == null){
	    convertView = mInflater.inflate(R.layout.item_for_bookstore_list, null);

	    holder = new BookstoreViewHolder();

	    // These lookups happen only for a freshly inflated row; recycled rows take the same
	    // references from the holder.
	    holder.coverImg = (ImageView) convertView.findViewById(R.id.iv_bookstore_cover);
	    holder.nameTxt = (TextView) convertView.findViewById(R.id.tv_bookstore_item_name);
	    holder.authorTxt = (TextView) convertView.findViewById(R.id.tv_bookstore_item_author);
	    holder.descripTxt = (TextView) convertView.findViewById(R.id.tv_bookstore_item_descrip);

	    convertView.setTag(holder);
	}else{
	    holder = (BookstoreViewHolder) convertView.getTag();
	}

	// All three texts are set on every call so a recycled row never keeps another book's text.
	holder.nameTxt.setText(info.name);
	holder.authorTxt.setText(info.author);
	holder.descripTxt.setText(info.description);
	// A null or empty cover URL shows the placeholder, so a recycled row drops the previous cover.
	ImageLoader.getInstance().displayImage(info.cover, holder.coverImg, this.mOptions);

	return convertView;
    }


}
