/*
 * Binds ViolationInfo records to expandable rows, each a header plus a detail panel showing
 * points, fine, time, place, act, status and number. Tapping a header toggles its panel between
 * visible and gone, and the new state is stored per position in mContentVisibility. Because rows
 * are recycled, getView restores each panel from that map. A position with no stored entry gets
 * the visibility the layout gave the panel at inflation. Each bind also sets a fresh click
 * listener tied to the current position and holder.
 */
package com.fenravex.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenravex.pojo.ViolationInfo;
import com.fenravex.view.R;

import java.util.List;

/**
 * 疑似交通违法信息适配器
 */
public class NewIllListAdapter extends BaseAdapter{
	
	private LayoutInflater mInflater;
	private List<ViolationInfo> data;
	private Context mContext;
	/**
	 * Maps list position to panel visibility, and positions never tapped have no entry. Keys are
	 * indexes, so a stored state stays with the index rather than with a record if the list
	 * changes.
	 */
	private SparseIntArray mContentVisibility = new SparseIntArray();
	
	public NewIllListAdapter(Context context,List<ViolationInfo> data){
		this.mInflater = LayoutInflater.from(context);
		this.data = data;
		mContext = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder newholder;
		if(convertView == null){
			newholder = new Holder();
			convertView = mInflater.inflate(R.layout.wfcx_result_item, null);
			newholder.title = (RelativeLayout) convertView.findViewById(R.id.wfcx_result_title);
			newholder.content = (LinearLayout) convertView.findViewById(R.id.wfcx_result_cotent);
			// Read before any stored state is applied, so it is the layout's own initial
			// visibility and stays the fallback even after this view is reused for a tapped row.
			newholder.defaultVisibility = newholder.content.getVisibility();
			newholder.ill_fen = (TextView) convertView.findViewById(R.id.record_fen);
			newholder.ill_money = (TextView) convertView.findViewById(R.id.record_money);
			newholder.ill_time = (TextView) convertView.findViewById(R.id.record_time);
			newholder.ill_address = (TextView) convertView.findViewById(R.id.record_address);
			newholder.ill_things = (TextView) convertView.findViewById(R.id.record_things);
			newholder.ill_rfzt = (TextView) convertView.findViewById(R.id.record_status);
			newholder.ill_wfbh = (TextView) convertView.findViewById(R.id.record_dabh);
			convertView.setTag(newholder);
		}else
			newholder = (Holder) convertView.getTag();
		ViolationInfo illhis = data.get(position);
		// Must run on every bind, because a recycled view still shows the previous row's panel
		// state; e.g. row 3 expanded, scrolled off and its view reused for untapped row 10 gets
		// defaultVisibility back.
		newholder.content.setVisibility(mContentVisibility.get(position, newholder.defaultVisibility));
		// illegal_record1 and illegal_record2 are format templates, filled with the points and the
		// amount.
		newholder.ill_fen.setText(String.format(mContext.getString(R.string.illegal_record1), illhis.getWFJFS()));
		newholder.ill_money.setText(String.format(mContext.getString(R.string.illegal_record2), illhis.getWFJE()));
		newholder.ill_time.setText(illhis.getWFSJ());
		newholder.ill_address.setText(illhis.getWFDZ());
		newholder.ill_things.setText(illhis.getWFXW());
		newholder.ill_rfzt.setText(illhis.getRFZT());
		newholder.ill_wfbh.setText(illhis.getWFBH());
		// Final copies for the anonymous listener; the listener is replaced on every bind, so a
		// tap always acts on the position the view now shows.
		final Holder newHolder=newholder;
		final int pos = position;
		newholder.title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isShown also needs every ancestor visible and attached; whenever it is false the
				// panel is made visible.
				if(newHolder.content.isShown()){
					newHolder.content.setVisibility(View.GONE);
				}else{
					newHolder.content.setVisibility(View.VISIBLE);
				}
				// Saves the resulting state so this position is restored the same way when it is
				// bound again.
				mContentVisibility.put(pos, newHolder.content.getVisibility());
			}
		});
		
		return convertView;
	}
	
    private class Holder{
    	RelativeLayout title;
    	LinearLayout content;
    	int defaultVisibility;
    	TextView ill_fen;
    	TextView ill_money;
    	TextView ill_time;
    	TextView ill_address;
    	TextView ill_things;
    	TextView ill_rfzt;
    	TextView ill_wfbh;
    }

}
