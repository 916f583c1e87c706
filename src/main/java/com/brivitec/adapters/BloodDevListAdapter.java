/*
 * Feeds a list or grid of devices from the list given at construction, which is held by reference,
 * so later changes to it show once the view refreshes. Each row shows a model's mDeviceID and one
 * of two status images.
 */
package com.brivitec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.data.model.DeviceInfoModel;

import java.util.ArrayList;

public class BloodDevListAdapter extends BaseAdapter {

	private Context mContext;
	ArrayList<DeviceInfoModel> mItems;

	public BloodDevListAdapter(Context context, ArrayList<DeviceInfoModel> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.grid_item, null);
		// Only an mStatus equal to 1 shows the schecked image; 0 or any other value shows
		// scheckno.
		DeviceInfoModel item = mItems.get(position);
		((TextView) view.findViewById(R.id.lst_title)).setText(item.mDeviceID);
		((ImageView) view.findViewById(R.id.item_img)).setImageResource(item.mStatus == 1 ? R.drawable.schecked : R.drawable.scheckno);
		return view;
	}
}
