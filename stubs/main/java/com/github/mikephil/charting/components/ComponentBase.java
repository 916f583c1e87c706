/* Stand-in for MPAndroidChart 2.x (a chart renderer, not served by any registry here): it keeps the data and the settings it is given and draws nothing. */
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

	private boolean mEnabled = true;

	public void setEnabled(boolean enabled) { mEnabled = enabled; }
	public boolean isEnabled() { return mEnabled; }
	/**
	 * Both are ignored here; MPAndroidChart stores them.
	 */
	public void setTextColor(int color) { }
	public void setTextSize(float size) { }
}
