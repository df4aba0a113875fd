/*
 * Each group is a TreeNode whose parent BookChapterInfo gives the header row and whose childs list
 * gives the child Nodes. Every child row is a new nested ExpandableListView with one ViewAdapter
 * that holds just that Node; the nested list is expanded at once and given a fixed height that
 * fits all its rows. The edit flag and the part and chapter positions set here are handed to each
 * ViewAdapter when its row is built.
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
import android.widget.TextView;

import com.sydanex.bookstore.AppContext;
import com.sydanex.bookstore.R;
import com.sydanex.bookstore.bean.BookChapterInfo;
import com.sydanex.bookstore.bean.Node;
import com.sydanex.bookstore.bean.TreeNode;
import com.sydanex.bookstore.bean.ViewPositionInfo;
import com.sydanex.bookstore.interf.IResViewClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Middle expandable list. Groups are BookChapterInfo chapters; each child Node is drawn as its own
 * nested, expanded ExpandableListView backed by a ViewAdapter.
 */
public class TreeViewAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Replaced wholesale by updateTreeNode, and getTreeNode returns this live list rather than a
	 * copy.
	 */
	private List<TreeNode> mTreeNodes = new ArrayList<TreeNode>();
	private Boolean mIsEdit = false;
	private IResViewClickListener mListener;
	private int mPartPos;
	private int mChapterPos;

	public TreeViewAdapter(Context context, IResViewClickListener listener) {
		mContext = context;
		mListener = listener;
		mInflater = LayoutInflater.from(mContext);
	}

	public List<TreeNode> getTreeNode() {
		return mTreeNodes;
	}

	/**
	 * Does not call notifyDataSetChanged, so the caller must trigger the redraw.
	 */
	public void updateTreeNode(List<TreeNode> nodes) {
		mTreeNodes = nodes;
	}

	/**
	 * Redraws at once, so every rebuilt child row passes the new flag to its own ViewAdapter.
	 */
	public void setEdit(Boolean isEdit) {
		mIsEdit = isEdit;
		this.notifyDataSetChanged();
	}

	/**
	 * Only stored; rows already on screen keep their old positions until they are rebuilt, and no
	 * redraw is triggered.
	 */
	public void setParentPosition(int partPos, int chapterPos) {
		mPartPos = partPos;
		mChapterPos = chapterPos;
	}

	@Override
	public Node getChild(int groupPosition, int childPosition) {
		return mTreeNodes.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mTreeNodes.get(groupPosition).childs.size();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		Node node = getChild(groupPosition, childPosition);
		// This is the density that AppContext.onCreate writes; 2 is used only if it was never
		// stored.
		float density = AppContext.get("density", 2f);

		// One row for the section and one per resource, each 45 × density plus a 1 px divider.
		int rows = 1 + node.childs.size();
		// convertView is never reused, so a new nested list and adapter are built on every call.
		// Example: a section node with 3 resource children at density 3 gives rows = 4 and a
		// height of 4 × 3 × 45 + 4 = 544 px.
		ExpandableListView sectionView = new ExpandableListView(mContext);
		sectionView.setGroupIndicator(null);
		sectionView.setFocusable(false);
		sectionView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (rows * density * 45) + rows));

		ViewAdapter viewAdapter = new ViewAdapter(mContext, mListener);
		List<Node> nodes = viewAdapter.getTreeNode();
		// The nested adapter gets this node as its single group, which expandGroup(0) below opens.
		nodes.add(node);
		viewAdapter.updateTreeNode(nodes);
		viewAdapter.setEdit(mIsEdit);
		// Hands over mPartPos and mChapterPos from setParentPosition, with this child's index both
		// inside ViewPositionInfo and as the second argument.
		viewAdapter.setParentPosition(new ViewPositionInfo(mPartPos, mChapterPos, childPosition, 0),
				childPosition);
		sectionView.setAdapter(viewAdapter);
		sectionView.expandGroup(0);
		return sectionView;
	}

	@Override
	public BookChapterInfo getGroup(int groupPosition) {
		return mTreeNodes.get(groupPosition).parent;
	}

	@Override
	public int getGroupCount() {
		return mTreeNodes.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Inflated fresh on every call; convertView is not reused.
		View view = mInflater.inflate(R.layout.item_for_content_chapter, null);
		TextView tvName = (TextView) view.findViewById(R.id.tv_chapter_name);
		BookChapterInfo chapterInfo = getGroup(groupPosition);
		float density = AppContext.get("density", 2f);
		LayoutParams lp;
		// Like the part row, a chapter without a name is hidden at a 1-unit height.
		if (chapterInfo != null && !TextUtils.isEmpty(chapterInfo.name)) {
			tvName.setText(chapterInfo.name);
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (45 * density));
			view.setVisibility(View.VISIBLE);
		} else {
			lp = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (1 * density));
			view.setVisibility(View.GONE);
		}
		view.setLayoutParams(lp);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Group and child ids are their positions, as getGroupId and getChildId return.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
