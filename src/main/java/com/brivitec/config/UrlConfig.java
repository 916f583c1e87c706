/*
 * Holds the server base addresses and the endpoint addresses built from them as public static
 * strings that other classes read directly. Every endpoint field is formed by concatenating
 * BaseUrl with a page name during class initialisation, so each value is fixed at that moment.
 */
package com.brivitec.config;

public class UrlConfig {

		/**
		 * BaseUrl is not final, but reassigning it later leaves the endpoint fields below
		 * unchanged, because each one was concatenated when the class was initialised. It must end
		 * with a slash, because page names are appended with no separator.
		 */
		public static String BaseUrl =  "http://10.11.102.99:789/";
		// the maker's HomeBloodPressure.php server; the tests and the start point it at their stand-in
		public static String ServerUrl = "http://203.0.113.10/";
	
	
	
	
	/**
	 * Unlike the other endpoint fields, this one is final and cannot be repointed at runtime; the
	 * remaining fields are writable and can each be overwritten on its own.
	 */
	public final static String mUpPicUrl 					= BaseUrl
			+ "UpCamaraPicData.aspx";
	// 检查更新url
	public static String updateUrl = BaseUrl + "Update.aspx";
	// 用户登陆接口
	public static String userLoginUrl = BaseUrl + "user_login.aspx";
	// 用户信息接口
	public static String userInfoUrl = BaseUrl + "user_info.aspx";
	// 用户注册接口
	public static String userRegistUrl = BaseUrl + "user_regist.aspx";
	// 用户资料修改接口
	public static String userModifyUrl = BaseUrl + "user_modify.aspx";
	// 用户修改密码接口
	public static String userModifyPwdUrl = BaseUrl + "user_modifypwd.aspx";
	// action获取数据接口
	public static String actionGetListUrl = BaseUrl + "getAction.aspx";
	// action添加接口
	public static String actionAddUrl = BaseUrl + "AddAction.aspx";
	// 医院查询接口
	public static String hosGetListUrl = BaseUrl + "Searchhospital.aspx";
	// 医院信息查询接口
	public static String hosGetInfoUrl = BaseUrl + "GetHospitalInfo.aspx";
	// 药店查询接口
	public static String shopGetListUrl = BaseUrl + "SearchDrugStore.aspx";
	// 药店信息查询接口
	public static String shopGetInfoUrl = BaseUrl + "GetDrugStoreInfo.aspx";
	// 预约查询接口
	public static String reserverGetListUrl = BaseUrl
			+ "GetReserveList.aspx";
	// 预约添加接口
	public static String reserverAddInfoUrl = BaseUrl + "AddReserve.aspx";
	// 问题添加信息接口
	public static String questionAddInfoUrl = BaseUrl + "Question.aspx";
	// 问题查询接口
	public static String questionGetListUrl = BaseUrl
			+ "GetQASessionList.aspx";
	// 问题补充接口
	public static String questionAppendInfoUrl = BaseUrl
			+ "AppendQuestion.aspx";
	// 问题信息查询接口
	public static String questionGetSessionListUrl = BaseUrl
			+ "GetQAList.aspx";
	// 医师查询接口
	public static String doctorGetListUrl = BaseUrl + "GetDoctorList.aspx";
	// 获取计划列表url
	public static String GetPlanListUrl = BaseUrl + "GetPlanList.aspx";
	// 上传血氧信息url
	public static String UpOxygenUrl = BaseUrl + "UpOxygen.aspx";
	// 上传血压信息url
	public static String UpXueYaUrl = BaseUrl + "UpPressure.aspx";
	// 上传血糖信息url
	public static String UpXueTangUrl = BaseUrl + "UpSugar.aspx";
	// 获取报告列表url
	public static String reportGetListUrl = BaseUrl + "GetReportList.aspx";
	// 获取关注列表
	public static String focusedDoctorGetListUrl = BaseUrl
			+ "GetFocusedDoctorList.aspx";
	// 获取 孕温列表
	public static String getTemperatureListUrl = BaseUrl + "GetTemperatureList.aspx";
	// 上传 孕温url
	public static String upTemperatureUrl = BaseUrl + "UpTemperature.aspx";
	// 获取常用医师，科室
	public static String getCommonDoctorAndMajor =  BaseUrl + "GetCommonDoctorAndMajor.aspx";
	// 提交 月经时间
	public static String upMenses =  BaseUrl + "UpMenses.aspx";
	// 获取用户 经期预测
	public static String userMensesForecastUrl =  BaseUrl + "MensesForecast.aspx";
	// 获取百科 分类
	public static String getBaiKeClassList =  BaseUrl + "GetBaiKeClassList.aspx";
	// 获取百科 问题类别
	public static String getBaiKeTypeList =  BaseUrl + "GetBaiKeTypeList.aspx";
	// 获取百科 问题信息
	public static String getBaiKeInfoList =  BaseUrl + "GetBaiKeInfoList.aspx";
}
