/*
 * Draws a time chart of readings. It paints a gray grid with value labels on the left and time
 * labels below it. For each stored record it draws a filled dot at the high value and a ring at
 * the low value, joined by a vertical bar and colored by the level that OxyCheckHelper.check
 * returns. Callers set it up before it draws: setDate fixes the start date and minute offset that
 * x positions are measured from, setDays picks the time span, column count and x labels, addModel
 * fills the list, and setMax picks the value scale from the list. draw maps each record to pixels,
 * stores the record's minute offset back into the record, and fits a least-squares line that is
 * only logged.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.app.hingmedapp.R;
import com.brivitec.common.DayInfo;
import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.model.DayModel;
import com.brivitec.data.model.OxyInfoModel;

import java.util.ArrayList;
import java.util.Calendar;

public class OxyStatView extends View {

	
	
	Context mContext=null;
	ArrayList<OxyInfoModel> mList=new ArrayList<OxyInfoModel>();	
	/**
	 * Y-axis labels. draw reads indices 0 to nheight, so any replacement needs at least nheight+1
	 * entries. setMax swaps in 11-entry tables.
	 */
	private int[] scaleValues = { 0, 50,60,70,80,90,100,110,120,130,140,150,160,170,180,190,200,210,220,230,240,250};
	private int minValue=50;
	/**
	 * After setMax this holds the span from the bottom to the top of the scale, not the top value.
	 * draw divides by it to scale values into the grid height.
	 */
	private int maxValue=50;
	private   int startDate=0;
	int startYear=0;
	int startMonth=0;
	int startDay=0;
	/**
	 * Minute offset subtracted from every record's computed minute position in draw.
	 */
	int msminitetime=0;
	
	/**
	 * Side margin (mNW) and top/bottom margin (mNH) in pixels. draw stops after the base drawing
	 * when the view is not larger than these.
	 */
	private int mNW=55;
	private int mNH=25;
	private int mLabelH=20;
	Paint paint=new Paint();
	Paint paint0=new Paint();
	Paint paint1=new Paint();
	Paint paintf=new Paint();
	Paint paint2=new Paint();
	Paint paint3=new Paint();

	
	
	/**
	 * Tick labels under the x axis. draw reads entries 0 to ncount, so each setDays branch
	 * supplies at least ncount+1 labels.
	 */
	String[] days=new String[10];
	/**
	 * Minutes covered by the full grid width; x pixels are a record's minute offset scaled against
	 * this.
	 */
	int hourcount=24*60;
	/**
	 * Number of horizontal grid rows (nheight) and vertical grid columns (ncount).
	 */
	private int nheight=10;
	private int ncount=8;
	
	public OxyStatView(Context context) {
		super(context);
		mContext=context;
	}

	public OxyStatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext=context;
	}
	
	/**
	 * Splits a yyyymmdd-style integer by its digits: date/10000 is the year, the middle two digits
	 * are the month and the last two are the day.
	 */
	public void setDate(int date,int minitetime)
	{		
		startDate=date;
		startYear=startDate/10000;
		startMonth=(startDate%10000)/100;
		startDay=(startDate%10000)%100;
		msminitetime=minitetime;	
	}
	
	public int getDayIndex(int date)
	{		
		int y=date/10000;
		int m=(date%10000)/100;
		int d=(date%10000)%100;
		
		// Counts calendar days from the start date set by setDate to the given yyyymmdd value.
		// Both dates pass their month the same way into Calendar.set, so day-of-year values stay
		// comparable.
		Calendar c=Calendar.getInstance();
		
		//初始日期
		c.set(startYear, startMonth, startDay);
		int ret2=c.get(Calendar.DAY_OF_YEAR);
		
		//第一条数据日期
		c.set(y, m, d);
		int ret4=c.get(Calendar.DAY_OF_YEAR);
		
		if(y>startYear)
		{
			// For later years, adds the length of each year from the start year up to the one
			// before y. Calendar month 11 is December, so day-of-year of the 31st is 365 or 366.
			// Example: start on day 360 of a 365-day year and target day 5 of the next year gives
			// 5+365-360 = 10.
			for(int i=startYear;i<y; i++)
			{
				c.set(i, 11, 31);
				int nday=c.get(Calendar.DAY_OF_YEAR);				
				ret4=ret4+nday;
				
			}
		}	
						
		// A date in the same year gives a plain day-of-year difference.
		return ret4-ret2;
	}
	
	public void addModel(OxyInfoModel model)
	{
		mList.add(model);
	}
	
	public void clear()
	{
		mList.clear();
	}
	
	public void setMax()
	{
		// Starts at 0, so an empty list falls to the last branch and gets the 40..140 scale.
		int max=0;
		for(int i=0;i<this.mList.size();i++)
		{
			if(mList.get(i).mHighValue>max)
			{
				max=mList.get(i).mHighValue;
			}
		}
		
		// Picks an 11-step scale from the largest high value. Example: a max of 150 hits the 140
		// branch, so the scale is 60..160, minValue is 60 and maxValue becomes 100.
		if(max>=220)
		{
			scaleValues = new int[]{ 50,70,90,110,130,150,170,190,210,230,250};
		}
		else if(max>=200)
		{
			scaleValues = new int[]{ 40,60,80,100,120,140,160,180,200,220,240};
		}
		else if(max>=180)
		{
			scaleValues = new int[]{ 70,85,100,115,130,145,160,175,190,205,220};
		}
		else if(max>=160)
		{
			scaleValues = new int[]{50,65,80,95,110,125,140,155,170,185,200};
		}
		else if(max>=140)
		{
			scaleValues = new int[]{ 60,70,80,90,100,110,120,130,140,150,160};
		}
		else if(max>=120)
		{
			scaleValues = new int[]{ 50,60,70,80,90,100,110,120,130,140,150};
		}
		else
		{
			scaleValues = new int[]{ 40,50,60,70,80,90,100,110,120,130,140};
		}
		
		
		minValue=scaleValues[0];
		maxValue=scaleValues[scaleValues.length-1];
		maxValue=maxValue-minValue;
		
	}
	
	//设置大小坐标
	/*
	Kind=0:24H
	Kind=1:7天
	Kind=2：14天
	Kind=3:29天
	Kind=4:90天
	*/
	public void setDays(int kind,DayModel date,DayModel enddate)
	{
		// Sets the x-axis layout: the labels, the column count and the minutes spanned. Kind 0
		// gives 3-hour ticks over 24 hours in 8 columns.
		if(kind==0)
		{
			days = new String[]{ "0", "3", "6", "9", "12", "15", "18","21","24" };
			ncount=8;
			hourcount=24*60;
		}
		else if(kind==1)
		{
			DayModel date2=DayInfo.getNextDate(date);
			DayModel date3=DayInfo.getNextDate(date2);		
			DayModel date4=DayInfo.getNextDate(date3);	
			DayModel date5=DayInfo.getNextDate(date4);
			DayModel date6=DayInfo.getNextDate(date5);
			DayModel date7=DayInfo.getNextDate(date6);
			DayModel date8=DayInfo.getNextDate(date7);
			String s1=DayInfo.getTime(date.mMonth+1)+"/"+DayInfo.getTime(date.mDay);
			String s2=DayInfo.getTime(date2.mMonth+1)+"/"+DayInfo.getTime(date2.mDay);
			String s3=DayInfo.getTime(date3.mMonth+1)+"/"+DayInfo.getTime(date3.mDay);
			String s4=DayInfo.getTime(date4.mMonth+1)+"/"+DayInfo.getTime(date4.mDay);
			String s5=DayInfo.getTime(date5.mMonth+1)+"/"+DayInfo.getTime(date5.mDay);
			String s6=DayInfo.getTime(date6.mMonth+1)+"/"+DayInfo.getTime(date6.mDay);	
			String s7=DayInfo.getTime(date7.mMonth+1)+"/"+DayInfo.getTime(date7.mDay);	
			String s8=DayInfo.getTime(date8.mMonth+1)+"/"+DayInfo.getTime(date8.mDay);
			// Seven daily labels over six columns. Each label is the month plus one and the day,
			// joined by "/".
			days = new String[]{ s1, s2, s3, s4, s5, s6,s7};
			
			ncount=6;
			hourcount=7*24*60;
		}
		else if(kind==2){
			// Nine labels but only seven columns, so draw shows just the first eight.
			days = new String[]{ "0",  "2d","4d","6d", "8d", "10d", "12d","14d","16d" };
			ncount=7;
			hourcount=14*24*60;
		}
		else if(kind==3)
		{
			DayModel date2=DayInfo.getNext4Date(date);
			DayModel date3=DayInfo.getNext4Date(date2);		
			DayModel date4=DayInfo.getNext4Date(date3);	
			DayModel date5=DayInfo.getNext4Date(date4);
			DayModel date6=DayInfo.getNext4Date(date5);
			DayModel date7=DayInfo.getNext4Date(date6);
			DayModel date8=DayInfo.getNext4Date(date7);
			String s1=DayInfo.getTime(date.mMonth+1)+"/"+DayInfo.getTime(date.mDay);
			String s2=DayInfo.getTime(date2.mMonth+1)+"/"+DayInfo.getTime(date2.mDay);
			String s3=DayInfo.getTime(date3.mMonth+1)+"/"+DayInfo.getTime(date3.mDay);
			String s4=DayInfo.getTime(date4.mMonth+1)+"/"+DayInfo.getTime(date4.mDay);
			String s5=DayInfo.getTime(date5.mMonth+1)+"/"+DayInfo.getTime(date5.mDay);
			String s6=DayInfo.getTime(date6.mMonth+1)+"/"+DayInfo.getTime(date6.mDay);	
			String s7=DayInfo.getTime(date7.mMonth+1)+"/"+DayInfo.getTime(date7.mDay);	
			String s8=DayInfo.getTime(date8.mMonth+1)+"/"+DayInfo.getTime(date8.mDay);
			days = new String[]{ s1, s2, s3, s4, s5, s6,s7,s8};
			
			ncount=7;
			hourcount=29*24*60;
		}
		else if(kind==4){
			days = new String[]{ "0",  "15d","30d","45d", "60d", "75d", "90d"};
			ncount=6;
			hourcount=92*24*60;
		}
		else if(kind==5)
		{
			DayModel date2=DayInfo.getNext31Date(date);
			DayModel date3=DayInfo.getNext31Date(date2);		
			DayModel date4=DayInfo.getNext31Date(date3);	
			DayModel date5=DayInfo.getNext31Date(date4);
			DayModel date6=DayInfo.getNext31Date(date5);			
			DayModel date7=DayInfo.getNext31Date(date6);
			
			String s1=DayInfo.getTime(date.mMonth+1)+"/"+DayInfo.getTime(date.mDay);
			String s2=DayInfo.getTime(date2.mMonth+1)+"/"+DayInfo.getTime(date2.mDay);
			String s3=DayInfo.getTime(date3.mMonth+1)+"/"+DayInfo.getTime(date3.mDay);
			String s4=DayInfo.getTime(date4.mMonth+1)+"/"+DayInfo.getTime(date4.mDay);
			String s5=DayInfo.getTime(date5.mMonth+1)+"/"+DayInfo.getTime(date5.mDay);
			String s6=DayInfo.getTime(date6.mMonth+1)+"/"+DayInfo.getTime(date6.mDay);	
			String s7=DayInfo.getTime(date7.mMonth+1)+"/"+DayInfo.getTime(date7.mDay);
			
			days = new String[]{ s1, s2, s3, s4, s5, s6,s7};
			
			ncount=6;
			// Six 31-day steps, expressed in minutes.
			hourcount=31*6*24*60;
		}
		else if(kind==6)
		{
			DayModel date2=DayInfo.getNext61Date(date);
			DayModel date3=DayInfo.getNext61Date(date2);		
			DayModel date4=DayInfo.getNext61Date(date3);	
			DayModel date5=DayInfo.getNext61Date(date4);
			DayModel date6=DayInfo.getNext61Date(date5);			
			DayModel date7=DayInfo.getNext61Date(date6);
			
			String s1=DayInfo.getTime(date.mMonth+1)+"/"+DayInfo.getTime(date.mDay);
			String s2=DayInfo.getTime(date2.mMonth+1)+"/"+DayInfo.getTime(date2.mDay);
			String s3=DayInfo.getTime(date3.mMonth+1)+"/"+DayInfo.getTime(date3.mDay);
			String s4=DayInfo.getTime(date4.mMonth+1)+"/"+DayInfo.getTime(date4.mDay);
			String s5=DayInfo.getTime(date5.mMonth+1)+"/"+DayInfo.getTime(date5.mDay);
			String s6=DayInfo.getTime(date6.mMonth+1)+"/"+DayInfo.getTime(date6.mDay);	
			String s7=DayInfo.getTime(date7.mMonth+1)+"/"+DayInfo.getTime(date7.mDay);
			
			days = new String[]{ s1, s2, s3, s4, s5, s6,s7};
			
			ncount=6;
			hourcount=61*6*24*60;
		}
		else
		{
			days = new String[9];
			int nhour=date.mHour;
			for (int i = 0; i < 9; i++) {				
				// Labels run every 3 hours from date.mHour, and values above 24 drop by 24.
				// Example: hour 18 gives 18, 21, 24, 3, 6, and so on.
				days[i]=""+(nhour>24?nhour-24:nhour);
				nhour=nhour+3;
			}
			
			ncount=8;
			hourcount=24*60;
		}
		
	}
	
	/**
	 * Draws the grid, labels and records after the base view drawing. It overrides draw rather
	 * than onDraw.
	 */
	@ Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		
		int height=this.getBottom()-this.getTop();
		int nw=this.getRight()-this.getLeft();
		
		
		if(nw<=mNW || height<=mNH)
		{
			return;
		}
		
		mLabelH=10;
		//绘制坐标
		int nwidth=(nw-mNW*2)/ncount;
		nw=nwidth*ncount;
		// Row height. Ten rows fill the height left after both vertical margins and 10 more
		// pixels; gridHeight is the snapped total.
		int hh=(height-mNH*2-10)/nheight;
		int gridHeight=hh*nheight;
		
		
				
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(255, 0, 0, 0));
		// The axes meet at the baseline height-mNH-mLabelH, and plotted y values are measured
		// upward from it.
		canvas.drawLine(mNW,  height-mNH-mLabelH,  mNW, height-mNH-mLabelH-gridHeight, paint);
		canvas.drawLine(mNW,  height-mNH-mLabelH,  mNW+nw, height-mNH-mLabelH, paint);
		
		paint.setColor(Color.argb(255, 197, 197, 197));
		
		for(int i=1;i<=this.nheight;i++)
		{
			canvas.drawLine(mNW,  height-mNH-mLabelH-hh*i,  mNW+nw, height-mNH-mLabelH-hh*i, paint);
		}
		for(int i=1;i<=this.ncount;i++)
		{
			canvas.drawLine(mNW+nwidth*i,  height-mNH-mLabelH,  mNW+nwidth*i, height-mNH-mLabelH-gridHeight, paint);
		}	
		
		// Text size steps up with the view height.
		if(height<=400)
		{
			paint.setTextSize(16);
		}
		else if(height<=500){
			paint.setTextSize(26);
		}
		else if(height<=600){
			paint.setTextSize(28);
		}
		else{
			paint.setTextSize(30);
		}	
		paint.setColor(Color.argb(255, 0, 0, 0));
		
		// Steps by two, so values are labelled at rows 0, 2, 4, 6, 8 and 10.
		for(int i=0;i<=this.nheight;i++,i++)
		{
			canvas.drawText(""+scaleValues[i], 0, height-mNH-mLabelH-hh*i+paint.getTextSize()/2-10, paint);		
		}
		
		for(int i=0;i<=this.ncount;i++)
		{
			// Shifts each label left by a third of the text size per character so it roughly
			// centers on its tick.
			canvas.drawText(days[i], mNW+nwidth*i-days[i].length()*paint.getTextSize()/3, height-mNH-mLabelH+paint.getTextSize()+2, paint);
		}
		
		// With no records, only the empty grid and labels are drawn.
		if(mList.size()==0)
		{
			Log.i("mList", "size:0");
			return;
		}
		
		
		
		int dcount=this.hourcount;
		
		int py[][] = new int[mList.size()][2];
		
		int py1[][] = new int[mList.size()][2];
	
		int nMaxHeight=gridHeight;
		int nMaxWidth=nw;
		
		int viewheight=(height - this.mNH - this.mLabelH);
		
		// 转换成坐标数据
		for (int i = 0; i < mList.size(); i++) {
			// 根据数据，绘制坐标
			
			//时间+日期
			
			Log.i("first i:"+i, "mDayIndex:"+mList.get(i).mDayIndex+" dcount:"+dcount+" maxValue:"+maxValue+" minValue:"+minValue+" mTimeCount:"+mList.get(i).mTimeCount+" mMsMiniteTime:"+msminitetime);
			// A zero index means not yet computed. It becomes days from the start times 1440, plus
			// mTimeCount, minus msminitetime. Example: 2 days, 600 and 480 give 3000. The result
			// is stored in the record, so later draws reuse it.
			if(mList.get(i).mDayIndex==0)
			{
				mList.get(i).mDayIndex=getDayIndex(mList.get(i).mDate);
				mList.get(i).mDayIndex=mList.get(i).mDayIndex*1440;
				mList.get(i).mDayIndex=mList.get(i).mDayIndex+mList.get(i).mTimeCount;
				mList.get(i).mDayIndex=mList.get(i).mDayIndex-msminitetime;
				
			}
			
			Log.i("second i:"+i, "mDayIndex:"+mList.get(i).mDayIndex+" dcount:"+dcount+" maxValue:"+maxValue+" minValue:"+minValue+" mTimeCount:"+mList.get(i).mTimeCount+" mMsMiniteTime:"+msminitetime);
			//计算x坐标
			int pxval=nMaxWidth*mList.get(i).mDayIndex/dcount+this.mNW;
			// Pixel height above the baseline. Example: a value of 110 on a 60..160 scale with
			// gridHeight 300 gives 150. Negative results are clamped to 0 below; values above the
			// scale are not clamped.
			int pyval=(mList.get(i).mHighValue-minValue)*nMaxHeight/maxValue;
			int pyval1=(mList.get(i).mMinValue-minValue)*nMaxHeight/maxValue;
			
			if(pyval<0)
				pyval=0;
			py[i][0]=pxval;
			py[i][1] = pyval;		
			if(pyval1<0)
				pyval1=0;
			py1[i][0]=pxval;
			py1[i][1]=pyval1;
			
			paint0.setStrokeWidth(1);
			paint0.setStyle(Style.STROKE);
			paint0.setAntiAlias(true);
			paint0.setColor(ShareInfoManager.getColor(mContext, 1));

			
			paint1.setStyle(Style.FILL);
			paint1.setAntiAlias(true);
			paint1.setColor(ShareInfoManager.getColor(mContext, 2));
			int color;
			// Maps the level from OxyCheckHelper.check to a color resource. Levels outside 0 to 6
			// use the level-0 color.
			switch (OxyCheckHelper.check(mList.get(i))) {
			case 0:
				color = this.mContext.getResources().getColor(R.color.text_color_level0);
				break;
			case 1:
				color = this.mContext.getResources().getColor(R.color.text_color_level1);
				break;
			case 2:
				color = this.mContext.getResources().getColor(R.color.text_color_level2);
				break;
			case 3:
				color = this.mContext.getResources().getColor(R.color.text_color_level3);
				break;
			case 4:
				color = this.mContext.getResources().getColor(R.color.text_color_level4);
				break;
			case 5:
				color = this.mContext.getResources().getColor(R.color.text_color_level5);
				break;
			case 6:
				color = this.mContext.getResources().getColor(R.color.text_color_level6);
				break;

			default:
				color = this.mContext.getResources().getColor(R.color.text_color_level0);
				
				break;
			}
			
			paint2.setStyle(Style.FILL);
			paint2.setAntiAlias(true);
			paint2.setColor(color);
			
			paint3.setStyle(Style.FILL);
			paint3.setAntiAlias(true);
			paint3.setColor(color);
			
			// Only records with mType 0 are drawn, but every record still feeds the fit below.
			if(mList.get(i).mType==0)
			{
				Rect r=new Rect();
				r.left=py[i][0]-5;
				r.top=viewheight-py[i][1]-5;
				r.right=r.left+10;
				r.bottom=r.top+10;
				
				paint2.setStyle(Style.FILL);
				// A filled dot marks the high value. paint2 is set back to FILL because it was
				// left as STROKE by the previous record.
				canvas.drawCircle(py[i][0],viewheight-py[i][1],12,paint2);
	
				Rect r1=new Rect();
				r1.left=py[i][0]-5;
				r1.top=viewheight-py1[i][1]-5;
				r1.right=r1.left+10;
				r1.bottom=r1.top+10;
				
				paint3.setStyle(Style.STROKE);
				paint3.setStrokeWidth(12);
				
				paint2.setStyle(Style.STROKE);
				paint2.setStrokeWidth(6);
				// A ring with a 6-pixel stroke marks the low value.
				canvas.drawCircle(py[i][0],viewheight-py1[i][1],12,paint2);
		
				
				// A 12-pixel bar joins the two marks, trimmed at both ends so it stops inside each
				// circle.
				canvas.drawLine(py[i][0], viewheight-py[i][1]+4, py[i][0], viewheight-py1[i][1]-6, paint3);
			}
			
		}
		//最小二乘法计算高低值的斜率和截距（仅输出日志）
		int px_all = 0;
		int py_all = 0;
		
		int py1_all=0;
		// Sums the pixel coordinates to get the means. x uses the same mean for both series
		// because the high and low points share each x.
		for (int i = 0; i < mList.size(); i++) {
			px_all = px_all + py[i][0];
			py_all = py_all + py[i][1];
			
			py1_all=py1_all+py1[i][1];
		}

		Log.i("all", "px:" + px_all + "+py:" + py_all+" py1:" + py1_all+" size:" + mList.size());
		// The means use integer division, so fractions are dropped.
		px_all = px_all / mList.size();
		py_all = py_all / mList.size();
		py1_all=py1_all / mList.size();

		Log.i("pj", "px:" + px_all + "+py:" + py_all+" py1:" + py1_all+" size:" + mList.size());
		float k = 0;
		float k1=0;
		// The slope is the sum of (x-mean x)(y-mean y) over the sum of (x-mean x) squared, in
		// pixel units for the high and low series.
		for (int i = 0; i < mList.size(); i++) {
			k = k + (py[i][0] - px_all) * (py[i][1] - py_all);
			k1=k1+(py1[i][0]-px_all)*(py1[i][1]-py1_all);
		}
		float kk = 0;
		float kk1 = 0;
		for (int i = 0; i < mList.size(); i++) {
			kk = kk + (py[i][0] - px_all) * (py[i][0] - px_all);
			kk1=kk1+(py1[i][0]-px_all)*(py1[i][0]-px_all);
		}
		Log.i("all", "k:" + k+" k1:" + k1+" kk:"+kk+" kk1:"+kk1);
		// This is float division, so when all x positions are equal the result is NaN or infinity
		// in the log rather than an exception.
		k = k / kk;
		k1=k1/kk1;
		Log.i("c", "k:" + k+" k1:" + k1+" kk:"+kk+" kk1:"+kk1);
		// Logs the intercept, mean y minus slope times mean x, for each series.
		Log.i("all", "k:" + k+"+k1:" + k1+"b:" + (py_all - k * px_all)+" b1:"+(py1_all-px_all*k1));
		
	}

	
}
