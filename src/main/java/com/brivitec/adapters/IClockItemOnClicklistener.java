/*
 * Callback for taps on a clock row, given type, position and clock.
 */
package com.brivitec.adapters;

import com.brivitec.data.model.ClockInfoModel;

public interface IClockItemOnClicklistener {
	// type 1 on/off, 2 title, 3 delete
	void onClick(int type, int position, ClockInfoModel model);
}
