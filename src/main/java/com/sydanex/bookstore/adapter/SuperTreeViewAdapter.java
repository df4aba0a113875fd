/*
 * Drives a two-level outline in which each top-level group is a part (the BookPartInfo in
 * SuperTreeNode.parent) and each child row is itself a nested ExpandableListView. For every child
 * row, getChildView builds a fresh nested list and a TreeViewAdapter holding that TreeNode. It
 * passes down the edit flag, the group and child positions and the shared click listener, then
 * expands the nested list. Its height is set by hand: one 45-unit row when collapsed and a
 * computed row count when expanded. setEdit changes the flag and redraws, so the nested adapters
 * are rebuilt with it.
 */
package com.sydanex.bookstore.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupCollapseListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.bean.BookPartInfo;
import com.sydanex.bookstore.bean.SuperTreeNode;
import com.sydanex.bookstore.bean.TreeNode;
import com.sydanex.bookstore.interf.IResViewClickListener;

import java.util.ArrayList;
import java.util.List;

public class SuperTreeViewAdapter extends BaseExpandableListAdapter {

	private Context parentContext;
	private LayoutInflater mInflater;
	private List<SuperTreeNode> superTreeNodes = new ArrayList<SuperTreeNode>();
	private Boolean mIsEdit = false;
	private IResViewClickListener mViewClickListener;

	public SuperTreeViewAdapter(Context context,IResViewClickListener listener) {
		parentContext = context;
		mViewClickListener = listener;
		mInflater = LayoutInflater.from(parentContext);
	}

	public List<SuperTreeNode> GetTreeNode() {
		return superTreeNodes;
	}

	/**
	 * Replaces the list reference without notifying the view; the outline redraws only on a later
	 * notifyDataSetChanged or setEdit.
	 */
	public void UpdateTreeNode(List<SuperTreeNode> nodes) {
		superTreeNodes = nodes;
	}

	/**
	 * Clears in place, so a list previously passed to UpdateTreeNode is emptied for its owner too.
	 */
	public void RemoveAll() {
		superTreeNodes.clear();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return superTreeNodes.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return superTreeNodes.get(groupPosition).childs.size();
	}

	/**
	 * Builds a nested list one row high, 45 times the density stored in AppContext (2 if none is
	 * stored). It has no group arrow and is not focusable, so it does not take focus from the
	 * outer list.
	 */
	public ExpandableListView getExpandableListView() {
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (45*AppContext.get("density", 2f)));

		ExpandableListView superTreeView = new ExpandableListView(parentContext);

		superTreeView.setGroupIndicator(null);
		superTreeView.setLayoutParams(lp);
		superTreeView.setFocusable(false);

		return superTreeView;
	}
	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final ExpandableListView treeView = getExpandableListView(); 
		final TreeViewAdapter treeViewAdapter = new TreeViewAdapter(parentContext,mViewClickListener);
		List<TreeNode> tmp = treeViewAdapter.getTreeNode();
		final TreeNode treeNode = (TreeNode) getChild(groupPosition, childPosition);
		tmp.add(treeNode);
		treeViewAdapter.updateTreeNode(tmp);
		treeViewAdapter.setEdit(mIsEdit);
		treeViewAdapter.setParentPosition(groupPosition, childPosition);
		treeView.setAdapter(treeViewAdapter);

		treeView.setOnChildClickListener(null);
		treeView.setOnGroupExpandListener(new OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int position) {
				// Counts the rows the expanded nested list will show: the node's own heading if
				// named, each child's heading if named, and every grandchild. For example, a named
				// heading, a named child with 3 grandchildren and an unnamed child with 2 give
				// 1+1+3+2 = 7. At density 2 the height is then 7*2*45 + 7 = 637 pixels, one extra
				// pixel per counted row.
				int heightNum = 0;
				if (treeNode.parent!=null&&!TextUtils.isEmpty(treeNode.parent.name)) {
				    heightNum++;
				}
				for (int i = 0; i < treeNode.childs.size(); i++) {
				    if (treeNode.childs.get(i).parent!=null&&!TextUtils.isEmpty(treeNode.childs.get(i).parent.name)) {
					    heightNum++;
					}
					for (int j = 0; j < treeNode.childs.get(i).childs.size(); j++) {
					    heightNum++;
					}
				}

				LayoutParams lp = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						(int) (heightNum * AppContext.get("density", 2f) * 45)+heightNum);

				treeView.setLayoutParams(lp);

			}
		});
		treeView.setOnGroupCollapseListener(new OnGroupCollapseListener() {

			@Override
			public void onGroupCollapse(int position) {
				LayoutParams lp = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						(int) (45*AppContext.get("density", 2f)));
				treeView.setLayoutParams(lp);

			}
		});

		// The listeners are attached before this loop, so expanding here triggers onGroupExpand
		// and gives the nested list its full height before it is returned.
		for(int i=0;i<tmp.size();i++){
			treeView.expandGroup(i);
		}
		return treeView;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.item_for_content_part, null);
		TextView tvName = (TextView) view.findViewById(R.id.tv_part_name);  
		BookPartInfo partInfo = getGroup(groupPosition);
		LayoutParams lp;
		// A part without a name still gets a group row, but it is hidden and shrunk to one density
		// unit.
		if (partInfo != null && !TextUtils.isEmpty(partInfo.name)) {
		    tvName.setText(partInfo.name);
		    lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (45*AppContext.get("density", 2f)));
		    view.setVisibility(View.VISIBLE);
		} else {
		    lp = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (1*AppContext.get("density", 2f)));
		    view.setVisibility(View.GONE);
		}

		view.setLayoutParams(lp);

		return view;
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public BookPartInfo getGroup(int groupPosition) {

		return superTreeNodes.get(groupPosition).parent;
	}

	@Override
	public int getGroupCount() {

		return superTreeNodes.size();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	public void setEdit(Boolean isEdit) {
		mIsEdit = isEdit;
		this.notifyDataSetChanged();
	}

}
