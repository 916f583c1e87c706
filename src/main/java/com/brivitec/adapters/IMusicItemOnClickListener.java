/*
 * Callback for taps on a music item, with its action code.
 */
package com.brivitec.adapters;

import com.brivitec.data.model.MusicInfoModel;

public interface IMusicItemOnClickListener {
	// which 0 play, 1 select, 2 stop
	void onClick(int which, int position, MusicInfoModel info);
}
