/*
 * Converts between byte or char arrays and uppercase hexadecimal text, and parses small numeric
 * strings. getString(byte[]) and getString(char[]) emit two digits per element, using
 * getString(int) for 10 to 15. getBytes reverses this through getByte and getValue, accepting
 * either case. On bad input the parsing methods return 0 or a default instead of throwing.
 */
package com.brivitec.common;

public class StringUtil {
    
    
    public static String getString(byte[] bytes){
        String hex = "";
        for(int i = 0; i < bytes.length; i++){
            // Masking with 0xff turns a negative byte into 0 to 255, e.g. -1 becomes 255 and
            // prints as FF; 0xAB gives high 10 and low 11, so AB.
            int value = bytes[i] & 0xff;
            int high = value / 16;
            if(high<=9){
                hex += high;
            }else{
                hex += getString(high);
            }
            int low = value % 16;
            if(low<=9){
                hex += low;    
            }else{
                hex += getString(low);
            }
        }
        
        return hex;
    }

    public static String getString(char[] chars){
        String hex = "";
        for(int i = 0; i < chars.length; i++){
            char c = chars[i];
            // Chars are not masked. Above 255 the high value passes 15 and getString(int) gives an
            // empty string for it, so two digits per char holds only up to 255.
            int high = c / 16;
            if(high<=9){
                hex += high;
            }else{
                hex += getString(high);
            }
            int low = c % 16;
            if(low<=9){
                hex += low;
            }else{
                hex += getString(low);
            }
        }
        
        return hex;
    }
    /**
     * Maps 10 to 15 to A to F; any other value gives an empty string.
     */
    public static String getString(int digit) {
        String letter = "";
        switch (digit){
        case 10:
            letter="A";
            break;
        case 11:
            letter="B";
            break;
        case 12:
            letter="C";
            break;
        case 13:
            letter="D";
            break;
        case 14:
            letter="E";
            break;
        case 15:
            letter="F";
            break;
        }
        return letter;
    }

    /**
     * Returns null for null, empty or odd-length input; each pair becomes one byte, e.g. "0aFF"
     * gives 10 and -1.
     */
    public static byte[] getBytes(String hex){
        if(hex==null||hex.length()<=0||hex.length()%2!=0) return null;
        byte[] bytes = new byte[hex.length()/2];
        for(int i = 0;i<hex.length();i+=2){
            String high = hex.substring(i, i+1);
            String low = hex.substring(i+1, i+2);
            byte b = getByte(high,low);
            bytes[i/2] = b;
        }
        return bytes;
    }
    private static byte getByte(String high, String low) {
        int highValue = getValue(high) * 16;
        int lowValue = getValue(low);
        int value = highValue+lowValue;
        // The cast keeps the low 8 bits, so values 128 to 255 become negative bytes.
        byte b = (byte )value;
        return b;
    }
    public static int getValue(String digit) {
        // Any string that is not a single hex digit in either case, including null, counts as 0
        // rather than an error.
        if(digit==null||digit.length()>1||digit.equals(""))return 0;
        if(digit.equals("0")) return 0;
        if(digit.equals("1")) return 1;
        if(digit.equals("2")) return 2;
        if(digit.equals("3")) return 3;
        if(digit.equals("4")) return 4;
        if(digit.equals("5")) return 5;
        if(digit.equals("6")) return 6;
        if(digit.equals("7")) return 7;
        if(digit.equals("8")) return 8;
        if(digit.equals("9")) return 9;
        if(digit.equals("a")||digit.equals("A")) return 10;
        if(digit.equals("b")||digit.equals("B")) return 11;
        if(digit.equals("c")||digit.equals("C")) return 12;
        if(digit.equals("d")||digit.equals("D")) return 13;
        if(digit.equals("e")||digit.equals("E")) return 14;
        if(digit.equals("f")||digit.equals("F")) return 15;

        return 0;
    }
	
	public static int StringToInt(String text){
		return StringToInt(text,0);
	}
	/**
	 * Packs a yyyy-m-d string into an int, e.g. "1234-05-06" gives 1234*10000 + 5*100 + 6 =
	 * 12340506. It returns 0 when the text is null or at most 5 chars, has no dash at index 4, or
	 * lacks a second dash.
	 */
	public static int dateToInt(String date){
		int y,m,d;
		int none = 0;
		if (date==null||date.length()<=5) return none;
		int dash = date.indexOf("-");
		if(dash != 4) return none;
		String part = date.substring(0,dash);
		y = StringToInt(part);
		String rest = date.substring(dash+1);
		dash = rest.indexOf("-");
		if(dash>0){
			part = rest.substring(0,dash);
			m =  StringToInt(part);
			part = rest.substring(dash+1);
			d =  StringToInt(part);
		}else{
			return none;
		}
		return y*10000+m*100+d;
	}
	
	/**
	 * Leading zeros are stripped before parsing, but one digit is always kept, so "000" stays "0"
	 * and "007" gives 7. Null text or a non-numeric string is caught and yields defValue.
	 */
	public static int StringToInt(String text,int defValue){
		String digits = text;
		int result = defValue;
		try{
			while(digits.length()>1&&digits.indexOf("0")==0){
				digits = digits.substring(1);
			}
			result = Integer.parseInt(digits);
			
		}catch(Exception ee){
			ee.printStackTrace();
		}
		return result;
	}
	/**
	 * Pads values below 10 with a leading 0, e.g. 5 gives "05" and 12 gives "12".
	 */
	public static String getTime(int value){
		if(value<10){
			return "0"+value;
		}else{
			return value+"";
		}
	}
}
