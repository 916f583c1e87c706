package com.brivitec.data.model;

public class ClockInfoModel {

	public int MId = 0;// id
	/**
	 * Creation time in seconds, not milliseconds.
	 */
	public int MTime = (int) (System.currentTimeMillis() / 1000);
	public String MTitle; // 闹钟标题
	public String MDes; // 描述
	public boolean MCheched = false;
	public int MYear;// 此闹钟开始的时间
	public int MMonth;// 此闹钟开始的时间 月
	public int MDay;// 此闹钟开始的时间 天
	public int MHour;// 时分秒
	public int MMinite;// 时分秒
	public int MSecond;// 时分秒
	public int MClass;// 闹钟类型
	public int MInterver;// 每周/月执行
	public int MCurren;// 是否执行
	public int MStatus;// 是否执行
	public int MTimeCount;// 闹钟分组
	public int MWKDay;// 每周执行哪一天
	public int MType;// 闹钟类型
	public String MSoundName;
	public int MSoundID;// 闹钟声音
	public int MShock;// 震动

}
