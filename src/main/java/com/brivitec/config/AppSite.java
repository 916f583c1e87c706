/*
 * Keeps app settings and the signed-in user's profile in a persistent key-value store, with one
 * getter/setter pair per key. A single shared instance lives in a static field and wraps one
 * SharedConfig obtained in the constructor. If that lookup throws, the store reference stays null:
 * every setter then has no effect on the store, and every getter falls back to a default. A few
 * values (version, both update URLs, clock time, XueYaAddr) are also cached in fields, and the
 * cached value serves as the default when reading the store. isUpdate and addUsingCount keep a day
 * stamp and a counter in the store.
 */
package com.brivitec.config;

import android.content.Context;

import java.util.Calendar;

public class AppSite {

    /**
     * Set by the constructor only after the store lookup succeeds, so any direct constructor call
     * replaces the shared instance.
     */
    private static AppSite mInstance = null;

	private Context mContext = null;
    /**
     * Null when SharedConfig.getInstance threw; each accessor checks it before touching the store.
     */
    private SharedConfig mSharedConfig = null;

    /**
     * Cached values returned when the store is unavailable, and used as the read default when the
     * key is absent.
     */
    private int mVer = 1;    
	private String mMei = null;
	private String mPhoneNum = null;
	private String mUpdateUrl = "";
	private String mUpdateBakUrl = "";
	private String mClockTime = "";
	private String mXueYaAddr = "";
	
	public AppSite(Context context) {
		mContext = context;
		try {
        	// If this throws, the exception is printed and mInstance is left unset, so the next
        	// getInstance call builds a new instance and tries again.
        	mSharedConfig = SharedConfig.getInstance(context);

        	mInstance = this;
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}

	/**
	 * The context is used only when no instance exists yet; later calls return the existing
	 * instance whatever context they pass.
	 */
	public static AppSite getInstance(Context context) {
        if(null == mInstance) {
            mInstance = new AppSite(context);
        }
        return mInstance;
    }
	
    public void setUserID(int id) {
        if (mSharedConfig != null) {
            mSharedConfig.setIntValue("UserID", id);
        }
    }

    public int getUserID() {
        if (mSharedConfig != null) {
            // Returns 0 both when the key was never written and when the store is unavailable, so
            // callers cannot tell these cases apart.
            return mSharedConfig.getIntValue("UserID", 0);
        }
        return 0;
    }
    
    public void setDeviceID(String id) {
        if (mSharedConfig != null) {
            mSharedConfig.setStringValue("DeviceID", id);
        }
    }

    public String getDeviceID() {
        if (mSharedConfig != null) {
            return mSharedConfig.getStringValue("DeviceID", "");
        }
        return "";
    }
    
    public void setGest(int g) {
        if (mSharedConfig != null) {
            mSharedConfig.setIntValue("Gest", g);
        }
    }

    public int getGest() {
        if (mSharedConfig != null) {
            return mSharedConfig.getIntValue("Gest", 0);
        }
        return 0;
    }

    public void setVer(int ver) {
    	// The field is updated even without a store, so getVer still returns this value in that
    	// case.
    	mVer = ver;
        if (mSharedConfig != null) {
            mSharedConfig.setIntValue("Ver", mVer);
        }
    }

    public int getVer() {
        if (mSharedConfig != null) {
            // Reads the stored version with the cached field as default and re-caches it. For
            // example, if the store is missing and setVer(3) ran earlier, the result is 3; if the
            // key is absent, the initial 1 is returned.
            mVer = mSharedConfig.getIntValue("Ver", mVer);
        }
        return mVer;
    }
    
    public void setUpdateUrl(String url) {
    	mUpdateUrl = url;
        if (mSharedConfig != null) {
            mSharedConfig.setStringValue("UpdateUrl", mUpdateUrl);
        }
    }

    public String getUpdateUrl() {
        if (mSharedConfig != null) {
        	// The same read-through-cache pattern as getVer: a stored URL overwrites the field,
        	// otherwise the field keeps its last set value, which starts as "".
        	mUpdateUrl = mSharedConfig.getStringValue("UpdateUrl", mUpdateUrl);
        }
        return mUpdateUrl;
    }
    
    public void setUpdateBakUrl(String url) {
    	mUpdateBakUrl = url;
        if (mSharedConfig != null) {
            mSharedConfig.setStringValue("UpdateBakUrl", mUpdateBakUrl);
        }
    }

    public String getUpdateBakUrl() {
        if (mSharedConfig != null) {
        	mUpdateBakUrl = mSharedConfig.getStringValue("UpdateBakUrl", mUpdateBakUrl);
        }
        return mUpdateBakUrl;
    }     

    // True only on the first call after the day of year has changed since the last call.
    public boolean isUpdate(Context context) {
        if (mSharedConfig != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int day = calendar.get(Calendar.DAY_OF_YEAR);
            // Defaults to today's day, so the very first call returns false and only records the
            // stamp. If the stored day is 40 and today is 41, 41 is written and true is returned;
            // a second call on day 41 returns false. Only day-of-year is compared, so day 40 of
            // one year and day 40 of a later year count as the same day.
            int lastDay = mSharedConfig.getIntValue("lastupdate", day);
            if (lastDay != day) {
                mSharedConfig.setIntValue("lastupdate", day);
                return true;
            }
            // On the unchanged-day path this write creates the stamp the first time the key is
            // absent.
            mSharedConfig.setIntValue("lastupdate", day);
        }
        // Also false whenever the store is unavailable.
        return false;
    }
    
    public void setClockTime(String time) {
    	mClockTime = time;
        if (mSharedConfig != null) {
            mSharedConfig.setStringValue("ClockTime", mClockTime);
        }
    }

    public String getClockTime() {
        if (mSharedConfig != null) {
        	mClockTime = mSharedConfig.getStringValue("ClockTime", mClockTime);
        }
        return mClockTime;
    }
    
    public void setXueYaAddr(String addr) {
    	mXueYaAddr = addr;
        if (mSharedConfig != null) {
            mSharedConfig.setStringValue("XueYaAddr", mXueYaAddr);
        }
    }

    public String getXueYaAddr() {
        if (mSharedConfig != null) {
        	mXueYaAddr = mSharedConfig.getStringValue("XueYaAddr", mXueYaAddr);
        }
        return mXueYaAddr;
    }
    
    public void addUsingCount() {
        if (mSharedConfig != null) {
            // A read followed by a write. The default of 0 makes the first call store 1, and each
            // later call adds one to the stored count.
            int count = mSharedConfig.getIntValue("ucount", 0);
            mSharedConfig.setIntValue("ucount", count + 1);
        }
    }

    public int getUsingCount() {
        if (mSharedConfig != null) {
            return mSharedConfig.getIntValue("ucount", 0);
        }
        // When the store is unavailable this returns 1, while the stored path defaults to 0.
        return 1;
    }
    
	public boolean isAutoLogin() {
		boolean result = false;
		if (mSharedConfig != null) {
			// Only a stored 1 means true; 0, an absent key or any other integer reads as false.
			if (mSharedConfig.getIntValue("isautologin", 0) == 1) {
				result = true;
			}
		}
		return result;
	}

	public void setIsAutoLogin(boolean isAutoLogin) {
		if (mSharedConfig != null) {
			// The flag is stored as the integer 1 or 0, matching the == 1 test in isAutoLogin.
			if (isAutoLogin) {
				mSharedConfig.setIntValue("isautologin", 1);
			} else {
				mSharedConfig.setIntValue("isautologin", 0);
			}
		}
	}	
	
	public boolean isLogin() {
		boolean result = false;
		if (mSharedConfig != null) {
			// Same rule as isAutoLogin: only a stored 1 counts as logged in.
			if (mSharedConfig.getIntValue("islogin", 0) == 1) {
				result = true;
			}
		}
		return result;
	}

	public void setIsLogin(boolean isLogin) {
		if (mSharedConfig != null) {
			if (isLogin) {
				mSharedConfig.setIntValue("islogin", 1);
			} else {
				mSharedConfig.setIntValue("islogin", 0);
			}
		}
	}

	public boolean isRemPwd() {
		boolean result = false;
		if (mSharedConfig != null) {
			// The flag read by isRemPwd is kept under the key "isautorempwd" and written by
			// setIsRemPwd.
			if (mSharedConfig.getIntValue("isautorempwd", 0) == 1) {
				result = true;
			}
		}
		return result;
	}

	public void setIsRemPwd(boolean isRemPwd) {
		if (mSharedConfig != null) {
			if (isRemPwd) {
				mSharedConfig.setIntValue("isautorempwd", 1);
			} else {
				mSharedConfig.setIntValue("isautorempwd", 0);
			}
		}
	}

	public String getUserPwd() {
		if (mSharedConfig != null) {
			// Gives "" when no password has been stored or the store is unavailable.
			return mSharedConfig.getStringValue("userpwd", "");
		}
		return "";
	}

	public void setUserPwd(String pwd) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("userpwd", pwd);
		}
	}

	public String getToken() {
		if (mSharedConfig != null) {
			// Like the other string getters, this returns "" rather than null when the token is
			// absent.
			return mSharedConfig.getStringValue("Token", "");
		}
		return "";
	}

	public void setToken(String token) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("Token", token);
		}
	}

	public String getUserNo() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("userno", "");
		}
		return "";
	}

	public void setUserNo(String no) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("userno", no);
		}
	}
	
	public String getUserCode() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("usercode", "");
		}
		return "";
	}

	public void setUserCode(String usercode) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("usercode", usercode);
		}
	}

	public String getUserName() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("username", "");
		}
		return "";
	}

	public void setUserName(String name) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("username", name);
		}
	}

	public String getUserPhone() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("userphone", "");
		}
		return "";
	}

	public void setUserPhone(String phone) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("userphone", phone);
		}
	}

	public String getUserEmail() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("useremail", "");
		}
		return "";
	}

	public void setUserEmail(String email) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("useremail", email);
		}
	}

	public String getUserAddr() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("userAddr", "");
		}
		return "";
	}

	public void setUserAddr(String addr) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("userAddr", addr);
		}
	}

	/**
	 * Age is kept as a string, so no numeric parsing or range check happens here.
	 */
	public String getUserAge() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("UserAge", "");
		}
		return "";
	}

	public void setUserAge(String age) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("UserAge", age);
		}
	}

	/**
	 * The accessor names and the key share the same spelling, "brithday"; a renamed key would no
	 * longer find values written earlier.
	 */
	public String getUserBrithday() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("userbrithday", "");
		}
		return "";
	}

	public void setUserBrithday(String brithday) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("userbrithday", brithday);
		}
	}

	public String getUserSex() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("usersex", "");
		}
		return "";
	}

	public void setUserSex(String sex) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("usersex", sex);
		}
	}

	/**
	 * Latitude and longitude are held as separate strings with no format check; callers parse
	 * them.
	 */
	public String getUserLat() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("userlat", "");
		}
		return "";
	}

	public void setUserLat(String lat) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("userlat", lat);
		}
	}

	public String getUserLng() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("userlng", "");
		}
		return "";
	}

	public void setUserLng(String lng) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("userlng", lng);
		}
	}

	/**
	 * This and the following pairs use the same pattern with no cached field. A setter called
	 * while the store is unavailable is simply lost, and the getter returns "".
	 */
	public String getYueJingStart() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("YueJingStart", "");
		}
		return "";
	}

	public void setYueJingStart(String time) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("YueJingStart", time);
		}
	}

	public String getYueJingEnd() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("YueJingEnd", "");
		}
		return "";
	}

	public void setYueJingEnd(String time) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("YueJingEnd", time);
		}
	}

	public String getPaiLuanStart() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("PaiLuanStart", "");
		}
		return "";
	}

	public void setPaiLuanStart(String time) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("PaiLuanStart", time);
		}
	}

	public String getPaiLuanEnd() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("PaiLuanEnd", "");
		}
		return "";
	}

	public void setPaiLuanEnd(String time) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("PaiLuanEnd", time);
		}
	}

	/**
	 * Stored as a string under "PaiLuanDay" even though the parameter of its setter is named time.
	 */
	public String getPaiLuanDay() {
		if (mSharedConfig != null) {
			return mSharedConfig.getStringValue("PaiLuanDay", "");
		}
		return "";
	}

	public void setPaiLuanDay(String time) {
		if (mSharedConfig != null) {
			mSharedConfig.setStringValue("PaiLuanDay", time);
		}
	}
}
