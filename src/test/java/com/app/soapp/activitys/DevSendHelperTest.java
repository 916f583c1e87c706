/*
 * Checks DevSendHelper frames byte for byte against fixed arrays, the text placed in ID and name
 * frames, the splitting of one read into frames by OxyFromDevActivity.GetDataList, and the CRC
 * helper against a received frame.
 */
package com.app.soapp.activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;

public class DevSendHelperTest {

	/**
	 * Casts each int to a byte so values above 0x7F can be written as in the tables, e.g. 0xFC
	 * becomes -4.
	 */
	static byte[] bytes(int... values) {
		byte[] result = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			result[i] = (byte) values[i];
		}
		return result;
	}

	@Test
	public void framesCarryLengthCommandDataAndCrc() {
		assertArrayEquals(bytes(0x5A, 0x05, 0x11, 0x8F, 0x92), DevSendHelper.getStartInfo());
		assertArrayEquals(bytes(0x5A, 0x05, 0x10, 0x4F, 0x53), DevSendHelper.getStopInfo());
		assertArrayEquals(bytes(0x5A, 0x0B, 0x47, 0x18, 0x05, 0x11, 0x08, 0x1E, 0x0F, 0x66, 0xFC),
				DevSendHelper.setRTCTimeInfo(24, 4, 17, 8, 30, 15));
		assertArrayEquals(bytes(0x5A, 0x0B, 0x22, 0x07, 0x00, 0x16, 0x00, 0x00, 0x1E, 0x15, 0x4E),
				DevSendHelper.setOpenBaiTianTimeInfo(700, 2200, 30));
		assertArrayEquals(bytes(0x5A, 0x07, 0x20, 0x01, 0x2C, 0xFE, 0x7C), DevSendHelper.setMaxInfo(300));
	}

	@Test
	public void theNameAndNumberSetOnTheMonitorAreCarriedInTheirFrames() {
		// The text sits at offset 3, so 12 bytes from there must be the whole device number and 4
		// bytes the name.
		assertEquals("BP0000000001", new String(DevSendHelper.setDevIDInfo("BP0000000001"), 3, 12));
		assertEquals("cuff", new String(DevSendHelper.setDevNameInfo("cuff"), 3, 4));
	}

	@Test
	public void everyFrameOfOneReadIsFoundAndALengthOver127IsNoFrame() {
		byte[] start = DevSendHelper.getStartInfo();
		byte[] stop = DevSendHelper.getStopInfo();
		// The read holds the start frame, the stop frame and two trailing bytes that must not be
		// taken as a third frame.
		byte[] read = new byte[start.length + stop.length + 2];
		System.arraycopy(start, 0, read, 0, start.length);
		System.arraycopy(stop, 0, read, start.length, stop.length);
		read[read.length - 2] = 0x5A;
		read[read.length - 1] = (byte) 0x90;
		ArrayList<byte[]> frames = OxyFromDevActivity.GetDataList(read);
		assertEquals(2, frames.size());
		assertArrayEquals(stop, frames.get(1));
	}

	@Test
	public void crcOfAReceivedFrameMatchesItsLastTwoBytes() {
		byte[] result = bytes(0x5A, 0x10, 0x0C, 0x00, 0x78, 0x50, 0x46, 0x18, 0x05, 0x11, 0x08, 0x1E, 0x00, 0x00, 0x32, 0x22);
		// The received frame's last two bytes must equal elements 2 and 3 of the returned array.
		byte[] crc = DevSendHelper.getAnthorCrt(result);
		assertEquals(result[14], crc[2]);
		assertEquals(result[15], crc[3]);
	}
}
