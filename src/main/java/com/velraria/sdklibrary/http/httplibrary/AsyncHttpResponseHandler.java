/*
 * Abstract base for the project's handlers that only calls the library constructor and adds no
 * behaviour.
 */
package com.velraria.sdklibrary.http.httplibrary;

/**
 * 项目使用的Http响应处理，基于android-async-http
 * 子类实现onSuccess/onFailure，回调在创建它的线程（有Looper时）执行
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {

    public AsyncHttpResponseHandler() {
        super();
    }
}
