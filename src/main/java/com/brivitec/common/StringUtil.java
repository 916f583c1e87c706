package com.brivitec.common;

public class StringUtil {
    
    
    public static String getString(byte[] av){
        String t = "";
        for(int i = 0; i < av.length; i++){
            int a = av[i] & 0xff;
            int ta = a / 16;
            if(ta<=9){
                t += ta;
            }else{
                t += getString(ta);
            }
            int ty = a % 16;
            if(ty<=9){
                t += ty;    
            }else{
                t += getString(ty);
            }
        }
        
        return t;
    }

    public static String getString(char[] av){
        String t = "";
        for(int i = 0; i < av.length; i++){
            char a = av[i];
            int ta = a / 16;
            if(ta<=9){
                t += ta;
            }else{
                t += getString(ta);
            }
            int ty = a % 16;
            if(ty<=9){
                t += ty;
            }else{
                t += getString(ty);
            }
        }
        
        return t;
    }
    public static String getString(int ta) {
        String t = "";
        switch (ta){
        case 10:
            t="A";
            break;
        case 11:
            t="B";
            break;
        case 12:
            t="C";
            break;
        case 13:
            t="D";
            break;
        case 14:
            t="E";
            break;
        case 15:
            t="F";
            break;
        }
        return t;
    }

    public static byte[] getBytes(String av){
        if(av==null||av.length()<=0||av.length()%2!=0) return null;
        byte[] t = new byte[av.length()/2];
        for(int ta = 0;ta<av.length();ta+=2){
            String tb = av.substring(ta, ta+1);
            String ty = av.substring(ta+1, ta+2);
            byte tz = getByte(tb,ty);
            t[ta/2] = tz;
        }
        return t;
    }
    private static byte getByte(String tb, String ty) {
        int tz = getValue(tb) * 16;
        int tk = getValue(ty);
        int tt = tz+tk;
        byte tv = (byte )tt;
        return tv;
    }
    public static int getValue(String av) {
        if(av==null||av.length()>1||av.equals(""))return 0;
        if(av.equals("0")) return 0;
        if(av.equals("1")) return 1;
        if(av.equals("2")) return 2;
        if(av.equals("3")) return 3;
        if(av.equals("4")) return 4;
        if(av.equals("5")) return 5;
        if(av.equals("6")) return 6;
        if(av.equals("7")) return 7;
        if(av.equals("8")) return 8;
        if(av.equals("9")) return 9;
        if(av.equals("a")||av.equals("A")) return 10;
        if(av.equals("b")||av.equals("B")) return 11;
        if(av.equals("c")||av.equals("C")) return 12;
        if(av.equals("d")||av.equals("D")) return 13;
        if(av.equals("e")||av.equals("E")) return 14;
        if(av.equals("f")||av.equals("F")) return 15;

        return 0;
    }
	
	public static int StringToInt(String sa){
		return StringToInt(sa,0);
	}
	public static int dateToInt(String av){
		int y,m,d;
		int t = 0;
		if (av==null||av.length()<=5) return t;
		int ta = av.indexOf("-");
		if(ta != 4) return t;
		String ty = av.substring(0,ta);
		y = StringToInt(ty);
		String tb = av.substring(ta+1);
		ta = tb.indexOf("-");
		if(ta>0){
			ty = tb.substring(0,ta);
			m =  StringToInt(ty);
			ty = tb.substring(ta+1);
			d =  StringToInt(ty);
		}else{
			return t;
		}
		return y*10000+m*100+d;
	}
	
	public static int StringToInt(String sa,int damt){
		String s = sa;
		int re = damt;
		try{
			while(s.length()>1&&s.indexOf("0")==0){
				s = s.substring(1);
			}
			re = Integer.parseInt(s);
			
		}catch(Exception ee){
			ee.printStackTrace();
		}
		return re;
	}
	public static String getTime(int af){
		if(af<10){
			return "0"+af;
		}else{
			return af+"";
		}
	}
}
