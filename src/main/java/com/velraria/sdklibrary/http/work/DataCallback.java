package com.velraria.sdklibrary.http.work;

import org.apache.http.Header;

public interface DataCallback<T> {

    void onStart();

    void onSuccess(int statusCode, Header[] headers, T responseBean);

    void onFailure(int statusCode, Header[] headers, String responseString, Exception error);

    void onFinish();

}
