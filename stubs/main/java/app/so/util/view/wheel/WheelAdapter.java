/* Stand-in for the maker's wheel module (app.so.util.view.wheel, not to be had): a small working wheel that shows the current item and moves one item for each drag of its height, cyclic when asked. */
package app.so.util.view.wheel;

public interface WheelAdapter {
	int getItemsCount();

	String getItem(int index);
}
