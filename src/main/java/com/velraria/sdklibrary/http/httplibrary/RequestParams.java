/*
 * Project request-parameter type that extends the library class and adds getMap for reading string
 * parameters.
 */
package com.velraria.sdklibrary.http.httplibrary;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数，基于android-async-http的RequestParams
 * toString()为未编码的"k=v&k=v"（签名时使用），getParamString()为编码后的查询串
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

    public RequestParams() {
        super();
    }

    /**
     * 字符串参数的拷贝（put(String, String/int/long)放入的参数）
     *
     * @return 参数名和参数值
     */
    public Map<String, String> getMap() {
        // Returns a copy, so callers can change it without touching the parameters. It covers only
        // urlParams, so file and stream parameters are not included.
        return new HashMap<>(urlParams);
    }

    /**
     * 编码后的查询串
     *
     * @return 如 a=1&b=2
     */
    @Override
    public String getParamString() {
        return super.getParamString();
    }
}
