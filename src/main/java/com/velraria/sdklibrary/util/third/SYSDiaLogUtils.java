package com.velraria.sdklibrary.util.third;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 系统样式的提示对话框
 */
public class SYSDiaLogUtils {

    /**
     * 只有一个按钮的提示框，点击按钮关闭对话框并退出应用（关闭当前任务中的所有页面）
     */
    public static AlertDialog showInfoDialog(final Activity activity, String title, String msg, String button, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finishAffinity();
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }
}
