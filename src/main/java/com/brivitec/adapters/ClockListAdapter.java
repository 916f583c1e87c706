/*
 * Builds one row per alarm clock, showing its time, optional title and an on/off image, and
 * reports taps on three parts of the row to the IClockItemOnClicklistener with a type code: 2 for
 * the title, 1 for the status image, 3 for img_view. Toggling the status flips the model's MStatus
 * and hands the clock to AlermReceiver.AddSingleClock before the listener hears of it.
 */
package com.brivitec.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.app.soapp.activitys.AlermReceiver;
import com.brivitec.data.model.ClockInfoModel;

import java.util.ArrayList;

public class ClockListAdapter extends BaseAdapter {

	/**
	 * Holds the img_view most recently tapped in any row; it is set before the type 3 callback, so
	 * the listener can already read it.
	 */
	public static View currClickView;

	private Context mContext;
	ArrayList<ClockInfoModel> mItems;
	IClockItemOnClicklistener mListener;

	public ClockListAdapter(Context context, ArrayList<ClockInfoModel> items, IClockItemOnClicklistener listener) {
		mContext = context;
		mItems = items;
		mListener = listener;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.clockitem, null);
		final ClockInfoModel item = mItems.get(position);
		TextView title = (TextView) view.findViewById(R.id.txt_title);
		// Hour and minute each go through AlermReceiver.getTime; a null MTitle leaves just the
		// time followed by a trailing space.
		title.setText(AlermReceiver.getTime(item.MHour) + ":" + AlermReceiver.getTime(item.MMinite) + " " + (item.MTitle == null ? "" : item.MTitle));
		title.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mListener.onClick(2, position, item);
			}
		});
		ImageView status = (ImageView) view.findViewById(R.id.img_status);
		status.setImageResource(item.MStatus == 1 ? R.drawable.btn_on : R.drawable.btn_off);
		status.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any value other than 1 becomes 1, and 1 becomes 0; the image on this row is set
				// only when getView runs again.
				item.MStatus = item.MStatus == 1 ? 0 : 1;
				AlermReceiver.AddSingleClock(mContext, item);
				mListener.onClick(1, position, item);
			}
		});
		view.findViewById(R.id.img_view).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				currClickView = v;
				mListener.onClick(3, position, item);
			}
		});
		return view;
	}
}
