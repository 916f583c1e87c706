/*
 * Shows each DeviceInfo as a swipeable SlideView row holding the device ID and a link icon.
 * Tapping a row's delete area sends a delete request for that ID to the server and removes the
 * item from the list at once, without waiting for the answer. Replies only lead to dialogs when
 * the device is unknown or the request fails. onSlide keeps at most one row slid open by shrinking
 * the one opened before. The context passed in must be an Activity, because showInfo casts it in
 * order to post dialogs on the UI thread.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.brivitec.common.HaloToast;
import com.brivitec.config.AppSite;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter implements
		SlideView.OnSlideListener {

	private Context mContext;
	private List<DeviceInfo> mList;

	private LayoutInflater mInflater;
	/**
	 * The row last reported as slid open, which is shrunk when a different row opens.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	private int delPosition;

	public DeviceListAdapter(Context context, List<DeviceInfo> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list is replaced by an empty one, so the count is 0 and later calls on mList do
		// not fail.
		if (mList == null) {
			mList = new ArrayList<DeviceInfo>();
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View view = null;

		// A new row is inflated and wrapped on every call, because convertView is not reused.
		view = mInflater.inflate(R.layout.device_item, null);
		SlideView slideView = new SlideView(mContext);
		slideView.setContentView(view);
		// The holder looks up the delete area in the SlideView itself, not in the inflated content
		// view.
		holder = new ViewHolder(slideView);
		holder.mbtn_status = (ImageView) view.findViewById(R.id.img_view);
		holder.mInfoView = (TextView) view.findViewById(R.id.lst_title);
		slideView.setOnSlideListener(this);
		slideView.setTag(holder);

		DeviceInfo info = mList.get(position);

		// The DeviceInfo keeps a reference to its current row, and the row starts collapsed.
		info.slideView = slideView;
		info.slideView.shrink();

		if (info != null) {
			holder.mInfoView.setText(info.deviceID);
			holder.mbtn_status
					.setImageResource(R.drawable.shebei_link);
		}

		holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the value captured when this row was built. The item is removed
				// locally right after the request starts, so it disappears even if the server
				// later reports an error.
				DeviceInfo info = mList.get(position);
				delPosition = position;

				delDeviceFromServer(mContext, info.deviceID);
				mList.remove(position);
				notifyDataSetChanged();
			}
		});

		return slideView;
	}

	private void delDeviceFromServer(Context context, String Value) {
		// 连接网络，将信息下发

		if (MyNetwork.isNetworkConnected(context)) {
			Log.i("TAG", "operateCommand: 11111111111111:有网络连接。");
			String strNetworkState = MyNetwork.GetNetworkType(context);
			Log.i("TAG", "operateCommand: 11111111111111:" + strNetworkState);

			String address = "";
			try {
				String user = AppSite.getInstance(context).getUserName();
				address = com.brivitec.config.UrlConfig.ServerUrl + "HomeBloodPressure.php?"
						+ "userID=" + URLEncoder.encode(user, "utf8") + "&cm="
						+ "del" + "&data=" + URLEncoder.encode(Value, "utf8");
			} catch (Exception e) {
			}

			HttpTool.sendRequest(address, new HttpCallbackListener() {
				@Override
				public void onFinish(final String response) {
					// Nothing more is needed on "ok" because the item was already removed from the
					// list.
					if (response.equals("ok")) {

					} else if (response.equals("record exist")) {// 设备不存在
						showInfo(R.string.str_device_no_exist);
					}

					Log.i("TAG", "operateCommand: server respond:" + response);
				}

				@Override
				public void onError(Exception e) {
					showInfo(R.string.str_error_to_server);
				}
			});

		} else {
			HaloToast.showInfoDialog(mContext, mContext
					.getResources().getString(R.string.app_name),mContext
					.getResources().getString(R.string.str_error_to_server),
					null);

		}
	}

	// 网络回调在后台线程中，对话框要在界面线程中显示
	private void showInfo(final int textId) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				HaloToast.showInfoDialog(mContext, mContext
						.getResources().getString(R.string.app_name),
						mContext.getResources().getString(textId), null);
			}
		});
	}

	/**
	 * Collapses the previously open row when another row slides, and remembers any row that
	 * reports SLIDE_STATUS_ON.
	 */
	@Override
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null
				&& mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		if (status == SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	private class ViewHolder {
		public TextView mInfoView;
		public ImageView mbtn_status;

		public ViewGroup deleteHolder;

		ViewHolder(View view) {
			deleteHolder = (ViewGroup) view
					.findViewById(R.id.delete_merge_holder);
		}
	}
}
