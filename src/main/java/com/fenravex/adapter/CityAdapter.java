/*
 * Feeds an expandable list whose groups are provinces and whose children are the cities of each
 * province. The two lists are parallel: citylist.get(i) holds the cities of provincelist.get(i).
 * Group rows only show a name. A tap on a child row saves that city, returns it to the calling
 * activity with result code 19 and finishes that activity. Every row map needs a String under
 * "name".
 */
package com.fenravex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.fenravex.controller.Logger;
import com.fenravex.view.R;

import java.util.List;
import java.util.Map;

public class CityAdapter extends BaseExpandableListAdapter {

	private static final String TAG = "CityAdapter";

	/**
	 * 父模型列表
	 */
	private List<Map<String, Object>> provincelist = null;
	/**
	 * 子模型列表
	 */
	private List<List<Map<String, Object>>> citylist = null;
	/**
	 * 父加载的item
	 */
	private LayoutInflater mInflater;
	/**
	 * 父item选中
	 */
	private int selectedPosition = -1;
	/**
	 * 子item选中
	 */
	private int selectedPosition2 = -1;

	private Context context;
	private SharedPreferences cityPreferences;
	private SharedPreferences.Editor cityEditor;

	/**
	 * The context must be the hosting Activity, because child clicks cast it. The two lists must
	 * have the same length; a group with no matching city list throws IndexOutOfBoundsException
	 * when its children are requested.
	 */
	public CityAdapter(Context context, List<Map<String, Object>> fatherlist,
			List<List<Map<String, Object>>> chilidlist) {
		Logger.i(TAG, " init alrodsetmealListAdapter");
		this.context = context;
		provincelist = fatherlist;
		citylist = chilidlist;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 设置显示父Item的状态
	 * 
	 * @param group
	 * @param child
	 */
	public void setSelectedPosition(int group, int child) {
		this.selectedPosition = group;
		this.selectedPosition2 = child;
	}

	class ViewHolder {
		TextView name;
	}

	/**
	 * 获取指定groupPosition组中指定childPosition的子元素数据。
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return citylist.get(groupPosition).get(childPosition);
	}

	/**
	 * 获取指定groupPosition组中指定childPosition子元素ID。
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * 获取指定groupPosition组中指定childPosition的子元素View。
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Padding and the child selector background are applied only when a row is inflated, so
		// they stay in place through reuse without being set again.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.changevity_item, parent,
					false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.changecity_tv);
			holder.name.setPadding(50, 0, 0, 0);
			convertView
					.setBackgroundResource(R.drawable.changecity_child_selector);
			convertView.setTag(holder);
		}
		String name = (String) citylist.get(groupPosition).get(childPosition)
				.get("name");
		holder.name.setText(name);
		// Copies of the positions from this bind are captured, so the listener looks up the city
		// in the lists at click time.
		final int gpostion = groupPosition;
		final int cpostion = childPosition;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A child map without a "name" entry makes toString throw NullPointerException on
				// click.
				final String city = citylist.get(gpostion).get(cpostion).get("name")
						.toString();
				// The commit runs on a background thread while the activity finishes at once,
				// writing the same "address" file and "CurrentAddress" key as ChangeCityAdapter.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						cityPreferences = context.getSharedPreferences("address", Activity.MODE_PRIVATE);
						cityEditor = cityPreferences.edit();
						cityEditor.putString("CurrentAddress", city);
						cityEditor.commit();
					}
				}).start();
				((Activity) context).setResult(19,
								new Intent()
										.putExtra("cityName", city));
				((Activity) context).finish();
			}
		});
		return convertView;
	}

	/**
	 * 获取指定组中的子元素个数。
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns the size of the matching city list, so an empty inner list gives a group with no
		// children.
		return citylist.get(groupPosition).size();

	}

	/**
	 * 获取指定的组Item数据。
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return provincelist.get(groupPosition);
	}

	/**
	 * 获取组的数量。
	 */
	@Override
	public int getGroupCount() {
		return provincelist.size();
	}

	/**
	 * 获取指定组Item的ID
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * 获取一个视图对象，显示指定组中的数据。
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View cView,
			ViewGroup parent) {
		ViewHolder father;
		if (cView != null) {
			father = (ViewHolder) cView.getTag();
		} else {
			cView = mInflater.inflate(R.layout.changevity_item, parent, false);
			father = new ViewHolder();
			father.name = (TextView) cView.findViewById(R.id.changecity_tv);
			// Group rows get their own selector background, set once at inflation.
			cView.setBackgroundResource( R.drawable.changecity_groud_selector);
			cView.setTag(father);
		}
		String name = (String) provincelist.get(groupPosition).get("name");
		father.name.setText(name);
		return cView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
