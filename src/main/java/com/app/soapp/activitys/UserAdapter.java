/*
 * Binds a list of UserInfoModel entries to ListView rows, showing each user's name, age with a
 * unit suffix and sex, plus an icon chosen by sex and by whether the entry's mStatus is 1. The
 * adapter holds the list by reference, so mStatus changes made to the models elsewhere, such as by
 * clearStatus, appear once the view redraws after a data-change notification.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.data.model.UserInfoModel;

import java.util.ArrayList;

public class UserAdapter extends BaseAdapter{

	public boolean isLoadIcon = true;
	public static View currClickView;
	private static class ViewHolder {
		TextView mNameView;
		TextView mSexView;
		TextView mAgeView;
		ImageView mbtn_status;
		
	}
	ArrayList<UserInfoModel> mItems;
	private Context mContext;

    public UserAdapter(Context ctx, ArrayList<UserInfoModel> items) {
    
    	mContext = ctx;
    	mItems = items;
    }
    
	/**
	 * A null list counts as empty, so the view shows no rows instead of failing.
	 */
	public int getCount() {
		if (mItems != null)
			return mItems.size();
		else
			return 0;
	}

	public Object getItem(int position) {
		if (mItems != null)
			return mItems.get(position);
		else
			return null;
	}

	/**
	 * Sets every entry to mStatus 0, which getView draws as the unselected icon; it sends no
	 * change notification itself.
	 */
	public void clearStatus(){
		if(mItems != null){
			for(int i=0; i < mItems.size(); i++){
				mItems.get(i).mStatus = 0;
			}
		}
	}
	
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)
        
        mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each call inflates a new row and looks up its children again; convertView is not reused.
		View rowView = inflater.inflate(R.layout.useritem, null);
		ViewHolder holder = new ViewHolder();
		holder.mbtn_status = (ImageView) rowView.findViewById(R.id.img_status);
		holder.mNameView = (TextView) rowView.findViewById(R.id.txt_name);
		holder.mSexView = (TextView) rowView.findViewById(R.id.txt_sex);
		holder.mAgeView = (TextView) rowView.findViewById(R.id.txt_age);
		final UserInfoModel  item = (UserInfoModel)getItem(position);
		
		// Only reached when getItem returned null, which happens when the list is null; the row
		// then keeps the text from its layout.
		if(item == null) return rowView;
		holder.mNameView.setText(item.mUserName);
		holder.mAgeView.setText(item.mUserAge + mContext.getResources().getString(R.string.str_age_unit));
		// Sex value 2 selects the woman text and icons; every other value, including 0, falls to
		// the man branch.
		if(item.mUserSex == 2){
			holder.mSexView.setText(mContext.getResources().getString(R.string.str_user_wuman));
			if(item.mStatus ==1) {
				holder.mbtn_status.setImageResource(R.drawable.icon_wuman_selected);
			}
			else {
				holder.mbtn_status.setImageResource(R.drawable.icon_wuman);
			}
		}else {
			holder.mSexView.setText(mContext.getResources().getString(R.string.str_user_man));
			if(item.mStatus ==1) {
				holder.mbtn_status.setImageResource(R.drawable.icon_man_selected);
			}
			else {
				holder.mbtn_status.setImageResource(R.drawable.icon_man);
			}
		}
		holder.mbtn_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserInfoModel  item = (UserInfoModel)getItem(position);
			}
		});
		
		return rowView;
	}
}
