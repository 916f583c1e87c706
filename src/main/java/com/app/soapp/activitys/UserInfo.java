/*
 * Pairs a stored user record with the row view showing it.
 */
package com.app.soapp.activitys;

import com.brivitec.data.model.UserInfoModel;

public class UserInfo {

	public UserInfoModel userInfoModel;
	
	public SlideView slideView;
}
