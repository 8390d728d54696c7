/*
 * Reports connectivity through ConnectivityManager's active network.
 */
package com.velraria.sdklibrary.http.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetWorkUtil {

    /**
     * 当前是否有可用的网络连接
     *
     * @param context 上下文
     * @return 已连接时为true
     */
    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network can be present but not connected yet, for example while still connecting, and
        // then this returns false.
        return info != null && info.isConnected();
    }

    /**
     * 当前活动网络，没有时为null
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing system service is treated as having no network. The context itself must be
        // non-null.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
