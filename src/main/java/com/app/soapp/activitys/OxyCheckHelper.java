/*
 * Classifies OxyInfoModel readings by fixed thresholds on mHighSpO2, mMinSpO2, mPulse, mPJSpO2 and
 * mMCPulse, and turns the resulting codes into colors, range labels and text. check combines the
 * two SpO2 fields into one tier; checkRed tallies that tier over a list, and getColor maps it to a
 * color slot. checkHigh and checkMin rate each field alone for getHighColor and getMinColor.
 * highCheck, minCheck, pulseCheck, pjCheck and mcCheck use a separate 0..4 scale whose labels come
 * from the matching get...Info methods.
 */
package com.app.soapp.activitys;

import android.content.Context;

import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.model.OxyInfoModel;

import java.util.ArrayList;

public class OxyCheckHelper {
    /**
     * Returns true when mHighSpO2 is at least 130 or at most 90, or when mMinSpO2 is at least 90
     * or at most 60. Only a high value of 91..129 with a min of 61..89 gives false, so 120/80 is
     * false and 120/95 is true.
     */
    public  static  boolean isRed(OxyInfoModel model)
    {
        if (model.mHighSpO2>=130)
            return  true;
        if (model.mMinSpO2>=90) {
            return true;
        }
        if (model.mHighSpO2<=90)
            return  true;
        if (model.mMinSpO2<=60) {
            return true;
        }
        return  false;
    }
    /**
     * Unlike the single-model overload, this relies on check(), so any code other than 0 counts,
     * including -1 and the no-data code 7. A null or empty list gives false, and a 125/70 entry
     * (code 1) makes the list red.
     */
    public  static  boolean isRed(ArrayList<OxyInfoModel> models)
    {
        if (models==null)
        {
            return  false;
        }
        for (int i=0;i<models.size();i++)
        {
            if (check(models.get(i))!=0)
            {
                return  true;
            }
        }
        return false;
    }
    /**
     * Code 0 goes to minCount, 1 and 2 to commCount, and 3 to 6 to highCount, high1Count,
     * high2Count and high3Count. -1 and 7 fall to the default and also land in commCount. A null
     * list returns a new OxyResult with nothing counted.
     */
    public  static  OxyResult checkRed(ArrayList<OxyInfoModel> models)
    {
        OxyResult result=new OxyResult();
        if (models==null)
        {
            return  result;
        }
        for (int i=0;i<models.size();i++) {
            int index = check(models.get(i));
            switch (index) {
                case 0: {
                    result.minCount++;
                    break;
                }
                case 1:
                case 2: {
                    result.commCount++;
                    break;
                }
                case 3: {
                    result.highCount++;
                    break;
                }
                case 4: {
                    result.high1Count++;
                    break;
                }
                case 5: {
                    result.high2Count++;
                    break;
                }
                case 6: {
                    result.high3Count++;
                    break;
                }
                default:
                    result.commCount++;
                    break;
            }
        }
        return result;
    }

    //检查范围：7无数据，-1偏低，0-6等级递增
    public static int check(OxyInfoModel model)
    {
        // Zero in either field means no data and beats every other rule, so 0/75 gives 7 rather
        // than -1.
        if (model.mHighSpO2==0||model.mMinSpO2==0)
        {
            return 7;
        }
        // This runs before the tiers, so 85/120 gives -1 even though 120 alone would reach tier 6.
        if (model.mHighSpO2<=90||model.mMinSpO2<=60)
        {
            return -1;
        }
        // Each tier needs both fields under its limits, so the first tier both satisfy wins, which
        // equals the larger of checkHigh and checkMin. For example, 115/92 fails tiers 0 to 2 on
        // mMinSpO2 and returns 3, while 125/70 returns 1.
        if (model.mHighSpO2<120&&model.mMinSpO2<80) {
            return 0;
        }
        if (model.mHighSpO2<130&&model.mMinSpO2<85) {
            return 1;
        }
        if (model.mHighSpO2<140&&model.mMinSpO2<90) {
            return 2;
        }
        if (model.mHighSpO2<150&&model.mMinSpO2<95) {
            return 3;
        }
        if (model.mHighSpO2<160&&model.mMinSpO2<100) {
            return 4;
        }
        if (model.mHighSpO2<180&&model.mMinSpO2<110) {
            return 5;
        }
        // Reached when mHighSpO2 is 180 or more or mMinSpO2 is 110 or more.
        return 6;
    }

    public static int getColor(OxyInfoModel model, Context context)
    {
        // Codes 0..6 map to ShareInfoManager color slots 5..11 (code + 5); -1 and 7 fall to slot
        // 5, the same as code 0.
        int code=OxyCheckHelper.check(model);

        switch (code)
        {
            case 0:
            {
                return ShareInfoManager.getColor(context,5);
            }
            case 1:
            {
                return ShareInfoManager.getColor(context,6);
            }
            case 2: {
                return ShareInfoManager.getColor(context,7);
            }
            case 3: {
                return ShareInfoManager.getColor(context,8);
            }
            case 4: {
                return ShareInfoManager.getColor(context,9);
            }
            case 5: {
                return ShareInfoManager.getColor(context,10);
            }
            case 6: {
                return ShareInfoManager.getColor(context,11);
            }
            default:
                return ShareInfoManager.getColor(context,5);
        }
    }

    public static int getHighColor(OxyInfoModel model, Context context)
    {
        // Same code-to-slot mapping as getColor, but rated on mHighSpO2 alone; checkHigh returns
        // only 0..6, so every code gets its own slot.
        int code=OxyCheckHelper.checkHigh(model);

        switch (code)
        {
            case 0:
            {
                return ShareInfoManager.getColor(context,5);
            }
            case 1:
            {
                return ShareInfoManager.getColor(context,6);
            }
            case 2: {
                return ShareInfoManager.getColor(context,7);
            }
            case 3: {
                return ShareInfoManager.getColor(context,8);
            }
            case 4: {
                return ShareInfoManager.getColor(context,9);
            }
            case 5: {
                return ShareInfoManager.getColor(context,10);
            }
            case 6: {
                return ShareInfoManager.getColor(context,11);
            }
            default:
                return ShareInfoManager.getColor(context,5);
        }
    }

    public static int getMinColor(OxyInfoModel model, Context context)
    {
        // Same as getHighColor, but rated on mMinSpO2 through checkMin.
        int code=OxyCheckHelper.checkMin(model);

        switch (code)
        {
            case 0:
            {
                return ShareInfoManager.getColor(context,5);
            }
            case 1:
            {
                return ShareInfoManager.getColor(context,6);
            }
            case 2: {
                return ShareInfoManager.getColor(context,7);
            }
            case 3: {
                return ShareInfoManager.getColor(context,8);
            }
            case 4: {
                return ShareInfoManager.getColor(context,9);
            }
            case 5: {
                return ShareInfoManager.getColor(context,10);
            }
            case 6: {
                return ShareInfoManager.getColor(context,11);
            }
            default:
                return ShareInfoManager.getColor(context,5);
        }
    }
    public static int checkHigh(OxyInfoModel model)
    {
        // No zero or low-value case: 0 and anything under 120 give 0, and 145 gives 3.
        if (model.mHighSpO2<120) {
            return 0;
        }
        if (model.mHighSpO2<130) {
            return 1;
        }
        if (model.mHighSpO2<140) {
            return 2;
        }
        if (model.mHighSpO2<150) {
            return 3;
        }
        if (model.mHighSpO2<160) {
            return 4;
        }
        if (model.mHighSpO2<180) {
            return 5;
        }
        return 6;
    }
    public static int checkMin(OxyInfoModel model)
    {
        // Uses the same limits as the mMinSpO2 side of check (80, 85, 90, 95, 100, 110); a value
        // of 0 gives 0.
        if (model.mMinSpO2<80) {
            return 0;
        }
        if (model.mMinSpO2<85) {
            return 1;
        }
        if (model.mMinSpO2<90) {
            return 2;
        }
        if (model.mMinSpO2<95) {
            return 3;
        }
        if (model.mMinSpO2<100) {
            return 4;
        }
        if (model.mMinSpO2<110) {
            return 5;
        }
        return 6;
    }
    public  static String getMinInfo(int code)
    {
        // Range text for the minCheck scale: codes 1..4 name its bands, and anything else, 0
        // included, reads "<60".
        switch (code) {
            case 1:
            {
                return "60-79";
            }
            case 2: {
                return "80-89";
            }

            case 3: {
                return "90-99";
            }

            case 4: {
                return ">99";
            }

            default:
                return "<60";
        }
    }
    public  static String getHighInfo(int code)
    {
        // Range text for the highCheck scale; codes outside 1..4 read "<90".
        switch (code) {
            case 1: {
                return "90-119";
            }
            case 2: {

                return "120-139";
            }

            case 3: {

                return "140-159";
            }

            case 4: {

                return ">159";
            }

            default:
                return "<90";

        }
    }
    public  static int pulseCheck(OxyInfoModel model)
    {
        // Ranks mPulse 0 to 4 at inclusive limits 50, 70, 111 and 130, so 111 gives 3 and 130
        // gives 4.
        if (model.mPulse>=130)
        {
            return  4;
        }
        if (model.mPulse>=111)
        {
            return  3;
        }
        if (model.mPulse>=70)
        {
            return  2;
        }
        if (model.mPulse>=50)
        {
            return  1;
        }
        return  0;
    }
    public  static int pjCheck(OxyInfoModel model)
    {
        // Same limits as pulseCheck, applied to mPJSpO2.
        if (model.mPJSpO2>=130)
        {
            return  4;
        }
        if (model.mPJSpO2>=111)
        {
            return  3;
        }
        if (model.mPJSpO2>=70)
        {
            return  2;
        }
        if (model.mPJSpO2>=50)
        {
            return  1;
        }
        return  0;
    }
    public  static int highCheck(OxyInfoModel model)
    {
        // Inclusive limits 90, 120, 140 and 160 give codes 1..4, matching the bands in
        // getHighInfo; 119 gives 1.
        if (model.mHighSpO2>=160)
        {
            return  4;
        }
        if (model.mHighSpO2>=140)
        {
            return  3;
        }
        if (model.mHighSpO2>=120)
        {
            return  2;
        }
        if (model.mHighSpO2>=90)
        {
            return  1;
        }
        return  0;
    }
    public  static int minCheck(OxyInfoModel model)
    {
        // Inclusive limits 60, 80, 90 and 100 give codes 1..4, matching getMinInfo; 59 gives 0.
        if (model.mMinSpO2>=100)
        {
            return  4;
        }
        if (model.mMinSpO2>=90)
        {
            return  3;
        }
        if (model.mMinSpO2>=80)
        {
            return  2;
        }
        if (model.mMinSpO2>=60)
        {
            return  1;
        }
        return  0;
    }
    public static  int mcCheck(OxyInfoModel model)
    {
        // Inclusive limits 21, 31, 41 and 51 on mMCPulse give 1..4, matching getMCInfo; 20 gives
        // 0.
        if (model.mMCPulse>=51)
        {
            return  4;
        }
        if (model.mMCPulse>=41)
        {
            return  3;
        }
        if (model.mMCPulse>=31)
        {
            return  2;
        }
        if (model.mMCPulse>=21)
        {
            return  1;
        }
        return  0;
    }

    public  static  String getPjInfo(int code)
    {
        switch (code) {
            case 1:
            {
                return "50-69";
            }
            case 2: {
                return "70-110";
            }

            case 3: {
                return "111-130";
            }

            case 4: {
                return ">130";
            }

            default:
                return "<50";

        }
    }
    public  static  String getPulseInfo(int code)
    {
        switch (code) {
            case 1:
            {
                return "50-69";
            }
            case 2: {
                return "70-110";
            }

            case 3: {
                return "111-129";
            }

            case 4: {
                return ">130";
            }

            default:
                return "<50";

        }
    }
    public  static  String getMCInfo(int code)
    {
        switch (code) {
            case 1:
            {
                return "21-30";
            }
            case 2: {
                return "31-40";
            }

            case 3: {
                return "41-50";
            }

            case 4: {
                return ">50";
            }

            default:
                return "<21";

        }
    }
    public static String getInfo(int code)
    {
        // Uses its own numbering: 1 is the most severe high-pressure text, 2 and 3 are milder, 4
        // is slightly high and 5 slightly low. Every other code, 0 included, gives the normal
        // text.
        switch (code) {
            case 5: {
                return "血压有点偏低";
            }
            case 1:
            {
                return "3级高血压,血压非常高";
            }
            case 2: {
                return "2级高血压,血压有点高";
            }

            case 3: {
                return "1级高血压,血压偏高";
            }

            case 4: {
                return "血压有点偏高";
            }

            default:
                return "血压非常正常";
        }
    }
}
