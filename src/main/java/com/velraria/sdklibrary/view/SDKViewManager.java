/*
 * A process-wide singleton that tracks open activities and registered dialogs and turns SDK events
 * into UI. Its constructor registers a listener with SDKEventManager. On login and register events
 * the listener finishes LoginActivity, then shows the floating view and a login toast on the last
 * activity in mActivityList, and may open identity verification. On logout it dismisses the
 * account dialog and toggles the float. Those handlers need addActivity and setCurrentActivity to
 * have been called first, and release and AppExit null the state later calls read.
 */
package com.velraria.sdklibrary.view;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.velraria.sdklibrary.GameParams;
import com.velraria.sdklibrary.callback.SDKEventCallBack;
import com.velraria.sdklibrary.entity.ErrorEntity;
import com.velraria.sdklibrary.event.SDKEvent;
import com.velraria.sdklibrary.event.SDKEventManager;
import com.velraria.sdklibrary.http.response.BaseResponse;
import com.velraria.sdklibrary.manager.UserDataManager;
import com.velraria.sdklibrary.util.SelfLog;
import com.velraria.sdklibrary.view.activity.LoginActivity;
import com.velraria.sdklibrary.view.base.BaseDialog;
import com.velraria.sdklibrary.view.dialog.AccountDialog;
import com.velraria.sdklibrary.view.dialog.HTNotifyDialog;
import com.velraria.sdklibrary.view.dialog.IdentifyVerifyDialog;
import com.velraria.sdklibrary.view.floatMenu.FloatView;
import com.velraria.sdklibrary.widget.LoginResultToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class SDKViewManager {
    protected final String TAG = getClass().getSimpleName();

    /**
     * 单例对象
     */
    private static volatile SDKViewManager mViewManager;

    /**
     * 当前activity
     */
    private Activity mCurrentActivity;

    /**
     * activity
     */
    public List<Activity> mActivityList = new ArrayList<Activity>();

    /**
     * application 对象
     */
    private Application mApplication;

    /**
     * dialog容器
     */
    private HashMap<String, BaseDialog> mDialogMap = new HashMap<String, BaseDialog>();

    /**
     * float　view
      */
    private FloatView mFloatView;

    /**
     * 实名认证弹框
     */
    IdentifyVerifyDialog identifyDialog = null;

    //event manager
    private SDKEventManager mEventManager = SDKEventManager.instance();


    /**
     * Double-checked locking on the volatile field creates a single instance; the application
     * argument is used only on the call that creates it and is ignored afterward.
     */
    public static SDKViewManager instance(Application application){
        if (mViewManager == null) {
            synchronized (SDKViewManager.class) {
                if (mViewManager == null) {
                    mViewManager = new SDKViewManager(application);
                }
            }
        }
        return mViewManager;
    }


    /**
     * This constructor is public, so each construction registers another listener under the class
     * simple name, in addition to the one created through instance().
     */
    public SDKViewManager(Application application ){
        this.mApplication = application;
        mEventManager.addEventListener(getClass().getSimpleName(), new SDKEventCallBack() {
            @Override
            public void distribute(SDKEvent event) {
                // The cast runs for every event type before the switch, so event data that is
                // neither null nor a BaseResponse throws ClassCastException here.
                BaseResponse mResponse = (BaseResponse) event.getmEventData();

                // The String switch uses equals, so types must match exactly; types not listed,
                // and the listed empty cases, do nothing.
                switch (event.getmEventType()){
                    case "login event":
                        killActivity(LoginActivity.class);
                        showFloatView();
                        showLoginToast();
                        //需要时进行实名认证
                        if(GameParams.IS_ADULT == 2){
                            checkUserIdentify();
                        }
                        break;
                    case "mobile login event":
                        //手机验证码登陆
                        killActivity(LoginActivity.class);
                        showFloatView();
                        showLoginToast();
                        break;
                    case "register event":
                        //关闭登录界面
                        killActivity(LoginActivity.class);
                        showFloatView();
                        showLoginToast();
                        //需要时进行实名认证
                        if(GameParams.IS_ADULT == 2){
                            checkUserIdentify();
                        }

                        break;
                    case "bind id event":
                        break;
                    case "bind mobile event":
                        break;
                    case "logout event":


                        /**
                         * 注销后，关闭账号中心
                         */
                        dismissDialog(AccountDialog.class);

                        // This toggles rather than hides, so the float's resulting visibility
                        // depends on its state before logout; if the float was never created,
                        // nothing happens.
                        toggleFloatVisibility();
                        if (!GameParams.IS_H5) {
                        }
                        break;
                    case "change pwd event":
                        break;
                    case "pay result event":
                        break;
                    case "share result event":
                        break;
                    case "init finish":
                        break;
                    case "show float":
                        showFloatView();
                        break;
                }
            }
        });
    }

    /**
     * 实名认证
     */
    private void checkUserIdentify() {
        // A null current user skips verification entirely.
        if(UserDataManager.instance(mApplication).getCurrentUser()!=null
                && !UserDataManager.instance(mApplication).getCurrentUser().getIsPhone() && !UserDataManager.instance(mApplication).getCurrentUser().getIsAuth()) {
            // A new dialog is built only when none exists or the previous one is no longer
            // showing, so repeated login events do not stack dialogs.
            if(identifyDialog==null || !identifyDialog.isShowing()){
                // Requires a non-empty mActivityList; with an empty list, get(-1) throws
                // IndexOutOfBoundsException.
                identifyDialog = new IdentifyVerifyDialog(mActivityList.get(mActivityList.size() - 1));
                identifyDialog.show();
            }
        }
    }

    /**
     * 显示悬浮框
     */
    public void showFloatView() {
        if (mFloatView == null) {
            // The float is created once, bound to whichever activity was last in the list at that
            // moment, and the same object is reused for later shows.
            mFloatView = new FloatView(mActivityList.get(mActivityList.size() - 1));
        }
        mFloatView.show();
    }

    private void dismissFloatView() {
    }

    /**
     * 显示本次登录的账户
     */
    private void showLoginToast() {
        // A new toast object is built on every call, always on the last activity in the list.
        LoginResultToast mLoginToast = new LoginResultToast(mActivityList.get(mActivityList.size() - 1));
        mLoginToast.show();
    }

    /**
     * 显示隐藏悬浮按钮
     */
    public void toggleFloatVisibility() {
        if (mFloatView != null) {
            mFloatView.visibilityToggle();
        }
    }

    /**
     * dialog放入管理中
     */
    public void addView(BaseDialog view) {
        // Keys are simple class names, so adding a second dialog of the same class replaces the
        // first in the map without dismissing it.
        mDialogMap.put(view.getClass().getSimpleName(), view);
    }

    /**
     * 显示dialog
     */
    public void showDialog(BaseDialog dialog) {
        dialog.show();
    }

    public void dismissDialog(Class clazz) {
        // The lookup uses the same simple-name key as addView, so a class that was never added is
        // ignored; dialogs shown only through showDialog cannot be dismissed here.
        BaseDialog dialog = mDialogMap.get(clazz.getSimpleName());
        if (dialog != null) {
            dialog.dismiss();
            mDialogMap.remove(clazz.getSimpleName());
        }
    }

    /**
     * 启动新的视图
     */
    public void startActivity(Intent intent) {
        // mApplication is null after release, so this reports an error event instead of starting
        // anything.
        if (mApplication == null) {
            sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_CONTEXT, "application为空，请检查生命周期回调，或者Application 设置");
            return;
        }
        if (getCurrentActivity() == null) {
            SelfLog.d(TAG, "mCurrentActivity == null when startActivity(Intent)");
            // Starting from an application context needs FLAG_ACTIVITY_NEW_TASK; setFlags replaces
            // any flags already on the intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mApplication.startActivity(intent);
            return;
        }
        getCurrentActivity().startActivity(intent);
    }


    public void startActivity(Class clazz) {
        if (mApplication == null) {
            sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_CONTEXT, "application为空，请检查生命周期回调，或者Application 设置");
            return;
        }
        startActivity(new Intent(mApplication, clazz));
    }

    /**
     * This leaves mActivityList null. getActivityList and addActivity recreate it as an empty
     * LinkedList, while removeActivity, killActivity and both isLive checks log and return when
     * they find it null.
     */
    public void release() {
        mActivityList.clear();
        mActivityList = null;
        mCurrentActivity = null;
        mApplication = null;
    }

    public void setCurrentActivity(Activity mCurrentActivity) {
        this.mCurrentActivity = mCurrentActivity;
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public List<Activity> getActivityList() {
        if (mActivityList == null) {
            mActivityList = new LinkedList<>();
        }
        return mActivityList;
    }

    public void addActivity(Activity activity) {
        if (mActivityList == null) {
            mActivityList = new LinkedList<>();
        }
        // Locks on the class object, the same lock both removeActivity overloads use; the contains
        // check keeps each activity in the list at most once.
        synchronized (SDKViewManager.class) {
            if (!mActivityList.contains(activity)) {
                mActivityList.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        if (mActivityList == null) {
            SelfLog.d(TAG, "mActivityList == null when removeActivity(Activity)");
            return;
        }
        synchronized (SDKViewManager.class) {
            if (mActivityList.contains(activity)) {
                mActivityList.remove(activity);
            }
        }
    }

    public Activity removeActivity(int index) {
        Activity mActivity = null;
        if (mActivityList == null) {
            SelfLog.d(TAG, "mActivityList == null when removeActivity(int)");
            return mActivity;
        }
        synchronized (SDKViewManager.class) {
            // An out-of-range index returns null instead of throwing.
            if (index >= 0 && index < mActivityList.size()) {
                mActivity = mActivityList.remove(index);
            }
        }
        return mActivity;
    }

    /**
     * Finishes only the first activity whose exact class equals cls, so subclasses do not match;
     * the break right after removal stops the for-each before it can throw
     * ConcurrentModificationException.
     */
    public void killActivity(Class<?> cls) {
        if (mActivityList != null) {
            for (Activity act : mActivityList) {
                if (act.getClass().equals(cls)) {
                    act.finish();
                    removeActivity(act);
                    break;
                }
            }
        } else {
            SelfLog.d(TAG, "mActivityList == null when killActivity");
        }
    }

    public boolean activityInstanceIsLive(Activity activity) {
        if (mActivityList == null) {
            SelfLog.d(TAG, "mActivityList == null when activityInstanceIsLive");
            return false;
        }
        return mActivityList.contains(activity);
    }

    public boolean activityClassIsLive(Class<?> cls) {
        boolean isLive = false;
        if (mActivityList != null) {
            for (Activity act : mActivityList) {
                if (act.getClass().equals(cls)) {
                    isLive = true;
                    break;
                }
            }
        } else {
            SelfLog.d(TAG, "mActivityList == null when activityClassIsLive");
        }
        return isLive;
    }

    public void killAll() {
        // Removing through the iterator lets the list be emptied during the walk; getActivityList
        // recreates the list if release had nulled it.
        Iterator<Activity> iterator = getActivityList().iterator();
        while (iterator.hasNext()) {
            Activity act = iterator.next();
            act.finish();
            iterator.remove();
        }
    }

    /**
     * 发送错误事件
     */
    private void sendErrorData(ErrorEntity.ERROR_TYPE type, String mErrorMsg) {
        ErrorEntity data = new ErrorEntity();
        data.setState("0");
        data.setErrorType(type);
        data.setErrorMsg(mErrorMsg);
        // Listeners receive this under the type "error event", which has no case in the
        // constructor's own switch.
        SDKEvent<ErrorEntity> mEvent = new SDKEvent<>("error event", data);
        mEventManager.distribute(mEvent);
    }

    public void AppExit() {
        try {
            killAll();
            if (mActivityList != null) {
                mActivityList = null;
            }
            // killBackgroundProcesses requires the KILL_BACKGROUND_PROCESSES permission. Any
            // exception here, including one from a null mApplication after release, is caught
            // below, and System.exit is then skipped.
            ActivityManager activityMgr = (ActivityManager) mApplication
                    .getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(mApplication.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNotify(final JSONObject notifyData){
        // Posting to the activity's UI thread lets this be called from a background thread, but
        // mCurrentActivity must be set. The field is read again inside run, so the dialog uses
        // whichever activity is current when the task executes.
        mCurrentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HTNotifyDialog mHTNotifyDialog = new HTNotifyDialog(mCurrentActivity);
                // optString returns an empty string when title or content is missing.
                mHTNotifyDialog.setTitle(notifyData.optString("title"));
                mHTNotifyDialog.setContent(notifyData.optString("content"));
                mHTNotifyDialog.show();
            }
        });

    }
}
