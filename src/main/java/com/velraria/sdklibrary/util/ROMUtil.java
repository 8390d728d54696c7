package com.velraria.sdklibrary.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * 识别手机ROM（MIUI、EMUI等）的名字与版本
 */
public class ROMUtil {

    private static final String[][] ROMS = {
            // {ROM名, 版本所在的系统属性}
            {"MIUI", "ro.miui.ui.version.name"},
            {"EMUI", "ro.build.version.emui"},
            {"COLOROS", "ro.build.version.opporom"},
            {"FUNTOUCH", "ro.vivo.os.version"},
            {"SMARTISAN", "ro.smartisan.version"},
            {"FLYME", "ro.flyme.version.id"},
    };

    private static String sName;
    private static String sVersion;

    public static String getName() {
        check();
        return sName;
    }

    public static String getVersion() {
        check();
        return sVersion;
    }

    private static synchronized void check() {
        if (sName != null) {
            return;
        }
        for (String[] rom : ROMS) {
            String version = getProp(rom[1]);
            if (!TextUtils.isEmpty(version)) {
                sName = rom[0];
                sVersion = version;
                return;
            }
        }
        if (Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains("FLYME")) {
            sName = "FLYME";
            sVersion = Build.DISPLAY;
            return;
        }
        // 其他ROM用厂商名和系统版本
        sName = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toUpperCase();
        sVersion = Build.VERSION.RELEASE;
    }

    /**
     * 读取系统属性，读不到时为空串
     */
    private static String getProp(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
