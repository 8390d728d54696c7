/*
 * Reads application-level meta-data from the manifest through PackageManager and returns every
 * value as text.
 */
package com.velraria.sdklibrary.http.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具
 */
public class AppUtil {

    /**
     * 读取AndroidManifest中application的meta-data
     *
     * @param context 上下文
     * @param name    meta-data名称
     * @return 值的文本（数字、布尔值转为文本），没有时为null
     */
    public static String getMetaValue(Context context, String name) {
        // Null input returns null early instead of failing inside PackageManager.
        if (context == null || name == null) {
            return null;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData == null) {
                return null;
            }
            Object value = appInfo.metaData.get(name);
            // String.valueOf turns Integer or Boolean meta-data into text. A value of true becomes
            // "true".
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            // Treated the same as a missing key, so callers see only null.
            return null;
        }
    }
}
