/*
 * Lists exam tests by alias with a single selected position, as the subject list does, but only
 * the name text is highlighted.
 */
package com.sydanex.bookstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.bean.EtInfo;

import java.util.ArrayList;

public class ExamTestListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<EtInfo> mEtList;
    private LayoutInflater mInflater;
    /**
     * -1 leaves every row unselected because list positions are never negative.
     */
    private int mSelectIndex = -1;

    public ExamTestListAdapter(Context ctx, ArrayList<EtInfo> etList){
	this.mEtList = etList;
	this.mContext = ctx;
	this.mInflater = LayoutInflater.from(this.mContext);
    }

    public int getmSelectIndex() {
        return mSelectIndex;
    }


    public void setmSelectIndex(int mSelectIndex) {
        this.mSelectIndex = mSelectIndex;
        // notifyDataSetChanged makes the list call getView again, and that is where the new index
        // is compared against each position.
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
	return mEtList.size();
    }

    @Override
    public Object getItem(int position) {
	return mEtList.get(position);
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	// Each call inflates a fresh row rather than recycling convertView, so there is no earlier
	// selected state to clear.
	View view = mInflater.inflate(R.layout.item_for_exam_test_list, null);
	final TextView tvName = (TextView) view.findViewById(R.id.tv_et_name);
	tvName.setText(mEtList.get(position).alias);
	if(mSelectIndex == position){
	    tvName.setSelected(true);
	}else{
	    tvName.setSelected(false);
	}


	return view;
    }


}
