/*
 * A generic result callback: typed data on success, or a message on failure.
 */
package com.velraria.sdklibrary.callback;

/**
 * 数据回掉
 * 成功失败通用，数据以泛型提供
 */
public interface SDKSimpleCallBack<T> {
    void onSuccess(T data);

    void onFailed(String msg);
}
