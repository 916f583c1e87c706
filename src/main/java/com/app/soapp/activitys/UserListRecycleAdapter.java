/*
 * Shows stored users as rows with name, height, age, sex, avatar and a current-user marker, and
 * deletes a user after a confirmation dialog. A row's delete control calls removeUser, which opens
 * the dialog and records the row in deletePosition. The shared listener then reads that field to
 * delete the user and their oxy records from the database, broadcast a user change when the
 * removed user was the current one, and drop the row. Tapping a row's content passes the user's
 * mId to an optional click listener, which only rows bound after it is set receive.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.hingmedapp.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brivitec.common.HaloToast;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.UserInfoManager;
import com.brivitec.data.model.UserInfoModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.util.List;

public class UserListRecycleAdapter extends RecyclerView.Adapter<UserListRecycleAdapter.MyViewHolder> {
	private Context lContext;
	/**
	 * Kept by reference, not copied: the dialog listener removes entries from this same list, so
	 * the caller's list shrinks too.
	 */
	private List<UserInfoModel> listUser;
	/**
	 * Row waiting for confirmation. removeUser writes it and the dialog listener reads it, so only
	 * one pending delete is tracked at a time.
	 */
	private int  deletePosition;
	private OnItemLayoutContentClickListener  mOnItemLayoutContentClickListener;
	public UserListRecycleAdapter(Context pContext, List<UserInfoModel> pListUser) {
		lContext = pContext;
		listUser = pListUser;
	}

	@Override
	public int getItemCount() {
		return listUser.size();
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		UserInfoModel userInfo = listUser.get(position);
		holder.name.setText(userInfo.mUserName);

		// When the text is non-empty, the localized unit string is appended, so a height of 170
		// shows as "170" followed by the str_high_unit text; the age below follows the same
		// pattern.
		if(String.valueOf(userInfo.mUserHigh).length() > 0){
			holder.heigh.setText(String.valueOf(userInfo.mUserHigh) + lContext.getResources().getString(R.string.str_high_unit));
		}else{
			holder.heigh.setText(String.valueOf(userInfo.mUserHigh));
		}
		if(String.valueOf(userInfo.mUserAge).length() > 0){
			holder.age.setText(String.valueOf(userInfo.mUserAge) + lContext.getResources().getString(R.string.str_age_unit));
		}else{
			holder.age.setText(String.valueOf(userInfo.mUserAge));
		}
		// The avatar bytes are decoded again on every bind; null or empty data falls back to the
		// default head drawable.
		if(userInfo.headImgData != null && userInfo.headImgData.length > 0){
			holder.img.setImageBitmap(BitmapFactory.decodeByteArray(userInfo.headImgData, 0,
					userInfo.headImgData.length));
		}else{
			holder.img.setImageResource(R.drawable.home_topuser);
		}

		// Every sex code other than 2 shows the man label, so 0 and 1 both display as male.
		if(userInfo.mUserSex != 2){
			holder.sex.setText(R.string.str_user_man);
		}else{
			holder.sex.setText(R.string.str_user_wuman);
		}
		// mStatus 1 marks the current user. INVISIBLE rather than GONE keeps the marker's space
		// reserved in rows that lack it.
		if(userInfo.mStatus == 1){
			holder.currentUser_layout.setVisibility(View.VISIBLE);
		}else{
			holder.currentUser_layout.setVisibility(View.INVISIBLE);
		}
		// The display width is read on each bind and forced onto the content area, so that area
		// alone spans the full screen width.
		WindowManager wm = (WindowManager) lContext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		 int width = outMetrics.widthPixels;

		holder.layout_content.getLayoutParams().width = width;
		holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The position is read at click time instead of capturing the bind position, so
				// the index stays correct after earlier rows are removed.
				int pos = holder.getLayoutPosition();
				
				UserInfoModel userInfo = listUser.get(pos);
				
				removeUser(pos);
			}
		});
		// The click handler is attached only if a listener exists at bind time; rows bound before
		// setmOnItemLayoutContentClickListener get none until they are bound again.
		if (mOnItemLayoutContentClickListener != null) {
			holder.layout_content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int pos = holder.getLayoutPosition();
					
					// The user's database id is passed, not the row index, even though the
					// interface calls the parameter position.
					int userId = listUser.get(pos).mId;
					
					mOnItemLayoutContentClickListener.onItemClick(v, userId);
				}
			});
		
		}
	}

	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The parent supplies layout params, but attachToRoot is false because RecyclerView
		// attaches the row itself.
		View v = LayoutInflater.from(lContext).inflate(R.layout.layout_user_item,parent, false);

		return new MyViewHolder(v);
	}
	
	/**
	 * Looks up each row's child views once per inflated row; btn_Delete is bound to the
	 * tv_user_edit view.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {

		public ViewGroup layout_content;
		public TextView btn_Delete;
		public LinearLayout currentUser_layout;
		public TextView name;
		public TextView heigh;
		public TextView age;
		public TextView sex;
		public RoundedImageView img;

		public MyViewHolder(View view) {
			super(view);
			btn_Delete = (TextView) view.findViewById(R.id.tv_user_edit);
			name = (TextView) view.findViewById(R.id.txt_user_name);
			sex = (TextView) view.findViewById(R.id.txt_user_sex);
			age = (TextView) view.findViewById(R.id.txt_user_age);
			heigh = (TextView) view.findViewById(R.id.txt_user_High);
			currentUser_layout = (LinearLayout) view.findViewById(R.id.layout_current_user);
			img = (RoundedImageView) view.findViewById(R.id.img_edit_user_head);
			layout_content = (ViewGroup) view.findViewById(R.id.layout_content);
		}

	}
	/**
	 * Confirm handler shared by every delete dialog. It acts on whichever row removeUser last
	 * stored in deletePosition.
	 */
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        	// The database row is deleted first, then that user's oxy records, both keyed by the
        	// same mId.
        	UserInfoManager.deleteById(DBOpenHelper.getSQLiteDatabase(lContext), listUser.get(deletePosition).mId);
        	OxyManager.deleteByUserId(DBOpenHelper.getSQLiteDatabase(lContext), listUser.get(deletePosition).mId);
        	// Removing the current user (mStatus 1) broadcasts the userChange action with user id
        	// -1, an empty name and key_isfirst 10.
        	if(listUser.get(deletePosition).mStatus == 1){
				Intent intent = new Intent();
				intent.setAction(OxyFromDevActivity.userChange);
				intent.putExtra(OxyFromDevActivity.key_userid, -1);
				intent.putExtra(OxyFromDevActivity.key_username, "");
				intent.putExtra(OxyFromDevActivity.key_isfirst, 10);
				lContext.sendBroadcast(intent);
			}
        	// The in-memory list is updated only after the database, and notifyItemRemoved
        	// animates just that row instead of rebinding the whole list.
        	listUser.remove(deletePosition);
        	notifyItemRemoved(deletePosition);//删除动画
        }
    };
    /**
     * The confirm button runs listener and cancel has no handler. The position is stored right
     * after the dialog is shown, which on the UI thread is still before either button can be
     * tapped.
     */
    public void removeUser(int pPosition) {
    	HaloToast.showInfoDialogE(lContext,
    			lContext.getResources().getString(R.string.app_name), 
                lContext.getResources().getString(R.string.str_del_user), 
                listener, 
                null,
                lContext.getResources().getString(R.string.str_ok), 
                lContext.getResources().getString(R.string.str_cancel));
    	deletePosition = pPosition;
    }
    public interface OnItemLayoutContentClickListener {
		public void onItemClick(View v, int position);
	}

	public void setmOnItemLayoutContentClickListener(OnItemLayoutContentClickListener pOnItemLayoutContentClickListener) {
		mOnItemLayoutContentClickListener = pOnItemLayoutContentClickListener;
	}

	

}
