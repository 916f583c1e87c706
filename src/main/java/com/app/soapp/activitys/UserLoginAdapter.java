/*
 * Shows the stored users' names as rows in the login drop-down list. getItem returns the user name
 * rather than the model, which the login screen's item-click handler casts to String; getItemId is
 * just the position.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.data.model.UserInfoModel;

import java.util.ArrayList;

public class UserLoginAdapter extends BaseAdapter {

	/**
	 * The empty list created here is replaced by the constructor, which keeps the caller's list by
	 * reference.
	 */
	private ArrayList<UserInfoModel> list = new ArrayList<UserInfoModel>();
	private Activity activity = null;

	public UserLoginAdapter(Activity activity, ArrayList<UserInfoModel> list) {
		super();
		this.activity = activity;
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position).mUserName;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated once and then recycled through convertView. The holder stored as the
		// tag avoids repeating findViewById on each call.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.login_user_list, null);
			holder.textView = (TextView) convertView.findViewById(R.id.item_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.delImage);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.textView.setText(list.get(position).mUserName);
		return convertView;
	}

	static class ViewHolder {
		TextView textView;
		ImageView imageView;
	}
}
