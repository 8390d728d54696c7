/*
 * Ties a DefaultHttpProgress to the DataCallback lifecycle. onStart shows the dialog, and both
 * onFailure and onFinish dismiss it.
 */
package com.velraria.sdklibrary.http.work;

import com.velraria.sdklibrary.http.progress.DefaultHttpProgress;

import org.apache.http.Header;

/**
 * 带进度框的请求回调：开始时显示，结束或失败时关闭
 * 子类实现onSuccess，重写onFailure时需调用super.onFailure
 */
public abstract class ProgressDataCallback<T> implements DataCallback<T> {

    private DefaultHttpProgress mProgress;

    public ProgressDataCallback(DefaultHttpProgress progress) {
        this.mProgress = progress;
    }

    @Override
    public void onStart() {
        if (mProgress != null) {
            mProgress.show();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Exception error) {
        if (mProgress != null) {
            // Dismissing again in onFinish does no harm, because dismiss does nothing once the
            // dialog is no longer showing.
            mProgress.dismiss();
        }
    }

    @Override
    public void onFinish() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }
}
