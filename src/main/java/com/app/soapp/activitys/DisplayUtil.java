/*
 * On API levels above M, both helpers force the screen density to DENSITY_XXHIGH; they also apply
 * a caller-chosen font scale, one by wrapping a base Context and the other by handing back a
 * different Resources. Both work by editing the Configuration obtained from the given Resources.
 */
package com.app.soapp.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

public class DisplayUtil {

    /**
     * 固定屏幕密度并应用字体缩放
     */
    public static Context attachBaseContext(Context context, float displayscale) {
        Configuration configuration = context.getResources().getConfiguration();
        // Density is rewritten only when it differs, and updateConfiguration applies it to the
        // existing Resources as well as to the returned context.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && context.getResources().getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_XXHIGH){
            configuration.densityDpi = DisplayMetrics.DENSITY_XXHIGH;
            context.getResources().updateConfiguration(configuration,context.getResources().getDisplayMetrics());
        }
        //应用字体缩放
        configuration.fontScale = displayscale;
        return context.createConfigurationContext(configuration);
    }

    /**
     * 固定屏幕密度，字体缩放不同时返回新的Resources
     */
    public static Resources getResources(Context context, Resources resources,float displayScale) {
        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M &&  resources.getDisplayMetrics().densityDpi != DisplayMetrics.DENSITY_XXHIGH) {
            configuration.densityDpi = DisplayMetrics.DENSITY_XXHIGH;
            resources.updateConfiguration(configuration,resources.getDisplayMetrics());
        }
        //应用字体缩放
        if (!(configuration.fontScale == displayScale)) {
            configuration.fontScale = displayScale;
            return context.createConfigurationContext(configuration).getResources();
        }
        return resources;
    }

    public static void recreate(Activity activity){
        activity.recreate();
    }
}
