package com.app.soapp.activitys;

import android.content.Context;

import com.brivitec.config.ShareInfoManager;
import com.brivitec.data.model.OxyInfoModel;

import java.util.ArrayList;

public class OxyCheckHelper {
	
	public static boolean isRed(OxyInfoModel model){
		if(model.mHighSpO2>=130||model.mMinSpO2>=90||model.mHighSpO2<=90||model.mMinSpO2<=60){
			return true;
		}
		return false;
	}
	public static boolean isRed(ArrayList<OxyInfoModel> list){
		if(list!=null){
			for(int i=0;i<list.size();i++){
				OxyInfoModel m = list.get(i);
				if(OxyCheckHelper.check(m)!=0){
					return true;
				}
			}
		}
		return false;
	}
	
	public static OxyResult checkRed(ArrayList<OxyInfoModel> list){
		OxyResult result = new OxyResult();
		if(list!=null){
			for(int i=0;i<list.size();i++){
				OxyInfoModel m = list.get(i);
				switch(OxyCheckHelper.check(m)){
				case 0:
					result.minCount++;
					break;
				case 1:
					result.commCount++;
					break;
				case 2:
					result.commCount++;
					break;
				case 3:
					result.highCount++;
					break;
				case 4:
					result.high1Count++;
					break;
				case 5:
					result.high2Count++;
					break;
				case 6:
					result.high3Count++;
					break;
				default:
					result.commCount++;
					break;
				}
			}
		}
		return result;
	}
	
	public static int check(OxyInfoModel model){
		if(model.mHighSpO2==0||model.mMinSpO2==0){
			return 7;
		}

		if(model.mHighSpO2>=180||model.mMinSpO2>=110){
			return 6;
		}else if(model.mHighSpO2>=160||model.mMinSpO2>=100){
			return 5;
		}else if(model.mHighSpO2>=150||model.mMinSpO2>=95){
			return 4;
		}else if(model.mHighSpO2>=140||model.mMinSpO2>=90){
			return 3;
		}else if(model.mHighSpO2>=130||model.mMinSpO2>=85){
			return 2;
		}else if(model.mHighSpO2>=120||model.mMinSpO2>=80){
			return 1;
		}else{
			return 0;
		}
	}
	
	public static int checkHigh(OxyInfoModel model){

		 if(model.mHighSpO2>=180){
				return 6;
			}else if(model.mHighSpO2>=160){
				return 5;
			}else if(model.mHighSpO2>=150){
				return 4;
			}else if(model.mHighSpO2>=140){
				return 3;
			}else if(model.mHighSpO2>=130){
				return 2;
			}else if(model.mHighSpO2>=120){
				return 1;
			}else{
				return 0;	
			}
	}
	
	public static int checkMin(OxyInfoModel model){
		
		 if(model.mMinSpO2>=110){
				return 6;
			}else if(model.mMinSpO2>=100){
				return 5;
			}else if(model.mMinSpO2>=95){
				return 4;
			}else if(model.mMinSpO2>=90){
				return 3;
			}else if(model.mMinSpO2>=85){
				return 2;
			}else if(model.mMinSpO2>=80){
				return 1;
			}else{
				return 0;	
			}
	}
	
	public static int getColor(OxyInfoModel model,Context mContext){
		switch(OxyCheckHelper.check(model)){
		case 0:
			return ShareInfoManager.getColor(mContext,5);
		case 1:
			return ShareInfoManager.getColor(mContext,6);
		case 2:
			return ShareInfoManager.getColor(mContext,7);
		case 3:
			return ShareInfoManager.getColor(mContext,8);
		case 4:
			return ShareInfoManager.getColor(mContext,9);
		case 5:
			return ShareInfoManager.getColor(mContext,10);
		case 6:
			return ShareInfoManager.getColor(mContext,11);
		default:
			return ShareInfoManager.getColor(mContext,5);	
		}
	}
	
	public static int getHighColor(OxyInfoModel model,Context mContext){
		switch(OxyCheckHelper.checkHigh(model)){
		case 0:
			return ShareInfoManager.getColor(mContext,5);
		case 1:
			return ShareInfoManager.getColor(mContext,6);
		case 2:
			return ShareInfoManager.getColor(mContext,7);
		case 3:
			return ShareInfoManager.getColor(mContext,8);
		case 4:
			return ShareInfoManager.getColor(mContext,9);
		case 5:
			return ShareInfoManager.getColor(mContext,10);
		case 6:
			return ShareInfoManager.getColor(mContext,11);
		default:
			return ShareInfoManager.getColor(mContext,5);	
		}
	}
	
	public static int getMinColor(OxyInfoModel model,Context mContext){
		switch(OxyCheckHelper.checkMin(model)){
		case 0:
			return ShareInfoManager.getColor(mContext,5);
		case 1:
			return ShareInfoManager.getColor(mContext,6);
		case 2:
			return ShareInfoManager.getColor(mContext,7);
		case 3:
			return ShareInfoManager.getColor(mContext,8);
		case 4:
			return ShareInfoManager.getColor(mContext,9);
		case 5:
			return ShareInfoManager.getColor(mContext,10);
		case 6:
			return ShareInfoManager.getColor(mContext,11);
		default:
			return ShareInfoManager.getColor(mContext,5);	
		}
	}
	
	//高压
	public static int highCheck(OxyInfoModel model){
		if(model.mHighSpO2>=160){
			return 4;
		}else if(model.mHighSpO2>=140){
			return 3;
		}else if(model.mHighSpO2>=120){
			return 2;
		}else if(model.mHighSpO2>=90){
			return 1;
		}
		return 0;
	}
	//低压
	public static int minCheck(OxyInfoModel model){
		if(model.mMinSpO2>=100){
			return 4;
		}else if(model.mMinSpO2>=90){
			return 3;
		}else if(model.mMinSpO2>=80){
			return 2;
		}else if(model.mMinSpO2>=60){
			return 1;
		}
		return 0;
	}
	//脉率
	public static int pulseCheck(OxyInfoModel model){
		if(model.mPulse>=130){
			return 4;
		}else if(model.mPulse>=111){
			return 3;
		}else if(model.mPulse>=70){
			return 2;
		}else if(model.mPulse>=50){
			return 1;
		}
		return 0;
	}
	
	public static int pjCheck(OxyInfoModel model){
		if(model.mPJSpO2>=130){
			return 4;
		}else if(model.mPJSpO2>=111){
			return 3;
		}else if(model.mPJSpO2>=70){
			return 2;
		}else if(model.mPJSpO2>=50){
			return 1;
		}
		return 0;
	}
	
	public static int mcCheck(OxyInfoModel model){
		if(model.mMCPulse>=51){
			return 4;
		}else if(model.mMCPulse>=41){
			return 3;
		}else if(model.mMCPulse>=31){
			return 2;
		}else if(model.mMCPulse>=21){
			return 1;
		}
		return 0;
	}
	
	public static String getHighInfo(int value){

		switch(value){
		
		case 4:
			return ">159";
		case 3:
			return "140-159";
		case 2:
			return "120-139";
		case 1:
			return "90-119";
		
		}
		return "<90";
	}
	
	public static String getInfo(int value){

		switch(value){
		case 1:
			return "3级高血压,血压非常高";
		case 2:
			return "2级高血压,血压有点高";
		case 3:
			return "1级高血压,血压偏高";
		case 4:
			return "血压有点偏高";
		case 5:
			return "血压有点偏低";
		default:
			return "血压非常正常";	
		}
	
	}
	
	public static String getMinInfo(int value){

		switch(value){
		
		case 4:
			return ">99";
		case 3:
			return "90-99";
		case 2:
			return "80-89";
		case 1:
			return "60-79";
		
		}
		return "<60";
	}
	
	public static String getPulseInfo(int value){

		switch(value){
		
		case 4:
			return ">130";
		case 3:
			return "111-129";
		case 2:
			return "70-110";
		case 1:
			return "50-69";
		
		}
		return "<50";
	}
	
	public static String getPjInfo(int value){

		switch(value){
		
		case 4:
			return ">130";
		case 3:
			return "111-130";
		case 2:
			return "70-110";
		case 1:
			return "50-69";
		
		}
		return "<50";
	}
	
	public static String getMCInfo(int value){

		switch(value){
		
		case 4:
			return ">50";
		case 3:
			return "41-50";
		case 2:
			return "31-40";
		case 1:
			return "21-30";
		
		}
		return "<21";
	}
}
