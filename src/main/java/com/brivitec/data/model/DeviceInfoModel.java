package com.brivitec.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries a device's address, id and status code, and can be written to and rebuilt from a Parcel.
 */
public class DeviceInfoModel implements Parcelable {
	public String mAddress;// mac地址
	public String mDeviceID;// 设备id
	public int mStatus = 0;// 0 为null ， 1添加， 2 编辑 3 删除

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(mAddress);
		parcel.writeString(mDeviceID);
		parcel.writeInt(mStatus);

	}

	public static final Parcelable.Creator<DeviceInfoModel> CREATOR = new Parcelable.Creator<DeviceInfoModel>() {

		@Override
		public DeviceInfoModel createFromParcel(Parcel parcel) {
			// Fields must be read in the same order writeToParcel writes them, which is address,
			// device id and then status, or the values end up in the wrong fields.
			DeviceInfoModel model = new DeviceInfoModel();
			model.mAddress = parcel.readString();
			model.mDeviceID = parcel.readString();
			model.mStatus = parcel.readInt();
			return model;
		}

		@Override
		public DeviceInfoModel[] newArray(int size) {
			return new DeviceInfoModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

}
