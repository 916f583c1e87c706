/*
 * Shows statistics for the signed-in user's stored measurement records over a chosen date range:
 * two pie charts of five-band percentages, a custom OxyStatView line view, and a pulse line chart.
 * Range buttons and up()/next() move the shared start/end year, month and day fields, then load()
 * or stat() query again. The two-argument stat() reads per-band counts from the local database
 * through OxyManager and folds them with getStat() into StatResult objects for statTable().
 * statEx() then fetches the raw records for the charts. A remote path instead parses an HTTP
 * response into remoteList, counts bands in getSatModelListAll() and redraws through updateView().
 * dayType and statType are the mode state that every query and navigation step reads.
 */
package com.app.soapp.activitys;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.hingmedapp.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.brivitec.common.DayInfo;
import com.brivitec.common.HaloToast;
import com.brivitec.common.SysExitUtil;
import com.brivitec.config.AppSite;
import com.brivitec.data.bll.OxyManager;
import com.brivitec.data.bll.WorkTimeManager;
import com.brivitec.data.model.DayModel;
import com.brivitec.data.model.OxyInfoModel;
import com.brivitec.data.model.StatModel;
import com.brivitec.data.model.WorkTimeModel;
import com.brivitec.data.sql.DBOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Dates throughout are packed as year*10000 + zero-based month*100 + day, matching Calendar.MONTH:
 * month index 2, day 5 adds 205 to year*10000. The start and end fields hold the same three parts
 * unpacked, and every range method, navigation step and query reads them.
 */
public class AppStatNewActivity extends BaseActivity{
	

	/**
	 * Segment buttons for statType; btnClicked gives the chosen one the stat_time_bgex_1
	 * background and clears the other two with resource id 0.
	 */
	Button btn_all,btn_am,btn_pm;
	/**
	 * btn_tag1, btn_tag2, btn_tag4, btn_tag6 and btn_tag7 are kept as fields because initStatus
	 * restyles them; btn_tag3, btn_tag5 and btn_tag8 are only handled by id in btnClicked.
	 */
	Button btn_tag1;
	Button btn_tag2;
	Button btn_tag4;
	Button btn_tag6;
	Button btn_tag7;//按年
	ViewGroup main;
	/**
	 * Hosts the pages in list; it is visible only while suzangXingLu is 1 and the pie layout is
	 * hidden.
	 */
	ViewPager viewPager;
	ImageView[] imageViews;
	/**
	 * Pages for viewPager, shared with MyAdapter, which adds and removes them by position;
	 * onCreate puts a single inflated page in it.
	 */
	ArrayList<View> list;
	/**
	 * Index of the page last selected, written by MyListener.
	 */
	int currItem = 0;
	// 定义的几个指示图片视图
	ImageView imageView;
	ViewGroup group;
	/**
	 * Both are looked up again by id in setSysPiechart and setDiaPiechart before each redraw.
	 */
	PieChart msysPieChart,mdiaPieChart;
	String[] days = new  String[10];
	/**
	 * Initial values only; onCreate calls oneDay(), which overwrites all six start/end fields with
	 * today before anything reads them.
	 */
	int startYear = 2013;
	int startMonth = 7;
	int startday = 7;
	int endYear = 2013;
	int endMonth = 7;
	int endday = 7;
	TextView txt_start = null;
	TextView txt_end = null;
	int statType = 0;//0:全天统计；1：上午；2：下午；
	int dayType = 0;//0:单日 1:一周 2:两周 3:一月 4:三个月 5:半年 6:一年 7:24小时
	/**
	 * Buttons that initStatus compares by id to pick the highlighted one; null until onCreate
	 * fills it, and initStatus does nothing while it is null.
	 */
	View[] btns = null;
	/**
	 * Custom chart view from the first pager page; both statEx overloads clear it, add the
	 * filtered records and set its date range before asking it to redraw.
	 */
	OxyStatView lineView = null;
	/**
	 * True while the pie layout is visible; btn_sta_change flips it after switching the views.
	 */
	boolean pieChart;
	boolean readLocal = true; // 从本地数据库还是从远程数据库中取数据
	/**
	 * Records parsed from the last remote response; cleared before each remote request, refilled
	 * by okHttpListener, and read by updateView and statEx.
	 */
	ArrayList<OxyInfoModel> remoteList;
	ArrayList<WorkTimeModel> arr24hour = null;//定义一个数组来放24小时数据
	/**
	 * Guards recordChangeReceiver so it is registered once and unregistered only while registered,
	 * since unregisterReceiver throws for a receiver that is not registered.
	 */
	private boolean isRegister = false;
	/**
	 * Packed range of the outstanding remote request, kept so updateView can redraw the same range
	 * when the answer arrives.
	 */
	int sendStartDate;
	int sendEndDate;
	/**
	 * Pulse line chart, looked up by id on each setHrLinearChart call.
	 */
	LineChart linearChart_hr;
	/**
	 * Reloads the current range whenever another screen broadcasts a user change or a record edit,
	 * so the statistics follow those changes without a button press.
	 */
	private BroadcastReceiver recordChangeReceiver = new BroadcastReceiver() {
    	@Override
    	public void onReceive(Context context, Intent intent) {
    		 load();
    	}
    };
	// 解析服务器返回的记录，每条记录为 "data=" 加 23 位数字
	HttpCallbackListener okHttpListener = new HttpCallbackListener() {
		@Override
		public void onFinish(String response) {
			Log.d(TAG, "result: " + response);
			// A response of ten characters or fewer leaves remoteList as it was; the UI update
			// posted below still runs.
			if (response.length() > 10) {
				remoteList.clear();
				int count = 0;
				// Records are split on ';' and the fields within a record on '&'; only a field
				// that contains "data=" and is exactly 28 characters long is parsed, and all
				// others are skipped silently.
				for (String record : response.split(";")) {
					for (String item : record.split("&")) {
						if (item.contains("data=") && item.length() == 28) {
							count++;
							// These are fixed-width slices after the five-character prefix: three
							// digits each for high, min and pulse at 5 to 13, then two digits each
							// for year, month, day, hour, minute and test type at 14 to 25.
							// Characters 26 and 27 are not read. Integer.parseInt throws
							// NumberFormatException on a non-digit slice, and that exception
							// propagates out of onFinish.
							String high = item.substring(5, 8);
							String min = item.substring(8, 11);
							String pulse = item.substring(11, 14);
							String year = item.substring(14, 16);
							String month = item.substring(16, 18);
							String day = item.substring(18, 20);
							String hour = item.substring(20, 22);
							String minute = item.substring(22, 24);
							String testType = item.substring(24, 26);
							OxyInfoModel model = new OxyInfoModel();
							// count numbers the parsed fields across the whole response, so the
							// ids run 10000001, 10000002 and so on.
							model.mId = 10000000 + count;
							model.mHighSpO2 = Integer.parseInt(high);
							model.mMinSpO2 = Integer.parseInt(min);
							model.mPulse = Integer.parseInt(pulse);
							// Uses integer arithmetic: high 120 and min 80 give 80*2/3 = 53 plus
							// 120/3 = 40, so 93. The difference on the next line gives 40.
							model.mPJSpO2 = model.mMinSpO2 * 2 / 3 + model.mHighSpO2 / 3;
							model.mMCPulse = model.mHighSpO2 - model.mMinSpO2;
							// The two-digit year is read as 20xx and the month is made zero-based,
							// so mDate uses the same packing as the local range fields: month
							// "03", day "05" becomes 205 in the low digits.
							model.mYear = Integer.parseInt(year) + 2000;
							model.mMonth = Integer.parseInt(month) - 1;
							model.mDay = Integer.parseInt(day);
							model.mDate = model.mYear * 10000 + model.mMonth * 100 + model.mDay;
							model.mUserID = AppSite.getInstance(getApplicationContext()).getUserID();
							model.mHour = Integer.parseInt(hour);
							model.mMinite = Integer.parseInt(minute);
							// Packed as hour*10000 + minute*100 with zero seconds: 14:35 gives
							// 143500.
							model.mTime = model.mHour * 10000 + model.mMinite * 100;
							model.mType = 10;
							model.mTiWeiName = getApplicationContext().getResources().getString(R.string.str_tiwei_lying);
							model.mTestName = getApplicationContext().getResources().getString(R.string.str_mtestname_manual);
							model.mState = 1;
							model.MTestType = Integer.parseInt(testType);
							model.mDes = "";
							// The band of each value comes from OxyCheckHelper; getSatModelListAll
							// later counts these five band fields.
							model.mHighSpO2Type = OxyCheckHelper.highCheck(model);
							model.mMinSpO2Type = OxyCheckHelper.minCheck(model);
							model.mPulseType = OxyCheckHelper.pulseCheck(model);
							model.mPJSpO2Type = OxyCheckHelper.pjCheck(model);
							model.mMCPulseType = OxyCheckHelper.mcCheck(model);
							remoteList.add(model);
						}
					}
				}
			}
			// Posted to the main thread because updateView touches views; runOnUiThread runs it at
			// once if the caller is already on that thread. Any exception from the redraw is
			// caught and printed, so it cannot escape the Runnable.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						updateView();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@Override
		public void onError(Exception e) {
			// Only logs the failure; remoteList stays as stat() left it and no redraw is posted.
			Log.i(TAG, "operateCommand: server respond:打开指定的网页时出现错误");
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, as the framework requires for window features.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater mInflater = this.getLayoutInflater();
		list = new ArrayList<View>();
		// Only one page is inflated. lineView is found inside that page view rather than through
		// the activity, because the page is not part of the content view yet.
		list.add(mInflater.inflate(R.layout.app_statex, null));
		lineView = (OxyStatView) list.get(0).findViewById(R.id.soLineView1);
		imageViews = new ImageView[list.size()];
		ViewGroup group = (ViewGroup) mInflater.inflate(R.layout.app_stat_new, null);
		// The search-time panel starts hidden and timeWindow_opened starts false, so the first
		// setTimeWindow call shows it.
		layout_search_time = (LinearLayout) group.findViewById(R.id.layout_set_search_time);
		layout_search_time.setVisibility(View.GONE);
		timeWindow_opened = false;
		layout_stat_title= (LinearLayout) group.findViewById(R.id.txt_stat_background);
		layout_stat_bottom = (LinearLayout) group.findViewById(R.id.layout_stat_bottom);
		viewPager = (ViewPager) group.findViewById(R.id.viewPager);
		msysPieChart = (PieChart) findViewById(R.id.pie_chart_sys);
		for (int i = 0; i < list.size(); i++) {
			imageView = new ImageView(this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(10, 0, 10, 0);// 设置每个小圆点的边距
			imageViews[i] = imageView;// 往每个数组元素里面添加一个圆点
		}
		// From here the activity's findViewById can see the views in group; every lookup below
		// relies on this call having run.
		setContentView(group);// 显示视图出来
		// 为viewPager设置Adapter适配器
		viewPager.setAdapter(new MyAdapter());
		// 设置监听事件
		viewPager.setOnPageChangeListener(new MyListener());
		// remoteList is created before any query so that the remote path and statEx can clear and
		// read it, and arr24hour is loaded before the first range is computed.
		remoteList = new ArrayList<OxyInfoModel>();
		init24Hours();
		txt_start = (TextView) findViewById(R.id.txt_start);
		txt_end = (TextView) findViewById(R.id.txt_end);
		btn_all = (Button) findViewById(R.id.rd_all);
		btn_am = (Button) findViewById(R.id.btn_am); btn_pm = (Button) findViewById(R.id.btn_pm);
		btn_tag1 = (Button) findViewById(R.id.btn_tag1);
		btn_tag1.setTextColor(getResources().getColor(R.color.button_able_text_color));
		btn_tag1.setBackground(getResources().getDrawable(R.drawable.btn_common_new));
		btn_tag2 = (Button) findViewById(R.id.btn_tag2);
		btn_tag4 = (Button) findViewById(R.id.btn_tag4);
		btn_tag6 = (Button) findViewById(R.id.btn_tag6);
		btn_tag7 = (Button) findViewById(R.id.btn_tag7);

		// Only these five buttons take part in initStatus highlighting.
		btns = new View[] { btn_tag1, btn_tag2, btn_tag4, btn_tag6, btn_tag7 };
		// Starts in the line-view state on the pressure page (suzangXingLu 1), with both the pie
		// layout and the pulse-chart layout hidden.
		pieChart = false;
		suzangXingLu =1;
		layout_picChart=(LinearLayout) findViewById(R.id.layout_piechart);
		layout_picChart.setVisibility(View.GONE);
		layout_hr_linearChart = (LinearLayout)findViewById(R.id.layout_hr_linearchart);
		layout_hr_linearChart.setVisibility(View.GONE);
		// Runs the first query for today; it needs txt_start, txt_end and lineView, which are
		// found above. initStatus then highlights btn_tag1.
		oneDay();
		initStatus(btn_tag1);
		// Registered after the first load, so a broadcast cannot call load() before the fields are
		// set up.
		registerAppReceiver();
		SysExitUtil.activityList.add(this);
		// Looks the color up by name at run time; getIdentifier returns 0 if no color resource has
		// that name.
		int textColorLight = getResources().getIdentifier("item_new_bg_color", "color", getPackageName());
		 AboutActivity.setStatusBarColor(this,textColorLight);
		 AboutActivity.setLightStatusBar(this, true);
	}
	
	
	
	
	//添加24小时数据
	public void init24Hours(){
		// Loads every stored work-time period once, at creation. up() and next() in 24-hour mode
		// index into this snapshot, so periods stored later are not seen until the activity is
		// created again.
		this.arr24hour = WorkTimeManager.getAll(DBOpenHelper.getSQLiteDatabase(this));
	}

	
	private void registerAppReceiver() {
		if (!isRegister) {
			isRegister = true;
			IntentFilter filter = new IntentFilter();
			filter.addAction(OxyFromDevActivity.userChange);
			filter.addAction(AppOxyEditActivity.recondChange);
			// Listens for the user-change action from OxyFromDevActivity and the record-change
			// action from AppOxyEditActivity; RECEIVER_EXPORTED lets broadcasts from other apps
			// reach it as well.
			registerReceiver(recordChangeReceiver, filter, Context.RECEIVER_EXPORTED);
		}
	}
	private void unregisterAppReceiver() {
		if (isRegister) {
			isRegister = false;
			unregisterReceiver(recordChangeReceiver);
		}
	}
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the isRegister check makes a second call
        // harmless.
        unregisterAppReceiver();
    }
	/**
	 * Gives the button whose id equals view's id the highlighted drawable and text color, and
	 * resets every other button in btns. A null view changes nothing. A view outside btns, such as
	 * the search button, leaves all five in the plain style.
	 */
	private void initStatus(View view) {
		if (btns != null) {
			for (View btn : btns) {
				if (view != null) {
					if (btn.getId() == view.getId()) {
						((Button) btn).setBackgroundResource(R.drawable.btn_common_new);
						((Button) btn).setTextColor(getResources().getColor(R.color.button_able_text_color));
						Log.i("initStatus", "id:" + btn.getId());
					} else {
						btn.setBackgroundResource(R.color.title_text_color);
						((Button) btn).setTextColor(getResources().getColor(R.color.item_text_color_dark));
					}
				}
			}
		}
	}
	/**
	 * Switches to 24-hour mode and shows the first stored work period. With no periods it shows a
	 * dialog and returns, leaving dayType at 7 and hourindex untouched.
	 */
	public void stat24Hour(){
		dayType =7;
		if(arr24hour==null||arr24hour.size()<=0){
			HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_no24hour_data), null);
			return ;
		}
		WorkTimeModel workTimeModel = arr24hour.get(0);
		// hourindex is reset so that up() and next() step from the first period.
		hourindex = 0;
		Log.i("始末时间：",workTimeModel.mSetDate+";"+workTimeModel.mSetTime+";"+workTimeModel.mEndDate+";"+workTimeModel.mEndTime);
		// Uses the four-argument stat(), which adds start and end times to the date range.
		stat(workTimeModel.mSetDate,workTimeModel.mSetTime,workTimeModel.mEndDate,workTimeModel.mEndTime);
	}
	
	/**
	 * 当天
	 */
	private void oneDay() {
		dayType = 0;
		// Start and end are both set to today's fields, so the packed start and end below are the
		// same value.
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		startYear = c.get(Calendar.YEAR);
		startMonth = c.get(Calendar.MONTH);
		startday = c.get(Calendar.DATE);
		endYear = startYear;
		endMonth = startMonth;
		endday = startday;
		int start = startYear * 10000 + startMonth * 100 + startday;
		int end = startYear * 10000 + startMonth * 100 + startday;
		stat(start, end);
	}
	/**
	 * 一周
	 */
	private void oneWeek() {
		dayType = 1;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		endYear = c.get(Calendar.YEAR);
		endMonth = c.get(Calendar.MONTH);
		endday = c.get(Calendar.DATE);
		// The range covers seven days including today. On day 10 the start is day 4 of the same
		// month. On days 1 to 6 the start falls in the previous month, so it is found by
		// subtracting six days of milliseconds and reading the calendar back.
		if (endday >= 7) {
			startYear = endYear;
			startMonth = endMonth;
			startday = endday - 6;
		} else {
			long now = System.currentTimeMillis();
			// 6*24*60*60*1000 = 518,400,000 still fits in an int, so the int product does not
			// overflow before it is widened to long.
			now = now - 6 * 24 * 60 * 60 * 1000;
			c.setTimeInMillis(now);
			startYear = c.get(Calendar.YEAR);
			startMonth = c.get(Calendar.MONTH);
			startday = c.get(Calendar.DATE);
		}
		int start = startYear * 10000 + startMonth * 100 + startday;
		int end = endYear * 10000 + endMonth * 100 + endday;
		stat(start, end);
	}

	/**
	 * 二周
	 */
	private void twoWeek() {
		dayType = 2;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		endYear = c.get(Calendar.YEAR);
		endMonth = c.get(Calendar.MONTH);
		endday = c.get(Calendar.DATE);
		// Same rule for fourteen days: day 20 gives start day 7, and days 1 to 13 go through the
		// millisecond subtraction.
		if (endday >= 14) {
			startYear = endYear;
			startMonth = endMonth;
			startday = endday - 13;
		} else {
			long now = System.currentTimeMillis();
			// Thirteen days is 1,123,200,000 ms, still below Integer.MAX_VALUE.
			now = now - 13 * 24 * 60 * 60 * 1000;
			c.setTimeInMillis(now);
			startYear = c.get(Calendar.YEAR);
			startMonth = c.get(Calendar.MONTH);
			startday = c.get(Calendar.DATE);
		}
		int start = startYear * 10000 + startMonth * 100 + startday;
		int end = endYear * 10000 + endMonth * 100 + endday;
		stat(start, end);
	}
	/**
	 * 一月
	 */
	private void oneMonth() {
		dayType = 3;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		endYear = c.get(Calendar.YEAR);
		endMonth = c.get(Calendar.MONTH);
		endday = c.get(Calendar.DATE);
		DayModel model = new DayModel();
		model.mYear = endYear;
		model.mMonth = endMonth;
		model.mDay = endday;
		// The start comes from DayInfo.getEx28Date applied to today, so the span is whatever that
		// helper defines.
		DayModel startModel = DayInfo.getEx28Date(model);
		startYear = startModel.mYear;
		startMonth = startModel.mMonth;
		startday = startModel.mDay;
		int start = startYear * 10000 + startMonth * 100 + startday;
		int end = endYear * 10000 + endMonth * 100 + endday;
		stat(start, end);
	}
	/**
	 * 3个月
	 */
	private void thirdMonth() {
		dayType = 4;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		endYear = c.get(Calendar.YEAR);
		endMonth = c.get(Calendar.MONTH);
		endday = c.get(Calendar.DATE);
		// The start is three months back, one day after today's day number. Months before April
		// wrap into the previous year: month index 1 gives month index 10 of last year.
		if (endMonth >= 3) {
			startYear = endYear;
			startMonth = endMonth - 3;
			startday = endday + 1;// 暂时不知道那几天为闰月
		} else {
			startYear = endYear - 1;
			startMonth = endMonth + 12 - 3;
			startday = endday + 1;
		}
		c.set(startYear, startMonth, startday);// 日期超出当月天数时顺延到下月
		// Reading the fields back stores the normalized date: day 32 in a 28-day February becomes
		// March 4.
		startYear = c.get(Calendar.YEAR);
		startMonth = c.get(Calendar.MONTH);
		startday = c.get(Calendar.DATE);
		int start = startYear * 10000 + startMonth * 100 + startday;
		int end = endYear * 10000 + endMonth * 100 + endday;

		stat(start, end);
	}
	/**
	 * 半年
	 */
	private void sixMonth() {
		dayType = 5;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		endYear = c.get(Calendar.YEAR);
		endMonth = c.get(Calendar.MONTH);
		endday = c.get(Calendar.DATE);
		DayModel model = new DayModel();
		model.mYear = endYear;
		model.mMonth = endMonth;
		model.mDay = endday;
		// The start comes from applying DayInfo.getEx31Date six times, each call working on the
		// previous result.
		DayModel startModel = DayInfo.getEx31Date(model);
		startModel = DayInfo.getEx31Date(startModel);
		startModel = DayInfo.getEx31Date(startModel);
		startModel = DayInfo.getEx31Date(startModel);
		startModel = DayInfo.getEx31Date(startModel);
		startModel = DayInfo.getEx31Date(startModel);
		startYear = startModel.mYear;
		startMonth = startModel.mMonth;
		startday = startModel.mDay;

		int start = startYear * 10000 + startMonth * 100 + startday;
		int end = endYear * 10000 + endMonth * 100 + endday;
		stat(start, end);
	}
	/**
	 * 一年
	 */
	private void oneYear() {
		dayType = 6;
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		endYear = c.get(Calendar.YEAR);
		endMonth = c.get(Calendar.MONTH);
		endday = c.get(Calendar.DATE);
		DayModel model = new DayModel();
		model.mYear = endYear;
		model.mMonth = endMonth;
		model.mDay = endday;
		DayModel startModel = new DayModel();
		// The start comes from DayInfo.getExYearDay applied to today's date.
		startModel = DayInfo.getExYearDay(model);
		startYear = startModel.mYear;
		startMonth = startModel.mMonth;
		startday = startModel.mDay;

		int start = startYear * 10000 + startMonth * 100 + startday;
		int end = endYear * 10000 + endMonth * 100 + endday;
		stat(start, end);
	}
	/**
	 * 解析统计结构
	 * 
	 * @param list
	 * @return
	 */
	private StatResult getStat(ArrayList<StatModel> list) {
		// Copies each StatModel's count into the StatResult slot for its mType, 0 to 4. Other
		// types are ignored, a repeated type keeps the last count, and a null list returns the new
		// StatResult with nothing assigned.
		StatResult result = new StatResult();
		if (list != null) {
			int index = 0;
			for (int i = 0; i < list.size(); i++) {
				index = list.get(i).mType;
				switch (index) {
				case 0://type_Normal
					result.type0Count = list.get(i).mCount;
					break;
				case 1://type_UltraLow
					result.type1Count = list.get(i).mCount;
					break;
				case 2://type_Low
					result.type2Count = list.get(i).mCount;
					break;
				case 3://type_High
					result.type3Count = list.get(i).mCount;
					break;
				case 4: //type_UltraHigh
					result.type4Count = list.get(i).mCount;
					break;
				default:
					break;
				}
			}
		}
		return result;
	}
	/**
	 * Variant for 24-hour mode: the work period's start and end dates and times go to the
	 * time-aware OxyManager queries. The labels are built from the packed arguments rather than
	 * the fields, so Y*10000+205 shows as YY-03-05. When the database helper returns null, only
	 * the labels change.
	 */
	private void stat(int start, int startTime, int end, int endTime){
		txt_start.setText(DayInfo.getTime(start / 10000 % 100) + "-" + DayInfo.getTime(start / 100 % 100 + 1) + "-"
				+ DayInfo.getTime(start % 100));
		txt_end.setText(DayInfo.getTime(end / 10000 % 100) + "-" + DayInfo.getTime(end / 100 % 100 + 1) + "-"
				+ DayInfo.getTime(end % 100));
		SQLiteDatabase sqLiteDatabase = DBOpenHelper.getSQLiteDatabase(this);
		if(sqLiteDatabase != null){
			//查询数据库中的数据；
			ArrayList<StatModel> list0 = null;//高压
			ArrayList<StatModel> list1 = null;//低压
			ArrayList<StatModel> list2 = null;//平均值
			ArrayList<StatModel> list3 = null;//脉差
			ArrayList<StatModel> list4 = null;//脉率
			// statType chooses the whole-day, morning or afternoon queries, and any value other
			// than 0 or 1 takes the afternoon set. The order of the calls differs between cases,
			// but each list keeps the slot labelled above.
			switch (statType) {
			case 0:
				list0 = OxyManager.getStatHighTypeByUserAndDates(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
				list1 = OxyManager.getStatMinTypeByUserAndDates(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
				list2 = OxyManager.getStatPJSpO2TypeByUserAndDates(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
				list3 = OxyManager.getStatMCTypeByUserAndDates(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
				list4 = OxyManager.getStatPulseTypeByUserAndDates(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
			break;
			case 1:
				list4 = OxyManager.getStatPulseTypeByUserAndDatesAM(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
				list3 = OxyManager.getStatMCTypeByUserAndDatesAM(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
				list0 = OxyManager.getStatHighTypeByUserAndDatesAM(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
				list1 = OxyManager.getStatMinTypeByUserAndDatesAM(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
				list2 = OxyManager.getStatPJSpO2TypeByUserAndDatesAM(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
			break;
			default:
				list4 = OxyManager.getStatPulseTypeByUserAndDatesPM(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
				list3 = OxyManager.getStatMCTypeByUserAndDatesPM(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
				list1 = OxyManager.getStatMinTypeByUserAndDatesPM(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
				list0 = OxyManager.getStatHighTypeByUserAndDatesPM(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
				list2 = OxyManager.getStatPJSpO2TypeByUserAndDatesPM(AppSite.getInstance(this).getUserID(), start, startTime, end, endTime, sqLiteDatabase);
			break;
			}
		
			// getStat accepts null lists, so a query that returns null yields an empty result
			// instead of an exception.
			StatResult statResultHigh = getStat(list0);
			StatResult statResultLow = getStat(list1);
			StatResult statResultPJ = getStat(list2);
			StatResult statResultMC = getStat(list3);
			StatResult statResultPulse = getStat(list4);
			statTable(statResultHigh, statResultLow, statResultPJ, statResultMC, statResultPulse, start, end);
			// Draws the line view for the same period; unlike the date-only variant, this path
			// does not refresh the pulse chart.
			statEx(start, startTime, end, endTime);
		}
	
	}
	/**
	 * Fetches the raw records of the period and passes lineView copies of those with MTestType 0
	 * and a high value of at least 10. The start and end DayModels take their dates from the
	 * activity's start/end fields. Their hour and minute come from startTime and endTime read as
	 * minutes since midnight, so 615 gives 10:15.
	 */
	private void statEx(int start, int startTime, int end, int endTime) {
		ArrayList<OxyInfoModel> list = null;
		lineView.clear();
		switch (statType) {
		case 0:
			list = OxyManager.getByUserAndDates(AppSite.getInstance(this).getUserID(), start,startTime, end, endTime, DBOpenHelper.getSQLiteDatabase(this));
			 Log.i(TAG, list.size()+"");
			break;
		case 1:
			list = OxyManager.getByUserAndDatesAM(AppSite.getInstance(this).getUserID(), start,startTime, end, endTime, DBOpenHelper.getSQLiteDatabase(this));
			break;
		default:
			list = OxyManager.getByUserAndDatesPM(AppSite.getInstance(this).getUserID(), start,startTime, end, endTime, DBOpenHelper.getSQLiteDatabase(this));
			break;
		}
		if(list!=null){
			for (int i = 0; i < list.size(); i++) {
				// Records of another test type, or with a high value under 10, are left out of the
				// line view.
				if(list.get(i).MTestType==0&&list.get(i).mHighSpO2>=10){
					OxyInfoModel model = new OxyInfoModel();
					model.mHighSpO2 = list.get(i).mHighSpO2;
					model.mMinSpO2 = list.get(i).mMinSpO2;
					model.mPulse = list.get(i).mPulse;
					
					model.mHighValue = list.get(i).mHighSpO2;
					model.mMinValue = list.get(i).mMinSpO2;
					model.mPulseValue = list.get(i).mPulse;
					model.mPJValue = list.get(i).mPJSpO2;
					model.mMCValue = list.get(i).mMCPulse;
					model.mDate = list.get(i).mDate;
					model.mTimeCount = list.get(i).mTimeCount;
					lineView.addModel(model);
				}
			}
		}
		Log.i("stat_dev:",startTime+"");
		// setDate, setMax and setDays are applied after all models are added; postInvalidate then
		// requests a redraw and may be called from any thread.
		lineView.setDate(start,startTime);
		lineView.setMax();
		DayModel startModel = new DayModel();
		startModel.mYear = startYear;
		startModel.mMonth = startMonth;
		startModel.mDay = startday;
		startModel.mHour = startTime/60;
		startModel.mMin = startTime%60;
		DayModel endModel = new DayModel();
		endModel.mYear = endYear;
		endModel.mMonth = endMonth;
		endModel.mDay = endday;
		endModel.mHour = endTime/60;
		endModel.mMin = endTime%60; 
		lineView.setDays(dayType, startModel, endModel);
		lineView.postInvalidate();
		// A long toast reports completion after every redraw, including when no record matched.
		Toast.makeText(this, getResources().getString(R.string.str_data_load_finish), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Main query path for date-only ranges. It refreshes the labels from the start/end fields,
	 * picks the local database or the remote service, and then fills the pie charts through
	 * statTable and the line views through statEx. start and end must be packed from those same
	 * fields, because the labels and statEx's DayModels read the fields while the queries use the
	 * arguments.
	 */
	private void stat(int start, int end) {
		txt_start.setText(DayInfo.getTime(startYear % 100) + "-" + DayInfo.getTime(startMonth + 1) + "-"
				+ DayInfo.getTime(startday));
		txt_end.setText(DayInfo.getTime(endYear % 100) + "-" + DayInfo.getTime(endMonth + 1) + "-"
				+ DayInfo.getTime(endday));
		readLocal = true;
		if (DeviceManagerActivity.list.size()>0) {
			readLocal = true; 
		}
		ArrayList<StatModel> list0 = null;//高压
		ArrayList<StatModel> list1 = null;//低压
		ArrayList<StatModel> list2 = null;//平均值
		ArrayList<StatModel> list3 = null;//脉差	 
		ArrayList<StatModel> list4 = null;//脉率
		// Each statType case draws and returns. The statTable and statEx calls at the end
		// therefore run only when the database is null or the remote branch was taken, and then
		// every list is still null, so the tables show zero counts.
		if (readLocal) {
			
			SQLiteDatabase sqLiteDatabase = null;
			sqLiteDatabase = DBOpenHelper.getSQLiteDatabase(this);
			if (sqLiteDatabase != null) {
				switch (statType) {
				case 0:
					list0 = OxyManager.getStatHighTypeByUserAndDates(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);
					list1 = OxyManager.getStatMinTypeByUserAndDates(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);
					list2 = OxyManager.getStatPJSpO2TypeByUserAndDates(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);
					list3 = OxyManager.getStatMCTypeByUserAndDates(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);
					list4 = OxyManager.getStatPulseTypeByUserAndDates(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);
					statTable(getStat(list0), getStat(list1), getStat(list2), getStat(list3), getStat(list4), start, end);
					statEx(start, end);
					return;
				case 1:
					list4 = OxyManager.getStatPulseTypeByUserAndDatesAM(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);
					list3 = OxyManager.getStatMCTypeByUserAndDatesAM(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);
					list0 = OxyManager.getStatHighTypeByUserAndDatesAM(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);
					list1 = OxyManager.getStatMinTypeByUserAndDatesAM(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);
					list2 = OxyManager.getStatPJSpO2TypeByUserAndDatesAM(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);statTable(getStat(list0), getStat(list1), getStat(list2), getStat(list3), getStat(list4), start, end);
					statEx(start, end);
					return;
				default:
					list4 = OxyManager.getStatPulseTypeByUserAndDatesPM(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);
					list3 = OxyManager.getStatMCTypeByUserAndDatesPM(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);
					list1 = OxyManager.getStatMinTypeByUserAndDatesPM(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);
					list0 = OxyManager.getStatHighTypeByUserAndDatesPM(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);
					list2 = OxyManager.getStatPJSpO2TypeByUserAndDatesPM(AppSite.getInstance(this).getUserID(), start, end, sqLiteDatabase);
					statTable(getStat(list0), getStat(list1), getStat(list2), getStat(list3), getStat(list4), start, end);
					statEx(start, end);
					return;
				}
			}
		} else {//远程
			// The previous remote records are dropped first, so old data is not drawn for the new
			// range.
			remoteList.clear();
			if(MyNetwork.isNetworkConnected(getApplicationContext())){
				Log.i(TAG, "operateCommand: 11111111111111:有网络连接。" );
				String currentNetType = MyNetwork.GetNetworkType(getApplicationContext());
				Log.i(TAG, "operateCommand: 11111111111111:"+currentNetType );
				sendStartDate = start;
				sendEndDate = end;
				// Adding 100 to a packed date turns its zero-based month into a one-based one: 205
				// in the low digits is sent as 305. The query string starts with the user name and
				// carries cm=getBlood and the two dates.
				String submitStr = AppSite.getInstance(getApplicationContext()).getUserName()+"&cm=getBlood"+"&startDate="+(start+100)+"&endDate="+(end+100);
				// The reply is handled in okHttpListener, which refills remoteList and redraws
				// through updateView.
				HttpTool.sendByOKHttp(submitStr, okHttpListener);
			} else {
				//没有网络，提示并显示0
				Toast.makeText(getApplicationContext(), "没有网络连接", Toast.LENGTH_LONG).show();
			}
			
		}
		statTable(getStat(list0), getStat(list1), getStat(list2), getStat(list3), getStat(list4), start, end);
		statEx(start, end);
	}

	/**
	 * Builds the line view and the pulse chart for a date-only range. Local mode queries the
	 * database by statType. Remote mode filters remoteList by hour, counting 12 and earlier as
	 * morning and 13 and later as afternoon, the same split getSatModelListAll uses. The copies
	 * also carry year, month, day, hour and minute, because setHrLinearChart places its points by
	 * them.
	 */
	private void statEx(int start, int end) {
		lineView.clear();
		ArrayList<OxyInfoModel> chartList = new ArrayList<OxyInfoModel>();
		ArrayList<OxyInfoModel> list = null;
		if (readLocal) {
			switch (statType) {
			case 0:
				list = OxyManager.getByUserAndDates(AppSite.getInstance(this).getUserID(), start, end, DBOpenHelper.getSQLiteDatabase(this));
				break;
			case 1:
				list = OxyManager.getByUserAndDatesAM(AppSite.getInstance(this).getUserID(), start, end, DBOpenHelper.getSQLiteDatabase(this));
				break;
			default:
				list = OxyManager.getByUserAndDatesPM(AppSite.getInstance(this).getUserID(), start, end, DBOpenHelper.getSQLiteDatabase(this));
				break;
			}
		} else {
			switch (statType) {
			case 0:
				list = remoteList;
				break;
			case 1:
				list = new ArrayList<OxyInfoModel>();
				for (OxyInfoModel item : remoteList) {
					if (item.mHour <= 12) {
						list.add(item);
					}
				}
				break;
			default:
				list = new ArrayList<OxyInfoModel>();
				for (OxyInfoModel item : remoteList) {
					if (item.mHour > 12) {
						list.add(item);
					}
				}
				break;
			}
		}
		if(list!=null){
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).MTestType==0&&list.get(i).mHighSpO2>=10){
					OxyInfoModel model = new OxyInfoModel();
					model.mHighSpO2 = list.get(i).mHighSpO2;
					model.mMinSpO2 = list.get(i).mMinSpO2;
					model.mPulse = list.get(i).mPulse;
					
					model.mHighValue = list.get(i).mHighSpO2;
					model.mMinValue = list.get(i).mMinSpO2;
					model.mPulseValue = list.get(i).mPulse;
					model.mPJValue = list.get(i).mPJSpO2;
					model.mMCValue = list.get(i).mMCPulse;
					model.mDate = list.get(i).mDate;
					model.mTimeCount = list.get(i).mTimeCount;
					model.mYear = list.get(i).mYear;
					model.mMonth = list.get(i).mMonth;
					model.mDay = list.get(i).mDay;
					model.mHour = list.get(i).mHour;
					model.mMinite = list.get(i).mMinite;
					lineView.addModel(model);
					chartList.add(model);
				}
			}
		}
		// Time 0 starts the line view at midnight of the start date.
		lineView.setDate(start, 0);
		lineView.setMax();
		DayModel startModel = new DayModel();
		startModel.mYear = startYear;
		startModel.mMonth = startMonth;
		startModel.mDay = startday;
		DayModel endModel = new DayModel();
		endModel.mYear = endYear;
		endModel.mMonth = endMonth;
		endModel.mDay = endday;
		lineView.setDays(dayType, startModel, endModel);
		lineView.postInvalidate();
		// chartList holds the same filtered copies as lineView, so both charts show the same
		// records.
		setHrLinearChart(chartList, startModel, endModel);
		Toast.makeText(this, getResources().getString(R.string.str_data_load_finish), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 心率曲线图
	 * 时间跨度超过4000分钟时，X轴以十分钟为单位并标注日期；否则X轴以分钟为单位并标注时间；
	 * 纵坐标为脉率
	 * @param remoteList 需要显示的节点
	 */
	private void setHrLinearChart(ArrayList<OxyInfoModel> remoteList, DayModel startModel, DayModel endModel){
		// The window runs from 00:00 of the start day to 23:59 of the end day, so a one-day range
		// is 1439 minutes and a seven-day range is 10079.
		String start = startModel.mYear + "-" + shapeStr(startModel.mMonth + 1, 2)
				+ "-" + shapeStr(startModel.mDay, 2) + " 00:00"; 
		String end = endModel.mYear + "-" + shapeStr(endModel.mMonth + 1, 2)
				+ "-" + shapeStr(endModel.mDay, 2) + " 23:59";
		SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date startDate=null;
		try {
			startDate=simpleDateFormat.parse(start);
		}catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar tempCalendar = Calendar.getInstance();
		tempCalendar.setTime(startDate);
		int gapMinutes = getGapMinutes(start, end);
		int type = 0;// 0:时间；1：月份
		if(gapMinutes>4000){
			type = 1;
		}
		linearChart_hr = (LineChart) findViewById(R.id.line_chart_hr);
		List<String> xValuesMinte = new ArrayList<String>(); // x轴的标注
		List<Entry> yValues = new ArrayList<Entry>(); // y轴的数据
		// Both start at the int extremes, so the first accepted pulse sets both; together they
		// bound the left axis in showChart.
		int minPulse = Integer.MAX_VALUE;
		int maxPulse = Integer.MIN_VALUE;
		// In minute mode there is one label per minute, offset from midnight of the start day, and
		// hours do not wrap, so a two-day window ends at 47:58. In the long mode the calendar
		// moves forward j minutes for an MM/dd label and back again, and j grows by 9 plus the
		// loop's 1, so 14,399 minutes give 1,440 labels.
		for (int j = 0; j < gapMinutes; j++) {
			if(type == 1){
				tempCalendar.add(Calendar.MINUTE, j);
				xValuesMinte.add(shapeStr((tempCalendar.get(Calendar.MONTH)+1), 2)+"/" +shapeStr(tempCalendar.get(Calendar.DATE), 2));
				tempCalendar.add(Calendar.MINUTE, -j);
				j += 9;
			} else {
				xValuesMinte.add(shapeStr((j / 60), 2)+":" + shapeStr((j % 60), 2));
			}
		}
		// Points are added from the last record back to the first, and each needs positive pulse,
		// low and high values. Its x index is the minute offset from the window start, divided by
		// 10 in the long mode to match the label index. A record at 03:25 on the second day sits
		// at minute 1645, which is index 164.
		for (int i = remoteList.size()-1; i >= 0; i--) {
			if (remoteList.get(i).mPulse > 0 && remoteList.get(i).mMinSpO2 > 0 && remoteList.get(i).mHighSpO2 > 0 ) {
				int point = getGapMinutes(start, remoteList.get(i).mYear+"-"+shapeStr(remoteList.get(i).mMonth + 1, 2)+"-"+shapeStr(remoteList.get(i).mDay, 2)+" "+shapeStr(remoteList.get(i).mHour, 2)+":"+shapeStr(remoteList.get(i).mMinite, 2));
				if(type == 1){
					point = point/10;
				}
				yValues.add(new Entry(remoteList.get(i).mPulse, point));
				if (remoteList.get(i).mPulse < minPulse) {
					minPulse = remoteList.get(i).mPulse;
				}
				if (remoteList.get(i).mPulse > maxPulse) {
					maxPulse = remoteList.get(i).mPulse;
				}
            }
        }
        // clear() drops the previous data before showChart sets the new LineData.
        linearChart_hr.clear();
		showChart(linearChart_hr, xValuesMinte, yValues, "供热趋势图", "供热量/时间", minPulse, maxPulse);
        showChart(linearChart_hr, xValuesMinte, yValues, "供热趋势图", "供热量/时间", minPulse, maxPulse);
    }

	/**
	 * 位数不够补零
	 * @param value
	 * @param size
	 * @return
	 */
	private String shapeStr(int value, int size) {
		// Left-pads the decimal form with zeros up to size characters, so 7 with size 2 gives 07;
		// longer values come back unchanged.
		String str = value + "";
		while (str.length() < size) {
			str = "0" + str;
		}
		return str;
	} 

	/**
	 * Applies the data and fixed styling to a LineChart: touch, drag and scale on, pinch zoom off,
	 * legend and right axis hidden, X labels at the bottom. The left axis is pinned from min-20 to
	 * max+30 around the accepted pulses, so 60 to 110 gives 40 to 140. Its labels are the value
	 * cast to int, which truncates.
	 */
	private void showChart(LineChart lineChart, List<String> xValues, List<Entry> yValues, String description, String lineName, int min, int max) {
		LineData mLineData = setLineData(xValues, yValues, lineName);
		lineChart.setData(mLineData);
		lineChart.setDescription(""); // 设置描述信息
		lineChart.setDescriptionTextSize(16);
		lineChart.setDescriptionColor(getResources().getColor(R.color._black));
		lineChart.setNoDataTextDescription(getResources().getString(R.string.str_linearchart_nodataavailable));
		lineChart.setDrawGridBackground(false);
		lineChart.setDrawBorders(false);
		lineChart.setTouchEnabled(true);
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(true);
		lineChart.setPinchZoom(false);
		Legend mLegend = lineChart.getLegend();
		mLegend.setForm(Legend.LegendForm.SQUARE);
		mLegend.setFormSize(8f);
		mLegend.setTextColor(getResources().getColor(R.color.text_color_level0));
		mLegend.setTextSize(12f);
		mLegend.setEnabled(false);
		
		YAxis y_right=lineChart.getAxisRight();
		y_right.setEnabled(false);
		
		XAxis mXAxis = lineChart.getXAxis(); // X轴描述
		mXAxis.setDrawLabels(true);
		mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		mXAxis.setDrawGridLines(true);
		lineChart.animateX(0); // 立即执行的动画,x轴
		YAxis y_left = lineChart.getAxisLeft();
		y_left.setStartAtZero(false); // 不从0开始
		y_left.setAxisMaxValue(max+30);
		y_left.setAxisMinValue(min-20);
		y_left.setValueFormatter(new YAxisValueFormatter() {

			@Override
			public String getFormattedValue(float value, YAxis yAxis) {
				return (int)value+"";
			}
		});
	}
	
	/**
	 * Wraps the entries in a single data set on the left axis, with straight segments, small solid
	 * circles, no value text and no fill, and pairs it with the x labels.
	 */
	private LineData setLineData(List<String> xValuesMinte, List<Entry> yValues,
			String dataSetName) {
		ArrayList<LineDataSet> dataSets = new ArrayList<LineDataSet>();
		LineDataSet lineDataSet = new LineDataSet(yValues, dataSetName);
		lineDataSet.setDrawValues(false);
		lineDataSet.setDrawCircles(true);
		lineDataSet.setHighlightEnabled(true);
		lineDataSet.setLineWidth(2f);
		lineDataSet.setCircleSize(2.5f);
		lineDataSet.setColor(getResources().getColor(R.color.text_color_level0));
		lineDataSet.setCircleColor(getResources().getColor(R.color.text_color_level0));
		lineDataSet.setHighLightColor(getResources().getColor(R.color.text_color_level3));
		lineDataSet.setFillColor(getResources().getColor(R.color.text_color_level0));
		lineDataSet.setDrawCircleHole(false);
		lineDataSet.setFillAlpha(65);
		lineDataSet.setDrawFilled(false);
		lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
		lineDataSet.setValueTextSize(14f);
		
		lineDataSet.setCubicIntensity(0.2f);
		lineDataSet.setDrawCubic(false);
		dataSets.add(lineDataSet);

		LineData data = new LineData(xValuesMinte, dataSets);
		return data;
	}
	/**
	 * Parses both strings as yyyy-MM-dd HH:mm in the default time zone and returns the whole
	 * minutes between them, negative if the end is earlier. A parse exception is swallowed and any
	 * timestamp not yet read stays 0, so a bad start gives 0 and a bad end gives a large negative
	 * number. Across a daylight-saving change, a calendar day can differ from 1440 minutes.
	 */
	private int getGapMinutes(String startDate, String endDate) {

		long s1 = 0;
		long e1 = 0;
		try {
			SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			s1 = sdf.parse(startDate).getTime();
			e1 = sdf.parse(endDate).getTime();
		} catch (Exception e) {
		}
		// Dividing by 60,000 truncates toward zero, so partial minutes are dropped.
		long d1 = (e1 -s1) / (60 * 1000);
		return (int) d1;
	}
	
	/**
	 * Redraws after a remote reply, on the main thread. When records exist, their band counts fill
	 * the pie charts for the range saved in sendStartDate and sendEndDate. With no records the
	 * tables keep what stat() drew, and statEx redraws the line views for that range in either
	 * case.
	 */
	void updateView() {
		if (remoteList.size() > 0) {
			// Indexes 0 to 4 match list0 to list4 exactly as the database queries fill them in
			// stat(), so statTable receives arguments in the same order from either source.
			ArrayList<ArrayList<StatModel>> arrayList = getSatModelListAll(remoteList, statType);
			
			ArrayList<StatModel> list0 = arrayList.get(0);
			ArrayList<StatModel> list1 = arrayList.get(1);
			ArrayList<StatModel> list2 = arrayList.get(2);
			ArrayList<StatModel> list3 = arrayList.get(3);
			ArrayList<StatModel> list4 = arrayList.get(4);
			statTable(getStat(list0), getStat(list1), getStat(list2), getStat(list3), getStat(list4), sendStartDate, sendEndDate);
		}
		statEx(sendStartDate, sendEndDate);
	}
	/**
	 * 按类型统计远程取回的数据，依次返回高压、低压、平均值、脉差、脉率的统计
	 * @param remoteList
	 * @param statType
	 * @return
	 */
	private ArrayList<ArrayList<StatModel>> getSatModelListAll(ArrayList<OxyInfoModel> remoteList, int statType) {
		// Counts each record's five band fields into five-slot arrays. When statType is 1 it skips
		// records with hour above 12, and when statType is 2 it skips records at hour 12 or
		// earlier. Bands outside 0 to 4 are not counted. Each output list always holds five
		// StatModels with mType 0 to 4, even when every count is 0.
		ArrayList<ArrayList<StatModel>> list = new ArrayList<ArrayList<StatModel>>();
		ArrayList<StatModel> list0 = new ArrayList<StatModel>();
		ArrayList<StatModel> list1 = new ArrayList<StatModel>();
		ArrayList<StatModel> list2 = new ArrayList<StatModel>();
		ArrayList<StatModel> list3 = new ArrayList<StatModel>();
		ArrayList<StatModel> list4 = new ArrayList<StatModel>();
		int[] highData = new int[]{0, 0, 0, 0, 0};/**< 高压数据		0	1	2	3	4*/
		int[] minData = new int[]{0, 0, 0, 0, 0};/**< 低压数据*/
		int[] pulseData = new int[]{0, 0, 0, 0, 0};/**< 脉搏数据*/
		int[] mCpulseData = new int[]{0, 0, 0, 0, 0};/**< 脉差数据*/
		int[] mPpulseData = new int[]{0, 0, 0, 0, 0};/**< 平均值数据*/
		for (OxyInfoModel model : remoteList) {
			if (statType == 1 && model.mHour > 12) {
				continue;
			} else if(statType == 2 && model.mHour <= 12) {
				continue;
			}
			// Each switch adds one to the slot for that field's band, so two records with high
			// band 3 leave highData[3] at 2.
			switch (model.mHighSpO2Type) {
			case 0:
				highData[0]++;
				break;
			case 1:
				highData[1]++;
				break;
			case 2:
				highData[2]++;
				break;
			case 3:
				highData[3]++;
				break;
			case 4:
				highData[4]++;
				break;
			default:
				break;
			}

			switch (model.mMinSpO2Type) {
			case 0:
				minData[0]++;
				break;
			case 1:
				minData[1]++;
				break;
			case 2:
				minData[2]++;
				break;
			case 3:
				minData[3]++;
				break;
			case 4:
				minData[4]++;
				break;
			default:
				break;
			}
			
			switch (model.mPulseType) {
			case 0:
				pulseData[0]++;
				break;
			case 1:
				pulseData[1]++;
				break;
			case 2:
				pulseData[2]++;
				break;
			case 3:
				pulseData[3]++;
				break;
			case 4:
				pulseData[4]++;
				break;
			default:
				break;
			}
			
			
			switch (model.mPJSpO2Type) {
			case 0:
				mPpulseData[0]++;
				break;
			case 1:
				mPpulseData[1]++;
				break;
			case 2:
				mPpulseData[2]++;
				break;
			case 3:
				mPpulseData[3]++;
				break;
			case 4:
				mPpulseData[4]++;
				break;
			default:
				break;
			}
			
			switch (model.mMCPulseType) {
			case 0:
				mCpulseData[0]++;
				break;
			case 1:
				mCpulseData[1]++;
				break;
			case 2:
				mCpulseData[2]++;
				break;
			case 3:
				mCpulseData[3]++;
				break;
			case 4:
				mCpulseData[4]++;
				break;
			default:
				break;
			}
		
		}
		// Slot i becomes a StatModel with mType i, the form getStat expects.
		for (int i = 0; i < 5; i++) {
			StatModel stat = new StatModel();
			stat.mType = i;
			stat.mCount = highData[i];
			list0.add(stat);
		}
		for (int i = 0; i < 5; i++) {
			StatModel stat = new StatModel();
			stat.mType = i;
			stat.mCount = minData[i];
			list1.add(stat);
		}
		for (int i = 0; i < 5; i++) {
			StatModel stat = new StatModel();
			stat.mType = i;
			stat.mCount = mPpulseData[i];
			list2.add(stat);
		}
		for (int i = 0; i < 5; i++) {
			StatModel stat = new StatModel();
			stat.mType = i;
			stat.mCount = mCpulseData[i];
			list3.add(stat);
		}
		for (int i = 0; i < 5; i++) {
			StatModel stat = new StatModel();
			stat.mType = i;
			stat.mCount = pulseData[i];
			list4.add(stat);
		}
		list.add(list0);
		list.add(list1);
		list.add(list2);
		list.add(list3);
		list.add(list4);
		return list;
	}
	/**
	 * Makes the two delayed handler messages in statTable go out only on the first statTable call
	 * of this activity.
	 */
	private boolean isFirst = true;
	/**
	 * stat() must run on a result before its percentage strings are read, because the pie setters
	 * and getPieData parse the typeNBFB values. statResult0 draws the pie centred on str_shousuoya
	 * and statResult1 the one centred on str_shuzhangya.
	 */
	public void statTable(StatResult statResult0, StatResult statResult1, StatResult statResult2,StatResult statResult3, StatResult statResult4, int start, int end) {

		statResult0.stat();
		setSysPiechart(statResult0);
		statResult1.stat();
		setDiaPiechart(statResult1);
		
		if(isFirst){
			isFirst = false;
			mHandler.sendEmptyMessageDelayed(0, 100);
			mHandler.sendEmptyMessageDelayed(0, 300);
		}
	}

	
	/**
	 * Receives the two delayed empty messages from statTable; handleMessage only passes them to
	 * the base Handler. The no-argument constructor binds it to the looper of the thread that
	 * creates the activity.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Writes the five band percentages into the diastolic TextViews and redraws pie_chart_dia from
	 * the same StatResult; that result's stat() must already have run.
	 */
	private void setDiaPiechart(StatResult statResult) {
		TextView tv_dia_60 =(TextView) findViewById(R.id.tv_dia_60);
		tv_dia_60.setText(statResult.type0BFB+"%");
		TextView tv_dia_79 =(TextView) findViewById(R.id.tv_dia_79);
		tv_dia_79.setText(statResult.type1BFB+"%");
		TextView tv_dia_89 =(TextView) findViewById(R.id.tv_dia_89);
		tv_dia_89.setText(statResult.type2BFB+"%");
		TextView tv_dia_99 =(TextView) findViewById(R.id.tv_dia_99);
		tv_dia_99.setText(statResult.type3BFB+"%");
		TextView tv_dia_99over =(TextView) findViewById(R.id.tv_dia_99over);
		tv_dia_99over.setText(statResult.type4BFB+"%");
		PieData pieData = getPieData(4, 100, statResult);
		mdiaPieChart = (PieChart) findViewById(R.id.pie_chart_dia);
		showChart(mdiaPieChart, pieData, getResources().getString(R.string.str_shuzhangya));
	}
	
	/**
	 * Same as setDiaPiechart, but for the systolic TextViews and pie_chart_sys.
	 */
	private void setSysPiechart(StatResult statResult) {
		TextView sys_90 = (TextView)findViewById(R.id.sys_90);
		sys_90.setText(statResult.type0BFB+"%");
		TextView sys_119= (TextView)findViewById(R.id.sys_119);
		sys_119.setText(statResult.type1BFB+"%");
		TextView sys_139= (TextView)findViewById(R.id.sys_139);
		sys_139.setText(statResult.type2BFB+"%");
		TextView sys_159= (TextView)findViewById(R.id.sys_159);
		sys_159.setText(statResult.type3BFB+"%");
		TextView sys_159_over= (TextView)findViewById(R.id.sys_159_over);
		sys_159_over.setText(statResult.type4BFB+"%");
		PieData pieData = getPieData(4, 100, statResult);
		msysPieChart = (PieChart) findViewById(R.id.pie_chart_sys);
		showChart(msysPieChart, pieData, getResources().getString(R.string.str_shousuoya));
	}
	
	/**
	 * Styles the pie as a ring with centre text and no rotation, legend, description or slice
	 * text, then sets the data. Rotation starts at 90 degrees, so band 0 begins at the bottom of
	 * the ring.
	 */
	private void showChart(PieChart pieChart, PieData pieData, String centerText) {  
		pieChart.setHoleColorTransparent(true);  
  
		pieChart.setHoleRadius(60f); // 半径  
		pieChart.setTransparentCircleRadius(63f); // 半透明圈  
		pieChart.setDescription("");  
  
		pieChart.setDrawCenterText(true); // 饼状图中间可以添加文字  
  
		pieChart.setDrawHoleEnabled(true);  
  
		pieChart.setRotationAngle(90); // 初始旋转角度  
  
		pieChart.setRotationEnabled(false); // 不可手动旋转  
  
		pieChart.setUsePercentValues(false);  //不显示成百分比  
		pieChart.setDrawSliceText(false);
		pieChart.setCenterText(centerText); // 饼状图中间的文字  
  
		pieChart.setCenterTextColor(Color.BLUE);
		pieChart.setCenterTextSize(14f);
		pieChart.setCenterTextSizePixels(50.0f);
		pieChart.setData(pieData);
		  
		Legend mLegend = pieChart.getLegend(); // 设置比例图  
		mLegend.setEnabled(false);
		mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART); // 最右边显示  
		mLegend.setXEntrySpace(7f);  
		mLegend.setYEntrySpace(5f);  
  
		pieChart.animateXY(0, 0); // 设置动画  
	}  
	/** 
	 * 根据统计结果生成饼图数据（1 个数据集，5 个值）
	 *  
	 * @param count 
	 * @param range 
	 * @return 
	 */  
	private PieData getPieData(int count, float range, StatResult statResult) {  
		// Builds one data set of five slices in band order 0 to 4. Each slice is valued by its
		// percentage string parsed with Float.parseFloat, which throws NumberFormatException if
		// the string is not a number. The labels and the value formatter return empty strings, so
		// the slices carry no text and the TextViews show the figures instead.
		ArrayList<String> xValues = new ArrayList<String>(); // xVals用来表示每个饼块上的内容  
		
		xValues.add("");  
		xValues.add(""); 
		xValues.add(""); 
		xValues.add("");  
		xValues.add(""); 
		
		
		ArrayList<Entry> yValues = new ArrayList<Entry>(); // yVals用来表示封装每个饼块的实际数据  
		
		// 饼图数据 
		float percent0 = Float.parseFloat(statResult.type0BFB); 
		float percent1 = Float.parseFloat(statResult.type1BFB);
		float percent2 = Float.parseFloat(statResult.type2BFB);
		float percent3 = Float.parseFloat(statResult.type3BFB);
		float percent4 = Float.parseFloat(statResult.type4BFB);
		
		yValues.add(new Entry(percent0, 0));  
		yValues.add(new Entry(percent1, 1));  
		yValues.add(new Entry(percent2, 2));  
		yValues.add(new Entry(percent3, 3));  
		yValues.add(new Entry(percent4, 4));  
  
		// y轴的数据集合  
		PieDataSet pieDataSet = new PieDataSet(yValues, "2016 家庭支出");  
  
		pieDataSet.setSliceSpace(5f); // 饼块上下之间的偏移  
  
		// 使用不同的颜色填充小部分  
		ArrayList<Integer> colors = new ArrayList<Integer>();  
  
		// Colors follow the same band order, one per entry.
		colors.add(getResources().getColor(R.color.text_color_level0));   
		colors.add(getResources().getColor(R.color.text_color_level2));  
		colors.add(getResources().getColor(R.color.text_color_level3));  
		colors.add(getResources().getColor(R.color.text_color_level4));   
		colors.add(getResources().getColor(R.color.text_color_level6));
		pieDataSet.setColors(colors); 
		pieDataSet.setValueTextColor(Color.WHITE);
		pieDataSet.setValueTextSize(16.0F);
		pieDataSet.setValueFormatter(new ValueFormatter() {
			
			@Override
			public String getFormattedValue(float value, Entry entry,
					int entryIndex, ViewPortHandler viewPortHandler) {
				return "";
			}
		});// 设置选中样式  
		// The selection shift is 5 dp converted to pixels: densityDpi 480 gives 480/160*5 = 15.
		pieDataSet.setSelectionShift(getResources().getDisplayMetrics().densityDpi / 160f * 5f);
  
		PieData pieData = new PieData(xValues, pieDataSet); 
		  
		return pieData;  
	}  

	/**
	 * Inflates a statitem block and replaces the layout's children with it. The first row holds
	 * the five given names, the second the five counts, and the third the five percentages with a
	 * % suffix. It calls stat() itself, so the percentages match the counts.
	 */
	private void createTabel(LinearLayout layout,StatResult statResult, String n0, String n1, String n2, String n3, String n4) {
		statResult.stat();
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout_view = inflater.inflate(R.layout.statitem, null);
		StatTableModel model1 = new StatTableModel();
		model1.Value0 = n0;
		model1.Value1 = n1;
		model1.Value2 = n2;
		model1.Value3 = n3;
		model1.Value4 = n4;
		TextView txt_name0 = (TextView) layout_view
				.findViewById(R.id.txt_name0);
		TextView txt_name1 = (TextView) layout_view
				.findViewById(R.id.txt_name1);
		TextView txt_name2 = (TextView) layout_view
				.findViewById(R.id.txt_name2);
		TextView txt_name3 = (TextView) layout_view
				.findViewById(R.id.txt_name3);
		TextView txt_name4 = (TextView) layout_view
				.findViewById(R.id.txt_name4);
		txt_name0.setText(model1.Value0);
		txt_name1.setText(model1.Value1);
		txt_name2.setText(model1.Value2);
		txt_name3.setText(model1.Value3);
		txt_name4.setText(model1.Value4);
		
		StatTableModel model2 = new StatTableModel();
		model2.Value0 = statResult.type0Count + "";
		model2.Value1 = statResult.type1Count + "";
		model2.Value2 = statResult.type2Count + "";
		model2.Value3 = statResult.type3Count + "";
		model2.Value4 = statResult.type4Count + "";
		
		TextView txt_name10 = (TextView) layout_view
				.findViewById(R.id.txt_name10);
		TextView txt_name11 = (TextView) layout_view
				.findViewById(R.id.txt_name11);
		TextView txt_name12 = (TextView) layout_view
				.findViewById(R.id.txt_name12);
		TextView txt_name13 = (TextView) layout_view
				.findViewById(R.id.txt_name13);
		TextView txt_name14 = (TextView) layout_view
				.findViewById(R.id.txt_name14);
		txt_name10.setText(model2.Value0);
		txt_name11.setText(model2.Value1);
		txt_name12.setText(model2.Value2);
		txt_name13.setText(model2.Value3);
		txt_name14.setText(model2.Value4);
		
		StatTableModel model3 = new StatTableModel();
		model3.Value0 = statResult.type0BFB + "%";
		model3.Value1 = statResult.type1BFB + "%";
		model3.Value2 = statResult.type2BFB + "%";
		model3.Value3 = statResult.type3BFB + "%";
		model3.Value4 = statResult.type4BFB + "%";
		
		TextView txt_name20 = (TextView) layout_view
				.findViewById(R.id.txt_name20);
		TextView txt_name21 = (TextView) layout_view
				.findViewById(R.id.txt_name21);
		TextView txt_name22 = (TextView) layout_view
				.findViewById(R.id.txt_name22);
		TextView txt_name23 = (TextView) layout_view
				.findViewById(R.id.txt_name23);
		TextView txt_name24 = (TextView) layout_view
				.findViewById(R.id.txt_name24);
		txt_name20.setText(model3.Value0);
		txt_name21.setText(model3.Value1);
		txt_name22.setText(model3.Value2);
		txt_name23.setText(model3.Value3);
		txt_name24.setText(model3.Value4);
		
		layout.removeAllViews();
		layout.addView(layout_view);
	}

	/**
	 * Moves the range one step back for the current dayType and reloads. Day and week ranges shift
	 * from the old end. Month, half-year and year ranges take the day before the old start as the
	 * new end. 24-hour mode moves hourindex instead.
	 */
	public void up() {
		// 根据当前天数改变
		Calendar c = Calendar.getInstance();
		DayModel model = new DayModel();
		switch (dayType) {
		case 0:// 每天
		{
			// c.set(year, month, day) keeps the current time of day, so subtracting 86,400,000 ms
			// lands on the previous date.
			c.set(endYear, endMonth, endday);
			long time = c.getTimeInMillis() - 24 * 60 * 60 * 1000;
			c.setTimeInMillis(time);
			endYear = c.get(Calendar.YEAR);
			endMonth = c.get(Calendar.MONTH);
			endday = c.get(Calendar.DATE);
			startYear = endYear;
			startMonth = endMonth;
			startday = endday;
		}
			break;
		case 1: {
			c.set(endYear, endMonth, endday);
			// The end moves back seven days and the start is six days before the new end, which
			// keeps the seven-day width.
			long time = c.getTimeInMillis() - 24 * 60 * 60 * 1000*7;
			c.setTimeInMillis(time);
			endYear = c.get(Calendar.YEAR);
			endMonth = c.get(Calendar.MONTH);
			endday = c.get(Calendar.DATE);
			long now = c.getTimeInMillis();
			now = now - 6 * 24 * 60 * 60 * 1000;
			c.setTimeInMillis(now);
			startYear = c.get(Calendar.YEAR);
			startMonth = c.get(Calendar.MONTH);
			startday = c.get(Calendar.DATE);
		}
			break;
		case 2: {
			c.set(endYear, endMonth, endday);
			// Two seven-day subtractions move the end back fourteen days; the start is then seven
			// plus six days before it, which keeps the fourteen-day width.
			long time = c.getTimeInMillis() - 7*24 * 60 * 60 * 1000;
			c.setTimeInMillis(time);
			time = c.getTimeInMillis() - 7*24 * 60 * 60 * 1000;
			c.setTimeInMillis(time);
			endYear = c.get(Calendar.YEAR);
			endMonth = c.get(Calendar.MONTH);
			endday = c.get(Calendar.DATE);
			long now = c.getTimeInMillis();
			now = now - 7*24 * 60 * 60 * 1000;
			c.setTimeInMillis(now);
			now = c.getTimeInMillis();
			now = now - 6*24 * 60 * 60 * 1000;
			c.setTimeInMillis(now);
			startYear = c.get(Calendar.YEAR);
			startMonth = c.get(Calendar.MONTH);
			startday = c.get(Calendar.DATE);
		}
			break;
		case 3:// 一月
		{
			// The new month ends the day before the old start, so consecutive windows do not
			// overlap; DayInfo.getEx28Date then gives its start.
			c.set(startYear, startMonth, startday);
			long time = c.getTimeInMillis() - 24 * 60 * 60 * 1000;
			c.setTimeInMillis(time);
			endYear = c.get(Calendar.YEAR);
			endMonth = c.get(Calendar.MONTH);
			endday = c.get(Calendar.DATE);
			model.mYear = endYear;
			model.mMonth = endMonth;
			model.mDay = endday;
			DayModel startModel = DayInfo.getEx28Date(model);
			startYear = startModel.mYear;
			startMonth = startModel.mMonth;
			startday = startModel.mDay;
		}
			break;
		case 4: {
			// Only the months change here and the days stay as they were. The year wraps when the
			// month index would drop below 0, so end month index 1 becomes 10 of the previous
			// year, and the start follows three months before the new end.
			if (endMonth >= 3) {
				endMonth = endMonth - 3;
			} else {
				endMonth = 12 + endMonth;
				endMonth = endMonth - 3;
				endYear = endYear - 1;
			}
			// 起始时间
			if (endMonth >= 3) {
				startMonth = endMonth - 3;
				startYear = endYear;
			} else {
				startMonth = 12 + endMonth;
				startMonth = startMonth - 3;
				startYear = endYear - 1;
			}

		}
			break;
		case 5:// 半年
		{
			// The new end is the day before the old start. The start is six DayInfo.getEx31Date
			// steps back from the old start, which the start fields still hold at this point.
			c.set(startYear, startMonth, startday);
			long time = c.getTimeInMillis() - 24 * 60 * 60 * 1000;
			c.setTimeInMillis(time);
			endYear = c.get(Calendar.YEAR);
			endMonth = c.get(Calendar.MONTH);
			endday = c.get(Calendar.DATE);
			model.mYear = startYear;
			model.mMonth = startMonth;
			model.mDay = startday;
			DayModel startModel = DayInfo.getEx31Date(model);
			startModel = DayInfo.getEx31Date(startModel);
			startModel = DayInfo.getEx31Date(startModel);
			startModel = DayInfo.getEx31Date(startModel);
			startModel = DayInfo.getEx31Date(startModel);
			startModel = DayInfo.getEx31Date(startModel);
			startYear = startModel.mYear;
			startMonth = startModel.mMonth;
			startday = startModel.mDay;
		}
			break;
		case 6: {
			// The new end is the day before the old start, and the start is DayInfo.getExYearDay
			// of that end.
			c.set(startYear, startMonth, startday);
			long time = c.getTimeInMillis() - 24 * 60 * 60 * 1000;
			c.setTimeInMillis(time);
			endYear = c.get(Calendar.YEAR);
			endMonth = c.get(Calendar.MONTH);
			endday = c.get(Calendar.DATE);
			model.mYear = endYear;
			model.mMonth = endMonth;
			model.mDay = endday;
			DayModel startModel = DayInfo.getExYearDay(model);
			startYear = startModel.mYear;
			startMonth = startModel.mMonth;
			startday = startModel.mDay;
		}
			break;
		case 7:// 24小时
			{
				// With no stored periods a dialog is shown and the switch ends; load() below still
				// runs and, in 24-hour mode, shows the same dialog.
				if(arr24hour==null||arr24hour.size()<=0){
					HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_no24hour_data), null);
					break;
				}
				// Steps to the previous stored period, wrapping from the first to the last.
				hourindex--;
				if(hourindex<0){
					hourindex = arr24hour.size()-1;
				}
				WorkTimeModel workTimeModel = arr24hour.get(hourindex);
				Log.i("始末时间：",workTimeModel.mSetDate+";"+workTimeModel.mSetTime+";"+workTimeModel.mEndDate+";"+workTimeModel.mEndTime);
				stat(workTimeModel.mSetDate,workTimeModel.mSetTime,workTimeModel.mEndDate,workTimeModel.mEndTime);
			}
			break;
		}
		// For every dayType except 7, this is what queries the new range; in 24-hour mode it
		// queries the period at hourindex again.
		load();

	}
	/**
	 * Position in arr24hour for 24-hour mode: stat24Hour resets it, up() and next() move it with
	 * wraparound, and load() reads it.
	 */
	private int hourindex = 0;
	/**
	 * Mirror of up(): moves the range one step forward and reloads. Day and week modes shift the
	 * end and rebuild the start from it. Month, half-year and year modes start the day after the
	 * old end and take the new end from DayInfo's getNext helpers.
	 */
	public void next() {
		Calendar c = Calendar.getInstance();
		DayModel model = new DayModel();
		DayModel endModel = new DayModel();
		switch (dayType) {
		case 0: {
			c.set(endYear, endMonth, endday);
			long time = c.getTimeInMillis() + 24 * 60 * 60 * 1000;
			c.setTimeInMillis(time);
			endYear = c.get(Calendar.YEAR);
			endMonth = c.get(Calendar.MONTH);
			endday = c.get(Calendar.DATE);
			startYear = endYear;
			startMonth = endMonth;
			startday = endday;
		}
			break;
		case 1: {
			c.set(endYear, endMonth, endday);
			// Seven days of milliseconds, 604,800,000, fits in an int.
			long time = c.getTimeInMillis() + 7 * 24 * 60 * 60 * 1000;
			c.setTimeInMillis(time);
			endYear = c.get(Calendar.YEAR);
			endMonth = c.get(Calendar.MONTH);
			endday = c.get(Calendar.DATE);
			long now = c.getTimeInMillis();
			now = now - 6 * 24 * 60 * 60 * 1000;
			c.setTimeInMillis(now);
			startYear = c.get(Calendar.YEAR);
			startMonth = c.get(Calendar.MONTH);
			startday = c.get(Calendar.DATE);
		}
			break;
		case 2: {
			c.set(endYear, endMonth, endday);
			// The end moves forward fourteen days and the start is thirteen days before it.
			long time = c.getTimeInMillis() + 7*24 * 60 * 60 * 1000;
			c.setTimeInMillis(time);
			time = c.getTimeInMillis() + 7*24 * 60 * 60 * 1000;
			c.setTimeInMillis(time);
			endYear = c.get(Calendar.YEAR);
			endMonth = c.get(Calendar.MONTH);
			endday = c.get(Calendar.DATE);
			long now = c.getTimeInMillis();
			now = now - 7*24 * 60 * 60 * 1000;
			c.setTimeInMillis(now);
			now = c.getTimeInMillis();
			now = now - 6 * 24 * 60 * 60 * 1000;
			c.setTimeInMillis(now);
			startYear = c.get(Calendar.YEAR);
			startMonth = c.get(Calendar.MONTH);
			startday = c.get(Calendar.DATE);
		}
			break;
		case 3:// 一月
		{
			// The new start is the day after the old end, and getNext28Date applied to it gives
			// the end.
			c.set(endYear, endMonth, endday);
			long time = c.getTimeInMillis() + 24 * 60 * 60 * 1000;
			c.setTimeInMillis(time);
			startYear = c.get(Calendar.YEAR);
			startMonth = c.get(Calendar.MONTH);
			startday = c.get(Calendar.DATE);
			endModel.mYear = startYear;
			endModel.mMonth = startMonth;
			endModel.mDay = startday;
			model = DayInfo.getNext28Date(endModel);
			endYear = model.mYear;
			endMonth = model.mMonth;
			endday = model.mDay;
		}
			break;
		case 4:// 3个月
		{
			// Month indexes 9 to 11 wrap into the next year, so 10 plus 3 gives 1 with the year
			// increased; the days are left unchanged.
			if (endMonth < 9) {
				endMonth = endMonth + 3;
			} else {
				endMonth = endMonth + 3 - 12;
				endYear = endYear + 1;
			}
			if (endMonth >= 3) {
				startMonth = endMonth - 3;
				startYear = endYear;

			} else {
				startMonth = 12 + endMonth;
				startMonth = startMonth - 3;
				startYear = endYear - 1;
			}
		}
			break;
		case 5:// 半年
		{
			c.set(endYear, endMonth, endday);
			long time = c.getTimeInMillis() + 24 * 60 * 60 * 1000;
			c.setTimeInMillis(time);
			startYear = c.get(Calendar.YEAR);
			startMonth = c.get(Calendar.MONTH);
			startday = c.get(Calendar.DATE);
			endModel.mYear = startYear;
			endModel.mMonth = startMonth;
			endModel.mDay = startday;
			
			// The six getNext31Date calls alternate between two variables; only the last result,
			// endModel, is kept as the new end.
			DayModel startModel = DayInfo.getNext31Date(endModel);
			endModel = DayInfo.getNext31Date(startModel);
			startModel = DayInfo.getNext31Date(endModel);
			endModel = DayInfo.getNext31Date(startModel);
			startModel = DayInfo.getNext31Date(endModel);
			endModel = DayInfo.getNext31Date(startModel);
			
			endYear = endModel.mYear;
			endMonth = endModel.mMonth;
			endday = endModel.mDay;
		}
			break;
		case 6: {
			c.set(endYear, endMonth, endday);
			long time = c.getTimeInMillis() + 24 * 60 * 60 * 1000;
			c.setTimeInMillis(time);
			startYear = c.get(Calendar.YEAR);
			startMonth = c.get(Calendar.MONTH);
			startday = c.get(Calendar.DATE);
			endModel.mYear = startYear;
			endModel.mMonth = startMonth;
			endModel.mDay = startday;
			// The end is DayInfo.getNextYearDay of the new start.
			model = DayInfo.getNextYearDay(endModel);
			endYear = model.mYear;
			endMonth = model.mMonth;
			endday = model.mDay;
		}
			break;
		case 7:// 24小时
		{
			if(arr24hour==null||arr24hour.size()<=0){
				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_no24hour_data), null);
				break;
			}
			// Steps to the next stored period, wrapping from the last back to the first.
			hourindex++;
			if(hourindex>=arr24hour.size()){
				hourindex = 0;
			}
			WorkTimeModel workTimeModel = arr24hour.get(hourindex);
			Log.i("始末时间：",workTimeModel.mSetDate+";"+workTimeModel.mSetTime+";"+workTimeModel.mEndDate+";"+workTimeModel.mEndTime);
			stat(workTimeModel.mSetDate,workTimeModel.mSetTime,workTimeModel.mEndDate,workTimeModel.mEndTime);
		}
			break;
		}
		load();
	}

	// OnClickListener
	public void btnClicked(View view) {
		// Range buttons set dayType, compute the range and highlight through initStatus. Segment
		// buttons change statType and reload. The remaining ids switch between chart layouts or
		// open the date pickers and the time panel.
		switch (view.getId()) {
		case R.id.btn_sta_back:
			AppStatNewActivity.this.finish();
			break;
		case R.id.btn_sta_change:
			// pieChart true means the pie layout is showing, so this switches back to the line
			// layout, showing viewPager or the pulse chart according to suzangXingLu. Otherwise it
			// hides both and shows the pie layout. The flag flips at the end either way.
			if (pieChart) {
				view.setBackgroundResource(R.drawable.tongji2_topicon1);
				layout_stat_title.setVisibility(View.VISIBLE);
				if(suzangXingLu == 1){
					layout_stat_title.setBackgroundResource(R.drawable.bg_sta_title);
					layout_stat_bottom.setVisibility(View.VISIBLE);
					Button txt_stat_sousuoya = (Button)findViewById(R.id.txt_stat_sousuoya);
					txt_stat_sousuoya.setTextColor(getResources().getColor(R.color.title_text_color));
					Button txt_stat_xinlu = (Button)findViewById(R.id.txt_stat_xinlu);
					txt_stat_xinlu.setTextColor(getResources().getColor(R.color.item_big_font_color));
					layout_hr_linearChart.setVisibility(View.GONE);
					viewPager.setVisibility(View.VISIBLE);
				} else {
					layout_stat_title.setBackgroundResource(R.drawable.bg_sta_title1);
					layout_stat_bottom.setVisibility(View.INVISIBLE);
					Button txt_stat_xinlu = (Button)findViewById(R.id.txt_stat_xinlu);
					txt_stat_xinlu.setTextColor(getResources().getColor(R.color.title_text_color));
					Button txt_stat_sousuoya = (Button)findViewById(R.id.txt_stat_sousuoya);
					txt_stat_sousuoya.setTextColor(getResources().getColor(R.color.item_big_font_color));
					layout_hr_linearChart.setVisibility(View.VISIBLE);
					viewPager.setVisibility(View.GONE);
				}
				layout_picChart.setVisibility(View.GONE);
			} else {
				layout_stat_title.setVisibility(View.GONE);
				view.setBackgroundResource(R.drawable.tongji1_topicon1);
				layout_stat_bottom.setVisibility(View.INVISIBLE);
				layout_picChart.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.GONE);
				layout_hr_linearChart.setVisibility(View.GONE);
			}
			pieChart = !pieChart;
			break;
		case R.id.btn_search:
			// 按查询跨度（分钟）选择显示类型
			int gapMinutes = getGapMinutes(startYear+"-"+shapeStr(startMonth + 1, 2)+"-"+shapeStr(startday, 2)+" 00:00",  endYear+"-"+shapeStr(endMonth + 1, 2)+"-"+shapeStr(endday, 2)+" 23:59");
			if (gapMinutes < 1450) {
				dayType = 0;
			} else if (gapMinutes < 1440*7){
				dayType = 1;
			} else if (gapMinutes < 1440*31){
				dayType = 3;
			} else if (gapMinutes < 1440*183){
				dayType = 5;
			} else{
				dayType = 6;
			}
			initStatus(view);
			// Queries the edited range directly; the date pickers only set the fields and labels,
			// so this button is what applies them.
			stat(startYear * 10000 + startMonth * 100 + startday, endYear * 10000 + endMonth * 100 + endday);
			break;
		case R.id.txt_start:
			openStartDate();
			break;
		case R.id.txt_end:
			openEndDate();
			break;
		// Each preset method computes its range and queries at once; initStatus then highlights
		// the pressed button if it is one of btns.
		case R.id.btn_tag1:
			dayType = 0;
			oneDay();
			initStatus(view);
			break;
		case R.id.btn_tag2:
			dayType = 1;
			oneWeek();
			initStatus(view);
			break;
		case R.id.btn_tag3:
			dayType = 2;
			twoWeek();
			initStatus(view);
			break;
		case R.id.btn_tag4:
			dayType = 3;
			oneMonth();
			initStatus(view);
			break;
		case R.id.btn_tag5:
			dayType = 4;
			thirdMonth();
			initStatus(view);
			break;
		case R.id.btn_tag6:
			dayType = 5;
			sixMonth();
			initStatus(view);
			break;
		case R.id.btn_tag7:
			dayType = 6;
			oneYear();
			initStatus(view);
			break;	
		case R.id.btn_tag8:
			dayType = 7;
			stat24Hour();
			// The 24-hour button is highlighted only when stored periods exist; otherwise
			// stat24Hour has shown the dialog, though dayType stays 7.
			if(arr24hour!=null&&arr24hour.size()>0){
				initStatus(view);
			}
			break;
		case R.id.rd_all:
			// Changing statType reloads the current range with whole-day, morning or afternoon
			// figures; in 24-hour mode load() resets statType to 0.
			statType = 0;
			btn_all.setBackgroundResource(R.drawable.stat_time_bgex_1);
			btn_am.setBackgroundResource(0);
			btn_pm.setBackgroundResource(0);
			load();
			break;
		case R.id.btn_am:
			statType = 1;
			btn_all.setBackgroundResource(0);
			btn_am.setBackgroundResource(R.drawable.stat_time_bgex_1);
			btn_pm.setBackgroundResource(0);
			load();
			break;
		case R.id.btn_pm:
			statType = 2;
			btn_all.setBackgroundResource(0);
			btn_am.setBackgroundResource(0);
			btn_pm.setBackgroundResource(R.drawable.stat_time_bgex_1);
			load();
			break;
		case R.id.txt_stat_sousuoya:
			// Switches from the pulse chart to the pager page and shows the bottom bar; pressing
			// it while suzangXingLu is already 1 does nothing.
			if(suzangXingLu == 2){
				layout_stat_title.setBackgroundResource(R.drawable.bg_sta_title);
				suzangXingLu = 1;
				layout_stat_bottom.setVisibility(View.VISIBLE);
				Button txt_stat_sousuoya = (Button)findViewById(R.id.txt_stat_sousuoya);
				txt_stat_sousuoya.setTextColor(getResources().getColor(R.color.title_text_color));
				Button txt_stat_xinlu = (Button)findViewById(R.id.txt_stat_xinlu);
				txt_stat_xinlu.setTextColor(getResources().getColor(R.color.item_big_font_color));
				layout_hr_linearChart.setVisibility(View.GONE);
				viewPager.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.txt_stat_xinlu:
			// Switches to the pulse chart, hiding the pager and the bottom bar; it has no effect
			// when already there.
			if(suzangXingLu == 1){
				layout_stat_title.setBackgroundResource(R.drawable.bg_sta_title1);
				suzangXingLu = 2;
				layout_stat_bottom.setVisibility(View.INVISIBLE);
				Button txt_stat_xinlu = (Button)findViewById(R.id.txt_stat_xinlu);
				txt_stat_xinlu.setTextColor(getResources().getColor(R.color.title_text_color));
				Button txt_stat_sousuoya = (Button)findViewById(R.id.txt_stat_sousuoya);
				txt_stat_sousuoya.setTextColor(getResources().getColor(R.color.item_big_font_color));
				layout_hr_linearChart.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.GONE);
			}
			break;
		// Both views toggle the search-time panel.
		case R.id.imageView11:
		case R.id.txt_start1:
			setTimeWindow();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Top tab strip and bottom bar around the charts; btnClicked changes their background and
	 * visibility when switching views.
	 */
	LinearLayout layout_stat_title;
	LinearLayout layout_stat_bottom;
	/**
	 * 1 shows the pager page and 2 the pulse line chart; set to 1 in onCreate and changed only by
	 * the two tab buttons.
	 */
	int suzangXingLu;
	/**
	 * Container of the two pie charts, visible only while pieChart is true.
	 */
	LinearLayout layout_picChart;
	LinearLayout layout_hr_linearChart;
	/**
	 * Serves the views in list directly as pager items. instantiateItem adds the view at the
	 * position and returns it as the key, so isViewFromObject compares by identity, and
	 * destroyItem removes the same view. saveState returns null, so no pager state is kept.
	 */
	class MyAdapter extends PagerAdapter{

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;  
		}
		//销毁position位置的界面  
        @Override  
        public void destroyItem(View container, int position, Object object) {  
        	((ViewPager)container).removeView(list.get(position));  
        }
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		@Override
		public void finishUpdate(View container) {
			
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}
		 
		@Override
		public Parcelable saveState() {
			return null;
		}
		 
		@Override
		public void startUpdate(View container) {
			
		}
		@Override
		public Object instantiateItem(View container, final int position) {
		 ((ViewPager)container).addView(list.get(position));
		 return list.get(position);
		}
		 
		}
	 
	/**
	 * Only page selection is used, to keep currItem up to date.
	 */
	class MyListener implements ViewPager.OnPageChangeListener{
		@Override
		public void onPageSelected(int currItem) {
			AppStatNewActivity.this.currItem = currItem;
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
		 
		}
	/**
	 * Mirrors the visibility of layout_search_time; setTimeWindow flips both together.
	 */
	boolean timeWindow_opened;
	LinearLayout layout_search_time;
	private void setTimeWindow() {
		if (timeWindow_opened) {
			layout_search_time.setVisibility(View.GONE);
		} else {
			layout_search_time.setVisibility(View.VISIBLE);
		}
		timeWindow_opened = !timeWindow_opened;
	}
	/**
	 * Set while a start-date dialog is open, so a second tap does not open another; a tap while it
	 * is set only clears it.
	 */
	boolean isOpenStart = false;
	/**
	 * Shows a DatePickerDialog seeded with the current start fields; both use zero-based months,
	 * so the values pass straight through. Choosing a date updates the fields and the label only,
	 * and nothing is queried until the search button is pressed.
	 */
	private void openStartDate() {
		if(!isOpenStart){
			isOpenStart = true;
			DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int day) {
					
					startYear = year;
					startMonth = month;
					startday = day;
					isOpenStart = false;
					txt_start.setText(DayInfo.getTime(startYear % 100) + "-" + DayInfo.getTime(startMonth + 1) + "-"
							+ DayInfo.getTime(startday));
				}
			}, startYear, startMonth, startday);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					isOpenStart = false;
				}
			});
			dialog.show();
		} else {
			isOpenStart = false;
		}
	}
	boolean isOpenEnd = false;
	/**
	 * Same flow for the end date, guarded by isOpenEnd.
	 */
	private void openEndDate() {
		if(!isOpenEnd){
			isOpenEnd = true;
			DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker datePicker, int year, int month, int day) {
					
					endYear = year;
					endMonth = month;
					endday = day;
					isOpenEnd = false;
					txt_end.setText(DayInfo.getTime(endYear % 100) + "-" + DayInfo.getTime(endMonth + 1) + "-"
							+ DayInfo.getTime(endday));
				}
			}, endYear, endMonth, endday);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface d) {
					isOpenEnd = false;
				}
			});
			dialog.show();
		} else {
			isOpenEnd = false;
		}
	}
	
	/**
	 * Runs the query again for the current state. Ordinary modes use the date range. 24-hour mode
	 * uses the work period at hourindex, forces statType to 0 (whole day), and shows a dialog
	 * instead when no periods are stored.
	 */
	private void load() {
		if(dayType!=7)
			stat(startYear * 10000 + startMonth * 100 + startday, endYear * 10000+ endMonth * 100 + endday);
		else{
			statType = 0;
			if(arr24hour==null||arr24hour.size()<=0){
				HaloToast.showInfoDialog(this, getResources().getString(R.string.app_name), getResources().getString(R.string.str_no24hour_data), null);
			}else{
			WorkTimeModel workTimeModel = arr24hour.get(hourindex);
			Log.i("始末时间：",workTimeModel.mSetDate+";"+workTimeModel.mSetTime+";"+workTimeModel.mEndDate+";"+workTimeModel.mEndTime);
			stat(workTimeModel.mSetDate,workTimeModel.mSetTime,workTimeModel.mEndDate,workTimeModel.mEndTime);
			}
		}
	}
}
