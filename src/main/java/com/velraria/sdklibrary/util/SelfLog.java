/*
 * Static logging wrappers over android.util.Log: the one-argument forms log under a fixed tag and
 * the two-argument forms under the caller's tag. Every method writes nothing unless SELF_DEBUG is
 * true.
 */
package com.velraria.sdklibrary.util;

import android.util.Log;

public class SelfLog {

    /**
     * The field is private and never reassigned in this class, so logging stays on.
     */
    private static boolean SELF_DEBUG = true;
    private static final String TIGA_TAG = "[SELF_LOG>>>>>>>>>]";

    public static void i(String msg) {
        if (SELF_DEBUG) Log.i(TIGA_TAG, msg);
    }

    public static void d(String msg) {
        if (SELF_DEBUG) Log.d(TIGA_TAG, msg);
    }

    public static void e(String msg) {
        if (SELF_DEBUG) Log.e(TIGA_TAG, msg);
    }

    public static void v(String msg) {
        if (SELF_DEBUG) Log.v(TIGA_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (SELF_DEBUG) Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        if (SELF_DEBUG) Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (SELF_DEBUG) Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (SELF_DEBUG) Log.v(tag, msg);
    }

}
