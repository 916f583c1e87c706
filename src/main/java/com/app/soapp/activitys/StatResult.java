/*
 * Holds counts for five categories and turns them into percentage strings. Callers fill the
 * type*Count fields and then call stat to refresh the type*BFB strings.
 */
package com.app.soapp.activitys;

import java.text.DecimalFormat;

public class StatResult {
	/**
	 * Each percentage stays "0.0" until stat runs with a total above zero.
	 */
	public String type0BFB="0.0";
	public String type1BFB="0.0";
	public String type2BFB="0.0";
	public String type3BFB="0.0";
	public String type4BFB="0.0";
	
	public int getAll(){
		return type0Count+type1Count+type2Count+type3Count+type4Count;
	}
	
	public int type0Count;
	public int type1Count;
	public int type2Count;
	public int type3Count;
	public int type4Count;
	
	public void stat(){
		DecimalFormat df = new DecimalFormat("#.##");
		
		int all  = type0Count+type1Count+type2Count+type3Count+type4Count;
		// With a zero total all five strings keep their previous values, which avoids dividing by
		// zero.
		if(all>0){
			// Formatted with at most two decimals: counts 1, 1, 1, 0, 0 give a total of 3, so the
			// first three become 33.33 and the last two 0.
			type0BFB = df.format(type0Count*100.0f/(float)all);
			type1BFB = df.format(type1Count*100.0f/(float)all);
			type2BFB = df.format(type2Count*100.0f/(float)all);
			type3BFB = df.format(type3Count*100.0f/(float)all);
			type4BFB = df.format(type4Count*100.0f/(float)all);
		}
	}
	
}
