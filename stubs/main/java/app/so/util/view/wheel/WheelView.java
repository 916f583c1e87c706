/* Stand-in for the maker's wheel module (app.so.util.view.wheel, not to be had): a small working wheel that shows the current item and moves one item for each drag of its height, cyclic when asked. */
package app.so.util.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WheelView extends View {

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private float lastY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(48);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		setCurrentItem(currentItem);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count > 0) {
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(index, count - 1));
			}
		}
		currentItem = index;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int step = Math.max(getHeight() / 3, 1);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - lastY) >= step) {
			setCurrentItem(currentItem + (event.getY() < lastY ? 1 : -1));
			lastY = event.getY();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = adapter == null ? null : adapter.getItem(currentItem);
		if (text != null) {
			canvas.drawText(label == null ? text : text + " " + label, getWidth() / 2f, getHeight() / 2f, paint);
		}
	}
}
