/*
 * Drives the section level of a book's contents. Each group is a BookSectionInfo taken from
 * Node.parent, and each child is a BookResInfo resource drawn by a reusable BookResItemView.
 * Clicks on section headings and on resource rows go to the same IResViewClickListener. Rows learn
 * where they sit through a ViewPositionInfo: its section position comes from setParentPosition,
 * and its resource position is written as each row is drawn. setEdit switches all rows between
 * normal and edit display.
 */
package com.sydanex.bookstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.bean.BookResInfo;
import com.sydanex.bookstore.bean.BookSectionInfo;
import com.sydanex.bookstore.bean.Node;
import com.sydanex.bookstore.bean.ViewPositionInfo;
import com.sydanex.bookstore.custom.view.BookResItemView;
import com.sydanex.bookstore.interf.IResViewClickListener;
import com.sydanex.bookstore.util.common.MyLog;

import java.util.ArrayList;
import java.util.List;

public class ViewAdapter extends BaseExpandableListAdapter {
	public static final int ItemHeight = 100;
	public static final int PaddingLeft = 50;

	public class BookResViewHolder {
		public BookResItemView resView;
	}

	private Context parentContext;
	private LayoutInflater mInflater;
	private List<Node> treeNodes = new ArrayList<Node>(); 
	private boolean mIsEdit = false;
	private IResViewClickListener mListener;
	/**
	 * Replaced by setParentPosition; until then rows receive this default object.
	 */
	private ViewPositionInfo mPositionInfo = new ViewPositionInfo();

	
	public ViewAdapter(Context context, IResViewClickListener listener) {
		parentContext = context;
		mInflater = LayoutInflater.from(parentContext);
		mListener = listener;
	}

	public List<Node> getTreeNode() {
		return treeNodes;
	}

	public void updateTreeNode(List<Node> nodes) {
		treeNodes = nodes;
	}

	public void removeAll() {
		treeNodes.clear();
	}

	@Override
	public BookResInfo getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}


	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final BookResViewHolder holder;
		if (convertView == null) {
		    convertView = new BookResItemView(parentContext);
		    holder = new BookResViewHolder();
		    holder.resView = (BookResItemView) convertView;
		    convertView.setTag(holder);
		} else {
		    holder = (BookResViewHolder) convertView.getTag();
		}

		// Every child row, new or recycled, is forced to one row height of 45 times the stored
		// density (default 2).
		LayoutParams lp = new LayoutParams(
			LayoutParams.MATCH_PARENT,
			(int) (45 * AppContext.get("density", 2f)));
		convertView.setLayoutParams(lp);

		BookResInfo resInfo = getChild(groupPosition, childPosition);

		MyLog.d(getClass(), "viewadpter getchildview groupPosition:"+groupPosition+",childposition:"+childPosition);
		
		// resInfo is already typed BookResInfo, so this test only skips null entries.
		if (resInfo instanceof BookResInfo) {
		    // Outside edit mode, each drawn resource has its checked flag cleared, so ticks from
		    // an earlier edit session are dropped as rows are redrawn.
		    if (!mIsEdit) {
			resInfo.is_checked = false;
		    }
		    // The same ViewPositionInfo is handed to every row; its res_pos is overwritten with
		    // this child's position just before setData.
		    mPositionInfo.res_pos = childPosition;
		    holder.resView.setData(resInfo, mIsEdit, mPositionInfo, mListener);
		}

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}

	@Override
	public BookSectionInfo getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Group rows are inflated anew on every call, so the click listener below always captures
		// the section at this position.
		View view = mInflater.inflate(R.layout.item_for_content_section_new, null);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (45 * AppContext.get("density", 2f)));
		view.setLayoutParams(lp);
		TextView tvName = (TextView) view.findViewById(R.id.tv_section_name);
		final BookSectionInfo info = getGroup(groupPosition);
		RelativeLayout relSection = (RelativeLayout) view.findViewById(R.id.rel_section_item);
		relSection.setOnClickListener(new OnClickListener() {
		    
		    @Override
		    public void onClick(View v) {
			// Reports the section's own position_info; with no listener set, the click is ignored.
			if (mListener != null) {
			    mListener.click(v, info.position_info);
			}
		    }
		});
		tvName.setText(info.name);

		return view;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setEdit(Boolean isEdit) {
		mIsEdit = isEdit;
		this.notifyDataSetChanged();
	}
	/**
	 * Writes the child position into the given object and then adopts it, so rows drawn afterwards
	 * carry this section position.
	 */
	public void setParentPosition(ViewPositionInfo positionInfo, int childPosition) {
	    positionInfo.section_pos = childPosition;
	    mPositionInfo = positionInfo;
	}

}
