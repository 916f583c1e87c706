package com.app.soapp.activitys;

public class StatResult {
	
	public int type0Count;
	public int type1Count;
	public int type2Count;
	public int type3Count;
	public int type4Count;
	
	public int type0BFB;
	public int type1BFB;
	public int type2BFB;
	public int type3BFB;
	public int type4BFB;
	
	public int getAll(){
		return type0Count + type1Count + type2Count + type3Count + type4Count;
	}
	
	public void stat(){
		int Cnt = type0Count + type1Count + type2Count + type3Count + type4Count;
		if(Cnt > 0 ){
			type0BFB = 100*type0Count/Cnt;
			type1BFB = 100*type1Count/Cnt;
			type2BFB = 100*type2Count/Cnt;
			type3BFB = 100*type3Count/Cnt;
			type4BFB = 100- type0BFB -type1BFB -type2BFB -type3BFB;
		}
	}
}
