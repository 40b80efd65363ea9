package com.fenravex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * An expandable list bound from maps, like the platform's SimpleExpandableListAdapter: each key
 * in a "from" array fills the view with the matching id in the "to" array. A ViewBinder sees
 * every value first; when it returns false the value is bound by default: text for a TextView,
 * a drawable id (Integer) or an image URL for an ImageView. Other views are left alone. The
 * lists are kept by reference, so callers change them in place and notify.
 */
public class MyExpandableListAdapter extends BaseExpandableListAdapter {

	private List<? extends Map<String, ?>> groupData;
	private int groupLayout;
	private String[] groupFrom;
	private int[] groupTo;

	private List<? extends List<? extends Map<String, ?>>> childData;
	private int childLayout;
	private String[] childFrom;
	private int[] childTo;

	private LayoutInflater mInflater;
	private ViewBinder viewBinder;

	public MyExpandableListAdapter(Context context,
			List<? extends Map<String, ?>> groupData, int groupLayout,
			String[] groupFrom, int[] groupTo,
			List<? extends List<? extends Map<String, ?>>> childData,
			int childLayout, String[] childFrom, int[] childTo) {
		this.mInflater = LayoutInflater.from(context);
		this.groupData = groupData;
		this.groupLayout = groupLayout;
		this.groupFrom = groupFrom;
		this.groupTo = groupTo;
		this.childData = childData;
		this.childLayout = childLayout;
		this.childFrom = childFrom;
		this.childTo = childTo;
	}

	public void setViewBinder(ViewBinder viewBinder) {
		this.viewBinder = viewBinder;
	}

	@Override
	public int getGroupCount() {
		return groupData.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childData.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groupData.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childData.get(groupPosition).get(childPosition);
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: mInflater.inflate(groupLayout, parent, false);
		bindView(v, groupData.get(groupPosition), groupFrom, groupTo);
		return v;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View v = convertView != null ? convertView
				: mInflater.inflate(childLayout, parent, false);
		bindView(v, childData.get(groupPosition).get(childPosition), childFrom, childTo);
		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private void bindView(View view, Map<String, ?> data, String[] from, int[] to) {
		for (int i = 0; i < to.length; i++) {
			View v = view.findViewById(to[i]);
			if (v == null) {
				continue;
			}
			Object value = data.get(from[i]);
			String text = value == null ? "" : value.toString();
			boolean bound = viewBinder != null && viewBinder.setViewValue(v, value, text);
			if (bound) {
				continue;
			}
			if (v instanceof TextView) {
				((TextView) v).setText(text);
			} else if (v instanceof ImageView) {
				if (value instanceof Integer) {
					((ImageView) v).setImageResource((Integer) value);
				} else if (!text.equals("")) {
					ImageLoader.getInstance().displayImage(text, (ImageView) v);
				}
			}
		}
	}

	/** Binds one value to one view; returns true when it did, false to get the default binding. */
	public interface ViewBinder {
		boolean setViewValue(View view, Object data, String textRepresentation);
	}
}
