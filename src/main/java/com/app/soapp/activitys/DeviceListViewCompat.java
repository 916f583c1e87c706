/*
 * A ListView that passes touch events to the swipeable row under the finger. On each press it
 * looks up the touched row's DeviceInfo and remembers its slideView. It then gives that press, and
 * every later event, to the remembered view before the list's own handling, so a row can slide
 * while the list still scrolls and clicks.
 */
package com.app.soapp.activitys;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

//主要还是更改了添加了onTouchEvent事件
public class DeviceListViewCompat extends ListView {
    //当前获得按压焦点
    private SlideView mFocusedItemView;

    public DeviceListViewCompat(Context context) {
        super(context);
    }

    public DeviceListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //隐藏按钮
    public void shrinkListItem(int position) {
        // getChildAt counts only the visible children, so position is measured from the first
        // visible row, not from the adapter's start.
        View item = getChildAt(position);

        if (item != null) {
            try {
                ((SlideView) item).shrink();
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        //按下时,找到点中的那一条数据
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            int position = pointToPosition(x, y);

            //点到item了
            if (position != INVALID_POSITION) {
                DeviceInfo data = (DeviceInfo) getItemAtPosition(position);
                mFocusedItemView = data.slideView;
            }
        }
        if (mFocusedItemView != null) {
            mFocusedItemView.onRequireTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }
}
