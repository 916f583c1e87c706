package com.app.soapp.activitys;

public class DevSendHelper {
	public static final byte cmd_login_finish=(byte)0x3a;
	
	public static final byte cmd_connect = 0x01;
	public static final byte cmd_set_devname = 0x05;
	public static final byte cmd_set_devid = 0x11;
	public static final byte cmd_set_devmax = 0x20;
	public static final byte cmd_set_open_baitian=0x21;
	public static final byte cmd_set_open_baitian_time=0x22;
	public static final byte cmd_set_open_wanshang=0x23;
	public static final byte cmd_set_open_wanshang_time=0x24;
	
	public static final byte cmd_set_finish = 0x2a;
	public static final byte cmd_set_rtc_time=0x47;

	public static final byte cmd_get_devname = 0x30;
	public static final byte cmd_get_devid = 0x44;

	public static final byte cmd_get_dianliang=0x40;
	public static final byte cmd_get_XiuDaiYa=0x3d;

	public static final byte cmd_get_recond = 0x0e;
	public static final byte cmd_get_record_count = 0x0b;
	public static final byte cmd_get_result = 0x0c;

	public static final byte cmd_get_recond_info = 0x30;

	public static final byte cmd_dev_start = 0x11;
	public static final byte cmd_dev_stop = 0x10;
	public static final byte cmd_dev_close = 0x42;
	public static final byte cmd_dev_close_connect = 0x1a;
	//下发校准操作信息
	public static final byte cmd_jiaozheng_chenggong=(byte)0xb2;//校准成功
	public static final byte cmd_jiaozheng_finish=(byte)0xd5;//校准完成

	public static final byte cmd_jiaozheng_real = (byte)0xb1;
	public static final byte cmd_jiaozheng_xiudaiya = (byte)0xb0;


	public static final byte cmd_jiaozheng_mmHg = (byte)0xb3;

	//下发命令
	public static byte[] setDevNameInfo(String devname) {
		if (devname != null) {
			byte[] data = getCrt(devname.getBytes());
			data[0] = (byte) 0x00;
			data[1] = (byte) 0x00;
			return getCmd(DevSendHelper.cmd_set_devname, data);
		}
		return getCmd(DevSendHelper.cmd_set_devname, ("dev".getBytes()));
	}

	public static byte[] setDevIDInfo(String devid) {
		if (devid != null) {
			byte[] data = getCrt(devid.getBytes());
			data[0] = (byte) 0x00;
			data[1] = (byte) 0x00;
			return getCmd(DevSendHelper.cmd_set_devid, data);
		}
		return getCmd(DevSendHelper.cmd_set_devid, ("1".getBytes()));
	}
	public static byte[] setMaxInfo(int value) {
		byte[] data=new byte[2];

		data[0]=(byte) ((value>>8)&0xff);
		data[1]=(byte) (value&0xff);

		return getCmd(DevSendHelper.cmd_set_devmax, data);
	}
    public static byte[] setOpenBaiTianInfo(boolean isopen){
		byte[] data=new byte[1];
		if(isopen)
		{
			data[0]=0x01;
		}else{
			data[0]=0x00;
		}

		return getCmd(DevSendHelper.cmd_set_open_baitian, data);
	}
	public static byte[] setOpenBaiTianTimeInfo(int start,int end,int w) {
		byte[] data=new byte[6];

		data[0]=(byte) (start/100&0xff);
		data[1]=(byte) (start%100&0xff);

		data[2]=(byte) (end/100&0xff);
		data[3]=(byte) (end%100&0xff);

		data[4]=(byte) ((w>>8)&0xff);
		data[5]=(byte) (w&0xff);

		return getCmd(DevSendHelper.cmd_set_open_baitian_time, data);
	}
	public static byte[] setOpenWanShangInfo(boolean isopen){
		byte[] data=new byte[1];
		if(isopen)
		{
			data[0]=0x01;
		}else{
			data[0]=0x00;
		}

		return getCmd(DevSendHelper.cmd_set_open_wanshang, data);
	}
	public static byte[] setWanShangTianTimeInfo(int start,int end,int w) {
		byte[] data=new byte[6];

		data[0]=(byte) (start/100&0xff);
		data[1]=(byte) (start%100&0xff);

		data[2]=(byte) (end/100&0xff);
		data[3]=(byte) (end%100&0xff);

		data[4]=(byte) ((w>>8)&0xff);
		data[5]=(byte) (w&0xff);

		return getCmd(DevSendHelper.cmd_set_open_wanshang_time, data);
	}
	public static byte[] setRTCTimeInfo(int year,int mon,int day,int hour,int min,int sec) {
		byte[] data=new byte[6];
		data[0]=(byte) year;
		data[1]=(byte) (mon+1);
		data[2]=(byte) day;
		data[3]=(byte) hour;
		data[4]=(byte) min;
		data[5]=(byte) sec;
		return getCmd(DevSendHelper.cmd_set_rtc_time, data);
	}
	public static byte[] getXiuDaiYaInfo() {
		return getCmd(cmd_get_XiuDaiYa, null);
	}
	public static byte[] getDevNameInfo() {
		return getCmd(cmd_get_devname, null);
	}
	public static byte[] getDevIDInfo() {
		return getCmd(cmd_get_devid, null);
	}

	//下发获取记录
	public static byte[] getRecord(int a,int b,int c,int d,int e) {
		return getCmd(DevSendHelper.cmd_get_recond, new byte[]{(byte) a,(byte) b,(byte) c,(byte) d,(byte) e});
	}
	public static byte[] getRecord() {
		return getCmd(DevSendHelper.cmd_get_recond, new byte[]{(byte) 0});
	}
	//下发获取数据个数信息

	public static byte[] getRecordCount() {
		return getCmd(DevSendHelper.cmd_get_record_count, null);
	}

	public static byte[] getResult(byte id) {
		return getCmd(DevSendHelper.cmd_get_result, new byte[]{id});
	}
	public static byte[] getResult() {
		return getCmd(DevSendHelper.cmd_get_result, null);
	}

	public static byte[] getRecordInfo() {
		return getCmd(DevSendHelper.cmd_get_recond_info, null);
	}

	public static byte[] getJiaozhunInfo(byte[] data) {
		return getCmd(DevSendHelper.cmd_jiaozheng_real, data);
	}
	public static byte[] getJiaozhunChenggongInfo() {
		return getCmd(DevSendHelper.cmd_jiaozheng_chenggong, null);
	}
	public static byte[] getJiaozhunXiudaiyaInfo() {
		return getCmd(DevSendHelper.cmd_jiaozheng_xiudaiya, null);
	}
	public static byte[] getJiaozhunWanchengInfo() {
		return getCmd(DevSendHelper.cmd_jiaozheng_finish, null);
	}


	public static byte[] get0mmHgInfo() {
		return getCmd(DevSendHelper.cmd_jiaozheng_mmHg, new byte[]{0x00});
	}

	public static byte[] get250mmHgInfo() {
		return getCmd(DevSendHelper.cmd_jiaozheng_mmHg, new byte[]{(byte) getByteFromUByte(250)});
	}

	public static byte[] getDianLiangInfo() {
		return getCmd(DevSendHelper.cmd_get_dianliang, null);
	}
	public static byte[] getConnectInfo() {
		return getCmd(DevSendHelper.cmd_connect, null);
	}
	public static byte[] getStartInfo() {
		return getCmd(DevSendHelper.cmd_dev_start, null);
	}
	public static byte[] getStopInfo() {
		return getCmd(DevSendHelper.cmd_dev_stop, null);
	}
	public static byte[] getCloseConnectInfo() {
		return getCmd(DevSendHelper.cmd_dev_close_connect, null);
	}
	public static byte[] getCloseInfo() {
		return getCmd(DevSendHelper.cmd_dev_close, null);
	}

	public static byte[] getGetLonginFinishInfo() {
		return getCmd(DevSendHelper.cmd_login_finish, null);
	}

	public static byte[] getSetFinishInfo() {
		return getCmd(DevSendHelper.cmd_set_finish, null);
	}

	//普通协议命令0x5a ，长度，命令，数据，校验码
	public static byte[] getCmd(byte cmd, byte[] data) {
		byte len = 5 ;//3+2,
		if (data != null) {
			len = (byte) ((data.length + 5) & 0xff);
		}

		byte[] cmds = new byte[len];
		cmds[0] = 0x5a;
		cmds[1] = (byte) (len & 0xff);
		cmds[2] = (byte) cmd;

		if (data != null) {
			System.arraycopy(data, 0, cmds, 3, data.length);
		}
		byte[] cmdtemp = new byte[cmds.length - 2];
		System.arraycopy(cmds, 0, cmdtemp, 0, cmdtemp.length);

		byte[] check = getCrt(cmdtemp);
		cmds[cmdtemp.length] = (byte) check[2];
		cmds[cmdtemp.length + 1] = (byte) check[3];
		return cmds;
	}

	// 计算CRC16校验码
	public static byte[] getCrt(byte[] databuff) {
		byte[] b = new byte[4];
		char crc1 = 0xff;
		char crc0 = 0xff;
		for (int index = 0; index < databuff.length; index++) {
			byte b0 = databuff[(int) index];
			crc0 ^= ((int) b0 & 0xff);
			for (int i = 0; i < 8; i++) {
				char h15 = (char) (crc1 / 2);
				char l15 = (char) (crc0 / 2);
				if ((crc1 & 1) == 1)
					l15 |= 0x80;
				if ((crc0 & 1) == 1) {
					crc1 = (char) (h15 ^ 0xa0);
					crc0 = (char) (l15 ^ 0x01);
				} else {
					crc1 = h15;
					crc0 = l15;
				}
			}
		}
		b[2] = getByteFromUByte(crc1 & 0xff);
		b[3] = getByteFromUByte(crc0 & 0xff);
		return b;
	}

	
	
	// 计算CRC16校验码
	public static byte[] getAnthorCrt(byte[] databuff) {
		byte[] b = new byte[4];
		char crc1 = 0xff;
		char crc0 = 0xff;
		for (int index = 0; index < databuff.length-2; index++) {
			byte b0 = databuff[(int) index];
			crc0 ^= ((int) b0 & 0xff);
			for (int i = 0; i < 8; i++) {
				char h15 = (char) (crc1 / 2);
				char l15 = (char) (crc0 / 2);
				if ((crc1 & 1) == 1)
					l15 |= 0x80;
				if ((crc0 & 1) == 1) {
					crc1 = (char) (h15 ^ 0xa0);
					crc0 = (char) (l15 ^ 0x01);
				} else {
					crc1 = h15;
					crc0 = l15;
				}
			}
		}
		b[2] = getByteFromUByte(crc1 & 0xff);
		b[3] = getByteFromUByte(crc0 & 0xff);
		return b;
	}

	public static byte getByteFromUByte(int b) {
		byte temp = (byte) b;
		if ((int) b > 127) {
			temp = (byte) (b - 256);
		}
		return temp;
	}
}
