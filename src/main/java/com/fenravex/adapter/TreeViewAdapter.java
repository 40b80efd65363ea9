package com.fenravex.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenravex.dao.ResuceOrCarInfo;
import com.fenravex.view.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A two-level list of contacts. Each TreeNode's parent is a ResuceOrCarInfo whose name is the
 * group row; each child row of that group shows the contact's name, address and telephone,
 * with a button that opens the dialer on the number. Child rows are indented by the padding
 * given to the constructor, in dp.
 */
public class TreeViewAdapter extends BaseExpandableListAdapter {

	/** One group: its contact and its child entries (one row per entry). */
	public static class TreeNode {
		public Object parent;
		public List<Object> childs = new ArrayList<Object>();
	}

	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();
	private Context context;
	private LayoutInflater mInflater;
	private int paddingLeft;

	/** Starts with one node, holding one child, per contact in groups. */
	public TreeViewAdapter(Context context, int paddingLeft, ResuceOrCarInfo[] groups) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.paddingLeft = (int) (paddingLeft * context.getResources().getDisplayMetrics().density);
		for (ResuceOrCarInfo group : groups) {
			TreeNode node = new TreeNode();
			node.parent = group;
			node.childs.add("");
			treeNodes.add(node);
		}
	}

	/** The adapter's own node list; callers may add to it and pass it to UpdateTreeNode. */
	public List<TreeNode> GetTreeNode() {
		return treeNodes;
	}

	public void UpdateTreeNode(List<TreeNode> nodes) {
		treeNodes = nodes;
	}

	public void RemoveAll() {
		treeNodes.clear();
	}

	@Override
	public int getGroupCount() {
		return treeNodes.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return treeNodes.get(groupPosition).childs.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return treeNodes.get(groupPosition).childs.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tree_view_group, parent, false);
		}
		ResuceOrCarInfo info = (ResuceOrCarInfo) getGroup(groupPosition);
		((TextView) convertView.findViewById(R.id.tree_group)).setText(info.getName());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tree_view_item, parent, false);
			convertView.setPadding(paddingLeft, convertView.getPaddingTop(),
					convertView.getPaddingRight(), convertView.getPaddingBottom());
		}
		final ResuceOrCarInfo info = (ResuceOrCarInfo) getGroup(groupPosition);
		((TextView) convertView.findViewById(R.id.names_id)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.address_tv)).setText(info.getAddress());
		((TextView) convertView.findViewById(R.id.telephone_tv)).setText(info.getTelephone());
		convertView.findViewById(R.id.dial).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + info.getTelephone())));
			}
		});
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
