/*
 * Wraps a single, lazily created ProgressDialog tied to the Activity found by unwrapping the given
 * context. show creates the dialog on its first call and reuses it afterwards, and dismiss only
 * hides it. With no Activity both calls do nothing.
 */
package com.velraria.sdklibrary.http.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * 请求时显示的进度对话框
 * 只有在Activity中才显示；上下文不是Activity（如Application）时什么也不显示
 */
public class DefaultHttpProgress {

    private Activity mActivity;
    private String mMessage;
    private ProgressDialog mDialog;

    public DefaultHttpProgress(Context context, String message) {
        this.mActivity = findActivity(context);
        this.mMessage = message;
    }

    /**
     * 显示进度框
     */
    public void show() {
        // Also skips showing when the Activity is finishing, since its window is going away.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new ProgressDialog(mActivity);
            mDialog.setMessage(mMessage);
            mDialog.setCanceledOnTouchOutside(false);
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 关闭进度框，可重复调用
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private static Activity findActivity(Context context) {
        // Walks the getBaseContext chain until it reaches a non-wrapper. An Application is a
        // wrapper whose base is not, so it ends with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
