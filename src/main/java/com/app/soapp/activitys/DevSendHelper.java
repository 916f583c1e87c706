/*
 * Builds the byte frames the app sends to a device. Each public builder packs its arguments into a
 * small payload and passes it, with a one-byte command code, to getCmd. getCmd wraps it as header
 * 0x5A, total length, command, payload and a two-byte checksum from getCrt. getAnthorCrt runs the
 * same checksum over a buffer minus its last two bytes, so it can be applied to a whole frame that
 * already ends in a checksum. The class holds no state, and multi-byte payload numbers go out high
 * byte first.
 */
package com.app.soapp.activitys;

public class DevSendHelper {
    public static final byte cmd_dev_error = 0x12;
    //开始检测
    public static final byte cmd_dev_start = 0x11;
    //停止检测
    public static final byte cmd_dev_stop = 0x10;
    //开始通信
    public static final byte cmd_connect = 0x01;

    //关闭通信
    public static final byte cmd_dev_close_connect = 0x1a;
    //关闭设备
    public static final byte cmd_dev_close = 0x42;

    //得到当前静压
    public static final byte cmd_jiaozheng_mmHg = (byte) 0xb3;
    //得到校正中当前静压
    public static final byte cmd_jiaozheng_real = (byte) 0xb1;
    //得到当前修带压
    public static final byte cmd_jiaozheng_xiudaiya = (byte) 0xb0;
    //校零完成
    public static final byte cmd_jiaozheng_finish = (byte) 0xd5;
    //校零成功
    public static final byte cmd_jiaozheng_chenggong = (byte) 0xb2;



    public static final byte cmd_get_XiuDaiYa = 0x3d;

    //返回存储数量
    public static final byte cmd_get_record_count = 0x0b;
    //返回当前记录
    public static final byte cmd_get_result = 0x0c;


    //返回电量
    public static final byte cmd_get_dianliang = 0x40;

    /**
     * Used by both getRecord overloads; only the payload length tells the two requests apart.
     */
    public static final byte cmd_get_recond = 0x0e;

    ///////////获取设置信息//////////////
    //获取信息
    public static final byte cmd_get_recond_info = 0x30;
    /**
     * Same value as cmd_get_recond_info, so getDevNameInfo and getRecordInfo build identical
     * frames.
     */
    public static final byte cmd_get_devname = 0x30;
    //返回设备Id
    public static final byte cmd_get_devid = 0x44;
    //设置设备名称
    public static final byte cmd_set_devname = 0x05;
    //设置设备Id
    public static final byte cmd_set_devid = 0x11;
    //设置最大值
    public static final byte cmd_set_devmax = 0x20;





    /**
     * Its payload is a single 0 or 1 byte, built in setOpenBaiTianInfo.
     */
    public static final byte cmd_set_open_baitian = 0x21;

    public static final byte cmd_set_open_baitian_time = 0x22;
    public static final byte cmd_set_open_wanshang = 0x23;
    public static final byte cmd_set_open_wanshang_time = 0x24;

    //设置时间
    public static final byte cmd_set_rtc_time = 0x47;

    public static final byte cmd_set_finish = 0x2A;
    public static final byte cmd_login_finish = 0x3A;


    /**
     * Same checksum as getCrt, but it stops before the last two bytes of pBuffer. Passed a
     * complete frame, it covers only header, length, command and payload. A buffer of two bytes or
     * fewer runs no rounds and yields the start value 0xFF, 0xFF in indexes 2 and 3.
     */
    public static byte[] getAnthorCrt(byte[] pBuffer) {
        char nCRC0 = 0xff;
        char nCRC1 = 0xff;
        char nCrcHi = nCRC0;
        char nCrcLo = nCRC1;
        final int m_nLength = pBuffer.length;
        for (char i = 0; i < (m_nLength - 2); i++) {

            nCrcLo = (char) (nCrcLo ^ (pBuffer[i] & 0xff));
            for (char j = 0; j < 8; j++) {
                char nLsb = (char) ((nCrcHi / 2));
                char nMsb = (char) ((nCrcLo / 2));
                if (((nCrcHi & 1)) == 1) {
                    nMsb |= 0x80;
                }
                if ((nCrcLo & 1) == 1) {
                    char nTemp = nMsb;
                    nCrcHi = (char) (0xa0 ^ nLsb);
                    nCrcLo = (char) (0x1 ^ nTemp);
                } else {
                    nCrcHi = nLsb;
                    nCrcLo = nMsb;
                }
            }
        }
        byte[] result = new byte[4];
        result[2] = DevSendHelper.getByteFromUByte(nCrcHi & 0xFF);
        result[3] = DevSendHelper.getByteFromUByte(nCrcLo & 0xFF);
        return result;
    }

    /**
     * Checksums every byte of pBuffer. The register starts at 0xFF, 0xFF, each byte is XORed into
     * its low half, and eight shift rounds follow. The 4-byte result sets only index 2 (high) and
     * index 3 (low); indexes 0 and 1 stay 0, and getCmd reads just the last two.
     */
    public static byte[] getCrt(byte[] pBuffer) {
        char nCRC0 = 0xff;
        char nCRC1 = 0xff;
        char nCrcHi = nCRC0;
        char nCrcLo = nCRC1;
        final int m_nLength = pBuffer.length;
        for (char i = 0; i < m_nLength; i++) {
            // The & 0xff turns a negative byte such as -6 into 250 before the XOR, so only the low
            // 8 bits of the register change.
            nCrcLo = (char) (nCrcLo ^ (pBuffer[i] & 0xff));
            for (char j = 0; j < 8; j++) {
                // nCrcHi and nCrcLo act as one 16-bit register; these lines shift it right one
                // bit, moving bit 0 of the high byte into bit 7 of the low byte.
                char nLsb = (char) ((nCrcHi / 2));
                char nMsb = (char) ((nCrcLo / 2));
                if (((nCrcHi & 1)) == 1) {
                    nMsb |= 0x80;
                }
                // This tests the bit just shifted out. When it is 1, the shifted value is XORed
                // with 0xA0 in the high byte and 0x01 in the low byte.
                if ((nCrcLo & 1) == 1) {
                    char nTemp = nMsb;
                    nCrcHi = (char) (0xa0 ^ nLsb);
                    nCrcLo = (char) (0x1 ^ nTemp);
                } else {
                    nCrcHi = nLsb;
                    nCrcLo = nMsb;
                }
            }
        }
        byte[] result = new byte[4];
        result[2] = DevSendHelper.getByteFromUByte(nCrcHi & 0xFF);
        result[3] = DevSendHelper.getByteFromUByte(nCrcLo & 0xFF);
        return result;
    }


    /**
     * Sends the name's bytes in the platform default charset; a null name sends the bytes of "dev"
     * instead, and a null id below sends "1".
     */
    public static byte[] setDevNameInfo(String name) {
        if (name != null) {
            return DevSendHelper.getCmd(DevSendHelper.cmd_set_devname, name.getBytes());
        }
        return DevSendHelper.getCmd(DevSendHelper.cmd_set_devname, "dev".getBytes());
    }

    public static byte[] setDevIDInfo(String id) {
        if (id != null) {
            return DevSendHelper.getCmd(DevSendHelper.cmd_set_devid, id.getBytes());
        }
        return DevSendHelper.getCmd(DevSendHelper.cmd_set_devid, "1".getBytes());
    }

    /**
     * Sends the low 16 bits of max, high byte first, so 300 becomes 0x01, 0x2C and bits above
     * 65535 are dropped.
     */
    public static byte[] setMaxInfo(int max) {
        byte[] datas = new byte[2];
        datas[0] = (byte) ((max >> 8) & 0xFF);
        datas[1] = (byte) (max & 0xFF);
        return DevSendHelper.getCmd(DevSendHelper.cmd_set_devmax, datas);
    }

    public static byte[] setOpenBaiTianInfo(boolean open) {
        byte[] datas = new byte[1];
        if (open) {
            datas[0] = 1;
        } else {
            datas[0] = 0;
        }

        return DevSendHelper.getCmd(DevSendHelper.cmd_set_open_baitian, datas);
    }

    /**
     * b_shi and b_fen are each split by 100 into a quotient byte and a remainder byte, so 1230
     * becomes 12 and 30. b_value goes out as two bytes, high first. The six payload bytes make an
     * 11-byte frame, and setWanShangTianTimeInfo uses the same layout.
     */
    public static byte[] setOpenBaiTianTimeInfo(int b_shi, int b_fen, int b_value) {
        byte[] datas = new byte[6];
        datas[0] = (byte) ((b_shi / 100) & 0xFF);
        datas[1] = (byte) ((b_shi % 100) & 0xFF);
        datas[2] = (byte) ((b_fen / 100) & 0xFF);
        datas[3] = (byte) ((b_fen % 100) & 0xFF);
        datas[4] = (byte) ((b_value >> 8) & 0xFF);
        datas[5] = (byte) ((b_value) & 0xFF);

        return DevSendHelper.getCmd(DevSendHelper.cmd_set_open_baitian_time, datas);
    }

    public static byte[] setOpenWanShangInfo(boolean open) {
        byte[] datas = new byte[1];
        if (open) {
            datas[0] = 1;
        } else {
            datas[0] = 0;
        }

        return DevSendHelper.getCmd(DevSendHelper.cmd_set_open_wanshang, datas);
    }

    public static byte[] setWanShangTianTimeInfo(int b_shi, int b_fen, int b_value) {
        byte[] datas = new byte[6];
        datas[0] = (byte) ((b_shi / 100) & 0xFF);
        datas[1] = (byte) ((b_shi % 100) & 0xFF);
        datas[2] = (byte) ((b_fen / 100) & 0xFF);
        datas[3] = (byte) ((b_fen % 100) & 0xFF);
        datas[4] = (byte) ((b_value >> 8) & 0xFF);
        datas[5] = (byte) ((b_value) & 0xFF);

        return DevSendHelper.getCmd(DevSendHelper.cmd_set_open_wanshang_time, datas);
    }

    /**
     * Each field keeps only its low 8 bits, so a year of 2024 would be sent as 232. Month is sent
     * one higher, fitting a zero-based month such as Calendar.MONTH gives (0 becomes 1).
     */
    public static byte[] setRTCTimeInfo(int year, int month, int day, int hour, int minute, int second) {
        byte[] datas = new byte[6];
        datas[0] = (byte) ((year) & 0xFF);
        datas[1] = (byte) ((month + 1) & 0xFF);
        datas[2] = (byte) ((day) & 0xFF);
        datas[3] = (byte) ((hour) & 0xFF);
        datas[4] = (byte) ((minute) & 0xFF);
        datas[5] = (byte) ((second) & 0xFF);

        return DevSendHelper.getCmd(DevSendHelper.cmd_set_rtc_time, datas);
    }


    // 获取修带压
    public static byte[] getXiuDaiYaInfo() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_get_XiuDaiYa, null);
    }

    public static byte[] getDevNameInfo() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_get_devname, null);
    }

    public static byte[] getDevIDInfo() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_get_devid, null);
    }


    /**
     * Each argument keeps only its low 8 bits and goes out in argument order, giving a 10-byte
     * frame.
     */
    public static byte[] getRecord(int xiudaiya, int fangshu, int year, int month, int day) {
        byte[] datas = new byte[5];
        datas[0] = (byte) (xiudaiya & 0xFF);
        datas[1] = (byte) (fangshu & 0xFF);
        datas[2] = (byte) (year & 0xFF);
        datas[3] = (byte) (month & 0xFF);
        datas[4] = (byte) (day & 0xFF);

        return DevSendHelper.getCmd(DevSendHelper.cmd_get_recond, datas);
    }

    /**
     * Sends a single zero byte, a 6-byte frame, under the same command code as the five-field
     * overload.
     */
    public static byte[] getRecord() {
        byte[] datas = new byte[1];
        datas[0] = (byte) (0);


        return DevSendHelper.getCmd(DevSendHelper.cmd_get_recond, datas);
    }


    public static byte[] getRecordCount() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_get_record_count, null);
    }

    /**
     * isvip goes out unchanged as the one payload byte; the no-argument overload sends the same
     * command with no payload.
     */
    public static byte[] getResult(byte isvip) {
        byte[] datas = new byte[1];
        datas[0] = isvip;
        return DevSendHelper.getCmd(DevSendHelper.cmd_get_result, datas);
    }

    public static byte[] getResult() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_get_result, null);
    }

    public static byte[] getRecordInfo() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_get_recond_info, null);
    }

    public static byte[] getJiaozhunInfo(byte[] str) {
        return DevSendHelper.getCmd(DevSendHelper.cmd_jiaozheng_real, str);
    }

    public static byte[] getJiaozhunChenggongInfo() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_jiaozheng_chenggong, null);
    }

    public static byte[] getJiaozhunXiudaiyaInfo() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_jiaozheng_xiudaiya, null);
    }

    public static byte[] getJiaozhunWanchengInfo() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_jiaozheng_finish, null);
    }

    /**
     * Both pressure requests use cmd_jiaozheng_mmHg and differ only in their one payload byte: 0
     * here, and 250 (stored as -6) in get250mmHgInfo.
     */
    public static byte[] get0mmHgInfo() {
        byte[] datas = new byte[1];
        datas[0] = getByteFromUByte(0);
        return DevSendHelper.getCmd(DevSendHelper.cmd_jiaozheng_mmHg, datas);
    }

    public static byte[] get250mmHgInfo() {
        byte[] datas = new byte[1];
        datas[0] = getByteFromUByte(250);
        return DevSendHelper.getCmd(DevSendHelper.cmd_jiaozheng_mmHg, datas);
    }

    /**
     * Maps 0..255 to the signed byte with the same low 8 bits, so 250 becomes 250 - 256 = -6. For
     * any int the result equals a plain (byte) cast, because subtracting 256 leaves the low 8 bits
     * unchanged.
     */
    public static byte getByteFromUByte(int s) {
        if (s > 127) {
            s = s - 256;
        }
        return (byte) (s);
    }

    public static byte[] getDianLiangInfo() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_get_dianliang, null);
    }


    public static byte[] getConnectInfo() {
        return getCmd(DevSendHelper.cmd_connect, null);
    }


    public static byte[] getStartInfo() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_dev_start, null);
    }

    public static byte[] getStopInfo() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_dev_stop, null);
    }

    public static byte[] getCloseConnectInfo() {
        return getCmd(DevSendHelper.cmd_dev_close_connect, null);
    }

    public static byte[] getCloseInfo() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_dev_close, null);
    }

    public static byte[] getGetLonginFinishInfo() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_login_finish, null);
    }

    public static byte[] getSetFinishInfo() {
        return DevSendHelper.getCmd(DevSendHelper.cmd_set_finish, null);
    }

    /**
     * The frame has 0x5A at byte 0, the total length at byte 1, the command at byte 2, then the
     * payload, then the checksum high and low bytes. For getConnectInfo it is 0x5A, 0x05, 0x01
     * followed by the checksum of those three bytes.
     */
    public static byte[] getCmd(byte cmd, byte[] datas) {
        byte iLen = 5;
        if (datas != null) {
            // The length is held in a byte, so a payload longer than 122 bytes makes iLen negative
            // and the allocation below throws NegativeArraySizeException.
            iLen = (byte) ((datas.length + 5) & 0xFF);

        }
        byte[] rst = new byte[iLen];
        rst[0] = 0x5A;
        rst[1] = iLen;
        rst[2] = cmd;
        if (datas != null) {
            System.arraycopy(datas, 0, rst, 3, datas.length);
        }
        // The checksum covers everything except its own two trailing slots, that is, header
        // through payload.
        byte[] temp = new byte[iLen - 2];
        System.arraycopy(rst, 0, temp, 0, iLen - 2);
        byte[] crc = DevSendHelper.getCrt(temp);
        rst[iLen - 2] = crc[2];
        rst[iLen - 1] = crc[3];
        return rst;
    }
}
