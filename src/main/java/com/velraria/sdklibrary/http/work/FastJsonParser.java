/*
 * Converts response text into the requested type with fastjson.
 */
package com.velraria.sdklibrary.http.work;

import com.alibaba.fastjson.JSON;
import com.velraria.sdklibrary.http.parserinterface.BaseParser;

/**
 * 用fastjson把返回的JSON转换为指定类型；String类型直接返回原文本
 */
public class FastJsonParser<T> implements BaseParser<T> {

    private Class<T> mClass;

    public FastJsonParser(Class<T> tClass) {
        this.mClass = tClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parse(String content) throws Exception {
        // Identity check on the class: String short-circuits, so plain-text bodies are returned
        // without JSON parsing.
        if (mClass == String.class) {
            return (T) content;
        }
        // A body that is a JSON array or not JSON at all throws here, and
        // JAsyncHttpResponseHandler turns that into onFailure.
        return JSON.toJavaObject(JSON.parseObject(content), mClass);
    }
}
