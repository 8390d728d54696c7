/*
 * Base for the SDK's dialog-like activities. Subclasses name a layout, fill in initData, initView
 * and initListener, and pick a window placement by passing a TYPE constant to the constructor.
 * onCreate inflates the layout by name, fetches the shared view manager and platform, runs the
 * three hooks in that fixed order and sets the view as content. It then sizes and positions the
 * window for the chosen type.
 */
package com.velraria.sdklibrary.view.base;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velraria.sdklibrary.platform.HTGamePlatform;
import com.velraria.sdklibrary.util.CommonUtil;
import com.velraria.sdklibrary.util.DisplayUtil;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.util.SelfLog;
import com.velraria.sdklibrary.view.SDKViewManager;

/**
 * 所有Activity的基类
 *
 */

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Assigned in init before any subclass hook runs, so subclasses can use it from initData on.
     */
    protected HTGamePlatform mPlatform;

    private View rootView;
    private int mType;
    protected SDKViewManager mViewManager;

    /**
     * Expects one of the TYPE values. Any other value skips the switch, so the window only gets
     * the zero dim and the transparent background.
     */
    public BaseActivity(int type) {
        this.mType = type;
    }

    /**
     * 初始化布局
     */
    protected abstract String setLayoutName();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化控件，加在控件
     */
    protected abstract void initView();

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every hook has already run inside setContextView before the view is set, and the window
        // is sized only after that.
        setContentView(setContextView());
        setWindowParams(mType);
    }

    public View setContextView(){
        // The layout id comes from the resource name. With no parent passed, the root's own layout
        // attributes are not applied.
        View rootView = LayoutInflater.from(this).inflate(GetResIdUtil.getId(this, "layout", setLayoutName()), null, false);
        // Asks for far more width than a screen has, so the content is measured as wide as the
        // window that setWindowParams allows.
        rootView.setMinimumWidth(10000);
        this.rootView = rootView;
        // init must come before the hooks, because they may use mViewManager and mPlatform.
        init();
        initData();
        initView();
        initListener();
        return rootView;
    }


    private void init(){
        mViewManager = SDKViewManager.instance(getApplication());
        mPlatform = HTGamePlatform.instance(this);
    }

    /**
     * Works only after rootView is assigned, that is from initData on. The cast to T is unchecked,
     * so a wrong target type fails with ClassCastException in the caller.
     */
    protected <T extends View> T findView(String name){
        return rootView.findViewById(GetResIdUtil.getId(this,"id",name));
    }

    @TargetApi(14)
    private void setWindowParams(int type){
        Window window = getWindow();
        if(window != null){
            // No dimming and a transparent background, so only what the layout itself draws is
            // visible.
            window.setDimAmount(0.0f);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            boolean isLandScape = CommonUtil.getScreenDirection(this) == Configuration.ORIENTATION_LANDSCAPE;
            SelfLog.e("BaseActivity" + type);
            switch(type){
                case TYPE.TYPE_CENTER:
                    // Example: landscape on a screen 2000 px wide gives 0.55 × 2000 = 1100 px;
                    // portrait on one 1080 px wide gives 0.9 × 1080 = 972 px.
                    attributes.width = (int) ((isLandScape?0.55:0.9) *DisplayUtil.getWidthMetrics(this));
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    attributes.gravity = Gravity.CENTER;
                    attributes.windowAnimations = GetResIdUtil.getId(this,"style","MyDialogRightAnim");
                    setFinishOnTouchOutside(false);
                    break;
                case TYPE.TYPE_BOTTOM:
                    // Only the gravity changes; width and height keep whatever the window already
                    // had.
                    attributes.gravity = Gravity.BOTTOM;
                    break;
                case TYPE.TYPE_LEFT:
                    // Side panels take 85% of the width in portrait and 50% in landscape, at full
                    // height. A touch outside them finishes the activity.
                    attributes.width = (int) ((!isLandScape?0.85:0.5) *DisplayUtil.getWidthMetrics(this));
                    attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.gravity = Gravity.START;
                    attributes.windowAnimations = GetResIdUtil.getId(this,"style","MyDialogLeftAnim");
                    setFinishOnTouchOutside(true);
                    break;
                case TYPE.TYPE_RIGHT:
                    attributes.width = (int) ((!isLandScape?0.85:0.5) *DisplayUtil.getWidthMetrics(this));
                    attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.gravity = Gravity.END;
                    attributes.windowAnimations = GetResIdUtil.getId(this,"style","MyDialogRightAnim");
                    setFinishOnTouchOutside(true);
                    break;
                case TYPE.TYPE_FULL_SCREEN:
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                    break;
                case TYPE.TYPE_CENTER_WRAP:
                    attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    attributes.gravity = Gravity.CENTER;
                    attributes.windowAnimations = GetResIdUtil.getId(this,"style","MyDialogRightAnim");
                    setFinishOnTouchOutside(false);
                    break;
            }
            // Writes the edited attributes back to the window.
            window.setAttributes(attributes);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Values 0 to 5 are handled in setWindowParams; this interface is separate from the dialog
     * base's TYPE.
     */
    protected interface TYPE{
        /**中屏*/
        int TYPE_CENTER = 0;
        /**底部*/
        int TYPE_BOTTOM = 1;
        /**左侧屏*/
        int TYPE_LEFT = 2;
        /**右侧屏*/
        int TYPE_RIGHT = 3;
        /**全屏*/
        int TYPE_FULL_SCREEN = 4;
        /**屏幕中间 自适应大小*/
        int TYPE_CENTER_WRAP = 5;
    }
}
