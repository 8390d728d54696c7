/*
 * Serves as the single entry point a game calls. It merges asset and manifest configuration into
 * the shared GameParams, forwards lifecycle callbacks to the view manager and, when the combine
 * flags are set, to CombinePlatform. It turns game requests such as login, pay and role submission
 * into named operations run by HTGamePlatform. init stores the callback and context, then requests
 * permissions; only when every permission is granted is mPlatform created and "operate_init" sent
 * with what onCreate parsed, so onCreate should run first and init must complete before other
 * operations. Results return as SDKEvents through the events listener, which maps them onto
 * SDKCallback methods and toasts.
 */
package com.velraria.sdklibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.velraria.sdklibrary.adapter.listener.PermissionListener;
import com.velraria.sdklibrary.callback.SDKCallback;
import com.velraria.sdklibrary.callback.SDKEventCallBack;
import com.velraria.sdklibrary.entity.ErrorEntity;
import com.velraria.sdklibrary.entity.InitInfo;
import com.velraria.sdklibrary.entity.pay.PayInfo;
import com.velraria.sdklibrary.entity.role.SubmitRoleData;
import com.velraria.sdklibrary.entity.userData.SubmitServerData;
import com.velraria.sdklibrary.event.SDKEvent;
import com.velraria.sdklibrary.event.SDKEventManager;
import com.velraria.sdklibrary.http.response.BaseResponse;
import com.velraria.sdklibrary.http.response.LoginResponse;
import com.velraria.sdklibrary.http.utils.AppUtil;
import com.velraria.sdklibrary.param.SDKParams;
import com.velraria.sdklibrary.platform.CombinePlatform;
import com.velraria.sdklibrary.platform.HTGamePlatform;
import com.velraria.sdklibrary.service.HTSocketService;
import com.velraria.sdklibrary.util.CommonUtil;
import com.velraria.sdklibrary.util.PermissionUtil;
import com.velraria.sdklibrary.util.SelfLog;
import com.velraria.sdklibrary.util.SharedPreferenceUtil;
import com.velraria.sdklibrary.view.SDKViewManager;
import com.velraria.sdklibrary.view.activity.KickActivity;
import com.velraria.sdklibrary.view.base.BlurBehind;
import com.velraria.sdklibrary.view.base.OnBlurCompleteListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HTGameSDK {

    /**
     * Assigned only in the granted branch of permissionCheck; every operation method dereferences
     * it, so it is null until all requested permissions have been granted.
     */
    private HTGamePlatform mPlatform;

    /**
     * 单例SDK
     */
    private static volatile HTGameSDK mGameSDK;
    /**
     * 游戏回调
     */
    private SDKCallback mCallback;
    /**
     * 事件管理，注册或注销事件监听，分发事件
     */
    private SDKEventManager mEventManager;
    /**
     * 界面管理，监听界面变换，显示指定游戏界面，隐藏指定游戏界面
     */
    private SDKViewManager mViewManager;

    /**
     * Merged configuration built once by onCreate and sent as the "operate_init" payload. If
     * gameInfo.json fails to parse it stays null and the next onCreate tries again; if a later key
     * is missing it stays set but GameParams is only partly filled.
     */
    private JSONObject paramsData;

    /**
     * Static so getCurrentContext works without the instance; set by init and used by kickUser,
     * the onPaused comparison and the event handlers for toasts and starting the socket service.
     */
    private static Context mCurrentContext;

    /**
     * Formatted timestamps compared by CommonUtil.isNextDay in onResumed; mOnPausedTime is null
     * until the first onPaused.
     */
    private String mOnPausedTime;
    private String mOnResumedTime;


    /**
     * 获取SDK单例入口
     *
     * @return
     */
    public static HTGameSDK defaultSDK() {
        // Double-checked locking: the outer check skips the lock once the instance exists, the
        // inner one stops two threads that both saw null from each creating an instance, and
        // volatile makes the published reference visible to other threads.
        if (mGameSDK == null) {
            synchronized (HTGameSDK.class) {
                if (mGameSDK == null) {
                    mGameSDK = new HTGameSDK();
                }
            }
        }
        return mGameSDK;
    }

    /**
     * Private so the only instance comes from defaultSDK.
     */
    private HTGameSDK() {
    }

    public void init(Context context, SDKCallback callback) {
        // Callback and context are stored before the permission check because the granted path,
        // the event listener and onDenied's retry all read them.
        this.mCallback = callback;
        this.mCurrentContext = context;

        /**
         * 初始化参数及权限申请
         */
        permissionCheck(context, callback);

    }

    /**
     * 登陆入口
     */
    public void login(Context context) {
        // Both branches go through mPlatform, so this needs init to have completed;
        // CombinePlatform's is_combine for this context selects the combine login operation
        // instead of the regular one.
        if (CombinePlatform.getInstance(context).is_combine()) {
            this.mPlatform.execute(context, "operate_combine_login", null);
        } else {
            this.mPlatform.execute(context, "operate_login", null);
        }

    }

    /**
     * 登陆后提交游戏服信息到SDK后台
     */
    public void submitServerData(Context context, SubmitServerData mServerData) {
        // The payload is stored under the same key as the operation name passed to execute, a
        // pattern every operation method here follows.
        SDKParams data = new SDKParams();
        data.put("operate_select_server", mServerData);
        this.mPlatform.execute(context, "operate_select_server", data);
    }

    /**
     * 提交游戏用户信息到SDK后台
     */
    public void submitRoleData(Context context, SubmitRoleData mRoleData) {
        SDKParams data = new SDKParams();
        data.put("operate_submit", mRoleData);
        this.mPlatform.execute(context, "operate_submit", data);
    }

    /**
     * 注销用户
     */
    public void logout(Context context) {
        this.mPlatform.execute(context, "operate_logout", null);
    }

    /**
     * 道具支付
     *
     * @param mPayInfo 支付参数对象
     */
    public void pay(Context context, PayInfo mPayInfo) {
        // The combine flag picks both the payload key and the operation name, so the two always
        // match.
        SDKParams data = new SDKParams();
        if (CombinePlatform.getInstance(context).is_combine()) {
            data.put("operate_combine_pay", mPayInfo);
            this.mPlatform.execute(context, "operate_combine_pay", data);
        } else {
            data.put("operate_pay", mPayInfo);
            this.mPlatform.execute(context, "operate_pay", data);
        }
    }

    /**
     * 显示悬浮菜单
     */
    public void showFloatMenu(Context context) {
        SDKParams data = new SDKParams();
        // The payload is just the flag true; the operation name carries the request.
        data.put("operate_float", true);
        this.mPlatform.execute(context, "operate_float", data);
    }

    public void exit(Context context) {
        // The cast requires an Activity; any other Context throws ClassCastException.
        final Activity activity = (Activity) context;
        // When the static IS_COMBINE_QUIT flag is set, exit is handed entirely to the combine
        // platform and no dialog is shown.
        if (CombinePlatform.IS_COMBINE_QUIT) {
            CombinePlatform.getInstance(activity).exit(activity);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle("是否退出");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // finish alone would leave the process alive; System.exit(0) then ends the
                    // whole process.
                    activity.finish();
                    System.exit(0);
                }
            });
            // An empty handler still gets a button shown; the dialog closes on click and the game
            // continues.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }

    }

    /**
     * With a view manager, the message is handed to KickActivity through its static field, the
     * current activity is blurred, and KickActivity starts only once the blur completes. Without
     * one, the user is logged out and the message is toasted. Both paths use mCurrentContext,
     * which must be the Activity given to init.
     */
    public void kickUser(String kickMsg) {
        if (mViewManager != null) {
            KickActivity.kickMsg = kickMsg;
            BlurBehind.getInstance().execute((Activity) mCurrentContext, new
                    OnBlurCompleteListener() {
                        @Override
                        public void onBlurComplete() {
                            mViewManager.startActivity(KickActivity.class);
                        }
                    });
        } else {
            defaultSDK().logout(mCurrentContext);
            Toast.makeText(mCurrentContext, kickMsg, Toast.LENGTH_SHORT).show();
        }
    }


    public void onCreate(Context context) {
        // Configuration is parsed only on the first onCreate; later activities reuse paramsData.
        if (paramsData == null) {
            String gameInfo = CommonUtil.getAssetJson("gameInfo.json", context);
            String packageStr = CommonUtil.getAssetJson("package.json", context);
            try {
                paramsData = new JSONObject(gameInfo);
                paramsData.put("game_id", AppUtil.getMetaValue(context, "HT_GAME_ID"));
                paramsData.put("game_key", AppUtil.getMetaValue(context, "HT_GAME_KEY"));
                // Channel data from getMetaInfChannel wins; package.json is parsed only when that
                // returns null.
                JSONObject packageData = CommonUtil.getMetaInfChannel(context);
                if (packageData == null) {
                    packageData = new JSONObject(packageStr);
                }
                // Package keys overwrite same-named keys already in paramsData, including the
                // manifest game_id and game_key; for example gameInfo channel_id "a" and package
                // channel_id "b" leave "b".
                Iterator it = packageData.keys();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    paramsData.put(key, packageData.get(key));
                }
                // Each getString or getBoolean throws JSONException when its key is absent,
                // jumping to the catch and leaving the remaining GameParams fields unassigned.
                GameParams.GAME_CHANNEL_ID = paramsData.getString("channel_id");
                GameParams.GAME_PACKAGE_NAME = paramsData.getString("package_name");
                GameParams.IS_H5 = paramsData.getBoolean("isH5");
                GameParams.GAME_ID = paramsData.getString("game_id");
                GameParams.GAME_PACKAGE_VERSION = paramsData.getString("package_version");
                GameParams.GAME_SDK_VERSION = paramsData.getString("sdk_version");
                GameParams.H5_GAME_URL = paramsData.getString("gameUrl");
                GameParams.GAME_KEY = paramsData.getString("game_key");
                String sdk_Version = paramsData.getString("sdk_version");
                /**** 存储SDK版本号到本地 ******/
                SharedPreferenceUtil.savePreference(context, "sdk_version", sdk_Version);
                SelfLog.e("sdk_Version == " + sdk_Version);
            } catch (JSONException e) {
                SelfLog.e("Assets 参数初始化异常，请检查！ EXCEPTION == " + e.getMessage());
            }
            SelfLog.e("onCreate init GameParams == " + paramsData);
        }
        // Created lazily from the Application context because lifecycle calls may arrive before
        // init's permissions are granted; addActivity needs an Activity.
        if (this.mViewManager == null) {
            this.mViewManager = SDKViewManager.instance((Application) context
                    .getApplicationContext());
        }
        this.mViewManager.addActivity((Activity) context);

        // The static IS_LIFE_CYCLE flag gates every forward to the combine platform in these
        // lifecycle methods.
        if (CombinePlatform.IS_LIFE_CYCLE) {
            CombinePlatform.getInstance(context).onCreate(context);
        }

    }


    /**
     * Nothing is done or forwarded on start.
     */
    public void onStart(Context context) {
    }

    public void onResumed(Context context) {
        if (this.mViewManager == null) {
            this.mViewManager = SDKViewManager.instance((Application) context
                    .getApplicationContext());
        }
        // Records the resumed activity as current before the day check so logout runs with it in
        // place.
        this.mViewManager.setCurrentActivity((Activity) context);

        if (CombinePlatform.IS_LIFE_CYCLE) {
            CombinePlatform.getInstance(context).onResume(context);
        }

        Date dNow = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        mOnResumedTime = ft.format(dNow);
        // On the first resume mOnPausedTime is still null and is passed as is; when isNextDay
        // reports a day change between pause and resume, the user is logged out.
        boolean flag = CommonUtil.isNextDay(mOnPausedTime, mOnResumedTime);
        if (flag) {
            logout(context);
        }
    }


    public void onPaused(Context context) {
        // Only pausing the context given to init clears the current activity; other activities
        // pausing leave it set.
        if (mCurrentContext == context) {
            if (this.mViewManager == null) {
                this.mViewManager = SDKViewManager.instance((Application) context
                        .getApplicationContext());
            }
            this.mViewManager.setCurrentActivity(null);
        }


        if (CombinePlatform.IS_LIFE_CYCLE) {
            CombinePlatform.getInstance(context).onPause(context);
        }

        Date dNow = new Date();
        SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The pause time is recorded on every pause, whichever activity it comes from, for the
        // next onResumed check.
        mOnPausedTime = ft.format(dNow);
    }


    public void onStopped(Context context) {
        if (CombinePlatform.IS_LIFE_CYCLE) {
            CombinePlatform.getInstance(context).onStop(context);
        }

    }


    public void onDestroyed(Context context) {
        if (this.mViewManager == null) {
            this.mViewManager = SDKViewManager.instance((Application) context
                    .getApplicationContext());
        }
        // Removes the destroyed activity from the view manager's list, the counterpart of
        // addActivity in onCreate.
        this.mViewManager.removeActivity((Activity) context);

        if (CombinePlatform.IS_LIFE_CYCLE) {
            CombinePlatform.getInstance(context).onDestory(context);
        }

    }

    /**
     * 将 onRestart 转发给合作商渠道
     *
     * @param context
     */
    public void onRestart(Context context) {
        if (CombinePlatform.IS_LIFE_CYCLE) {
            CombinePlatform.getInstance(context).onRestart(context);
        }

    }


    /***
     * 将新的 Intent 转发给合作商渠道*/
    public void onNewIntent(Context context, Intent newIntent) {
        if (CombinePlatform.IS_LIFE_CYCLE) {
            CombinePlatform.getInstance(context).onNewIntent(newIntent);
        }

    }


    /**
     * onRestart, onNewIntent and onActivityResult forward only when IS_LIFE_CYCLE is set and
     * otherwise do nothing.
     */
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        if (CombinePlatform.IS_LIFE_CYCLE) {
            CombinePlatform.getInstance(context).onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Returns whatever init last stored; null before init.
     */
    public static Context getCurrentContext() {
        return mCurrentContext;
    }

    private void permissionCheck(final Context context, final SDKCallback callback) {
        // The float-window check runs only when SHOW_FLOAT_FLAG is set; only permissions not yet
        // granted are requested.
        PermissionUtil pu = PermissionUtil.instance(context);
        /**初始化时申请权限**/
        if (GameParams.SHOW_FLOAT_FLAG) {
            pu.applyOrShowFloatWindow(); // 检查允许显示悬浮窗
        }
        String[] need_permissions = pu.getNotGrantPermissions(pu.getNeedPermissions());
        pu.requestPermissions(need_permissions, new PermissionListener() {
            @Override
            public void onGranted() {
                // 全部权限通过
                SelfLog.i("权限已授权,初始化");
                // The event listener is registered under this class's simple name before
                // operate_init runs, so events from initialisation can reach distribute.
                mViewManager = SDKViewManager.instance((Application) context
                        .getApplicationContext());
                mEventManager = SDKEventManager.instance();
                mEventManager.addEventListener(HTGameSDK.class.getSimpleName(), events);
                SDKParams initData = new SDKParams();
                initData.put("operate_init", paramsData);
                mPlatform = HTGamePlatform.instance(context);
                mPlatform.execute(context, "operate_init", initData);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
                // 权限拒绝回调，重新初始化
                Toast.makeText(context, "拒绝了权限" + deniedPermission.get(0), Toast.LENGTH_LONG).show();
                // Calls init again with the same callback, which requests the still-missing
                // permissions again until they are granted or marked not to ask again.
                init(context, callback);
            }

            @Override
            public void onShouldShowRationale(List<String> deniedPermission) {
                // 权限被拒绝，并勾选了不再提示，这时需要提示用户去系统设置开启权限
                String msg = "权限" + deniedPermission.get(0) + "勾选了不再提示，这是必需的权限，请到系统设置开启该权限";
                // The install-packages permission gets its own message because it is needed for
                // self-update; other permissions share the generic text naming the first denied
                // one.
                if (deniedPermission.get(0).equals("android.permission.REQUEST_INSTALL_PACKAGES")) {
                    msg = "请允许应用安装未知来源程序，这是自动更新必需的权限，请到系统设置开启该权限";
                }
                Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            }
        });


    }

    /**
     * Ignores every event while mCallback is null. Event data is cast to BaseResponse, then to the
     * subtype each event type implies; types not listed fall through the switch with no effect.
     */
    private SDKEventCallBack events = new SDKEventCallBack() {
        @Override
        public void distribute(SDKEvent event) {
            if (mCallback != null) {
                BaseResponse data;
                data = (BaseResponse) event.getmEventData();
                String type = event.getmEventType();

                switch (type) {
                    case "init finish":
                        InitInfo initData;
                        initData = (InitInfo) data;
                        // State "1" means success; any other state reports onInit(false, null).
                        if (data.getState().equals("1")) {
                            mCallback.onInit(true, initData);
                        } else {
                            mCallback.onInit(false, null);
                        }
                        break;
                    case "switch check finish":
                        SelfLog.i("检查完毕！");
                        break;
                    case "login event":
                        // The login, combine login, register and mobile login events are handled
                        // the same way: non-null data starts the socket service with socket_ip and
                        // reports onLogin(true, verify_url, code, sign); null data reports
                        // onLogin(false, null, null, null).
                        LoginResponse.DataBean extra = ((LoginResponse) data).getData();
                        if (extra != null) {
                            String code = extra.getCode();
                            String verify_url = extra.getVerify_url();
                            String sign = extra.getSign();
                            startSocketService(getCurrentContext(), extra.getSocket_ip());
                            mCallback.onLogin(true, verify_url, code, sign);

                        } else {
                            mCallback.onLogin(false, null, null, null);
                        }

                        break;
                    case "combine login event":
                        LoginResponse.DataBean combineLoginData = ((LoginResponse) data).getData();
                        if (combineLoginData != null) {
                            String code = combineLoginData.getCode();
                            String verify_url = combineLoginData.getVerify_url();
                            String sign = combineLoginData.getSign();
                            startSocketService(getCurrentContext(), combineLoginData.getSocket_ip());
                            mCallback.onLogin(true, verify_url, code, sign);
                        } else {
                            mCallback.onLogin(false, null, null, null);
                        }
                        break;
                    case "register event":
                        LoginResponse.DataBean registerData = ((LoginResponse) data).getData();
                        if (registerData != null) {
                            String code = registerData.getCode();
                            String sign = registerData.getSign();
                            String verify_url = registerData.getVerify_url();
                            startSocketService(getCurrentContext(), registerData.getSocket_ip());
                            mCallback.onLogin(true, verify_url, code, sign);
                        } else {
                            mCallback.onLogin(false, null, null, null);
                        }
                        break;
                    case "mobile login event":
                        LoginResponse.DataBean mobileData = ((LoginResponse) data).getData();
                        if (mobileData != null) {
                            String code = mobileData.getCode();
                            String sign = mobileData.getSign();
                            String verify_url = mobileData.getVerify_url();

                            startSocketService(getCurrentContext(), mobileData.getSocket_ip());
                            mCallback.onLogin(true, verify_url, code, sign);
                        } else {
                            mCallback.onLogin(false, null, null, null);
                        }
                        break;
                    // Pay results are not forwarded; the game hears about payments only through
                    // ERROR_PAY in the error event.
                    case "pay result event":
                        break;
                    case "logout event":
                        try {
                            // Reports true when the event carries data and false when it is null;
                            // exceptions thrown by the game's callback are caught and logged so
                            // they do not escape distribute.
                            mCallback.onLogout(data != null);
                        } catch (Exception e) {
                            SelfLog.e("SDKCallback.onLogout", "异常 = " + e.getMessage());
                        }
                        break;
                    case "combine logout event":
                        try {
                            mCallback.onLogout(data != null);
                        } catch (Exception e) {
                            SelfLog.e("SDKCallback.onCombineLogout", "异常 = " + e.getMessage());
                        }
                        break;
                    case "change pwd event":
                        // Only state "1" produces a toast; other states for this and the next
                        // three events are silent.
                        if (data.getState().equals("1")) {
                            Toast.makeText(getCurrentContext(), "密码修改成功", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "bind mobile event":
                        if (data.getState().equals("1")) {
                            Toast.makeText(getCurrentContext(), "手机绑定成功", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "unbind mobile event":
                        if (data.getState().equals("1")) {
                            Toast.makeText(getCurrentContext(), "手机解绑成功", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "bind id event":
                        if (data.getState().equals("1")) {
                            Toast.makeText(getCurrentContext(), "身份证绑定成功", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "share result event":
                        SelfLog.e("EVENT_SHARE");
                        break;
                    case "error event":
                        ErrorEntity errorData = (ErrorEntity) data;
                        // Known error types go to onFailed; login and register failures are also
                        // toasted, and the default case only logs.
                        if (errorData != null && errorData.getErrorType() != null) {
                            switch (errorData.getErrorType()) {
                                case ERROR_INIT:
                                    SelfLog.e("VELRARIA", "初始化失败");
                                    mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_INIT, errorData.getErrorMsg());
                                    break;
                                case ERROR_SWITCH:
                                    SelfLog.e("开关检测出错！");
                                    mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_SWITCH, errorData.getErrorMsg());
                                    break;
                                case ERROR_LOGIN:
                                    SelfLog.e("VELRARIA", "登录失败");
                                    Toast.makeText(getCurrentContext(), errorData.getErrorMsg(), Toast.LENGTH_LONG).show();
                                    mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_LOGIN, errorData.getErrorMsg());
                                    break;
                                case ERROR_PAY:
                                    SelfLog.e("VELRARIA", "支付出错");
                                    mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_PAY, errorData.getErrorMsg());
                                    break;
                                case ERROR_REGISTER:
                                    SelfLog.e("VELRARIA", "注册失败");
                                    Toast.makeText(getCurrentContext(), errorData.getErrorMsg(), Toast.LENGTH_LONG).show();
                                    mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_REGISTER, errorData.getErrorMsg());
                                    break;
                                case ERROR_LOGOUT:
                                    SelfLog.e("VELRARIA", "注销失败");
                                    mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_LOGOUT, errorData.getErrorMsg());
                                    break;
                                case ERROR_CONTEXT:
                                    SelfLog.e("VELRARIA", "环境变量出错，请检查生命周期回调等");
                                    mCallback.onFailed(ErrorEntity.ERROR_TYPE.ERROR_CONTEXT, errorData.getErrorMsg());
                                    break;
                                default:
                                    SelfLog.e("其他失败");
                                    break;
                            }
                        } else {
                            // With no error type the message is only toasted; a null errorData
                            // gives an empty toast, and a null getErrorMsg is concatenated as the
                            // text "null".
                            String errorMsg = "";
                            if (errorData != null) {
                                errorMsg += errorData.getErrorMsg();
                            }
                            Toast.makeText(getCurrentContext(), errorMsg, Toast.LENGTH_LONG).show();
                        }
                        break;
                }
            }
        }

    };

    /**
     * Passes the host-and-port string as the "targetHostAndPort" extra and starts the service
     * through the application context, so it is not bound to the calling activity.
     */
    private void startSocketService(Context mContext, String socketIp) {
        Intent intent = new Intent(mContext, HTSocketService.class);
        intent.putExtra("targetHostAndPort", socketIp);
        mContext.getApplicationContext().startService(intent);

    }

}
