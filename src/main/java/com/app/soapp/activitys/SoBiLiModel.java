/*
 * Holds one pie-chart item: its title, numeric share, extra text, and color.
 */
package com.app.soapp.activitys;

import android.graphics.Color;

public class SoBiLiModel {
	public String mTitle = "";
	public int mValue = 0;
	public String mInfo = "";
	public int mColor = Color.GREEN;
}
