/*
 * Lists exam subjects by their alias and marks at most one of them as selected. The chosen
 * position is kept in mSelectIndex, and the list is redrawn when it changes.
 */
package com.sydanex.bookstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydanex.bookstore.R;
import com.sydanex.bookstore.bean.EsInfo;

import java.util.ArrayList;

public class ExamSubjectListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<EsInfo> mEsList;
    private LayoutInflater mInflater;
    /**
     * Positions start at 0, so -1 means no subject is selected until setmSelectIndex is called.
     */
    private int mSelectIndex = -1;

    public ExamSubjectListAdapter(Context ctx, ArrayList<EsInfo> esList){
	this.mEsList = esList;
	this.mContext = ctx;
	this.mInflater = LayoutInflater.from(this.mContext);
    }


    @Override
    public int getCount() {
	return mEsList.size();
    }

    @Override
    public Object getItem(int position) {
	return mEsList.get(position);
    }

    @Override
    public long getItemId(int position) {
	return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
	// A new row is inflated on every call and convertView is not reused, so each row's state comes
	// only from the current data.
	View view = mInflater.inflate(R.layout.item_for_exam_subject_list, null);
	final TextView tvName = (TextView) view.findViewById(R.id.tv_es_name);
	tvName.setText(mEsList.get(position).alias);
	
	final ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_es_select);
	
	// The name and the icon both get the selected state, so any state-based styling in the row
	// layout highlights them together; every other position is set unselected.
	if(mSelectIndex == position){
	    tvName.setSelected(true);
	    ivSelect.setSelected(true);
	}else{
	    tvName.setSelected(false);
	    ivSelect.setSelected(false);
	}
	
	

	return view;
    }


    public int getmSelectIndex() {
        return mSelectIndex;
    }


    public void setmSelectIndex(int mSelectIndex) {
        this.mSelectIndex = mSelectIndex;
        notifyDataSetChanged();
    }





}
