/*
 * Shows one list row per oxygen-reading model, using the oxyitem layout. getView inflates a new
 * row on each call and looks up its text views. It fills them from the model at that position: the
 * high/min SpO2 pair, pulse and time. It hides the fields this list does not use and gives the
 * icon a two-colour circle bitmap built by getImg. The adapter stores the caller's list itself, so
 * getCount and getItem read straight from it.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.common.BitmapHelper;
import com.brivitec.common.StringUtil;
import com.brivitec.data.model.OxyInfoModel;

import java.util.ArrayList;

public class OxylistAdapter extends BaseAdapter {
	public static View currClickView = null;
	private Context mContext;
	ArrayList<OxyInfoModel> mItems = null;
	public boolean isLoadIcon = true;
	Paint mPaint = new Paint();
	RectF arcRect = new RectF();
	
	/**
	 * The list must be non-null, because getCount and getItem call into it without a check.
	 */
	public OxylistAdapter(Context context, ArrayList<OxyInfoModel> items) {
		mContext = context;
		mItems = items;
    }

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int arg0) {
		return mItems.get(arg0);
	}

	/**
	 * Ids are the row position, not a property of the model, so an id follows the position when
	 * the list changes.
	 */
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
        TextView mIcon;
        TextView mTestView;
        TextView mErrorCodeView;
	}  
	
	/**
	 * convertView is ignored and a fresh row is inflated each time, so the ViewHolder only groups
	 * the lookups made within this call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

		View view = inflator.inflate(R.layout.oxyitem, null);
		
		ViewHolder holder = new ViewHolder();
		holder.mIcon = (TextView)view.findViewById(R.id.btn_color);
		holder.mVlueView = (TextView)view.findViewById(R.id.lst_value);
		holder.mpjView = (TextView)view.findViewById(R.id.lst_pjvalue);
		holder.mPulseView = (TextView)view.findViewById(R.id.lst_pulse);
		holder.mmcView = (TextView)view.findViewById(R.id.lst_lcvalue);
		holder.mTiWeiView = (TextView)view.findViewById(R.id.lst_tiwei);
		holder.mTimeView = (TextView)view.findViewById(R.id.lst_time);		
		holder.mTestView = (TextView)view.findViewById(R.id.lst_test);
		holder.mErrorCodeView = (TextView)view.findViewById(R.id.lst_errorcode);
		
		OxyInfoModel oxyinfo = (OxyInfoModel)getItem(position);
		
    	if(oxyinfo != null)
    	{
    		// Shows the pair as high then min, e.g. 98 and 94 give "98/94"; the other numbers are
    		// prefixed with a space.
    		holder.mVlueView.setText(oxyinfo.mHighSpO2+"/"+oxyinfo.mMinSpO2);
    		holder.mPulseView.setText(" "+oxyinfo.mPulse);
    		holder.mpjView.setText(" " + oxyinfo.mPJSpO2);
    		holder.mmcView.setText(" " + oxyinfo.mMCPulse);
    		holder.mTiWeiView.setVisibility(View.GONE);
    		holder.mTestView.setVisibility(View.GONE);
            
    		// Hours below 12 get " am " and the rest " pm ", but the hour itself is printed
    		// unchanged, so hour 14 shows as "pm 14". Month is shown plus one, so a stored 0
    		// prints as month 1.
    		if(oxyinfo.mHour < 12)
    			holder.mTimeView.setText(StringUtil.getTime(oxyinfo.mYear) + "-" + StringUtil.getTime(oxyinfo.mMonth + 1) + "-" + StringUtil.getTime(oxyinfo.mDay) + " am " + StringUtil.getTime(oxyinfo.mHour) + ":" + StringUtil.getTime(oxyinfo.mMinite));
    		else
    			holder.mTimeView.setText(StringUtil.getTime(oxyinfo.mYear) + "-" + StringUtil.getTime(oxyinfo.mMonth + 1) + "-" + StringUtil.getTime(oxyinfo.mDay) + " pm " + StringUtil.getTime(oxyinfo.mHour) + ":" + StringUtil.getTime(oxyinfo.mMinite));
    		
            // Both halves get the same colour, so the icon appears as a solid circle.
            holder.mIcon.setBackgroundDrawable(getImg(Color.rgb(42, 175, 158), Color.rgb(42, 175, 158)));		
            
            holder.mErrorCodeView.setVisibility(View.GONE);
    	}
    	
		return view;
	}
	
	// Draws a 40x40 circle whose left half uses color and right half uses color1
	private Drawable getImg(int color, int color1) {
		Bitmap bm = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bm);
		// The paint and rectangle are adapter fields reused on every call, so each call overwrites
		// their colour and bounds.
		this.arcRect.set(0.0f, 0.0f, 40F, 40F);
		this.mPaint.setStyle(Paint.Style.FILL);
		this.mPaint.setColor(color1);
		// The first sweep starts at 270 degrees (top) and runs 180 clockwise over the right half.
		// The second starts at 90 (bottom) and covers the left half.
		canvas.drawArc(this.arcRect, 270, 180,true, this.mPaint);
		this.mPaint.setColor(color);
		canvas.drawArc(this.arcRect, 90, 180,true, this.mPaint);
		canvas.save();
		
		return BitmapHelper.bitmapToDrawable(bm);
	}
}
