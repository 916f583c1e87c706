/*
 * Shows one list row per oxygen-reading model, using the oxyitemex layout. getView inflates a new
 * row on each call and fills the SpO2 pair, pulse and a timestamp that includes seconds from the
 * model at that position. It hides two unused fields and sets a status image on the icon view. The
 * caller's list is used directly, so it must be non-null for getCount and getItem.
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
import com.brivitec.common.StringUtil;
import com.brivitec.data.model.OxyInfoModel;

import java.util.ArrayList;

public class OxylistExAdapter extends BaseAdapter {
	public static View currClickView = null;
	private Context mContext;
	ArrayList<OxyInfoModel> mItems = null;
	public boolean isLoadIcon = true;
	
	public OxylistExAdapter(Context context, ArrayList<OxyInfoModel> items) {
		mContext = context;
		mItems = items;
    }

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int arg0) {
		return mItems.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	private static class ViewHolder {  
        TextView mTimeView;
        TextView mVlueView;
        TextView mTiWeiView;
        TextView mmcView;
        TextView mPulseView;
        TextView mpjView;
        ImageView mIcon;
        TextView mTestView;
	}  
	
	/**
	 * convertView is not reused; every call inflates and looks up a brand-new row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

		View view = inflator.inflate(R.layout.oxyitemex, null);
		
		ViewHolder holder = new ViewHolder();
		holder.mIcon = (ImageView)view.findViewById(R.id.btn_color);
		holder.mTimeView = (TextView)view.findViewById(R.id.lst_time);		
		holder.mVlueView = (TextView)view.findViewById(R.id.lst_value);
		holder.mpjView = (TextView)view.findViewById(R.id.lst_pjvalue);
		holder.mPulseView = (TextView)view.findViewById(R.id.lst_pulse);
		holder.mmcView = (TextView)view.findViewById(R.id.lst_lcvalue);
		holder.mTiWeiView = (TextView)view.findViewById(R.id.lst_tiwei);
		holder.mTestView = (TextView)view.findViewById(R.id.lst_test);
		
		OxyInfoModel oxyinfo = (OxyInfoModel)getItem(position);
		
    	if(oxyinfo != null)
    	{
    		// The pair is shown high first, e.g. 97 and 92 give "97/92".
    		holder.mVlueView.setText(oxyinfo.mHighSpO2+"/"+oxyinfo.mMinSpO2);
    		holder.mPulseView.setText(" "+oxyinfo.mPulse);
    		holder.mpjView.setText(" " + oxyinfo.mPJSpO2);
    		holder.mmcView.setText(" " + oxyinfo.mMCPulse);
    		holder.mTiWeiView.setVisibility(View.GONE);
    		holder.mTestView.setVisibility(View.GONE);
            
    		// The am/pm tag only depends on hour < 12; the hour is printed as stored. The month is
    		// shown plus one, and each field, including seconds, goes through StringUtil.getTime.
    		if(oxyinfo.mHour < 12)
    			holder.mTimeView.setText(StringUtil.getTime(oxyinfo.mYear) + "-" + StringUtil.getTime(oxyinfo.mMonth + 1) + "-" + StringUtil.getTime(oxyinfo.mDay) + " am " + StringUtil.getTime(oxyinfo.mHour) + ":" + StringUtil.getTime(oxyinfo.mMinite) + ":" + StringUtil.getTime(oxyinfo.mSecond));
    		else
    			holder.mTimeView.setText(StringUtil.getTime(oxyinfo.mYear) + "-" + StringUtil.getTime(oxyinfo.mMonth + 1) + "-" + StringUtil.getTime(oxyinfo.mDay) + " pm " + StringUtil.getTime(oxyinfo.mHour) + ":" + StringUtil.getTime(oxyinfo.mMinite) + ":" + StringUtil.getTime(oxyinfo.mSecond));
    		
            // Only status 1 shows the checked image; any other value, including 0, shows the
            // unchecked one.
            if(oxyinfo.MStatus == 1)
            	holder.mIcon.setBackgroundResource(R.drawable.schecked);		
            else
            	holder.mIcon.setBackgroundResource(R.drawable.scheckno);		
    	}
    	
		return view;
	}
}
