package com.velraria.sdklibrary.http.httplibrary;

/**
 * 项目使用的异步Http客户端，基于android-async-http
 * post/get/addHeader/setCookieStore及getUrlWithQueryString都由父类提供，
 * 参数使用项目的RequestParams（父类RequestParams的子类）
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    public AsyncHttpClient() {
        super();
    }
}
