/*
 * Subclass of the android-async-http client that changes only how each request's HTTP context is
 * built. Everything else is inherited unchanged.
 */
package com.velraria.sdklibrary.http.httplibrary;

import android.content.Context;

import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 项目使用的异步Http客户端，基于android-async-http
 * post/get/addHeader/setCookieStore及getUrlWithQueryString都由父类提供，
 * 参数使用项目的RequestParams（父类RequestParams的子类）
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

    public AsyncHttpClient() {
        super();
    }

    /**
     * 每个请求使用自己的上下文（父上下文共享Cookie），并发请求不会读到彼此已释放的连接
     */
    @Override
    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                   String contentType, ResponseHandlerInterface responseHandler, Context context) {
        // Wrapping the client's context in a new BasicHttpContext gives each request its own
        // attribute map. Lookups for attributes not set locally still fall through to the parent,
        // so the cookie store set on the client stays visible to every request.
        return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
    }
}
