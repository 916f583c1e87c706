/*
 * Draws a pie chart from SoBiLiModel items. Callers add items with addItem, usually after clear,
 * and those calls keep the running total mAll. onDraw turns each item's share of mAll into a
 * colored wedge and a label showing the title and percent at the wedge's middle. Degrees and
 * percents are integer-truncated, and the last item takes the remainder.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

public class SoBiLiView extends View {

	private ArrayList<SoBiLiModel> mItems;
	/**
	 * Sum of mValue over all added items, used as the denominator for every angle and percent.
	 */
	private int mAll;
	private int mType;

	public SoBiLiView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mItems = new ArrayList<SoBiLiModel>();
		mAll = 0;
		mType = 0;
	}
	
	public void clear(){
		mItems.clear();
		mAll = 0;
	}
	
	public void setType(int type){
		mType = type;
	}
	
	public void addItem(SoBiLiModel model){
		mItems.add(model);
		mAll += model.mValue;
	}
	
	// 显示区域
	Rect screenRect = new Rect();
	RectF arcRect = new RectF();
	// 画笔
	Paint mPaint = new Paint();

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until an item exists, which also keeps drawCircle from dividing by a
		// zero item count.
		if (mItems.size() > 0) {
			screenRect.left = this.getLeft();
			screenRect.top = this.getTop();
			screenRect.bottom = this.getBottom();
			screenRect.right = this.getRight();
			if (screenRect.height() > 0 && screenRect.width() > 0) {
				if (mType == 1) {
					drawCircle(canvas);
				} else {
					drawCircle(canvas);
				}
			}
		}
	}
	
	private void drawCircle(Canvas canvas){
		// 中心点
		int centX = screenRect.width() / 2;
		int centY = screenRect.height() / 2;
		int xx = screenRect.height() - screenRect.width();
		int aa = (screenRect.width() - 20) / mItems.size();
		// 半径
		int rr = 0;
		// Radius is half the smaller side, so 400x300 gives 150, or 100 after the 50-pixel margin.
		// The chart is skipped when 10 or less remains.
		if (centY < centX) {
			rr = centY;
			xx = 0 - xx;
		} else {
			rr = centX;
		}
		xx = xx / 2;
		// 半径留空
		rr = rr - 50;
		if (rr > 10) {
			arcRect.set(centX - rr, centY - rr, centX + rr, centY + rr);
			mPaint.setColor(Color.GREEN);
			// 绘制内容
			if (mAll > 0) {
				int tmpI = 0;
				// 填充饼图
				mPaint.setStyle(Paint.Style.FILL); 
				int startArg = 0;
				int endArg = 0;
				for(int i=0;i<mItems.size();i++){
					mPaint.setColor(mItems.get(i).mColor);
					// endArg still holds the previous sweep here, so startArg becomes the running
					// sum of the earlier sweeps.
					startArg = startArg + endArg;
					// Division truncates, so the last wedge takes what is left of 360. Values
					// 1,1,1 give 120,120,120, and values 1,3 give 90 then 270.
					if (i == mItems.size() - 1) {
						endArg = 360 - startArg;
					} else {
						endArg = mItems.get(i).mValue * 360 / mAll;
					}
					// A nonzero item whose share truncates to 0 degrees still gets a 1-degree
					// sliver so it stays visible.
					if (endArg == 0 && mItems.get(i).mValue > 0) {
						endArg = 1;
					}
					Log.i("drawCircle", "startArg:"+startArg+" endArg:"+endArg);
					canvas.drawArc(arcRect, startArg, endArg, true, mPaint);
				}
				
				startArg = 0;
				endArg = 0;
				int endXX = 0;
				int ll = 0;
				for(int i=0;i<mItems.size();i++){
					tmpI = i;
					mPaint.setColor(mItems.get(i).mColor);
					startArg = startArg + endArg;
					endXX = endXX + ll;
					if (i == mItems.size() - 1) {
						endArg = 360 - startArg;
						// Percents follow the same scheme, so values 1,1,1 give 33, 33 and
						// 100-66=34.
						ll = 100 - endXX;
					} else {
						endArg = mItems.get(i).mValue * 360 / mAll;
						ll = mItems.get(i).mValue * 100 / mAll;
					}
					if (endArg == 0 && mItems.get(i).mValue > 0) {
						endArg = 1;
					}
					if (ll == 0 && mItems.get(i).mValue > 0) {
						ll = 1;
					}
					// 标签
					int cirX = (int) (Math.cos((startArg + endArg / 2) * 2.0 * 3.1415926 / 360.0) * rr) / 2 + centX;
					int cirY = (int) (Math.sin((startArg + endArg / 2) * 2.0 * 3.1415926 / 360.0) * rr) / 2 + centY;
					Rect rc = new Rect();
					rc.left = aa * (tmpI) + 10;
					rc.top = 10;
					rc.bottom = rc.top + 20;
					rc.right = rc.left + aa - 10;
					// Every label is drawn in one fixed blue, whatever the wedge color.
					mPaint.setColor(Color.argb(255, 68, 136, 255));
					mPaint.setTextSize(12);
					canvas.drawText(mItems.get(i).mTitle + " " + ll + "%", cirX, cirY,
							mPaint);
				}
			}
		}
	}
}
