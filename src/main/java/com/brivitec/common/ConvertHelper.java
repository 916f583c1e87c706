/*
 * Packs ints and length-prefixed strings into the byte array held by an ObjInfo and reads them
 * back, advancing obj.pt past each item, so reads must follow the order of the writes. Ints take
 * four big-endian bytes; a string is its four-byte length followed by its bytes.
 */
package com.brivitec.common;

public class ConvertHelper{
	/**
	 * Returns -1 unless exactly four bytes are given, so a stored -1 (bytes 255,255,255,255) reads
	 * the same as a failed read.
	 */
	public static int convertFromBytes(byte[] bytes){
		if(bytes != null && bytes.length == 4){			
			return (bytes[0] & 0xff)<<24 | (bytes[1] & 0xff)<<16|
					(bytes[2] & 0xff)<<8|(bytes[3] & 0xff);
		}
		return -1;
	}
	
	public static byte[] convertFromInt(int value){
		return new byte[]{
				(byte)((value >> 24) & 0xff),
				(byte)((value >> 16) & 0xff),
				(byte)((value >> 8) & 0xff),
				(byte)(value & 0xff)
				};
	}
	
	public static void appInt(int value,ObjInfo obj){
		// Writes nothing and leaves obj.pt unchanged when the four bytes would not fit.
		if(obj != null && obj.data != null && obj.pt >= 0 && obj.pt + 4 <= obj.data.length ){  
			System.arraycopy(convertFromInt(value), 0, obj.data, obj.pt, 4);
			obj.pt += 4;
		}
	}
	
	public static void appBytes(byte[] data, ObjInfo obj){
		if(obj != null && data != null && obj.data != null && obj.pt >= 0 && obj.pt + data.length <= obj.data.length ){  
			System.arraycopy(data, 0, obj.data, obj.pt, data.length);
			obj.pt += data.length;
		}		
	}	
	
	public static void appString(String data, ObjInfo obj) {
		if(data != null) {
			byte[] bs = data.getBytes();
			appInt(bs.length, obj);
			appBytes(bs, obj);
		}
	}
	
	
	public static byte[] getBytes(ObjInfo obj,int len){
		if(obj != null && obj.data != null && len > 0 && obj.pt + len <= obj.data.length){ 
			byte [] res = new byte[len];
			System.arraycopy(obj.data, obj.pt, res, 0, len);  
			obj.pt += len;
			return res;
		}		
		return null;		
	}
	
	public static int getInt(ObjInfo obj) {
		byte[] data = getBytes(obj, 4);
		return convertFromBytes(data);
	}
	
	public static String getString(ObjInfo obj) {
		byte[] tmp = getBytes(obj, 4);
		int len = convertFromBytes(tmp);
		if(len > 0) {
			tmp = getBytes(obj, len);
			if(tmp != null) {
				return new String(tmp);
			}
		}
		// A zero length yields ""; a failed length read or a missing body yields null.
		return len == 0 ? "" : null;
	}
	
	public static String toString(byte[] data) {
		if(data != null) {
			StringBuilder sb = new StringBuilder();
			for(int i=0;i<data.length;i++) {
				// Masking prints each byte as unsigned, so {1, -1} becomes "1|255|".
				sb.append(((int)data[i]) & 0xff);
				sb.append("|");
			}
			return sb.toString();
		}
		return "";
	}
        
	public static String toStr(byte[] data, int maxLen) {
            int len = 0;
            // Stops at the first zero byte or at maxLen, whichever comes first; data must not be
            // null.
            while(len < data.length && len < maxLen) {
                if((data[len] & 0xff) == 0) {
                    break;
                }
                len++;
            }
            byte[] tmp = new byte[len];
            System.arraycopy(data, 0, tmp, 0, len);
            return new String(tmp);
        }

    public static int getChar(int c) {
        // Accepts only upper-case hex digits: 'B' gives 11, but 'b' gives -1.
        if(c >= '0' && c <= '9') {
            return c - '0';
        }
        if(c >= 'A' && c <= 'F') {
            return (c - 'A') + 10;
        }
        return -1;
    }
}
