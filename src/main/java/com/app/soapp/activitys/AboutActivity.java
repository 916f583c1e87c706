/*
 * Builds an information screen whose buttons close it, open a fixed web address in a browser, or
 * open RuleActivity on a bundled HTML page chosen by locale. Its static helpers, also called by
 * other activities, color the status bar and set dark or light status bar icons. setLightStatusBar
 * asks RomUtils for a ROM type and sends the work to one of two reflection-based vendor branches
 * or to the platform flag branch.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.hingmedapp.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.brivitec.common.SysExitUtil;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Properties;

public class AboutActivity extends BaseActivity {
	TextView mTitle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutactivity);
		mTitle = (TextView)this.findViewById(androidx.media.R.id.title);
		mTitle.setText(getString(R.string.str_about_title));
		SysExitUtil.activityList.add(this);

		// getIdentifier returns 0 when no color has this name, and the status bar helper expects a
		// resource id, not a color value.
		int colorId = getResources().getIdentifier("item_new_bg_color", "color",
				getPackageName());
		setStatusBarColor(AboutActivity.this,colorId);
		setLightStatusBar(AboutActivity.this,true);
		// Any language other than Chinese gets textView2 at 16 scaled pixels, the default unit of
		// setTextSize.
		if (!getResources().getConfiguration().locale.getLanguage().equals("zh")) {
			TextView textView = (TextView)this.findViewById(R.id.textView2);
			textView.setTextSize(16);
		}
	}
	
	/**
	 * Back just closes this screen, so BaseActivity's exit confirmation is never shown here.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){ 
			finish();
		}
		else return super.onKeyDown(keyCode, event);
		return false;
	}

	public void btnClicked(View v)
	{
		if(v.getId() == R.id.btn_cancel)
			finish();
		if(v.getId() == R.id.btn_APP_Register){
			Uri uri = Uri.parse("https://beian.miit.gov.cn/");        
			Intent it = new Intent(Intent.ACTION_VIEW, uri);        
			startActivity(it);
		}
		if(v.getId() == R.id.btn_private){
			Intent intent = new Intent(AboutActivity.this,RuleActivity.class);
			intent.putExtra("privateRule",true);
			if (!getResources().getConfiguration().locale.getLanguage().equals("zh"))
				intent.putExtra("url","file:////android_asset/HMpolicyEn.html");
			else
				intent.putExtra("url","file:////android_asset/HMpolicy1.html");
			startActivity(intent);
		}
		if(v.getId() == R.id.btn_contact){
			Intent intent = new Intent(AboutActivity.this,RuleActivity.class);
			intent.putExtra("privateRule",false);
			if (!getResources().getConfiguration().locale.getLanguage().equals("zh")) {
				intent.putExtra("url", "file:////android_asset/HMcontactEn.html");
			}else {
				intent.putExtra("url", "file:////android_asset/HMcontact1.html");
			}
			startActivity(intent);
		}

	}

	/**
	 * From API 21 the translucent flag is cleared and bar backgrounds are drawn so the color
	 * applies. On API 19 and 20 the bar is made translucent and a SystemBarTintManager view paints
	 * it. Older versions are left unchanged.
	 */
	public static void setStatusBarColor(Activity activity, int colorStatus) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(colorStatus));
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			transparencyBar(activity);
			//使用SystemBarTintManager,需要先将状态栏设置为透明
			SystemBarTintManager systemBarTintManager = new SystemBarTintManager(activity);
			systemBarTintManager.setStatusBarTintEnabled(true);
			systemBarTintManager.setStatusBarTintResource(colorStatus);
		}
	}
	public static void setLightStatusBar(Activity activity, boolean isFontColorDark) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 1: MIUI, 2: Flyme, 3: Android native
			switch (RomUtils.getLightStatusBarAvailableRomType()) {
				case 1:
					MIUISetStatusBarLightMode(activity, isFontColorDark);
					break;
				case 2:
					setFlymeLightStatusBar(activity, isFontColorDark);
					break;
				case 3:
					setAndroidNativeLightStatusBar(activity, isFontColorDark);
					break;
			}
		}
	}
	/**
	 * setSystemUiVisibility replaces the whole flag set. Both branches keep LAYOUT_FULLSCREEN so
	 * content stays laid out under the bar, and dark adds LIGHT_STATUS_BAR for dark icons.
	 */
	private static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
		View decor = activity.getWindow().getDecorView();
		if (dark) {
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		} else {
			decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
		}
	}

	/**
	 * Calls the window's setExtraFlags(value, mask) with the reflected vendor flag as the mask:
	 * dark passes it as the value to set the bit, and light passes 0 to clear it. A null window or
	 * any reflection failure returns false. The later platform-flag step runs only on API 23+ when
	 * RomUtils reports version 7 or above, and its failures keep the result true.
	 */
	public static boolean MIUISetStatusBarLightMode(Activity activity, boolean darkmode) {
		boolean result = false;
		Window window = activity.getWindow();
		if(window != null) {
			Class clazz = window.getClass();
			try {
				int darkModeFlag = 0;
				Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
				Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
				darkModeFlag = field.getInt(layoutParams);
				Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
				if (darkmode) {
					extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
				} else {
					extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
				}
				result = true;
			} catch (Exception e) {
				return false;
			}
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && RomUtils.isMiUIV7OrAbove()) {
					if (darkmode) {
						activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					} else {
						activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
					}
				}
			} catch (Exception e) {
			}
		}

		return result;
	}

	/**
	 * Sets or clears a hidden static bit inside the hidden meizuFlags field of the window
	 * attributes. With value 0b100 and bit 0b001, dark gives 0b101 and light gives 0b100. The
	 * change applies only once the attributes go back through setAttributes, and a null activity
	 * or a missing field returns false.
	 */
	private static boolean setFlymeLightStatusBar(Activity activity, boolean dark) {
		boolean result = false;
		if (activity != null) {
			try {
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				Field darkFlag = WindowManager.LayoutParams.class
						.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
				Field meizuFlags = WindowManager.LayoutParams.class
						.getDeclaredField("meizuFlags");
				darkFlag.setAccessible(true);
				meizuFlags.setAccessible(true);
				int bit = darkFlag.getInt(null);
				int value = meizuFlags.getInt(lp);
				if (dark) {
					value |= bit;
				} else {
					value &= ~bit;
				}
				meizuFlags.setInt(lp, value);
				activity.getWindow().setAttributes(lp);
				result = true;
			} catch (Exception e) {

			}
		}
		return result;
	}

	/**
	 * 透明状态栏
	 * @param activity
	 */
	public static void transparencyBar(Activity activity) {
		// From API 21 the bar is drawn transparent and the layout flags let content extend behind
		// it; API 19 and 20 use the translucent flag instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN| View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}

	private static boolean isMiUIV6OrAbove() {
		try {
			final Properties properties = new Properties();

			properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));

			final String uiCode = properties.getProperty("ro.miui.ui.version.code", null);
			if (uiCode != null) {
				// A value like "5" gives true and "3" gives false; a missing property, non-numeric
				// text or an unreadable file all give false.
				int code = Integer.parseInt(uiCode);
				return code >= 4;
			}
		} catch (final Exception e) {
			return false;
		}
		return false;
	}
	private static boolean isFlymeV4OrAbove() {
		String displayId = Build.DISPLAY;
		if (!TextUtils.isEmpty(displayId) && displayId.contains("Flyme")) {
			String[] displayIdArray = displayId.split(" ");
			for (String temp : displayIdArray) {
				// Each space-separated token must start with a digit from 4 to 9 and a dot, then
				// one or more digit groups each ending in a dot. "4.1.2A" matches, while "4.1" and
				// "10.0.1" do not.
				if (temp.matches("^[4-9]\\.(\\d+\\.)+\\S*")) {
					return true;
				}
			}
		}
		return false;
	}
	
}
