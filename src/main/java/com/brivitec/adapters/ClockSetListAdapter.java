/*
 * Lists setting entries, each row showing an optional icon, a title and an info line taken from a
 * ClockSetModel in the list passed in.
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
import com.brivitec.data.model.ClockSetModel;

import java.util.ArrayList;

public class ClockSetListAdapter extends BaseAdapter {

	private Context mContext;
	ArrayList<ClockSetModel> mItems;

	public ClockSetListAdapter(Context context, ArrayList<ClockSetModel> items) {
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
		// Ids are positions, as in the other adapters here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a fresh siteitem row; convertView is not reused.
		View view = inflater.inflate(R.layout.siteitem, null);
		ClockSetModel item = mItems.get(position);
		ImageView icon = (ImageView) view.findViewById(R.id.img_icon);
		// An mImgId of 0 or below means no icon: the image view is set to GONE so it takes no room
		// in the row.
		if (item.mImgId > 0)
			icon.setImageResource(item.mImgId);
		else
			icon.setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.txt_title)).setText(item.mTitle);
		((TextView) view.findViewById(R.id.txt_info)).setText(item.mInfo);
		return view;
	}
}
