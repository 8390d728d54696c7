package com.velraria.sdklibrary.http.work;

import android.content.Context;
import android.widget.Toast;

import com.velraria.sdklibrary.http.httplibrary.AsyncHttpClient;
import com.velraria.sdklibrary.http.httplibrary.AsyncHttpResponseHandler;
import com.velraria.sdklibrary.http.httplibrary.JAsyncHttpResponseHandler;
import com.velraria.sdklibrary.http.httplibrary.RequestParams;
import com.velraria.sdklibrary.http.parserinterface.BaseParser;
import com.velraria.sdklibrary.http.utils.NetWorkUtil;

import org.apache.http.client.CookieStore;

public class JHttpClient {

    private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

    public static final String POST = "post";
    public static final String GET = "get";

    public static final Long NOT_EXPIRED = Long.MAX_VALUE;

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        mAsyncHttpClient.post(url, params, responseHandler);
    }

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        mAsyncHttpClient.get(url, params, responseHandler);
    }

    public static void setCookieStore(CookieStore cookieStore) {
        mAsyncHttpClient.setCookieStore(cookieStore);
    }

    public static void addHeader(String header, String value) {
        mAsyncHttpClient.addHeader(header, value);
    }

    public static String getUrlWithQueryString(String url, RequestParams params) {
        return AsyncHttpClient.getUrlWithQueryString(true, url, params);
    }

    /**
     * @param requestMethod 请求方式(post或者get)
     */
    private static <T> void getServerData(Context context,
                                          String url, RequestParams requestParams,
                                          BaseParser<T> baseParser, String requestMethod,
                                          DataCallback<T> dataCallback) {
        if (baseParser == null) {
            throw new RuntimeException("BaseParse equals to null ,Please send a data parser");
        }
        if (!NetWorkUtil.isConnected(context)) {
            Toast.makeText(context, "网络不可用", Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestMethod != null && requestMethod.equals(GET)) {
            get(url, requestParams, new JAsyncHttpResponseHandler(baseParser, dataCallback));
        } else if (requestMethod != null && requestMethod.equals(POST)) {
            post(url, requestParams, new JAsyncHttpResponseHandler(baseParser, dataCallback));
        }
    }

    /**
     * @param context       上下文
     * @param url           接口Url
     * @param requestParams 请求参数
     * @param baseParser    解析器
     */
    public static <T> void post(Context context,
                                String url, RequestParams requestParams,
                                BaseParser<T> baseParser,
                                DataCallback<T> dataCallback) {
        getServerData(context, url, requestParams, baseParser, POST, dataCallback);
    }

    /**
     * @param url           接口Url
     * @param requestParams 请求参数
     * @param baseParser    解析器
     */
    public static <T> void get(Context context, String url, RequestParams requestParams,
                               BaseParser<T> baseParser,
                               DataCallback<T> dataCallback) {
        getServerData(context, url, requestParams, baseParser, GET, dataCallback);
    }


    /**
     * @param context       上下文
     * @param url           接口Url
     * @param requestParams 请求参数
     * @param tClass        class
     */
    public static <T> void post(Context context, String url, RequestParams requestParams,
                                Class<T> tClass, DataCallback<T> dataCallback) {
        getServerData(context, url, requestParams, new FastJsonParser<>(tClass), POST, dataCallback);
    }

    /**
     * @param context       上下文
     * @param url           接口Url
     * @param requestParams 请求参数
     * @param tClass        class
     */
    public static <T> void get(Context context, String url, RequestParams requestParams,
                               Class<T> tClass, DataCallback<T> dataCallback) {
        getServerData(context, url, requestParams, new FastJsonParser<>(tClass), GET, dataCallback);
    }
}
