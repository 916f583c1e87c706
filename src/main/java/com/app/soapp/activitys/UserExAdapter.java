/*
 * Binds a list of user records to grid rows, showing each user's name, age with a unit, a sex
 * label and a checked or unchecked icon. The attached view reads the list through getCount and
 * getItem, and getView builds each row from scratch for the given position.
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

public class UserExAdapter extends BaseAdapter {
	
	private Context mContext;
	/**
	 * Holds the caller's list by reference, so positions are plain indices into it.
	 */
	ArrayList<UserInfoModel> mItems;
	
	public UserExAdapter(Context context, ArrayList<UserInfoModel> items) {
		this.mContext = context;
		this.mItems = items;
	}

	public static View currClickView=null;
	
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
		return position;
	}

	private static class ViewHolder {
        TextView mTitleView;
        ImageView mStatus;
        TextView mSexView;
        TextView mAgeView;
    }

    
    public boolean isLoadIcon=true;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is not reused, so the holder below
		// only groups the lookups for this one row.
		convertView = layoutInflater.inflate(R.layout.grid_item, null);
		ViewHolder holder = new ViewHolder();
		holder.mTitleView = (TextView) convertView.findViewById(R.id.lst_title);
		holder.mStatus = (ImageView)convertView.findViewById(R.id.item_img);
		holder.mSexView = (TextView)convertView.findViewById(R.id.txt_sex);
		holder.mAgeView = (TextView)convertView.findViewById(R.id.txt_age); 
		
		UserInfoModel item = (UserInfoModel) this.getItem(position);

		if(item!=null) {
			holder.mTitleView.setText(item.mUserName);
			// Status 1 shows the checked image, and any other value shows the unchecked one.
			if(item.mStatus==1) {
				holder.mStatus.setImageResource(R.drawable.schecked);
			} else {
				holder.mStatus.setImageResource(R.drawable.scheckno);
			}
			 holder.mAgeView.setText(item.mUserAge + mContext.getResources().getString(R.string.str_age_unit));
			 // Only sex code 2 gets the woman label; every other code, including 0, is shown as
			 // man.
			 if(item.mUserSex == 2){
		        	holder.mSexView.setText(this.mContext.getResources().getString(R.string.str_user_wuman)	);		        	
		        } else {
		        	holder.mSexView.setText(this.mContext.getResources().getString(R.string.str_user_man));
		        }
		}
		
		return convertView;
	}

}
