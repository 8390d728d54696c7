/*
 * Builds a 48dp floating icon with a 10dp red dot in its top-end corner and pins it to the left
 * edge of the Activity's content layout. Callbacks registered with the shared FloatMenuDataManager
 * set three unread flags, for gifts, notices and SDK updates. refreshDot shows the dot while any
 * flag is true. show attaches the view once, brings it to the front and asks the manager to reload
 * all three kinds of data, whose callbacks then update the flags. A click opens the account
 * dialog, passes the current flags to the manager and hides the button.
 */
package com.velraria.sdklibrary.view.floatMenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velraria.sdklibrary.manager.FloatMenuDataManager;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.SDKViewManager;
import com.velraria.sdklibrary.view.dialog.AccountDialog;

/**
 * 悬浮按钮：盖在Activity内容之上，点击打开账号中心；有未读礼包、公告或SDK更新时显示小红点
 */
public class FloatView extends FrameLayout implements View.OnClickListener {

    private Activity mActivity;
    private View mDotView;
    private FloatMenuDataManager mDataManager;

    private boolean isGiftUnRead = false;
    private boolean isNotifyUnRead = false;
    private boolean isUpdateUnRead = false;

    public FloatView(Activity activity) {
        super(activity);
        mActivity = activity;
        // dp sizes are turned into pixels with the screen density, e.g. 48dp at density 2.0 gives
        // a 96px icon and the 10dp dot 20px.
        float density = activity.getResources().getDisplayMetrics().density;

        ImageView icon = new ImageView(activity);
        icon.setImageResource(GetResIdUtil.getId(activity, "drawable", "icon_float_button"));
        int iconSize = (int) (48 * density);
        addView(icon, new LayoutParams(iconSize, iconSize));

        int dotSize = (int) (10 * density);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        mDotView = new View(activity);
        mDotView.setBackground(dot);
        mDotView.setVisibility(GONE);
        // Added after the icon, so the dot draws on top of it.
        addView(mDotView, new LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));

        setOnClickListener(this);

        mDataManager = FloatMenuDataManager.instance(activity);
        // Each callback updates only its own flag and then recomputes the dot from all three.
        mDataManager.addNewMessageCallBack(new FloatMenuDataManager.NewMessageCallback() {
            @Override
            public void onCheckGiftNewMessage(boolean isUnRead) {
                isGiftUnRead = isUnRead;
                refreshDot();
            }

            @Override
            public void onCheckNotifyNewMessage(boolean isUnRead) {
                isNotifyUnRead = isUnRead;
                refreshDot();
            }

            @Override
            public void onCheckSdkUpdateNewMessage(boolean isUnRead) {
                isUpdateUnRead = isUnRead;
                refreshDot();
            }
        });
    }

    private void refreshDot() {
        mDotView.setVisibility(isGiftUnRead || isNotifyUnRead || isUpdateUnRead ? VISIBLE : GONE);
    }

    /**
     * 显示悬浮按钮，第一次调用时加到Activity的内容布局上，并刷新红点数据
     */
    public void show() {
        // The parent check stops repeated show calls from adding the view to the content layout a
        // second time, which would throw because a view may have only one parent.
        if (getParent() == null) {
            ViewGroup content = (ViewGroup) mActivity.getWindow().getDecorView().findViewById(android.R.id.content);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.START | Gravity.CENTER_VERTICAL);
            content.addView(this, params);
        }
        setVisibility(VISIBLE);
        bringToFront();
        mDataManager.getGiftData(null);
        mDataManager.getNotifyData(null, 1);
        mDataManager.getUpdateData();
    }

    /**
     * 显示与隐藏之间切换
     */
    public void visibilityToggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // 打开账号中心并隐藏自己，账号中心关闭时（AccountDialog.onStop）再切换回来
        AccountDialog mAccountDialog = new AccountDialog(mActivity);
        SDKViewManager.instance(mActivity.getApplication()).showDialog(mAccountDialog);
        // 把悬浮按钮上的红点带到新账号中心的各个标签上
        mDataManager.refreshGiftState(isGiftUnRead);
        mDataManager.refreshNotifyState(isNotifyUnRead);
        mDataManager.refreshUpdateState(isUpdateUnRead);
        visibilityToggle();
    }
}
