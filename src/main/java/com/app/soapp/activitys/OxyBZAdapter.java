/*
 * Binds a list of SiteModel entries to rows showing a title, info text, remark and a color swatch
 * button. Every call to getView inflates a fresh row, and the first row hides its swatch.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.data.model.SiteModel;

import java.util.ArrayList;

/**
 * 图表标准
 */
public class OxyBZAdapter extends BaseAdapter {
	private Context mContext;

	ArrayList<SiteModel> mItems;
	public static View currClickView;
	public boolean isLoadIcon = true;

	public OxyBZAdapter(Context ctx, ArrayList<SiteModel> items) {
		mContext = ctx;
		mItems = items;
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is always replaced by a newly inflated row, so recycled rows are not reused.
		convertView = li.inflate(R.layout.app_oxy_bz_item,null);

		// The holder is only used within this call and is never stored on the row.
		ViewHolder holder = new ViewHolder();
		holder.mTitleView = (TextView) convertView.findViewById(R.id.txt_title);
		holder.mInfoView = (TextView) convertView.findViewById(R.id.txt_info);
		holder.mTextView = (TextView) convertView.findViewById(R.id.txt_remark);
		holder.mIcon= (Button) convertView.findViewById(R.id.btn_color);
		SiteModel item = (SiteModel) getItem(position);
		// A null item yields a row with its layout text left unchanged.
		if(item==null)
		{
			return convertView;
		}
		holder.mTitleView.setText(item.mTitle);
		holder.mInfoView.setText(item.mInfo);
		holder.mTextView.setText(item.mRemark);
		// mImgId is applied as a color value; row 0 hides the swatch entirely.
		if(position>0){
			holder.mIcon.setBackgroundColor(item.mImgId);
		}else{
			holder.mIcon.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView mTitleView;
		TextView mInfoView;
		TextView mTextView;

		Button mIcon;
	}

}
