package com.velraria.sdklibrary.util;

import android.content.Context;

public class DisplayUtil {

    /**
     * 屏幕宽度（px）
     */
    public static int getWidthMetrics(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getHeightMetrics(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
