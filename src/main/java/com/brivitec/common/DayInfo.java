/*
 * Captures the current local date and time as plain int fields, formats them, and computes shifted
 * calendar dates on DayModel values. getInfo and getInfoEx fill a new DayInfo from a Calendar, and
 * the formatters read those fields with month kept zero-based, as Calendar returns it. The static
 * DayModel helpers either add whole days in milliseconds to a Calendar set from mYear, mMonth and
 * mDay, or do month arithmetic with day-count tables, clamping the day to the target month's
 * length. Each helper returns a new DayModel, except index 0 of the arrays, which reuses the
 * input.
 */
package com.brivitec.common;

import com.brivitec.data.model.DayModel;

import java.util.Calendar;

public class DayInfo{
	
	/**
	 * These defaults stand until getInfo or getInfoEx overwrites them; after that, month holds the
	 * Calendar.MONTH value.
	 */
	public int year = 2012;
	public int month = 1;
	public int day = 1;
	
	public int hour = 0;
	public int minite = 0;
	public int second = 0;
	/**
	 * Minutes since midnight, set as hour*60+minite; 13:45 gives 825.
	 */
	public int timeCount = 0;
	
	/**
	 * wk is DAY_OF_WEEK minus one, with Sunday moved from 0 to 7, so Monday is 1 and Sunday is 7;
	 * wkex is WEEK_OF_YEAR.
	 */
	public int wk = 0;
	public int wkex = 0;
	
	/**
	 * Epoch milliseconds the other fields were computed from.
	 */
	public long now = 0;
	public String getLongDate(){
		// Adds one to the zero-based month for display, so month 0, day 5 prints as "-01-05".
		return year+"-"+getTime(month+1)+"-"+getTime(day)+" "+getTime(hour)+":"+
		     getTime(minite)+":"+getTime(second);
	}
	public int getDateEx(){
		// Packs the raw fields as decimal digits without adjusting the month: year 2024, month 2,
		// day 5 gives 20240205.
		return year*10000+month*100+day;
	}
	
	public int getTimeEx(){
		// 9:05:07 gives 90507, which has five digits because the hour is below 10.
		return hour*10000+minite*100+second;
	}
	
	public String getDate(){
		return year+"-"+getTime(month+1)+"-"+getTime(day);
	}
	
	public String getTime(){
		return getTime(hour)+":"+getTime(minite)+":"+getTime(second);
	}
	
	public static DayInfo getInfo(){
		DayInfo info = new DayInfo();
		
		// Calendar.getInstance uses the default time zone, so the fields are local time.
		long time = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		
		info.year = c.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so January is stored as 0.
		info.month = c.get(Calendar.MONTH);
		info.day = c.get(Calendar.DATE);
		
		info.hour = c.get(Calendar.HOUR_OF_DAY);
		info.minite = c.get(Calendar.MINUTE);
		info.second= c.get(Calendar.SECOND); 

		info.wkex = c.get(Calendar.WEEK_OF_YEAR);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting one gives 0 for Sunday,
		// which is remapped to 7 below.
		info.wk = c.get(Calendar.DAY_OF_WEEK)-1;
		
		info.now = time;
		info.timeCount = info.hour * 60+info.minite;
		if(info.wk == 0){
			info.wk = 7;
		}
		return info;
	}
	
	/**
	 * Works like getInfo, but for the moment milsecond milliseconds from now. A negative value
	 * moves into the past, and the int type limits the offset to about 24.8 days either way.
	 */
	public static DayInfo getInfoEx(int milsecond){
		DayInfo info = new DayInfo();
		
		long time = System.currentTimeMillis();
		Calendar c = Calendar.getInstance();
		// The offset is applied before setTimeInMillis, so all the fields and now describe the
		// shifted moment.
		time = time+milsecond;
		c.setTimeInMillis(time);
		
		info.year = c.get(Calendar.YEAR);
		info.month = c.get(Calendar.MONTH);
		info.day = c.get(Calendar.DATE);
		
		info.hour = c.get(Calendar.HOUR_OF_DAY);
		info.minite = c.get(Calendar.MINUTE);
		info.second= c.get(Calendar.SECOND);
		
		info.wkex = c.get(Calendar.WEEK_OF_YEAR);
		info.wk = c.get(Calendar.DAY_OF_WEEK)-1;
		
		info.now = time;
		info.timeCount = info.hour * 60+info.minite;
		if(info.wk == 0){
			info.wk = 7;
		}
		return info;
	}	
	
	public static String getTime(int value){
		// Zero-pads single digits: 7 gives "07" and 12 gives "12".
		if(value<10){
			return "0"+value;
		}
		return ""+value;
	}
	/**
	 * 获取输入的日期的下一天日期
	 * @param model
	 * @return DayModel 模型
	 */
	public static DayModel getNextDate(DayModel model){
            // getInstance starts at the current instant, and set(year, month, day) keeps its time
            // of day, so the added milliseconds count from that clock time.
            Calendar cur = Calendar.getInstance();

            // Calendar is lenient by default, so an out-of-range day such as 32 rolls into the
            // next month before the shift.
            cur.set(model.mYear, model.mMonth, model.mDay);
            long lcur = cur.getTimeInMillis();
            // Adds exactly 24 hours in milliseconds, so Jan 31 2024 becomes Feb 1 2024.
            cur.setTimeInMillis(lcur+24*60*60*1000);
            model = new DayModel();
            model.mYear = cur.get(Calendar.YEAR);
            model.mMonth = cur.get(Calendar.MONTH);
            model.mDay = cur.get(Calendar.DAY_OF_MONTH);

            return model;

	}
	/**
	 * 获取输入的日期的下四天日期
	 * @param model
	 * @return DayModel 模型
	 */
	public static DayModel getNext4Date(DayModel model)
        {
            Calendar cur = Calendar.getInstance();

            cur.set(model.mYear, model.mMonth, model.mDay);
            long lcur = cur.getTimeInMillis();
            // 24*60*60*1000*4 is 345,600,000, which is within int range.
            cur.setTimeInMillis(lcur+24*60*60*1000*4);

            model = new DayModel();
            model.mYear = cur.get(Calendar.YEAR);
            model.mMonth = cur.get(Calendar.MONTH);
            model.mDay = cur.get(Calendar.DAY_OF_MONTH);

            return model;

	}
	/**
	 * 获取输入的日期的下五天日期
	 * @param model
	 * @return DayModel 模型
	 */
	public static DayModel getNext5Date(DayModel model)
        {
                Calendar cur = Calendar.getInstance();

                cur.set(model.mYear, model.mMonth, model.mDay);
                long lcur = cur.getTimeInMillis();
                // Five days is 432,000,000 ms, which still fits in an int.
                cur.setTimeInMillis(lcur+24*60*60*1000*5);

                model = new DayModel();
                model.mYear = cur.get(Calendar.YEAR);
                model.mMonth = cur.get(Calendar.MONTH);
                model.mDay = cur.get(Calendar.DAY_OF_MONTH);

		return model;
	}
	/**
	 * 获取输入的日期的前28天日期
	 * @param model
	 * @return DayModel 模型
	 */
	public static DayModel getEx28Date(DayModel model)
        {
                Calendar cur = Calendar.getInstance();

                cur.set(model.mYear, model.mMonth, model.mDay);
                long lcur = cur.getTimeInMillis();
                // The 28 days are subtracted in steps of 10, 10 and 8 days because each int
                // product must stay below Integer.MAX_VALUE; 28 days in one product would be
                // 2,419,200,000, which overflows. Example: Mar 1 2024 gives Feb 2 2024.
                cur.setTimeInMillis(lcur-24*60*60*1000*10);
                cur.setTimeInMillis(cur.getTimeInMillis()-24*60*60*1000*10);
                cur.setTimeInMillis(cur.getTimeInMillis()-24*60*60*1000*8);

                model = new DayModel();
                model.mYear = cur.get(Calendar.YEAR);
                model.mMonth = cur.get(Calendar.MONTH);
                model.mDay = cur.get(Calendar.DAY_OF_MONTH);

		return model;
	}
	/**
	 * 获取输入的日期的后28天日期
	 * @param model
	 * @return DayModel 模型
	 */
	public static DayModel getNext28Date(DayModel model)
        {
                Calendar cur = Calendar.getInstance();

                cur.set(model.mYear, model.mMonth, model.mDay);
                long lcur = cur.getTimeInMillis();
                // Takes the same steps forward: Feb 1 2023 plus 28 days is Mar 1 2023.
                cur.setTimeInMillis(lcur+24*60*60*1000*10);
                cur.setTimeInMillis(cur.getTimeInMillis()+24*60*60*1000*10);
                cur.setTimeInMillis(cur.getTimeInMillis()+24*60*60*1000*8);

                model = new DayModel();
                model.mYear = cur.get(Calendar.YEAR);
                model.mMonth = cur.get(Calendar.MONTH);
                model.mDay = cur.get(Calendar.DAY_OF_MONTH);

		return model;

	}
	/**
	 * 获取输入的日期的前31天日期
	 * @param model
	 * @return DayModel 模型
	 */
	public static DayModel getEx31Date(DayModel model)
        {
                Calendar cur = Calendar.getInstance();

                cur.set(model.mYear, model.mMonth, model.mDay);
                long lcur = cur.getTimeInMillis();
                // Steps of 10, 10 and 11 days make 31: Mar 31 2024 gives Feb 29 2024.
                cur.setTimeInMillis(lcur-24*60*60*1000*10);
                cur.setTimeInMillis(cur.getTimeInMillis()-24*60*60*1000*10);
                cur.setTimeInMillis(cur.getTimeInMillis()-24*60*60*1000*11);

                model = new DayModel();
                model.mYear = cur.get(Calendar.YEAR);
                model.mMonth = cur.get(Calendar.MONTH);
                model.mDay = cur.get(Calendar.DAY_OF_MONTH);

		return model;
	}
	/**
	 * 获取输入的日期的后31天日期
	 * @param model
	 * @return DayModel 模型
	 */
	public static DayModel getNext31Date(DayModel model)
        {
                Calendar cur = Calendar.getInstance();

                cur.set(model.mYear, model.mMonth, model.mDay);
                long lcur = cur.getTimeInMillis();
                // Jan 31 2024 plus 31 days is Mar 2 2024.
                cur.setTimeInMillis(lcur+24*60*60*1000*10);
                cur.setTimeInMillis(cur.getTimeInMillis()+24*60*60*1000*10);
                cur.setTimeInMillis(cur.getTimeInMillis()+24*60*60*1000*11);

                model = new DayModel();
                model.mYear = cur.get(Calendar.YEAR);
                model.mMonth = cur.get(Calendar.MONTH);
                model.mDay = cur.get(Calendar.DAY_OF_MONTH);

		return model;

	}
	/**
	 * 获取输入的日期的后61天日期
	 * @param model
	 * @return DayModel 模型
	 */
	public static DayModel getNext61Date(DayModel model)
	{
		Calendar cur = Calendar.getInstance();

		cur.set(model.mYear, model.mMonth, model.mDay);
		long lcur = cur.getTimeInMillis();
		// Five 10-day steps and one 11-day step make 61 days: Jan 1 2023 gives Mar 3 2023.
		cur.setTimeInMillis(lcur+24*60*60*1000*10);
		cur.setTimeInMillis(cur.getTimeInMillis()+24*60*60*1000*10);
		cur.setTimeInMillis(cur.getTimeInMillis()+24*60*60*1000*10);
		cur.setTimeInMillis(cur.getTimeInMillis()+24*60*60*1000*10);
		cur.setTimeInMillis(cur.getTimeInMillis()+24*60*60*1000*10);
		cur.setTimeInMillis(cur.getTimeInMillis()+24*60*60*1000*11);

		model = new DayModel();
		model.mYear = cur.get(Calendar.YEAR);
		model.mMonth = cur.get(Calendar.MONTH);
		model.mDay = cur.get(Calendar.DAY_OF_MONTH);

		return model;

	}	
	/**
	 * 获取输入的日期的前61天日期
	 * @param model
	 * @return DayModel 模型
	 */
	public static DayModel getEx61Date(DayModel model)
        {
            Calendar cur = Calendar.getInstance();

            cur.set(model.mYear, model.mMonth, model.mDay);
            long lcur = cur.getTimeInMillis();
            // Mar 3 2023 minus 61 days is Jan 1 2023.
            cur.setTimeInMillis(lcur-24*60*60*1000*10);
            cur.setTimeInMillis(cur.getTimeInMillis()-24*60*60*1000*10);
            cur.setTimeInMillis(cur.getTimeInMillis()-24*60*60*1000*10);
            cur.setTimeInMillis(cur.getTimeInMillis()-24*60*60*1000*10);
            cur.setTimeInMillis(cur.getTimeInMillis()-24*60*60*1000*10);
            cur.setTimeInMillis(cur.getTimeInMillis()-24*60*60*1000*11);

            model = new DayModel();
            model.mYear = cur.get(Calendar.YEAR);
            model.mMonth = cur.get(Calendar.MONTH);
            model.mDay = cur.get(Calendar.DAY_OF_MONTH);

            return model;

	}

    /**
     * 获取输入的日期的前60天日期
     * @param model
     * @return DayModel 模型
     */
    public static DayModel getEx60Date(DayModel model)
    {
        Calendar cur = Calendar.getInstance();

        cur.set(model.mYear, model.mMonth, model.mDay);
        long lcur = cur.getTimeInMillis();
        // Six 10-day steps make 60 days: Mar 1 2023 gives Dec 31 2022.
        cur.setTimeInMillis(lcur-24*60*60*1000 * 10);
        cur.setTimeInMillis(cur.getTimeInMillis()-24*60*60*1000 * 10);
        cur.setTimeInMillis(cur.getTimeInMillis()-24*60*60*1000 * 10);
        cur.setTimeInMillis(cur.getTimeInMillis()-24*60*60*1000 * 10);
        cur.setTimeInMillis(cur.getTimeInMillis()-24*60*60*1000 * 10);
        cur.setTimeInMillis(cur.getTimeInMillis()-24*60*60*1000 * 10);

        model = new DayModel();
        model.mYear = cur.get(Calendar.YEAR);
        model.mMonth = cur.get(Calendar.MONTH);
        model.mDay = cur.get(Calendar.DAY_OF_MONTH);

        return model;

    }
    /**
     * 获取输入的日期的上月同日的下一天日期
     * @param model
     * @return DayModel 模型
     */
    public static DayModel getMonthStartDay(DayModel model)
        {
            // Day counts per zero-based month; the second table differs only in February's 29.
            int[] mdmonth = {31,28,31,30,31,30,31,31,30,31,30,31};
            int[] mdmonthrun = {31,29,31,30,31,30,31,31,30,31,30,31};
            DayModel nextModel = new DayModel();
            // January wraps to December of the previous year.
            if(model.mMonth != 0) {
                nextModel.mMonth = model.mMonth-1;
                nextModel.mYear = model.mYear;
            } else {
                nextModel.mMonth = 11;
                nextModel.mYear = model.mYear - 1;
            }
            // The leap test uses model.mYear. The tables differ only at February, which is the
            // previous month only when the model is in March of that same year, so the result
            // matches.
            if(isLeapYear(model.mYear))//是闰年
            {
               // Clamps to the last day of the previous month before the added day. Mar 31 2023
               // becomes Feb 28, then Mar 1 2023; Jan 15 2024 becomes Dec 15 2023, then Dec 16.
               if(mdmonthrun[nextModel.mMonth]<=model.mDay) {
                   nextModel.mDay = mdmonthrun[nextModel.mMonth];
               }else {
                   nextModel.mDay = model.mDay;
               }
            }else
            {
                if(mdmonth[nextModel.mMonth]<=model.mDay) {
                    nextModel.mDay = mdmonth[nextModel.mMonth];
                } else {
                    nextModel.mDay = model.mDay;
                }
            }
            Calendar cur = Calendar.getInstance();
            cur.set(nextModel.mYear, nextModel.mMonth, nextModel.mDay);
            long lcur = cur.getTimeInMillis();
            cur.setTimeInMillis(lcur+24*60*60*1000);

            nextModel.mYear = cur.get(Calendar.YEAR);
            nextModel.mMonth = cur.get(Calendar.MONTH);
            nextModel.mDay = cur.get(Calendar.DAY_OF_MONTH);
            // Returned in Calendar's normalized form after the one-day shift.
            return nextModel;
        }

        public static boolean isLeapYear(int iYear)//判断是否是闰年
        {
                boolean bRet = false;
                // Gregorian rule: 2024 and 2000 are leap years, but 1900 is not.
                if(iYear%4==0&&iYear%100!=0||iYear%400==0)//四年一闰，百年不闰，四百年又闰
                {
                        bRet = true;
                }

                return bRet;
        }


    /**
     * 获取输入的日期后半年6个月同日的日期
     * @param model
     * @return DayModel[] 模型
     */
    public static DayModel[] getSixMonthDay(DayModel model)
    {
        // Seven slots: the input date and the same day in each of the next six months.
        DayModel[] DayModelAry = new DayModel[7];
        for(int i = 0; i < 7;++i)
        {
            DayModelAry[i] = new DayModel();
        }
        // Slot 0 holds the caller's own object, not a copy, so later changes to it show in the
        // result.
        DayModelAry[0] = model;//基本日期
        /*
         * 这里简单的处理下。
         * 无须考虑平年闰年和月份是否 是28.29.30.31天
         * 如果是当月的最后一天去确认下一个日期的最后一天
         */
        for(int i = 1;i < 7;++i)//现算月份和年
        {
            // The month wraps and carries into the year: month 9 of 2023 with i=4 gives month 1 of
            // 2024.
            DayModelAry[i].mMonth = (model.mMonth + i)%12;
            DayModelAry[i].mYear = model.mYear + (model.mMonth + i)/12;
        }

        int[] mdmonth = {31,28,31,30,31,30,31,31,30,31,30,31};//月总天数
        int[] mdmonthrun = {31,29,31,30,31,30,31,31,30,31,30,31};//闰年月总天数

        // 此处确保每个都是当月的最后一天
        if(isMonthLastDay(model))
        {
            // A month-end input maps to each target month's last day: Aug 31 2023 gives Sep 30,
            // Oct 31, Nov 30, Dec 31, Jan 31 and Feb 29 2024.
            for(int i = 1;i < 7;++i)
            {
                if(isLeapYear(DayModelAry[i].mYear)) {
                    DayModelAry[i].mDay = mdmonthrun[DayModelAry[i].mMonth];
                } else {
                    DayModelAry[i].mDay = mdmonth[DayModelAry[i].mMonth];
                }
            }
        }else {
            for(int i = 1; i < 7; ++i)
            {
                // Only February needs clamping here, because day 31 is always a month end and
                // takes the branch above, and day 30 fits every other month. In a common year,
                // days 29 and 30 become 28: Jan 30 2023 gives Feb 28, then Mar 30 through Jul 30.
                if(DayModelAry[i].mMonth == 1) {
                    if(isLeapYear(DayModelAry[i].mYear)) {
                        DayModelAry[i].mDay = (model.mDay<=29)?model.mDay:29;
                    } else {
                        DayModelAry[i].mDay = (model.mDay<29)?model.mDay:28;
                    }
                } else {
                    DayModelAry[i].mDay = model.mDay;
                }
            }

        }
        return DayModelAry;
    }

    /**
     * 是否是当月的最后一天
     * @return boolean
     */
    public static boolean isMonthLastDay(DayModel model)
    {
        boolean bRet = false;
        int[] mdmonth = {31,28,31,30,31,30,31,31,30,31,30,31};//月总天数
        // February of a leap year ends on the 29th; every other month, including February of a
        // common year, is checked against the table.
        if(model.mMonth==1 && isLeapYear(model.mYear))
        {
            if(model.mDay==29)
            {
                bRet = true;
            }
        }else if(model.mDay == mdmonth[model.mMonth])
        {
            bRet = true;
        }
        return bRet;
    }

    /**
     * 获取输入的日期后半年间隔两个月同日的日期
     * @param model
     * @return DayModel[] 模型
     */
    public static DayModel[] getNext2MonthDay(DayModel model)
    {
        DayModel[] DayModelAry = new DayModel[7];
        for(int i = 0; i < 7;++i)
        {
            DayModelAry[i] = new DayModel();
        }
        DayModelAry[0] = model;//基本日期
        /*
         * 这里简单的处理下。
         * 无须考虑平年闰年和月份是否 是28.29.30.31天
         * 如果是当月的最后一天去确认下一个日期的最后一天
         */
        for(int i = 1; i < 7; ++i)//现算月份
        {
            // Steps two months at a time, so slot 6 lands twelve months on: month 0 of 2023 gives
            // months 2, 4, 6, 8 and 10, then month 0 of 2024.
            DayModelAry[i].mMonth = (model.mMonth + i*2)%12;
            DayModelAry[i].mYear = model.mYear + (model.mMonth + i*2)/12;
        }


        int[] mdmonth = {31,28,31,30,31,30,31,31,30,31,30,31};//月总天数
        int[] mdmonthrun = {31,29,31,30,31,30,31,31,30,31,30,31};//闰年月总天数

        // 此处确保每个都是当月的最后一天
        if(isMonthLastDay(model))
        {
            // Dec 31 2023 gives Feb 29, Apr 30, Jun 30, Aug 31, Oct 31 and Dec 31 2024.
            for(int i = 1;i < 7;++i)
            {
                if(isLeapYear(DayModelAry[i].mYear))
                {
                    DayModelAry[i].mDay = mdmonthrun[DayModelAry[i].mMonth];
                }else
                {
                    DayModelAry[i].mDay = mdmonth[DayModelAry[i].mMonth];
                }
            }
        }else
        {
            for(int i = 1; i < 7; ++i)
            {
                // Clamps February only, with the same limits as getSixMonthDay.
                if(DayModelAry[i].mMonth == 1)
                {
                    if(isLeapYear(DayModelAry[i].mYear))
                    {
                        DayModelAry[i].mDay = (model.mDay<=29)?model.mDay:29;
                    }else
                    {
                        DayModelAry[i].mDay = (model.mDay<29)?model.mDay:28;
                    }
                }else {
                     DayModelAry[i].mDay = model.mDay;
                }
            }
        }

        return DayModelAry;
    }

    /**
     * 获取输入的日期前一年同日的下一天日期
     * @param model
     * @return DayModel 模型
     */
    public static DayModel getExYearDay(DayModel model)
    {
        DayModel nextModel = new DayModel();
        nextModel.mYear = model.mYear-1;
        nextModel.mMonth = model.mMonth;
        // Feb 29 becomes Feb 28 because the year before a leap year has no Feb 29; one day is then
        // added. 2024-02-29 gives 2023-03-01, and 2024-05-10 gives 2023-05-11.
        if(model.mMonth == 1 && model.mDay==29)//假如为2月29日  改成2月28日
        {
            nextModel.mDay = model.mDay-1;
        } else {
            nextModel.mDay = model.mDay;
        }
        Calendar cur = Calendar.getInstance();
        cur.set(nextModel.mYear, nextModel.mMonth, nextModel.mDay);
        long lcur = cur.getTimeInMillis();
        cur.setTimeInMillis(lcur+24*60*60*1000);

        nextModel.mYear = cur.get(Calendar.YEAR);
        nextModel.mMonth = cur.get(Calendar.MONTH);
        nextModel.mDay = cur.get(Calendar.DAY_OF_MONTH);

        return nextModel;
    }

    /**
     * 获取输入的日期后一年同日的前一天日期
     * @param model
     * @return DayModel 模型
     */
    public static DayModel getNextYearDay(DayModel model)
    {
        DayModel nextModel = new DayModel();
        nextModel.mYear = model.mYear+1;
        nextModel.mMonth = model.mMonth;
        // Feb 29 has no match in the next year either, and the shifted date then goes back one
        // day. 2024-02-29 gives 2025-02-28, then 2025-02-27; 2024-05-10 gives 2025-05-09.
        if(model.mMonth == 1 && model.mDay==29)//假如为2月29日  改成2月28日
        {
            nextModel.mDay = model.mDay-1;
        } else {
            nextModel.mDay = model.mDay;
        }
        Calendar cur = Calendar.getInstance();
        cur.set(nextModel.mYear, nextModel.mMonth, nextModel.mDay);
        long lcur = cur.getTimeInMillis();
        cur.setTimeInMillis(lcur-24*60*60*1000);

        nextModel.mYear = cur.get(Calendar.YEAR);
        nextModel.mMonth = cur.get(Calendar.MONTH);
        nextModel.mDay = cur.get(Calendar.DAY_OF_MONTH);

        return nextModel;
    }
}
