/*
 * Adapts android-async-http callbacks to a DataCallback. Response bytes are decoded with the
 * handler's charset and handed to the BaseParser, and the parsed object or the failure goes to the
 * callback. A parse error inside onSuccess is routed to the callback's onFailure together with the
 * decoded text, so transport errors and parse errors reach the caller through one path. onStart
 * and onFinish are forwarded as they arrive, and every callback call is skipped when no callback
 * was given.
 */
package com.velraria.sdklibrary.http.httplibrary;

import com.velraria.sdklibrary.http.parserinterface.BaseParser;
import com.velraria.sdklibrary.http.work.DataCallback;
import com.velraria.sdklibrary.util.SelfLog;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/**
 * 把返回内容交给解析器，结果交给DataCallback
 * 请求失败或解析失败都回调onFailure（带返回的文本）
 */
public class JAsyncHttpResponseHandler<T> extends AsyncHttpResponseHandler {

    private static final String TAG = JAsyncHttpResponseHandler.class.getSimpleName();

    private BaseParser<T> mParser;
    private DataCallback<T> mCallback;

    public JAsyncHttpResponseHandler(BaseParser<T> parser, DataCallback<T> callback) {
        super();
        this.mParser = parser;
        this.mCallback = callback;
    }

    @Override
    public void onStart() {
        if (mCallback != null) {
            mCallback.onStart();
        }
    }

    @Override
    public void onFinish() {
        if (mCallback != null) {
            mCallback.onFinish();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Starts as null so that, if decoding itself throws, onFailure receives null text rather
        // than partial content.
        String content = null;
        T bean;
        try {
            content = toText(responseBody);
            bean = mParser.parse(content);
        } catch (Exception e) {
            SelfLog.e(TAG, "statusCode=" + statusCode + "---" + e.getLocalizedMessage());
            if (mCallback != null) {
                mCallback.onFailure(statusCode, headers, content, e);
            }
            return;
        }
        if (mCallback != null) {
            mCallback.onSuccess(statusCode, headers, bean);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        String content = null;
        try {
            // A decoding failure is only logged here; the original error is still reported below
            // with null text.
            content = toText(responseBody);
        } catch (UnsupportedEncodingException e) {
            SelfLog.e(TAG, "statusCode=" + statusCode + "---" + e.getLocalizedMessage());
        }
        SelfLog.e(TAG, "statusCode=" + statusCode + "---" + (error == null ? null : error.getLocalizedMessage()));
        if (mCallback != null) {
            Exception exception;
            // A null error or an Exception passes through the cast unchanged. Any other Throwable,
            // such as an Error, is wrapped so it fits the callback's Exception parameter.
            if (error == null || error instanceof Exception) {
                exception = (Exception) error;
            } else {
                exception = new Exception(error);
            }
            mCallback.onFailure(statusCode, headers, content, exception);
        }
    }

    private String toText(byte[] responseBody) throws UnsupportedEncodingException {
        // A null body gives null text instead of throwing.
        return responseBody == null ? null : new String(responseBody, getCharset());
    }
}
