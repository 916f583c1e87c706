/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served by any registry here): it keeps the data and the settings it is given and draws nothing. */
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {

	public enum XAxisPosition { TOP, BOTTOM }

	/**
	 * Ignored here; MPAndroidChart stores these.
	 */
	public void setDrawLabels(boolean enabled) { }
	public void setPosition(XAxisPosition position) { }
	public void setDrawGridLines(boolean enabled) { }
}
