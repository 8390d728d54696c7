/*
 * Stores and reads single typed values in the app-private preference file "cs_preference_file".
 * The runtime class of the value, or of the default when reading, picks the typed
 * SharedPreferences call. Only Integer, Long, Float, Boolean and String are accepted; anything
 * else, including null, throws IllegalArgumentException.
 */
package com.velraria.sdklibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {

    /**
     * 参数类型可以为Integer,String,Boolean,Float,Long,其它类型抛出异常
     */
    public static void savePreference(Context context,String key, Object object) {
    	SharedPreferences sp = context.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof String) {
            editor.putString(key, String.valueOf(object));
        } else {
            throw new IllegalArgumentException("不能存储这种类型");
        }
        // commit() writes synchronously, so it blocks the calling thread until the file is
        // written; its boolean result is ignored.
        editor.commit();
    }

    /**
     * 参数类型可以为Integer,String,Boolean,Float,Long,其它类型抛出异常
     *
     * @param defaultObject   默认值
     */
    public static Object getPreference(Context context,String key, Object defaultObject) {
        SharedPreferences sp = context.getSharedPreferences("cs_preference_file", Context.MODE_PRIVATE);
        // The default's type decides which getter runs, so reading a key stored as a Long with an
        // Integer default makes getInt throw ClassCastException.
        if (defaultObject instanceof Integer) {
            return  sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof String) {
            return sp.getString(key, String.valueOf(defaultObject));
        } else {
            throw new IllegalArgumentException("不能得到这种类型");
        }
    }


}
