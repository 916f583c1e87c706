/*
 * Feeds StatTableModel rows to a list view. Each row is shown as a statitem layout whose five text
 * views get the row's five strings in order.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.hingmedapp.R;

import java.util.ArrayList;

public class StatAdapter extends BaseAdapter {

	private Context mContext;
	public boolean isLoadIcon = true;
	public static View currClickView = null; // 当前选中的View
	ArrayList<StatTableModel> mItems;

	public StatAdapter(Context _context, ArrayList<StatTableModel> items) {
		this.mContext = _context;
		mItems = items;
	}

	@Override
	public int getCount() {
		// A null list behaves as empty.
		if(mItems != null){
			return mItems.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(mItems != null){
			return mItems.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a fresh row and ignores convertView, so row views are never reused
		// and the holder lives only for this call.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.statitem, null);
		ViewHolder holder = new ViewHolder();

		holder.mNameView0 = (TextView) convertView.findViewById(R.id.txt_name0);
		holder.mNameView1 = (TextView) convertView.findViewById(R.id.txt_name1);
		holder.mNameView2 = (TextView) convertView.findViewById(R.id.txt_name2);
		holder.mNameView3 = (TextView) convertView.findViewById(R.id.txt_name3);
		holder.mNameView4 = (TextView) convertView.findViewById(R.id.txt_name4);

		StatTableModel mItem = (StatTableModel) getItem(position);
		// getItem returns null only when the list is null, and the row then keeps the layout's
		// default text.
		if (mItem != null) {
			holder.mNameView0.setText(mItem.Value0);
			holder.mNameView1.setText(mItem.Value1);
			holder.mNameView2.setText(mItem.Value2);
			holder.mNameView3.setText(mItem.Value3);
			holder.mNameView4.setText(mItem.Value4);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView mNameView0;
		TextView mNameView1;
		TextView mNameView2;
		TextView mNameView3;
		TextView mNameView4;
	}

}
