/*
 * A horizontal row whose content can be dragged left to reveal a hidden area up to mHolderWidth
 * wide. The owner forwards touch events to onRequireTouchEvent, which follows the finger and, on
 * release, snaps the row open or closed with a Scroller animation that computeScroll drives. The
 * listener is told when a drag starts and whether the row ended open or closed.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.app.hingmedapp.R;

public class SlideView extends LinearLayout {

	private static final int TAN = 2;

	private LinearLayout mViewContent;
	private Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	/**
	 * 120 dp until the constructor converts it to pixels.
	 */
	private int mHolderWidth = 120;
	private int mLastX = 0;
	private int mLastY = 0;

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	public SlideView(Context context) {
		super(context);
		mScroller = new Scroller(context);
		setOrientation(LinearLayout.HORIZONTAL);
		View.inflate(context, R.layout.slide_view_merge, this);
		mViewContent = (LinearLayout) findViewById(R.id.view_content);
		mHolderWidth = DensityUtil.dp2px(context, mHolderWidth);
	}

	public void setContentView(View view) {
		mViewContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Stopping a running animation lets the finger take over from the current position.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			// Horizontal motion must be at least TAN times the vertical motion; otherwise the move
			// is left as vertical scrolling. The scroll is clamped to 0..mHolderWidth.
			if (Math.abs(deltaX) >= Math.abs(deltaY) * TAN) {
				int newScrollX = Math.max(0, Math.min(scrollX - deltaX, mHolderWidth));
				scrollTo(newScrollX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The row snaps open only past three quarters: with a 360 px holder, a scroll of 271
			// opens and 270 closes.
			int newScrollX = scrollX - mHolderWidth * 0.75 > 0 ? mHolderWidth : 0;
			smoothScrollTo(newScrollX);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, newScrollX == 0 ? OnSlideListener.SLIDE_STATUS_OFF : OnSlideListener.SLIDE_STATUS_ON);
			}
			break;
		}
		// Stored after every event, so each delta covers a single event.
		mLastX = x;
		mLastY = y;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The duration is 3 ms per pixel.
		mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
