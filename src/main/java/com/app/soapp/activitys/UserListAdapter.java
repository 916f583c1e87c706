/*
 * Shows saved users as swipeable rows, each wrapped in a SlideView with a delete area, and deletes
 * a user from the database and from the list. The adapter also listens to every row's slide events
 * so that only one row stays open at a time. Each getView stores the new SlideView in that
 * position's UserInfo and collapses it.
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
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class UserListAdapter extends BaseAdapter implements SlideView.OnSlideListener{

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * This is the row last reported open, and a different row sliding later collapses it.
	 */
	private SlideView mLastSlideViewWithStatusOn;
	private List<UserInfo> mList;

	public UserListAdapter(Context context, List<UserInfo> userlist) {
		mContext = context;
		mList = userlist;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list is replaced with an empty one here, so the count is 0 and later calls find a
		// list.
		if(mList==null){
			mList = new ArrayList<>();
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {		
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new content row and SlideView are built on every call, and convertView is not reused.
		View v = mInflater.inflate(R.layout.useritem, null);
		SlideView slideView = new SlideView(mContext);
		slideView.setContentView(v);

		// The delete area is looked up in the SlideView itself, not in the content row.
		ItemHolder holder = new ItemHolder(slideView);
		holder.mbtn_status = (ImageView)v.findViewById(R.id.img_status);
		holder.mNameView = (TextView)v.findViewById(R.id.txt_name);
		holder.mSexView = (TextView)v.findViewById(R.id.txt_sex);
		holder.mAgeView = (TextView)v.findViewById(R.id.txt_age);
		slideView.setOnSlideListener(this);
	    slideView.setTag(holder);
		
		UserInfo info = mList.get(position);
		info.slideView = slideView;
		// The fresh row starts collapsed.
		info.slideView.shrink();
		
		if(info!=null) {
			holder.mNameView.setText(info.userInfoModel.mUserName);
			holder.mAgeView.setText(info.userInfoModel.mUserAge + mContext.getResources().getString(R.string.str_age_unit));		
	        // Sex code 2 picks the woman text and icons, and any other code picks the man ones;
	        // status 1 picks the selected icon variant.
	        if(info.userInfoModel.mUserSex == 2){
	        	holder.mSexView.setText(this.mContext.getResources().getString(R.string.str_user_wuman)	);
	        	if(info.userInfoModel.mStatus == 1) {
	        		holder.mbtn_status.setImageResource(R.drawable.icon_wuman_selected);
	        	} else {
	        		holder.mbtn_status.setImageResource(R.drawable.icon_wuman);
	        	}
	        } else {
	        	holder.mSexView.setText(this.mContext.getResources().getString(R.string.str_user_man));
	        	if(info.userInfoModel.mStatus == 1) {
	        		holder.mbtn_status.setImageResource(R.drawable.icon_man_selected);
	        	} else {
	        		holder.mbtn_status.setImageResource(R.drawable.icon_man);
	        	}
	        	
	        }
		}
		
		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A user with status 1 is never deleted. The database rows go first, while the id
				// can still be read from the list. Then the entry at this captured position is
				// removed and the adapter is notified so the rows are requested again with new
				// positions.
				if(mList.get(position).userInfoModel.mStatus!=1) {
					UserInfoManager.deleteById(DBOpenHelper.getSQLiteDatabase(mContext), mList.get(position).userInfoModel.mId);
					OxyManager.deleteByUserId(DBOpenHelper.getSQLiteDatabase(mContext), mList.get(position).userInfoModel.mId);
					mList.remove(position);

					UserListAdapter.this.notifyDataSetChanged();
				}
			}
		});
		
		return slideView;

	}

	private class ItemHolder {
		TextView mNameView;
		TextView mSexView;
		TextView mAgeView;
		ImageView mbtn_status;
		public ViewGroup deleteHolder;
		
		ItemHolder(View view) {
			deleteHolder = (ViewGroup)view.findViewById(R.id.delete_merge_holder);			
		}
		
	}

	@Override
	public void onSlide(View view, int status) {
		// Example: row A is open and row B slides, so A collapses, and if B's status is on it
		// becomes the tracked row.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		if (status == SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}
}
