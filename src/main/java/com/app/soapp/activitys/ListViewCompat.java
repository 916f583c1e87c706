/*
 * A ListView that passes touch events to the SlideView of the row last pressed. On each
 * ACTION_DOWN it finds the row under the finger, reads that item's slideView field and keeps it.
 * Every later event is sent to that view before normal list handling.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;


public class ListViewCompat extends ListView
{
	private SlideView mFocusedItemView; 
	
	public ListViewCompat(Context context)
	{
		super(context); 
	} 
	 
	public ListViewCompat(Context context, AttributeSet attrs)
	{
		super(context, attrs); 
	} 
	
	public ListViewCompat(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle); 
	}
	
	/**
	 * position indexes the visible child views, not the adapter. A child that is not a SlideView
	 * only logs the ClassCastException.
	 */
	public void shrinkListItem(int position)
	{
		View item = getChildAt(position); 
		
		if (item != null)
		{
			try
			{
				((SlideView) item).shrink(); 
			}
			catch (ClassCastException e)
			{
				e.printStackTrace(); 
			}
		}
	}
	
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			int x = (int) event.getX(); 
			int y = (int) event.getY(); 
			
			int position = pointToPosition(x, y); 
			
			// A press outside any row keeps the previously focused view.
			if (position != INVALID_POSITION)
			{
				// The adapter's items are assumed to be UserInfo.
				UserInfo data = (UserInfo) getItemAtPosition(position); 
				
				mFocusedItemView = data.slideView; 
			}
		}
		if (mFocusedItemView != null) mFocusedItemView.onRequireTouchEvent(event);			
			
		return super.onTouchEvent(event); 
	}
	
}
