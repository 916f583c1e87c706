/*
 * Plots pulse readings as a line chart over a chosen time span. setDate sets the start date and
 * minute offset, and setDays picks the span and column count. addModel collects models, and setMax
 * derives a four-tick vertical scale from the largest pulse value. draw lays out a grid from the
 * view's size. It converts each model's date and minute count into minutes since the start,
 * caching that in the model's mDayIndex. Each point is placed by integer scaling, joined to the
 * previous one, and type-0 points get a square marker.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.model.OxyInfoModel;

import java.util.ArrayList;
import java.util.Calendar;

public class PJStatView extends View {
	
	Context mContext = null;
	
	ArrayList<OxyInfoModel> mList = new ArrayList<OxyInfoModel>();
	/**
	 * Before setMax these give a floor of 50 and a range of 50. Afterwards minValue is the lowest
	 * tick and maxValue holds the range, not the top tick.
	 */
	private int minValue = 50, maxValue = 50;
	
	private int startDate = 0;
	/**
	 * The start date is split into year, month and day, plus a minute offset subtracted from each
	 * point's minute position.
	 */
	int sy = 0, sm = 0, sd = 0, msminitetime = 0;
	
	/**
	 * t is packed as year*10000 + month*100 + day, so the divisions and remainders below unpack
	 * it.
	 */
	public void setDate(int t, int mt)
	{
		startDate = t;
		
		sy = startDate/10000;
		sm = (startDate%10000)/100;
		sd = (startDate%10000)%100;
		
		msminitetime = mt;
	}
	
	// Number of days from the start date to the given yyyymmdd date
	public int getDayIndex(int f)
	{
		int dstartdate = 0;
		
		int y = f / 10000;
		int m = (f % 10000) / 100;
		int d = (f % 10000) % 100;

		Calendar cal = Calendar.getInstance();
		// The start's day of year comes from the same Calendar instance that is reused for the
		// target date below, so both are read the same way.
		cal.set(sy, sm, sd);
		dstartdate = cal.get(Calendar.DAY_OF_YEAR);
		
		int ddd = 0;
		cal.set(y, m, d);
		ddd = cal.get(Calendar.DAY_OF_YEAR);
		
		// For a later target year, the length of each year from sy up to y-1 is added, read as the
		// day of year of month index 11, day 31. For example, start day 360 and target day 5 a
		// 365-day year later give 5+365-360 = 10. When y is not above sy, nothing is added.
		if(y > sy)
		{
			for(int i = sy; i < y; i ++)
			{
				int count = 0;
				cal.set(i, 11, 31);
				count = cal.get(Calendar.DAY_OF_YEAR);
				ddd += count;
			}
		}
		
		return ddd - dstartdate;
	}
	
	public PJStatView(Context context) {
		super(context);
		mContext = context;
		
		// The view starts in the one-day span.
		setDays(0);
	}
	
	public PJStatView(Context cxt, AttributeSet attrs) {
		super(cxt, attrs);
		mContext = cxt;
		
		setDays(0);
	}
	
	public void addModel(OxyInfoModel x)
	{
		mList.add(x);
	}
	
	public void clear()
	{
		mList.clear();
	}
	
	/**
	 * Holds the tick values for the vertical axis. The array is static, so every PJStatView shares
	 * it and a setMax call rescales them all. draw reads only its first nheight+1 entries.
	 */
	private static int[] wd = new int[]{ 0, 50, 60, 70, 80, 90,100,110,120,130,140,150,160,170,180,190,200,210,220,230,240,250};
	
	/**
	 * Picks a scale from the largest mPulseValue. For example, a maximum of 115 selects
	 * 60,80,100,120, giving minValue 60 and maxValue 60. An empty list leaves the maximum at 0 and
	 * selects 50..80.
	 */
	public void setMax()
	{
		int maxvalue = 0;
		for(int i = 0; i < mList.size(); i ++)
		{
			if(mList.get(i).mPulseValue > maxvalue)
				maxvalue = mList.get(i).mPulseValue;
		}
				
		if(maxvalue >= 120)
		{
			wd = new int[]{ 55, 80, 105, 130};
		}
		else if(maxvalue >= 110)
		{
			wd = new int[]{ 60, 80, 100, 120};
		}
		else if(maxvalue >= 100)
		{
			wd = new int[]{ 50, 70, 90, 110};
		}
		else if(maxvalue >= 80)
		{
			wd = new int[]{ 55, 70, 85, 100};
		}
		else
			wd = new int[]{ 50, 60, 70, 80};
		
		minValue = wd[0];
		maxValue = wd[wd.length - 1];
		maxValue = maxValue - minValue;
	}
	
	/**
	 * Minutes spanned by the x axis; draw divides each point's minute offset by this.
	 */
	int hourcount = 24 * 60;
	
	String days[] = new String[10];

	/**
	 * count 0 to 6 selects spans of 1, 7, 14, 29, 92, 6*31 and 366 days in minutes. ncount is the
	 * number of grid columns drawn. Any other value falls back to the one-day setup.
	 */
	public void setDays(int count)
	{
		if(count == 0)
		{
			days = new String[] { "0", "3", "6", "9", "12", "15", "18", "21", "24" };
			ncount = 8;
			hourcount = 24 * 60;
		}
		else if(count == 1)
		{
			days = new String[] { "0", "1d", "2d", "3d", "4d", "5d", "6d", "7d", "8d" };
			ncount = 6;
			hourcount = 24 * 60 * 7;
		}
		else if(count == 2)
		{
			days = new String[] { "0", "2d", "4d", "6d", "8d", "10d", "12d", "14d", "16d" };
			ncount = 7;
			hourcount = 24 * 60 * 14;
		}
		else if(count == 3)
		{
			days = new String[] { "0", "4d", "8d", "12d", "16d", "20d", "24d", "28" };
			ncount = 7;
			hourcount = 24 * 60 * 29;
		}
		else if(count == 4)
		{
			days = new String[] { "0", "15d", "30d", "45d", "60d", "75d", "90d" };
			ncount = 6;
			hourcount = 24 * 60 * 92;
		}
		else if(count == 5)
		{
			days = new String[] { "0", "1m", "2m", "3m", "4m", "5m", "6m" };
			ncount = 6;
			hourcount = 24 * 60 * 31 * 6;
		}
		else if(count == 6)
		{
			days = new String[] { "0", "2m", "4m", "6m", "8m", "10m", "12m" };
			ncount = 6;
			hourcount = 24 * 60 * 366;
		}
		else
		{
			days = new String[] { "0", "3", "6", "9", "12", "15", "18", "21", "24" };
			ncount = 8;
			hourcount = 24 * 60;
		}
	}

	Paint paint = new Paint();
	Paint paint0 = new Paint();
	Paint paint1 = new Paint();
	Paint paintf = new Paint();
	Paint paint2 = new Paint();
	Paint paint3 = new Paint();
	
	/**
	 * These are the left/right margin, top/bottom margin, bottom label band height, the number of
	 * horizontal bands and the number of vertical columns.
	 */
	private int mNW = 50;
	private int mNH = 20;
	private int mLabelH = 0;
	private int nheight = 3;
	private int ncount = 8;
	
	@Override
	public void draw(Canvas g) {
		super.draw(g);
		
		int top = this.getTop();
		int bottom = this.getBottom();
		int height = bottom - top;

		int l = this.getLeft();
		int r = this.getRight();
		int width = r - l;
		
		// A view no bigger than the margins draws nothing beyond the background.
		if(width <= mNW || height <= mNH)
			return;
		
		mLabelH = 10;
		
		// The plot is split into whole cells. A 330-pixel-high, 500-pixel-wide view in the one-day
		// span gives dy = (330-40-10)/3 = 93 and dx = (500-100)/8 = 50. That makes a 279 by 400
		// grid, and the leftover pixels stay unused.
		int dy = (height - 2 * mNH - mLabelH) / nheight;
		int dx = (width - 2 * mNW) / ncount;
		
		int nyy = dy * nheight;
		int nxx = dx * ncount;

		paint.setAntiAlias(true);
		paint.setColor(Color.argb(0xff, 0x00, 0x00, 0x00));
		
		// axes
		g.drawLine(mNW, height - mNH - mLabelH, mNW, height - mNH - mLabelH - nyy, paint);
		g.drawLine(mNW, height - mNH - mLabelH, mNW + nxx, height - mNH
				- mLabelH, paint);

		paint.setColor(Color.argb(0xff, 0xc5, 0xc5, 0xc5));
		for (int i = 1; i <= nheight; i++) {
			g.drawLine(mNW, height - mNH - mLabelH - i * dy, mNW + nxx, height - mNH
					- mLabelH - dy * i, paint);
		}

		for (int i = 1; i <= ncount; i++) {
			g.drawLine(mNW + i * dx, height - mNH - mLabelH, mNW + i * dx, height - mNH
					- mLabelH - nyy, paint);
		}

		if(height <= 200)
			paint.setTextSize(16);
		else if(height <= 300)
			paint.setTextSize(26);
		else if(height <= 400)
			paint.setTextSize(28);
		else 
			paint.setTextSize(30);
		
		paint.setColor(Color.argb(0xff, 0x00, 0x00, 0x00));
		
		// Labels the baseline and each grid line with wd[0..3], moved down half the text size to
		// sit on the line.
		for (int i = 0; i <= nheight; i++) {
			g.drawText(wd[i] + "", 0, height - mNH - mLabelH - i * dy + paint.getTextSize()
					/ 2, paint);
		}

		if (mList.size() == 0) {
			Log.i("mList", "size:"+0);
			return;
		}

		int zq =  hourcount;

		paint0.setStrokeWidth(1);
		paint0.setStyle(Paint.Style.STROKE);
		paint0.setAntiAlias(true);
		paint0.setColor(ShareInfoManager.getColor(mContext, 3));
		
		int nyh, nowx;
		int zero = height - mNH - mLabelH;

		for (int i = 0; i < mList.size(); i++) {
			// mDayIndex 0 means the point is not yet converted. It becomes whole days since the
			// start times 1440, plus the model's minute count, minus the start offset. The result
			// is written back to the model so later draws skip this step.
			if(mList.get(i).mDayIndex == 0)
			{
				mList.get(i).mDayIndex = getDayIndex(mList.get(i).mDate);
				mList.get(i).mDayIndex *= 24*60;
				mList.get(i).mDayIndex += mList.get(i).mTimeCount;
			mList.get(i).mDayIndex -= msminitetime;
			}
			
			String ss = "mDayIndex:"+mList.get(i).mDayIndex;
			ss += " dcount:"+zq;
			ss += " maxValue:"+maxValue;
			ss += " minValue:"+minValue;
			ss += " mTimeCount:"+mList.get(i).mTimeCount;
			Log.i("i:"+i, ss);
			
			// With the grid above in the one-day span, mDayIndex 720 gives x = 50 + 400*720/1440 =
			// 250. Pulse 100 on the 60..120 scale gives nyh = 279*40/60 = 186 above the baseline.
			nowx = mNW + (nxx) * (mList.get(i).mDayIndex) / (zq);
			nyh = (nyy) * (mList.get(i).mPulseValue - minValue) / (maxValue);
			Log.i("i:"+i, "nowx:"+nowx+" nyh:"+nyh);

			// Each point after the first is joined to the previous one, whose position is
			// recomputed with the same formulas.
			if (i > 0) {
				
				 g.drawLine(mNW + (nxx) * (mList.get(i - 1).mDayIndex) / (zq),
						zero - (nyy) * (mList.get(i - 1).mPulseValue - minValue) / (maxValue), nowx, height - mNH - mLabelH - nyh,
						paint0);
			}

			// Only type-0 models get a 10-pixel square marker, filled with colour setting 4 and
			// then outlined in black.
			if(mList.get(i).mType == 0)
            {
				paint1.setStyle(Paint.Style.FILL); //设置填满   
				paint1.setAntiAlias(true);
				paint1.setColor(ShareInfoManager.getColor(mContext, 4));
				
				Rect r1 = new Rect();
				r1.left = nowx - 5;
				r1.top = height - mNH - mLabelH - nyh - 5;
				r1.right = r1.left + 10;
				r1.bottom = r1.top + 10;
				
				g.drawRect(r1, paint1);
				
				paint1.setStyle(Paint.Style.STROKE);
				paint1.setColor(Color.argb(0xff, 0, 0, 0));

				g.drawRect(r1, paint1);
            }
		}
	}	
}
