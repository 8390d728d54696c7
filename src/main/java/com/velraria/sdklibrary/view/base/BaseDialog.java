/*
 * Base for SDK dialogs, with the same layout-by-name setup and hook order as the activity base.
 * The content is built in onCreate, but the window size and position are applied in show, after
 * super.show. During creation init registers each dialog with the shared view manager. One
 * constructor uses the "MyDialogStyle" style looked up by name; the other takes an explicit style
 * id.
 */
package com.velraria.sdklibrary.view.base;

import android.annotation.TargetApi;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
 * Dialog的基类，所有{@link Dialog}需要继承该类
 *
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    protected Context mContext;
    protected HTGamePlatform mPlatform;

    private View rootView;
    private int mType;
    protected SDKViewManager mViewManager;

    public BaseDialog(@NonNull Context context,int type) {
        // The style id is resolved by name; the type is kept until show applies it.
        super(context, GetResIdUtil.getId(context, "style", "MyDialogStyle"));
        this.mType = type;
        mContext = context;
    }

    public BaseDialog(@NonNull Context context,int type,int styleId) {
        super(context, styleId);
        this.mType = type;
        mContext = context;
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
        // Dialog calls onCreate once, on the first show or create, so the hooks run then and not
        // in the constructor.
        setContentView(setContextView());
    }

    public View setContextView(){
        View rootView = LayoutInflater.from(mContext).inflate(GetResIdUtil.getId(mContext, "layout", setLayoutName()), null, false);
        rootView.setMinimumWidth(10000);
        this.rootView = rootView;

        init();
        initData();
        initView();
        initListener();
        return rootView;
    }

    @Override
    public void show() {
        // Applied after super.show on every show, so the size follows the orientation at the
        // moment the dialog appears.
        super.show();
        setWindowParams(mType);
    }

    private void init(){
        mViewManager = SDKViewManager.instance((Application) mContext.getApplicationContext());
        // Each dialog registers itself while its content is being built, before the subclass hooks
        // run.
        mViewManager.addView(this);
        mPlatform = HTGamePlatform.instance(mContext);
    }

    protected <T extends View> T findView(String name){
        // Valid only after setContextView has assigned rootView.
        return rootView.findViewById(GetResIdUtil.getId(getContext(),"id",name));
    }

    @TargetApi(14)
    private void setWindowParams(int type){
        Window window = getWindow();
        if(window != null){
            window.setDimAmount(0.0f);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            boolean isLandScape = CommonUtil.getScreenDirection(getContext()) == Configuration.ORIENTATION_LANDSCAPE;
            SelfLog.e("BaseDialog" + type);
            switch(type){
                case TYPE.TYPE_CENTER:
                    // Example: a 2000×1000 landscape screen gives 1100 × 700 px; a 1080×1920
                    // portrait screen gives 864 × 1152 px.
                    attributes.width = (int) ((isLandScape?0.55:0.8) *DisplayUtil.getWidthMetrics(getContext()));
                    attributes.height = (int) ((isLandScape?0.7:0.6) *DisplayUtil.getHeightMetrics(getContext()));
                    attributes.gravity = Gravity.CENTER;
                    attributes.windowAnimations = GetResIdUtil.getId(getContext(),"style","MyDialogRightAnim");
                    setCanceledOnTouchOutside(false);
                    break;
                case TYPE.TYPE_BOTTOM:
                    attributes.gravity = Gravity.BOTTOM;
                    break;
                case TYPE.TYPE_LEFT:
                    // Landscape gives half the width at full height on that side. Portrait gives
                    // full width and 60% of the height in the bottom corner, e.g. 0.6 × 1920 =
                    // 1152 px.
                    attributes.width = isLandScape?(int) (DisplayUtil.getWidthMetrics(getContext()) * 0.5):WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.height = !isLandScape?(int) (DisplayUtil.getHeightMetrics(getContext()) * 0.6):WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.gravity = isLandScape?Gravity.START:Gravity.BOTTOM|Gravity.START;
                    attributes.windowAnimations = GetResIdUtil.getId(getContext(),"style","MyDialogLeftAnim");
                    break;
                case TYPE.TYPE_RIGHT:
                    attributes.width = isLandScape?(int) (DisplayUtil.getWidthMetrics(getContext()) * 0.5):WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.height = !isLandScape?(int) (DisplayUtil.getHeightMetrics(getContext()) * 0.6):WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.gravity = isLandScape?Gravity.END:Gravity.BOTTOM|Gravity.END;
                    attributes.windowAnimations = GetResIdUtil.getId(getContext(),"style","MyDialogRightAnim");
                    break;
                case TYPE.TYPE_FULL_SCREEN:
                    attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                    attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                    break;
                case TYPE.TYPE_CENTER_WRAP:
                    attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    attributes.gravity = Gravity.CENTER;
                    attributes.windowAnimations = GetResIdUtil.getId(getContext(),"style","MyDialogRightAnim");
                    setCanceledOnTouchOutside(false);
                    break;
                // Same width as TYPE_CENTER, but the height wraps the content, and unlike the
                // other centred types a touch outside cancels it.
                case TYPE.TYPE_CENTER_VERTICAL_WRAP:
                    attributes.width = (int) ((isLandScape?0.55:0.8) *DisplayUtil.getWidthMetrics(getContext()));
                    attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    attributes.gravity = Gravity.CENTER;
                    attributes.windowAnimations = GetResIdUtil.getId(getContext(),"style","MyDialogRightAnim");
                    setCanceledOnTouchOutside(true);
                    break;
            }
            window.setAttributes(attributes);
        }

    }

    /**
     * Adds value 6, which the activity base's TYPE does not have; values 0 to 5 match it.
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

        int TYPE_CENTER_VERTICAL_WRAP = 6;
    }
}
