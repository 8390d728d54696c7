/*
 * Wraps a string-keyed map of arbitrary values that put and putAll fill in chained calls. get
 * returns a caller-supplied default for absent keys. OPERATE_TYPE collects the operation name
 * strings.
 */
package com.velraria.sdklibrary.param;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SDKParams implements Serializable {

    private Map<String, Object> mData = new HashMap<String, Object>();

    public SDKParams() {

    }

    /**
     * Copies the entries, not the values, so both instances share the same value objects.
     */
    public SDKParams(SDKParams params) {
        if (params != null && !params.isEmpty()) {
            this.mData.putAll(params.mData);
        }
    }

    public SDKParams(String key, Object value) {
        this.mData.put(key, value);
    }

    public boolean isEmpty() {
        return mData.isEmpty();
    }

    public boolean contains(String key) {
        return mData.containsKey(key);
    }

    public SDKParams put(String key, Object value) {
        mData.put(key, value);
        return this;
    }

    public SDKParams putAll(Map<String, Object> map) {
        mData.putAll(map);
        return this;
    }

    public Iterator<Map.Entry<String, Object>> iterator() {
        return mData != null ? mData.entrySet().iterator() : null;
    }


    /**
     * A key stored with a null value is treated the same as a missing key. The cast is unchecked,
     * so a wrong type fails with ClassCastException where the result is assigned.
     */
    public <T> T get(String key, T def) {
        Object ret = mData.get(key);
        if (ret == null) ret = def;
        return (T) ret;
    }

    @Override
    public String toString() {
        return mData.toString();
    }

    /**
     * Null-safe form: a null params returns def.
     */
    public static <T> T get(SDKParams params, String key, T def) {
        return params != null ? params.get(key, def) : def;
    }

    public void remove(String key) {
        mData.remove(key);
    }

    /**
     * Operation names as string constants. Each one differs from the others.
     */
    public interface OPERATE_TYPE {
        String INIT = "operate_init";
        String SELECT_SERVER = "operate_select_server";
        String SUBMIT = "operate_submit";

        String LOGIN = "operate_login";
        String COMBINE_LOGIN = "operate_combine_login";
        String REGISTER = "operate_register";
        String PAY = "operate_pay";
        String COMBINE_PAY = "operate_combine_pay";
        String SWITCH = "operate_switch";
        String FLOAT = "operate_float";
        String LOGOUT = "operate_logout";
        String COMBINE_LOGOUT = "operate_combine_logout";
    }
}
