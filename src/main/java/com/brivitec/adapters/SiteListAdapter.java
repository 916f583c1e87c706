/*
 * Binds a list of SiteModel entries to rows with a title, an info line and an optional icon,
 * inflating a new row for every position without reusing convertView.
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
import com.brivitec.data.model.SiteModel;

import java.util.ArrayList;

public class SiteListAdapter extends BaseAdapter {

	/**
	 * 列表视图对象
	 */
	private static class ViewHolder{ 
		TextView mTitleView;
		TextView mTextView;
		ImageView mIcon;
	}
	
	private Context mContext;	
	public boolean isLoadIcon = true;
	ArrayList<SiteModel> mItems;
	public SiteListAdapter(Context context,ArrayList<SiteModel> items){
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
		// The row id is simply the list position.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.siteitem, null);
		ViewHolder holder = new ViewHolder();
		holder.mTitleView = (TextView) view.findViewById(R.id.txt_title);
		holder.mTextView = (TextView) view.findViewById(R.id.txt_info);
		holder.mIcon = (ImageView) view.findViewById(R.id.img_icon);
		SiteModel item = (SiteModel) getItem(position);
		if(item != null){
			// A positive mImgId is used as a drawable resource id; zero or a negative value hides
			// the icon with GONE instead.
			if(item.mImgId > 0)
				holder.mIcon.setImageResource(item.mImgId);
			else
				holder.mIcon.setVisibility(View.GONE);
			holder.mTitleView.setText(item.mTitle);
			holder.mTextView.setText(item.mInfo); 
		}
		return view;
	}

	public static View currClickView;
}
