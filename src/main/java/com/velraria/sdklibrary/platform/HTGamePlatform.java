/*
 * Acts as the single entry point that routes SDK commands from the game to login, logout, payment,
 * account and content operations, each mostly a network call through mHelper with its outcome
 * broadcast as an SDKEvent. execute is the dispatcher: until mHelper reports initialization, only
 * "operate_init" gets through. A successful init also creates mCombinePlatform, which the combine
 * login and combine pay paths depend on. Login-type callbacks store the account through saveUser
 * and set the shared isLogin flag. Logout and password reset clear that flag. Most failures end in
 * sendErrorData, which emits an "error event", though several query methods hand the failure
 * straight to their caller's callback instead.
 */
package com.velraria.sdklibrary.platform;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.velraria.sdklibrary.GameParams;
import com.velraria.sdklibrary.GlobalConstance;
import com.velraria.sdklibrary.HTGameSDK;
import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.entity.ErrorEntity;
import com.velraria.sdklibrary.entity.InitInfo;
import com.velraria.sdklibrary.entity.pay.LocalOrderInfo;
import com.velraria.sdklibrary.entity.pay.PayInfo;
import com.velraria.sdklibrary.entity.request.SubmitRequest;
import com.velraria.sdklibrary.entity.role.SubmitRoleData;
import com.velraria.sdklibrary.entity.userData.SubmitServerData;
import com.velraria.sdklibrary.entity.userData.UserData;
import com.velraria.sdklibrary.event.SDKEvent;
import com.velraria.sdklibrary.event.SDKEventManager;
import com.velraria.sdklibrary.http.progress.DefaultHttpProgress;
import com.velraria.sdklibrary.http.response.AccountGiftListResponse;
import com.velraria.sdklibrary.http.response.AccountNotifyListResponse;
import com.velraria.sdklibrary.http.response.AccountReceivedGiftListResponse;
import com.velraria.sdklibrary.http.response.AccountServiceDataResponse;
import com.velraria.sdklibrary.http.response.BaseResponse;
import com.velraria.sdklibrary.http.response.BindPhoneNumberResponse;
import com.velraria.sdklibrary.http.response.InitResponse;
import com.velraria.sdklibrary.http.response.LoginResponse;
import com.velraria.sdklibrary.http.response.OrderResponse;
import com.velraria.sdklibrary.http.response.RandomAccountResponse;
import com.velraria.sdklibrary.http.response.RechargeListResponse;
import com.velraria.sdklibrary.http.response.SwitchRespense;
import com.velraria.sdklibrary.http.utils.AppUtil;
import com.velraria.sdklibrary.http.work.DataCallback;
import com.velraria.sdklibrary.http.work.ProgressDataCallback;
import com.velraria.sdklibrary.manager.CacheManager;
import com.velraria.sdklibrary.manager.OrderDataManager;
import com.velraria.sdklibrary.manager.UserDataManager;
import com.velraria.sdklibrary.param.SDKParams;
import com.velraria.sdklibrary.service.OrderPollingService;
import com.velraria.sdklibrary.util.BitmapUtil;
import com.velraria.sdklibrary.util.CommonUtil;
import com.velraria.sdklibrary.util.SelfLog;
import com.velraria.sdklibrary.util.SharedPreferenceUtil;
import com.velraria.sdklibrary.view.SDKViewManager;
import com.velraria.sdklibrary.view.activity.LoginActivity;
import com.velraria.sdklibrary.view.dialog.HTBindPromptingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class HTGamePlatform {

    /**
     * Holds the lazily created singleton. It is volatile so that the double-checked locking in
     * instance() never hands another thread a partly constructed object.
     */
    private volatile static HTGamePlatform mGamePlatform = null;
    /**
     * Receives every server request this class issues. It is obtained once in the constructor and
     * shared by all methods.
     */
    IHTGamePlatform mHelper;
    private SDKEventManager mEventManager;
    private UserDataManager mUserDataManager;
    private SDKViewManager mViewManager;
    private CombinePlatform mCombinePlatform;
    private CacheManager mCacheManager;
    /**
     * Reports whether a login has succeeded in this process. It is set true by the password,
     * token, register, mobile and combine login success paths, and set false by logout, combine
     * logout and a successful password reset. It gates operate_float and operate_pay and the
     * non-switch branch of combine pay.
     */
    private boolean isLogin;
    /**
     * Holds the order most recently passed to sendPlatformPayCallback. Its status moves from "1"
     * to "2" on a confirmed callback, or to "0" on a failed one. Being public and static, it is
     * replaced by each later pay callback.
     */
    public static LocalOrderInfo mOrderInfo;


    /**
     * 获取HTGamePlatform单例
     *
     * @param mContext 上下文
     * @return HTGamePlatform
     */
    public static HTGamePlatform instance(Context mContext) {
        // Uses double-checked locking, so only the first caller's context is used, and it is used
        // only to reach the application context and the managers. Contexts passed on later calls
        // are ignored.
        if (mGamePlatform == null) {
            synchronized (HTGamePlatform.class) {
                if (mGamePlatform == null) {
                    mGamePlatform = new HTGamePlatform(mContext);
                }
            }
        }
        return mGamePlatform;
    }

    private HTGamePlatform(Context mContext) {
        mEventManager = SDKEventManager.instance();
        // Casts the application context to Application, which holds for any Android Context. The
        // view manager is therefore bound to the application and not to the calling Activity.
        mViewManager = SDKViewManager.instance((Application) mContext.getApplicationContext());
        mHelper = HTGamePlatformHelper.instance(mContext);
        mUserDataManager = UserDataManager.instance(mContext);
        mCacheManager = CacheManager.instance(mContext);
    }


    /**
     * 执行命令
     *
     * @param context 上下文
     * @param type    操作类型
     * @param mData   上层数据
     */
    public void execute(Context context, String type, SDKParams mData) {

        // Before initialization has succeeded, every command except "operate_init" is only logged
        // and dropped. No error event or callback is sent. A type that matches no case below is
        // also ignored silently.
        if (!TextUtils.equals(type, "operate_init") && !checkInit()) {
            SelfLog.d("-------没有初始化或者初始化失败，请先完成初始化---------");
        } else {
            switch (type) {
                case "operate_init":
                    // Each command reads its payload from mData under the same key as the command
                    // type. For example, the init JSON is stored under "operate_init". Commands
                    // that read no payload, such as operate_login, can therefore be called with a
                    // null mData, as checkSwitch does.
                    JSONObject initJson = mData.get(type, null);
                    init(context, initJson);
                    break;
                case "operate_login":
                    // 是否需要自动登录
                    if (isNeedAutoLogin()) {
                        sendAutoLoginRequest(context);
                    } else {
                        mViewManager.startActivity(LoginActivity.class);
                    }
                    break;
                case "operate_combine_login":
                    checkSwitch(context, 1, mData);
                    break;
                case "operate_logout":
                    // When the channel platform is active, its own logout runs first. The server
                    // logout follows in every case.
                    if (CombinePlatform.getInstance(context).is_combine()) {
                        CombinePlatform.getInstance(context).logOut(context);
                    }
                    sendLogoutRequest(context);
                    break;
                case "operate_combine_logout":
                    sendCombineLogoutRequest(context);
                    break;
                case "operate_float":
                    if (checkLogin()) {
                        // The float window is only requested through an event with no payload, so
                        // whichever listener handles "show float" decides what is shown.
                        SDKEvent<LoginResponse> mEvent = new SDKEvent<>("show float", null);
                        mEventManager.distribute(mEvent);
                    } else {
                        SelfLog.e("请先登录");
                    }
                    break;
                case "operate_pay":
                    // The PayInfo is read before the login check, but it is used only when isLogin
                    // is true. Otherwise a toast is shown and nothing is sent.
                    PayInfo payInfo = mData.get(type, null);
                    if (checkLogin()) {
                        pay(context, payInfo);
                    } else {
                        Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
                        SelfLog.d("请先登录");
                    }
                    break;
                case "operate_combine_pay":
                    checkSwitch(context, 2, mData);
                    break;
                case "operate_select_server":
                    SubmitServerData serverData = mData.get(type, null);
                    // Server selection is forwarded to the helper without a login check or a null
                    // check here.
                    mHelper.submitServerData(context, serverData);
                    break;
                case "operate_submit":
                    SubmitRoleData roleData = mData.get(type, null);
                    submitData(context, roleData);
                    break;
            }
        }
    }


    /**
     * 登录，注册、支付检查初始化
     *
     * @return true or false
     */
    private boolean checkInit() {
        return mHelper.isInit();
    }


    /**
     * 登录，注册检查
     *
     * @return true or false
     */
    private boolean checkLogin() {
        return isLogin;
    }


    /**
     * SDK初始化
     *
     * @param context  上下文
     * @param initJson 初始化参数
     */
    public void init(final Context context, JSONObject initJson) {
        // The callback runs after the helper finishes initialization. On success it marks the
        // InitInfo with state "1", broadcasts "init finish", and only then creates and initializes
        // mCombinePlatform. Combine login and pay therefore depend on this callback having already
        // run.
        mHelper.init(context, initJson, new SDKSimpleCallBack<InitInfo>() {
            @Override
            public void onSuccess(InitInfo mData) {
                mData.setState("1");
                SDKEvent<InitInfo> mEvent = new SDKEvent<>("init finish", mData);
                mEventManager.distribute(mEvent);

                // mCombinePlatform is assigned only here. Methods that use the field, such as
                // sendCombineLoginRequest, sendHutaoOrderIdRequest and sendPayReport, rely on a
                // completed successful init.
                mCombinePlatform = CombinePlatform.getInstance(context);
                mCombinePlatform.init(context);
            }

            @Override
            public void onFailed(String reason) {
                sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_INIT, reason);
            }
        });
    }


    /**
     * 聚合、支付开关验证
     *
     * @param context    上下文
     * @param switchType 验证类型，1为聚合登录，2为支付
     * @param sdkParams  聚合支付信息
     */
    private void checkSwitch(final Context context, final int switchType, final SDKParams sdkParams) {
        String post_url = "";
        // Type 1 checks the combine-login switch and type 2 checks the pay switch. Any other value
        // leaves post_url as an empty string, but this class calls checkSwitch only with 1 or 2.
        switch (switchType) {
            case 1:
                post_url = GlobalConstance.COMBINE_LOGIN_SWITCH;
                break;
            case 2:
                post_url = GlobalConstance.PAY_SWITCH;
                break;
            default:
                SelfLog.e("类型 == " + switchType);
                break;
        }
        UserData userData;
        // The login check uses the last user, because nobody may be logged in yet. The pay check
        // uses the current user. If neither exists, "0" is sent as the history uid.
        if (switchType == 1) {
            userData = UserDataManager.instance(HTGameSDK.getCurrentContext()).getLastUserData();
            SelfLog.e("LastUserData = " + userData);
        } else {
            userData = UserDataManager.instance(HTGameSDK.getCurrentContext()).getCurrentUser();
        }
        String historyUid;
        if (userData != null) {
            historyUid = userData.getUid();
        } else {
            historyUid = "0";
            SelfLog.e("userData 为空!");
        }
        SelfLog.e("历史uid == " + historyUid);
        mHelper.checkSwitchStatus(context, switchType, post_url, historyUid, new ProgressDataCallback<SwitchRespense>(new DefaultHttpProgress(context, "正在连接...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, SwitchRespense switchRespense) {
                SelfLog.e("SwitchRespense state == " + (switchRespense == null ? null : switchRespense.getState()));
                SwitchRespense.DataBean switchData = switchRespense == null ? null : switchRespense.getData();
                try {
                    // Only state "1" is treated as a valid answer. Any other state, and any
                    // exception thrown while handling the branches below, is routed to this
                    // callback's onFailure, which reports ERROR_SWITCH.
                    if (switchRespense != null && switchRespense.getState().equals("1")) {
                        switch (switchType) {
                            case 1:
                                // An open value of "0" hands login to the channel platform. Any
                                // other value falls back to this SDK's own login through execute,
                                // which again chooses between token login and LoginActivity.
                                if (switchData.getOpen().equals("0")) {
                                    mCombinePlatform.login(context);
                                } else {
                                    execute(context, "operate_login", null);
                                }
                                break;
                            case 2:
                                PayInfo payInfo = sdkParams.get("operate_combine_pay", null);
                                SelfLog.e("payInfo == " + payInfo);
                                // With open "0", the channel order path is used, and it still
                                // requires isLogin. Any other value wraps the same PayInfo under
                                // the "operate_pay" key and runs the normal operate_pay command.
                                if (switchData.getOpen().equals("0")) {
                                    if (checkLogin()) {
                                        sendHutaoOrderIdRequest(context, payInfo);
                                    } else {
                                        Toast.makeText(context, "请先登录", Toast.LENGTH_LONG).show();
                                        SelfLog.d("请先登录");
                                    }
                                } else {
                                    SDKParams velraRiaPayParams = new SDKParams();
                                    velraRiaPayParams.put("operate_pay", payInfo);
                                    execute(context, "operate_pay", velraRiaPayParams);
                                }
                                break;
                        }
                        // The "switch check finish" event is sent after the chosen branch has
                        // started, for both switch types. Listeners get the raw response.
                        SDKEvent<SwitchRespense> mEvent = new SDKEvent<>("switch check finish", switchRespense);
                        mEventManager.distribute(mEvent);
                    } else {
                        SelfLog.e("聚合切换，请求成功，返回数据有误 == " + switchRespense.getMsg());
                        onFailure(statusCode, headers, switchRespense.getMsg(), null);
                    }
                } catch (Exception e) {
                    SelfLog.e("聚合切换，请求成功，数据转换错误 == " + e.getMessage());
                    onFailure(statusCode, headers, "聚合切换，请求成功，数据转换错误", e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                SelfLog.e("聚合切换，请求失败");
                // The reason joins the response text and the exception text with no separator. For
                // example, "err" plus an exception whose text is "java.io.IOException" gives
                // "errjava.io.IOException". The same pattern is used in most onFailure handlers
                // below.
                String reason;
                if (throwable != null) {
                    reason = responseString + throwable.toString();
                } else {
                    reason = responseString;
                }
                sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_SWITCH, reason);
            }
        });
    }


    /**
     * 是否需要自动登录
     */
    public boolean isNeedAutoLogin() {
        boolean isNeedAuto;
        // Returns true only when a last user exists and its token is non-empty. A user whose token
        // was cleared by logoutUser counts as needing a manual login.
        if (mUserDataManager != null && mUserDataManager.getLastUserData() != null) {
            if (TextUtils.isEmpty(mUserDataManager.getLastUserData().getToken())) {
                isNeedAuto = false;
            } else {
                isNeedAuto = true;
            }
        } else {
            isNeedAuto = false;
        }
        return isNeedAuto;
    }


    /**
     * 登录
     *
     * @param context  上下文
     * @param userName 用户名
     * @param password 密码
     */
    public void sendLoginRequest(final Context context, final String userName, final String password) {
        mHelper.login(context, userName, password, new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(context, "正在登录...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, LoginResponse data) {
                try {
                    // The order of the success steps matters. saveUser makes the account current
                    // before the "login event" is sent and before the channel callback runs, so
                    // listeners can already read the new user.
                    if (data != null && data.getState().equals("1")) {
                        saveUser(userName, password, data);
                        isLogin = true;
                        SDKEvent<LoginResponse> mEvent = new SDKEvent<>("login event", data);
                        mEventManager.distribute(mEvent);
                        sendRegisterAndLoginCallback(context, "login", userName);

                        LoginResponse.DataBean loginData = data.getData();
                        SelfLog.e(">>>>>>>>>>Phone_hint == " + loginData.getPhone_hint());
                        // The bind-phone prompt is considered only when the server returns
                        // phone_hint as the string "true". checkPromptingFlag then decides whether
                        // the dialog actually appears today.
                        if (loginData.getPhone_hint().equals("true")) {
                            checkPromptingFlag(context, loginData);
                        }
                    } else {
                        // A state other than "1" is parsed as an integer to serve as the failure
                        // status code. A non-numeric state makes Integer.valueOf throw, and the
                        // catch below then reports status 1 with the exception text.
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    // Exceptions from saveUser or from the event or channel steps are reported as
                    // a login error, even though isLogin may already have been set to true.
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                String reason;
                if (throwable != null) {
                    reason = responseString + throwable.toString();
                } else {
                    reason = responseString;
                }
                sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_LOGIN, reason);
            }
        });
    }


    /**
     * 自动登录（token登录）
     *
     * @param context 上下文
     */
    public void sendAutoLoginRequest(final Context context) {
        // Requires a stored last user. execute calls this only after isNeedAutoLogin has confirmed
        // that the user exists and has a token.
        final UserData currentUser = mUserDataManager.getLastUserData();
        String uid = currentUser.getUid();
        String token = currentUser.getToken();
        mHelper.autoLogin(context, uid, token, new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(context, "正在登录...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, LoginResponse data) {
                try {
                    if (data != null && data.getState().equals("1")) {
                        // Passing null credentials keeps the stored password of an existing
                        // record, because saveUser overwrites the password only when it is
                        // non-empty. The user name for the channel callback comes from the stored
                        // record.
                        saveUser(null, null, data);
                        isLogin = true;
                        SDKEvent<LoginResponse> mEvent = new SDKEvent<LoginResponse>("login event", data);
                        mEventManager.distribute(mEvent);
                        sendRegisterAndLoginCallback(context, "login", currentUser.getUserName());

                        SelfLog.e(">>>>>>>>>>Phone_hint == " + data.getData().getPhone_hint());
                        if (data != null && data.getData().getPhone_hint().equals("true")) {
                            checkPromptingFlag(context, data.getData());
                        }
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                String reason;
                if (throwable != null) {
                    reason = responseString + throwable.toString();
                } else {
                    reason = responseString;
                }
                sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_LOGIN, reason);
                // After reporting the error, a failed token login falls back to the manual
                // LoginActivity, so the player still gets a way to log in.
                mViewManager.startActivity(LoginActivity.class);
            }
        });
    }


    /**
     * 聚合登录
     *
     * @param context       上下文
     * @param loginCallback 登录回调
     */
    public void sendCombineLoginRequest(final Context context, final SDKSimpleCallBack loginCallback) {
        // The channel platform supplies the login parameters. mCombinePlatform must already have
        // been set by init's success callback.
        Map<String, String> platform_params = mCombinePlatform.getLoginParams();
        mHelper.combineLogin(context, platform_params, new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(context, "正在登录...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, LoginResponse loginResponse) {
                SelfLog.e("statusCode == " + statusCode);
                // This path also requires an HTTP status of 200, unlike the other login callbacks,
                // which check only the state field.
                if (statusCode == 200 && loginResponse != null && loginResponse.getState().equals("1")) {
                    SelfLog.e("渠道登录的后台认证成功");
                    isLogin = true;
                    // The caller's callback runs before saveUser. Code inside it that reads the
                    // current user still sees the previous account.
                    if (loginCallback != null) {
                        String openid = loginResponse.getData().getOpenid();
                        String third_data = loginResponse.getData().getThird_data();
                        JSONObject third_json = null;
                        // third_json stays null when third_data is empty or is not valid JSON. The
                        // callback map always carries both keys, "openid" and "third_json".
                        if (!TextUtils.isEmpty(third_data)) {
                            try {
                                third_json = new JSONObject(third_data);
                            } catch (JSONException e) {
                                SelfLog.e("third_json 转换失败 == " + e.getMessage());
                            }
                        }
                        Map<String, Object> third_map = new HashMap<>();
                        third_map.put("openid", openid);
                        third_map.put("third_json", third_json);
                        loginCallback.onSuccess(third_map);
                    }

                    // The server returns the user name and password for combine accounts. They are
                    // stored like a normal login, followed by the "combine login event".
                    String userName = loginResponse.getData().getUsername();
                    String userPwd = loginResponse.getData().getPassword();
                    saveUser(userName, userPwd, loginResponse);
                    SDKEvent<LoginResponse> mEvent = new SDKEvent<LoginResponse>("combine login event", loginResponse);
                    mEventManager.distribute(mEvent);
                } else {
                    onFailure(statusCode, null, "后台登录认证失败", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // Failure here is only logged. No error event is sent and loginCallback is not
                // notified.
                SelfLog.e("后台登录认证失败");
            }
        });
    }


    /**
     * 聚合自动登录
     *
     * @param context 上下文
     * @param uid     uid
     * @param token   token
     */
    public void sendAutoCombineLoginRequest(final Context context, String uid, String token) {
        // Works like sendAutoLoginRequest with a caller-supplied uid and token, but it emits
        // "combine login event". It does not run the channel login callback, the phone prompt, or
        // the LoginActivity fallback on failure.
        mHelper.autoLogin(context, uid, token, new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(context, "正在登录...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, LoginResponse data) {
                try {
                    if (data != null && data.getState().equals("1")) {
                        saveUser(null, null, data);
                        isLogin = true;
                        SDKEvent<LoginResponse> mEvent = new SDKEvent<LoginResponse>("combine login event", data);
                        mEventManager.distribute(mEvent);
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                String reason;
                if (throwable != null) {
                    reason = responseString + throwable.toString();
                } else {
                    reason = responseString;
                }
                sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_LOGIN, reason);
            }
        });
    }


    /**
     * 申请游客账号
     *
     * @param context 上下文
     */
    public void sendRandomAccountRequest(final Context context) {
        mHelper.getRandomAccount(context, new ProgressDataCallback<String>(new DefaultHttpProgress(context, "正在申请账户")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                // The guest account response arrives as a raw string. An empty body is treated as
                // a failure before any parsing.
                if (TextUtils.isEmpty(data)) {
                    onFailure(1, null, "无返回数据", null);
                } else {
                    // fastjson maps the parsed object onto RandomAccountResponse. Malformed JSON
                    // throws from here, because this callback has no try block.
                    RandomAccountResponse result = JSON.toJavaObject(JSON.parseObject(data), RandomAccountResponse.class);
                    if (result.getState().equals("1")) {
                        SDKEvent<RandomAccountResponse> mEvent = new SDKEvent<>("register account event", result);
                        mEventManager.distribute(mEvent);
                    } else {
                        onFailure(Integer.valueOf(result.getState()), null, result.getMsg(), null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                String reason;
                if (throwable != null) {
                    reason = responseString + throwable.toString();
                } else {
                    reason = responseString;
                }
                // Passing a null error type marks this as a generic error rather than an init,
                // login, register or logout error. The verify-code, reset, bind, unbind and
                // account paths do the same.
                sendErrorData(null, reason);
            }
        });
    }


    /**
     * 向服务端发送请求获取验证码
     *
     * @param context   上下文
     * @param type      类型
     * @param userPhone 手机号码
     */
    public void sendVerifyCodeRequest(final Context context, int type, final String userPhone) {
        Log.e("sendVerifyCodeRequest", "验证码发送请求" + ",type = " + type + ";userPhone = " + userPhone);
        // The type value is passed through unchanged. Its meaning is defined by the helper and the
        // server.
        mHelper.getVerifyCode(context, type, userPhone, new ProgressDataCallback<BindPhoneNumberResponse>(new DefaultHttpProgress(context, "正在发送验证码")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BindPhoneNumberResponse data) {
                if (data != null) {
                    SelfLog.e("sendVerifyCode", data.getState() + " = " + data.getPhone());
                }
                try {
                    if (data != null && data.getState().equals("1")) {
                        SDKEvent<BindPhoneNumberResponse> mEvent = new SDKEvent<BindPhoneNumberResponse>("verify code event", data);
                        mEventManager.distribute(mEvent);
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                SelfLog.e("sendVerifyCode", "statusCode is:" + statusCode + " ,responseString is:" + responseString);
                String reason;
                if (throwable != null) {
                    reason = responseString + throwable.toString();
                } else {
                    reason = responseString;
                }
                sendErrorData(null, reason);
            }
        });
    }

    /**
     * 注册
     *
     * @param context  上下文
     * @param userName 用户名
     * @param password 密码
     * @param view     游客，保存图片用
     */
    public void sendRegisterRequest(final Context context, final String userName, final String password, final View view) {
        mHelper.register(context, userName, password, new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(context, "正在注册...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, LoginResponse data) {
                try {
                    // A successful registration logs the user in right away. The account is saved,
                    // isLogin is set, the optional snapshot is taken, then "register event" is
                    // sent and the channel hears "register".
                    if (data != null && data.getState().equals("1")) {
                        saveUser(userName, password, data);
                        isLogin = true;
                        // When a view is supplied, it is saved as a picture through BitmapUtil.
                        // According to the parameter doc, this is used for guest accounts.
                        if (view != null) {
                            BitmapUtil.savePhoto(context, view);
                        }
                        SDKEvent<LoginResponse> mEvent = new SDKEvent<LoginResponse>("register event", data);
                        mEventManager.distribute(mEvent);
                        sendRegisterAndLoginCallback(context, "register", userName);
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    // Unlike the other handlers, this one reports the fixed no-data message when
                    // data is null, instead of the exception text.
                    onFailure(1, null, data == null ? "无返回数据" : e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                SelfLog.e(responseString);
                String reason;
                if (throwable != null) {
                    reason = responseString + throwable.toString();
                } else {
                    reason = responseString;
                }
                sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_REGISTER, reason);
            }
        });
    }


    /**
     * 向服务端发送请求手机登录
     *
     * @param context    上下文
     * @param userName   手机号码
     * @param password   密码
     * @param verifyCode 验证码
     */
    public void sendMobileLoginRequest(final Context context, final String userName, final String password, String verifyCode) {
        // On success the phone number and password are stored as the account name and password,
        // exactly as in a password login.
        mHelper.mobileLogin(context, userName, password, verifyCode, new ProgressDataCallback<LoginResponse>(new DefaultHttpProgress(context, "正在登录...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, LoginResponse data) {
                try {
                    if (data != null && data.getState().equals("1")) {
                        saveUser(userName, password, data);
                        isLogin = true;
                        SDKEvent<LoginResponse> mEvent = new SDKEvent<LoginResponse>("mobile login event", data);
                        mEventManager.distribute(mEvent);
                        // The channel is notified with type "register" here, while the event sent
                        // is "mobile login event".
                        sendRegisterAndLoginCallback(context, "register", userName);
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                String reason;
                if (throwable != null) {
                    reason = responseString + throwable.toString();
                } else {
                    reason = responseString;
                }
                sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_LOGIN, reason);
            }
        });
    }


    /**
     * 渠道登录，注册回调
     *
     * @param context  上下文
     * @param type     登录，注册类型
     * @param userName 用户名
     */
    private void sendRegisterAndLoginCallback(Context context, String type, String userName) {
        // Fetches the CombinePlatform singleton directly instead of using the mCombinePlatform
        // field, so this call does not depend on that field being assigned.
        CombinePlatform.getInstance(context).registerAndLoginCallback(context, type, userName);
    }


    /**
     * 支付
     *
     * @param context 上下文
     * @param payInfo 支付信息
     */
    public void pay(Context context, PayInfo payInfo) {
        try {
            // When the manifest meta-data HT_TEST equals "233", the amount is forced to "1" before
            // the order is sent. Any exception from reading the meta-data is logged, and payment
            // continues with the original amount.
            String testPay = AppUtil.getMetaValue(context, "HT_TEST");
            if (testPay != null && testPay.equals("233")) {
                payInfo.setTotal_fee("1");
            }
        } catch (Exception e) {
            SelfLog.e("HT_TEST == " + e.getMessage());
        }
        SelfLog.e("示例支付，客户端传入的参数： ");
        SelfLog.e(" ;uid = " + payInfo.getUid());
        SelfLog.e(" ;serverId = " + payInfo.getServer_id());
        SelfLog.e(" ;roleId = " + payInfo.getRole_id());
        SelfLog.e(" ;roleName = " + payInfo.getRole_name());
        SelfLog.e(" ;roleLevel = " + payInfo.getRole_level());
        SelfLog.e(" ;money = " + payInfo.getTotal_fee());
        SelfLog.e(" ;cpOrderId = " + payInfo.getCp_order_num());
        SelfLog.e(" ;ext = " + payInfo.getExt());
        SelfLog.e(" ;appstoreId = " + payInfo.getAppstore_id());
        // This is the SDK's own payment. The helper handles the whole flow after this point, and
        // no result callback is attached here.
        mHelper.pay(context, payInfo);
    }


    /**
     * 向服务器请求获取平台orderid
     *
     * @param context 上下文
     * @param payInfo 支付信息
     */
    public void sendHutaoOrderIdRequest(final Context context, final PayInfo payInfo) {
        SelfLog.e("平台支付，客户端传入的参数： ");
        SelfLog.e(" ;uid = " + payInfo.getUid());
        SelfLog.e(" ;serverId = " + payInfo.getServer_id());
        SelfLog.e(" ;roleId = " + payInfo.getRole_id());
        SelfLog.e(" ;roleName = " + payInfo.getRole_name());
        SelfLog.e(" ;roleLevel = " + payInfo.getRole_level());
        SelfLog.e(" ;money = " + payInfo.getTotal_fee());
        SelfLog.e(" ;cpOrderId = " + payInfo.getCp_order_num());
        SelfLog.e(" ;ext = " + payInfo.getExt());
        SelfLog.e(" ;appstoreId = " + payInfo.getAppstore_id());

        // These parameters carry the game's order fields as-is. The channel platform adds its own
        // pay fields and signature fields, and all three maps go to the server in one request.
        Map<String, String> ht_params = new HashMap<>();
        ht_params.put("uid", payInfo.getUid());
        ht_params.put("cp_order_num", payInfo.getCp_order_num());
        ht_params.put("total_fee", payInfo.getTotal_fee());
        ht_params.put("server_id", payInfo.getServer_id());
        ht_params.put("role_id", payInfo.getRole_id());
        ht_params.put("role_level", payInfo.getRole_level());
        ht_params.put("role_name", payInfo.getRole_name());
        ht_params.put("ext", payInfo.getExt());

        Map<String, String> platform_params = mCombinePlatform.getPayParams(payInfo);
        Map<String, String> sign_params = mCombinePlatform.getSignParams(payInfo);

        SelfLog.e("platform_params == " + platform_params);
        SelfLog.e("sign_params == " + sign_params);

        mHelper.getHTOrderId(context, ht_params, platform_params, sign_params, new ProgressDataCallback<OrderResponse>(new DefaultHttpProgress(context, "正在下单...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, OrderResponse orderResponse) {
                // Requires HTTP 200 and state "1". The returned order id, amount, ext, notify URL,
                // signature and third-party data are then handed to the channel's pay call.
                if (statusCode == 200 && orderResponse.getState().equals("1")) {
                    SelfLog.e("获取示例订单成功，开始调起渠道支付");
                    OrderResponse.DataBean orderData = orderResponse.getData();
                    String order_id = orderData.getOrder_id();
                    String money = orderData.getMoney();
                    String ext = orderData.getExt();
                    String notify_url = orderData.getNotify_url();
                    String sign = orderData.getSign();
                    String third_data = orderData.getThird_data();
                    JSONObject third_json = null;
                    if (!TextUtils.isEmpty(third_data)) {
                        try {
                            third_json = new JSONObject(third_data);
                        } catch (JSONException e) {
                            SelfLog.e("third_json 转换失败 == " + e.getMessage());
                        }
                    }
                    // third_json is null when third_data is empty or fails to parse. The channel
                    // pay call receives it in either case.
                    mCombinePlatform.pay(context, payInfo, order_id, money, ext, notify_url, sign, third_json);

                } else {
                    onFailure(statusCode, headers, "获取订单失败", null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                SelfLog.e("获取订单失败 statusCode == " + statusCode);
                SelfLog.e("获取订单失败 responseString == " + responseString);
                SelfLog.e("获取订单失败 Exception == " + throwable);
                // Order failures only log and show a short toast. No error event is sent.
                Toast.makeText(context, "获取订单失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 支付回调
     *
     * @param context         上下文
     * @param htOrderId       平台支付订单
     * @param ext             透传参数
     * @param platform_params 聚合支付信息
     */
    public void sendPlatformPayCallback(final Context context, final String htOrderId, final String ext, final Map<String, String> platform_params) {
        //修改手动补单相关信息
        final LocalOrderInfo orderInfo = mOrderInfo = new LocalOrderInfo();
        // The order is recorded with status "1" before the server is told about it. The polling
        // service therefore starts with a pending order even if the callback request fails.
        mOrderInfo.setOrder_id(htOrderId);
        mOrderInfo.setExt(ext);
        mOrderInfo.setData(CommonUtil.getJsonToken(platform_params));
        mOrderInfo.setStatus("1");
        // context must be an Activity, because startOrderPolling casts it.
        startOrderPolling(context, mOrderInfo);
        //向服务器发送请求，进行支付回调
        mHelper.combinePayCallbak(context, htOrderId, ext, platform_params, new ProgressDataCallback<BaseResponse>(new DefaultHttpProgress(context, "支付回调中...")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseResponse baseResponse) {
                // Updates the local orderInfo captured above, not the static field. A later pay
                // callback can replace mOrderInfo, but this response still marks its own order:
                // "2" on success, "0" otherwise.
                if (statusCode == 200 && baseResponse.getState().equals("1")) {
                    SelfLog.e("支付回调 msg == " + baseResponse.getMsg());
                    //修改手动补单相关信息
                    orderInfo.setStatus("2");
                } else {
                    // onFailure is called first and the status is set after it. Since onFailure
                    // also sets "0", the order ends up as "0" either way.
                    onFailure(statusCode, headers, "回调的状态State不为1", null);
                    //修改手动补单相关信息
                    orderInfo.setStatus("0");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                SelfLog.e("回调失败 responseString == " + responseString);
                //修改手动补单相关信息
                orderInfo.setStatus("0");
            }
        });
    }


    /**
     * 上报支付信息
     *
     * @param context  上下文
     * @param uid      uid
     * @param moneyStr 支付金额
     * @param order_id 订单号
     */
    public void sendPayReport(final Context context, String uid, String moneyStr, String order_id) {
        SelfLog.e("支付结束 >>> uid=" + uid + ";moneyStr=" + moneyStr + ";order_id=" + order_id);
        // moneyStr is taken as an amount in hundredths. For example, "600" gives 6.0, which passes
        // the check. Note that payReport later receives the original string "600". A non-numeric
        // or null moneyStr makes Float.valueOf throw out of this method.
        Float moneyFloat = Float.valueOf(moneyStr) / 100;
        // Zero or negative amounts are only logged, and nothing is recorded or reported.
        if (moneyFloat <= 0) {
            SelfLog.e("金额应大于0");
        } else {
            OrderDataManager orderData = OrderDataManager.instance(context);
            // Reporting happens only the first time an order id is seen. The order is saved with
            // status "1" and a timestamp before reporting, so a second call with the same order_id
            // finds it and does nothing.
            LocalOrderInfo orderInfo = orderData.getOrderData(order_id);
            if (orderInfo == null) {
                LocalOrderInfo newOrderInfo = new LocalOrderInfo();
                newOrderInfo.setOrder_id(order_id);
                newOrderInfo.setStatus("1");
                newOrderInfo.setUpdateTime(Long.toString(System.currentTimeMillis()));
                orderData.updateOrderData(newOrderInfo);
                UserData userData = mUserDataManager.getCurrentUser();
                // The channel report is sent only when the paying uid matches the currently
                // logged-in user. A null uid throws here.
                if (userData != null && uid.equals(userData.getUid())) {
                    // For GAME_ID "153", the report is limited to accounts whose stored
                    // registration date equals today. That date is written by saveUser when the
                    // account record is first created, in the same format.
                    if (GameParams.GAME_ID.equals("153")) {
                        if (userData.getRegisterTime() != null && userData.getRegisterTime().equals(localTime())) {
                            mCombinePlatform.payReport(moneyStr);
                        }
                    } else {
                        mCombinePlatform.payReport(moneyStr);
                    }
                }
            }
        }
    }


    /**
     * 更新角色信息
     *
     * @param context   上下文
     * @param mRoledata 用户角色信息
     */
    private void submitData(Context context, SubmitRoleData mRoledata) {
        // A null role object or a null uid stops the submission, with only a log entry and no
        // error event.
        if (mRoledata == null) {
            SelfLog.e("SubmitRoleData 为空");
            return;
        }
        if (mRoledata.getUid() == null) {
            SelfLog.e("uid 为空");
            return;
        }
        SelfLog.i("uid = " + mRoledata.getUid() +
                ";roleId = " + mRoledata.getRole_id() +
                ";roleName = " + mRoledata.getRole_name() +
                ";serverId = " + mRoledata.getServer_id() +
                ";serverName = " + mRoledata.getServer_name() +
                ";roleLevel = " + mRoledata.getRole_level() +
                ";updateTime = " + mRoledata.getUpdate_time() +
                ";dataType = " + mRoledata.getDataType());

        // The role data goes to this SDK's server first and then to the channel platform.
        mHelper.submitRoleData(context, mRoledata);
        CombinePlatform.getInstance(context).submitUserInfo(context, mRoledata);
    }


    /**
     * 重置密码请求
     *
     * @param userName   用户名
     * @param password   密码
     * @param verifyCode 验证码
     * @param context    上下文
     */
    public void sendResetPwdRequest(final Context context, final String userName, final String password, String verifyCode) {

        mHelper.resetPwd(context, userName, password, verifyCode, new ProgressDataCallback<BindPhoneNumberResponse>(new DefaultHttpProgress(context, "正在重置密码")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BindPhoneNumberResponse data) {
                try {
                    // A successful reset clears isLogin and immediately logs in with the new
                    // password. That login's saveUser stores the new password on the existing
                    // record.
                    if (data != null && data.getState().equals("1")) {
                        isLogin = false;
                        sendLoginRequest(context, userName, password);
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                String reason;
                if (throwable != null) {
                    reason = responseString + throwable.toString();
                } else {
                    reason = responseString;
                }
                sendErrorData(null, reason);
            }
        });


    }


    /**
     * 检查一天内登录，是否弹窗
     *
     * @param context   上下文
     * @param loginData 登录信息
     */
    public void checkPromptingFlag(final Context context, final LoginResponse.DataBean loginData) {
        // The dialog is shown whenever NO_AGAIN_FLAG is unset or false. When the flag is true, the
        // prompt is suppressed only on the day saved in NO_AGAIN_DATE.
        boolean spNoAgainFlag = (boolean) SharedPreferenceUtil.getPreference(context, "NO_AGAIN_FLAG", false);
        SelfLog.e(">>>>>>>>>>spNoAgainFlag == " + spNoAgainFlag);
        if (!spNoAgainFlag) {
            showPromptingDialog(context, loginData);
        } else {
            // The current date is formatted as yyyyMMdd so it can be compared as a string with the
            // stored NO_AGAIN_DATE. An empty stored date never matches, so the dialog shows.
            String curDateStr = CommonUtil.formatCurDateStr("yyyyMMdd");
            String spDateStr = (String) SharedPreferenceUtil.getPreference(context, "NO_AGAIN_DATE", "");
            SelfLog.e(">>>>>>>>>>curDateStr == " + curDateStr);
            SelfLog.e(">>>>>>>>>>spDateStr == " + spDateStr);
            if (!curDateStr.equals(spDateStr)) {
                showPromptingDialog(context, loginData);
            }
        }
    }


    /**
     * 登录时弹框提示绑定手机
     *
     * @param context   上下文
     * @param loginData 登录信息
     */
    private void showPromptingDialog(final Context context, final LoginResponse.DataBean loginData) {
        // Both listener methods are empty. Whatever the dialog does on force or normal dismissal
        // happens inside HTBindPromptingDialog.
        HTBindPromptingDialog dialog = new HTBindPromptingDialog(context, loginData, new HTBindPromptingDialog.OnForceStateCancelListener() {
            @Override
            public void onForce() {

            }

            @Override
            public void onNormal() {

            }
        });
        dialog.show();
    }


    /**
     * 发送绑定手机的请求
     *
     * @param context      上下文
     * @param userName     用户名，手机号码
     * @param verifyCode   验证码
     * @param bindCallback 回调
     */
    public void sendBindPhoneRequest(final Context context, String userName, String verifyCode, SDKSimpleCallBack bindCallback) {
        // All account operations that need uid and token share this guard. With no current user,
        // they send a generic error event and return without calling the callback.
        UserData currentUser = mUserDataManager.getCurrentUser();
        if (currentUser == null) {
            String reason = "当前用户未登录或登录已失效，请重新登录";
            sendErrorData(null, reason);
            return;
        }

        String uid = currentUser.getUid();
        String token = currentUser.getToken();
        final SDKSimpleCallBack mbindCallback = bindCallback;
        mHelper.bindPhone(context, uid, token, userName, verifyCode, new ProgressDataCallback<BindPhoneNumberResponse>(new DefaultHttpProgress(context, "正在绑定手机")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BindPhoneNumberResponse data) {
                if (data != null) {
                    Log.e("绑定手机成功", "BindPhoneNumberResponse = " + data.getState() + ";msg = " + data.getMsg());
                }
                try {
                    // The current user is read again when the response arrives. If it has become
                    // null in the meantime, the success branch is skipped and the response is
                    // reported as a failure.
                    UserData currentUser = mUserDataManager.getCurrentUser();
                    if (data != null && data.getState().equals("1") && currentUser != null) {
                        currentUser.setIsPhone(true);
                        mUserDataManager.updateUserData(currentUser);
                        SDKEvent<BindPhoneNumberResponse> mEvent = new SDKEvent<BindPhoneNumberResponse>("bind mobile event", data);
                        mEventManager.distribute(mEvent);
                        // The caller's callback runs after the record is updated and the event is
                        // sent. A null bindCallback throws here, and the catch reports that as a
                        // failure even though the bind itself was stored.
                        mbindCallback.onSuccess(data);
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e1) {
                    onFailure(1, null, e1.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                String reason;
                if (throwable != null) {
                    reason = responseString + throwable.toString();
                } else {
                    reason = responseString;
                }
                sendErrorData(null, reason);
            }
        });
    }


    /**
     * 解绑手机
     *
     * @param context      上下文
     * @param userName     用户名，手机号码
     * @param verifyCode   验证码
     * @param passwd       密码
     * @param bindCallback 回调
     */
    public void sendUnBindPhoneRequest(final Context context, String userName, String verifyCode, String passwd, SDKSimpleCallBack bindCallback) {
        final UserData currentUser = mUserDataManager.getCurrentUser();
        if (currentUser == null) {
            String reason = "当前用户未登录或登录已失效，请重新登录";
            sendErrorData(null, reason);
            return;
        }

        String uid = currentUser.getUid();
        String token = currentUser.getToken();
        final SDKSimpleCallBack mbindCallback = bindCallback;
        mHelper.unBindPhone(context, uid, token, userName, verifyCode, passwd, new ProgressDataCallback<BindPhoneNumberResponse>(new DefaultHttpProgress(context, "正在解绑手机")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BindPhoneNumberResponse data) {
                if (data != null) {
                    Log.e("解绑手机成功", "unBindPhoneNumberResponse = " + data.getState() + ";msg = " + data.getMsg());
                }
                try {
                    UserData currentUser = mUserDataManager.getCurrentUser();
                    if (data != null && data.getState().equals("1") && currentUser != null) {
                        currentUser.setIsPhone(false);
                        mUserDataManager.updateUserData(currentUser);
                        SDKEvent<BindPhoneNumberResponse> mEvent = new SDKEvent<BindPhoneNumberResponse>("unbind mobile event", data);
                        mEventManager.distribute(mEvent);
                        mbindCallback.onSuccess(data);
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e1) {
                    onFailure(1, null, e1.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                String reason;
                if (throwable != null) {
                    reason = responseString + throwable.toString();
                } else {
                    reason = responseString;
                }
                sendErrorData(null, reason);
            }
        });
    }


    /**
     * 发送请求修改密码
     *
     * @param context         上下文
     * @param oldPwd          旧密码
     * @param newPwd          新密码
     * @param refreshCallback 回调
     */
    public void sendChangePwdRequest(final Context context, String oldPwd, final String newPwd, SDKSimpleCallBack refreshCallback) {
        UserData currentUser = mUserDataManager.getCurrentUser();
        if (currentUser == null) {
            String reason = "当前用户未登录或登录已失效，请重新登录";
            sendErrorData(null, reason);
            return;
        }
        String uid = currentUser.getUid();
        String token = currentUser.getToken();
        final SDKSimpleCallBack mRefreshCallback = refreshCallback;

        mHelper.changePwd(context, uid, token, oldPwd, newPwd, new ProgressDataCallback<BindPhoneNumberResponse>(new DefaultHttpProgress(context, "正在修改密码")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BindPhoneNumberResponse data) {
                try {
                    // Unlike the bind-phone path, this uses the currentUser captured before the
                    // request. The new password is written to that same record.
                    if (data != null && data.getState().equals("1") && currentUser != null) {
                        // Stores the new password locally so the saved account matches the server
                        // after a change.
                        currentUser.setPwd(newPwd);
                        mUserDataManager.updateUserData(currentUser);
                        SDKEvent<BindPhoneNumberResponse> mEvent = new SDKEvent<BindPhoneNumberResponse>("change pwd event", data);
                        mEventManager.distribute(mEvent);
                        mRefreshCallback.onSuccess(data);
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                String reason;
                if (throwable != null) {
                    reason = responseString + throwable.toString();
                } else {
                    reason = responseString;
                }
                sendErrorData(null, reason);
            }
        });
    }


    /**
     * 发送绑定身份信息的请求
     *
     * @param context      上下文
     * @param name         真实姓名
     * @param idCardNo     身份证号码
     * @param bindCallback 回调
     */
    public void sendBindIDCardRequest(final Context context, String name, String idCardNo, SDKSimpleCallBack bindCallback) {
        UserData currentUser = mUserDataManager.getCurrentUser();
        if (currentUser == null) {
            String reason = "当前用户未登录或登录已失效，请重新登录";
            sendErrorData(null, reason);
            return;
        }

        String uid = currentUser.getUid();
        String token = currentUser.getToken();
        final SDKSimpleCallBack mBindCallback = bindCallback;
        mHelper.bindIDCard(context, uid, token, name, idCardNo, new ProgressDataCallback<BindPhoneNumberResponse>(new DefaultHttpProgress(context, "正在绑定身份证")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BindPhoneNumberResponse data) {
                try {
                    if (data != null && data.getState().equals("1") && currentUser != null) {
                        // Marks the account as having passed identity verification. The record is
                        // persisted, and "bind id event" is then sent before the caller's
                        // callback.
                        currentUser.setIsAuth(true);
                        mUserDataManager.updateUserData(currentUser);
                        SDKEvent<BindPhoneNumberResponse> mEvent = new SDKEvent<BindPhoneNumberResponse>("bind id event", data);
                        mEventManager.distribute(mEvent);
                        mBindCallback.onSuccess(data);
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                String reason;
                if (throwable != null) {
                    reason = responseString + throwable.toString();
                } else {
                    reason = responseString;
                }
                sendErrorData(null, reason);
            }
        });
    }


    /**
     * 发送日志到服务器
     */
    private void sendLog(Context context, SubmitRequest submitRequest) {
        // Sends the request without a progress dialog. All callback methods are empty, so the
        // result and any failure are ignored.
        mHelper.sendLog(context, submitRequest, new DataCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, Object data) {

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * 发送注销请求
     *
     * @param context 上下文
     */
    private void sendLogoutRequest(Context context) {
        SelfLog.e("mUserDataManager = " + mUserDataManager);
        // Does nothing, and sends no error event, when there is no user manager or no current
        // user. An error is reported only when a user exists but lacks a uid or a token.
        if (mUserDataManager != null) {
            UserData currentUser = mUserDataManager.getCurrentUser();
            if (currentUser != null) {
                String uid = currentUser.getUid();
                String token = currentUser.getToken();
                SelfLog.e("uid = " + uid);
                // Both uid and token must be non-empty. Otherwise the server is not contacted, and
                // an ERROR_LOGOUT event carries both values.
                if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                    mHelper.logout(context, uid, token, new DataCallback<BindPhoneNumberResponse>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, BindPhoneNumberResponse data) {
                            SelfLog.e("注销成功 = " + data);
                            try {
                                if (data != null && data.getState().equals("1")) {
                                    // On a confirmed logout, the token is cleared before the
                                    // "logout event" is sent. isLogin is set false last.
                                    logoutUser();
                                    SDKEvent<BindPhoneNumberResponse> mEvent = new SDKEvent<BindPhoneNumberResponse>("logout event", data);
                                    mEventManager.distribute(mEvent);
                                    isLogin = false;
                                } else {
                                    SelfLog.e("注销请求成功后的错误:返回数据为空");
                                    onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                                }
                            } catch (Exception e) {
                                SelfLog.e("注销请求成功后的错误:后续处理错误");
                                onFailure(1, null, e.toString(), null);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Exception exception) {
                            String reason;
                            if (exception != null) {
                                reason = responseString + exception.toString();
                            } else {
                                reason = responseString;
                            }
                            sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_LOGOUT, reason);
                        }

                        @Override
                        public void onFinish() {

                        }
                    });
                } else {
                    sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_LOGOUT, "uid或者token为空，uid是：" + uid + ",token是：" + token + "。");
                }
            }
        }
    }


    /**
     * 聚合注销请求
     *
     * @param context 上下文
     */
    private void sendCombineLogoutRequest(Context context) {
        // Works like sendLogoutRequest but sends "combine logout event". There is no null check on
        // mUserDataManager, which the constructor always assigns.
        UserData currentUser = mUserDataManager.getCurrentUser();
        if (currentUser != null) {
            String uid = currentUser.getUid();
            String token = currentUser.getToken();
            if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token)) {
                mHelper.logout(context, uid, token, new DataCallback<BindPhoneNumberResponse>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, BindPhoneNumberResponse data) {
                        try {
                            if (data != null && data.getState().equals("1")) {
                                logoutUser();
                                SDKEvent<BindPhoneNumberResponse> mEvent = new SDKEvent<BindPhoneNumberResponse>("combine logout event", data);
                                mEventManager.distribute(mEvent);
                                isLogin = false;
                            } else {
                                onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                            }
                        } catch (Exception e) {
                            onFailure(1, null, e.toString(), null);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Exception exception) {
                        String reason;
                        if (exception != null) {
                            reason = responseString + exception.toString();
                        } else {
                            reason = responseString;
                        }
                        sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_LOGOUT, reason);
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            } else {
                sendErrorData(ErrorEntity.ERROR_TYPE.ERROR_LOGOUT, "uid或者token为空，uid是：" + uid + ",token是：" + token + "。");
            }
        }
    }


    /**
     * 发送请求，获取礼包信息
     *
     * @param context  上下文
     * @param callBack 回调
     */
    public void sendGetGiftListRequest(Context context, final SDKSimpleCallBack<List<AccountGiftListResponse.GiftData>> callBack) {
        UserData currentUser = mUserDataManager.getCurrentUser();
        // With no current user, the error goes out as an event and callBack is never called. A
        // caller waiting on the callback should also listen for "error event".
        if (currentUser == null) {
            String reason = "当前用户未登录或登录已失效，请重新登录";
            sendErrorData(null, reason);
            return;
        }
        String uid = currentUser.getUid();
        String token = currentUser.getToken();
        mHelper.getGiftList(context, uid, token, new DataCallback<AccountGiftListResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, AccountGiftListResponse data) {
                try {
                    if (data != null && data.getState().equals("1")) {
                        // The full response is cached before the list is returned, so cached gift
                        // data matches what the caller receives.
                        mCacheManager.setGiftCache(data);
                        callBack.onSuccess(data.getData());
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                // Failures reach the caller only through callBack.onFailed, with the reason text.
                // No error event is sent on this path.
                callBack.onFailed(responseString);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 获取已领取的礼包数据
     *
     * @param context  上下文
     * @param callBack 回调
     */
    public void sendGetReceivedGiftListRequest(Context context, final SDKSimpleCallBack<List<AccountReceivedGiftListResponse.GiftData>> callBack) {

        UserData currentUser = mUserDataManager.getCurrentUser();

        if (currentUser == null) {
            String reason = "当前用户未登录或登录已失效，请重新登录";
            sendErrorData(null, reason);
            return;
        }

        String uid = currentUser.getUid();
        String token = currentUser.getToken();
        mHelper.getReceivedGiftList(context, uid, token, new DataCallback<AccountReceivedGiftListResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, AccountReceivedGiftListResponse data) {
                try {
                    if (data != null && data.getState().equals("1")) {
                        callBack.onSuccess(data.getData());
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                callBack.onFailed(responseString);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 领取礼包
     *
     * @param context  上下文
     * @param targetId id
     * @param callBack 回调
     */
    public void receiveGift(final Context context, int targetId, final SDKSimpleCallBack<BaseResponse> callBack) {
        UserData currentUser = mUserDataManager.getCurrentUser();
        if (currentUser == null) {
            String reason = "当前用户未登录或登录已失效，请重新登录";
            sendErrorData(null, reason);
            return;
        }
        String uid = currentUser.getUid();
        String token = currentUser.getToken();
        // targetId is sent as its decimal string. On success the callback receives null, so only
        // the call itself signals success.
        mHelper.receiveGift(context, uid, token, String.valueOf(targetId), new ProgressDataCallback<BaseResponse>(new DefaultHttpProgress(context, "正在获取礼包列表")) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, BaseResponse data) {
                try {
                    if (data != null && data.getState().equals("1")) {
                        callBack.onSuccess(null);
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                callBack.onFailed(responseString);
            }
        });
    }


    /**
     * 获取充值记录
     *
     * @param context  上下文
     * @param page     页码
     * @param callBack 回调
     */
    public void getRechargeList(Context context, int page, final SDKSimpleCallBack<RechargeListResponse.DataBeanX> callBack) {
        UserData currentUser = mUserDataManager.getCurrentUser();
        if (currentUser == null) {
            sendErrorData(null, "当前用户未登录或登录已失效，请重新登录");
        } else {
            String uid = currentUser.getUid();
            String token = currentUser.getToken();
            // The page number is passed through unchanged to the helper. This method neither
            // checks nor adjusts it.
            mHelper.getRechargeList(context, uid, token, page, new DataCallback<RechargeListResponse>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, RechargeListResponse data) {
                    try {
                        if (data != null && data.getState().equals("1")) {
                            callBack.onSuccess(data.getData());
                        } else {
                            onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                        }
                    } catch (Exception e) {
                        onFailure(1, null, e.toString(), null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                    callBack.onFailed(responseString);
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }


    /**
     * 获取公告或者攻略列表
     *
     * @param context  上下文
     * @param type     类型
     * @param page     页码
     * @param callBack 回调
     */
    public void getArticleList(Context context, int type, int page, final SDKSimpleCallBack<AccountNotifyListResponse.DataBeanX> callBack) {
        UserData currentUser = mUserDataManager.getCurrentUser();

        if (currentUser == null) {
            sendErrorData(null, "当前用户未登录或登录已失效，请重新登录");
        } else {
            String uid = currentUser.getUid();
            String token = currentUser.getToken();
            // Both type and page go to the helper unchanged. The type chooses between notices and
            // guides.
            mHelper.getArticleList(context, uid, token, type, page, new DataCallback<AccountNotifyListResponse>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, AccountNotifyListResponse data) {
                    try {
                        if (data != null && data.getState().equals("1")) {
                            callBack.onSuccess(data.getData());
                        } else {
                            onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                        }
                    } catch (Exception e) {
                        onFailure(1, null, e.toString(), null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                    callBack.onFailed(responseString);
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }


    /**
     * 请求VIP客服信息
     *
     * @param context  上下文
     * @param callBack 回调
     */
    public void getVipServiceData(Context context, final SDKSimpleCallBack<AccountServiceDataResponse.DataBean> callBack) {
        UserData currentUser = mUserDataManager.getCurrentUser();
        if (currentUser == null) {
            String reason = "当前用户未登录或登录已失效，请重新登录";
            sendErrorData(null, reason);
            return;
        }
        String uid = currentUser.getUid();
        String token = currentUser.getToken();
        mHelper.getVipServiceData(context, uid, token, new DataCallback<AccountServiceDataResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, AccountServiceDataResponse data) {
                try {
                    if (data != null && data.getState().equals("1")) {
                        // The VIP data is cached before it is returned to the caller.
                        mCacheManager.setVipServiceCache(data.getData());
                        callBack.onSuccess(data.getData());
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    String reason;
                    // A NullPointerException, for example from a response whose fields are
                    // missing, is reported with the fixed no-data message. Other exceptions are
                    // reported with their own text.
                    if (e instanceof NullPointerException) {
                        reason = "无返回数据";
                    } else {
                        reason = e.toString();
                    }
                    onFailure(1, null, reason, null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                callBack.onFailed(responseString);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 从服务器获取客服信息
     *
     * @param context  上下文
     * @param callBack 回调
     */
    public void getServiceData(Context context, final SDKSimpleCallBack<AccountServiceDataResponse.DataBean> callBack) {
        // Unlike the VIP variant, this request needs no logged-in user. Its data is cached through
        // setServiceCache.
        mHelper.getServiceData(context, new DataCallback<AccountServiceDataResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, AccountServiceDataResponse data) {
                try {
                    if (data != null && data.getState().equals("1")) {
                        mCacheManager.setServiceCache(data.getData());
                        callBack.onSuccess(data.getData());
                    } else {
                        onFailure(data == null ? 1 : Integer.valueOf(data.getState()), null, data == null ? "无返回数据" : data.getMsg(), null);
                    }
                } catch (Exception e) {
                    onFailure(1, null, e.toString(), null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception throwable) {
                callBack.onFailed(responseString);
            }

            @Override
            public void onFinish() {
            }
        });
    }


    /**
     * 获取更新信息
     *
     * @param context  上下文
     * @param callBack 回调
     */
    public void getUpdateData(Context context, SDKSimpleCallBack<InitResponse.DataBean.UpdateBean> callBack) {
        // The caller's callback is passed straight to the helper. No event or error handling is
        // added here.
        mHelper.getUpdateData(context, callBack);
    }


    /**
     * 注销用户信息
     */
    private void logoutUser() {
        UserData userData = mUserDataManager.getCurrentUser();
        // Requires a current user. Both logout paths call this only after the server confirms
        // logout for the user read earlier.
        SelfLog.e("注销前用户 = " + userData.getUid() + ";username = " + userData.getUserName());
        // The token is cleared on the stored record, not deleted with it. The account stays saved.
        // If this record is the manager's last user, isNeedAutoLogin then returns false and the
        // next login goes to LoginActivity.
        userData.setToken(null);
        mUserDataManager.updateUserData(userData);
        // Clearing the current user makes every method that guards on getCurrentUser report "not
        // logged in" until the next login.
        mUserDataManager.setCurrentUser(null);
    }


    /**
     * 保存用户信息
     *
     * @param userName     用户名
     * @param pwd          密码
     * @param responseData 用户信息
     */
    private void saveUser(String userName, String pwd, LoginResponse responseData) {
        LoginResponse.DataBean userInfoData = responseData.getData();
        String uid = userInfoData.getUid();
        // Looks up an existing record by the uid the server returned, so logging in to the same
        // account again updates that record and does not add a duplicate.
        UserData userData = mUserDataManager.getUserData(uid);
        // A new record gets its name, uid, password and today's date as registration time. An
        // existing record keeps its original name and registration date, which sendPayReport
        // compares with today.
        if (userData == null) {
            userData = new UserData();
            userData.setUserName(userName);
            userData.setUid(uid);
            userData.setPwd(pwd);
            userData.setRegisterTime(localTime());
        } else if (!TextUtils.isEmpty(pwd)) {
            // 已保存的账号改用这次登录的密码（如重置密码后）
            userData.setPwd(pwd);
        }
        // Token, verification, phone and VIP flags are refreshed from the server on every save.
        // auth and phone arrive as strings, and only "true" counts as set. A null auth or phone
        // throws here.
        userData.setToken(userInfoData.getToken());
        userData.setIsAuth(userInfoData.getAuth().equals("true"));
        userData.setIsPhone(userInfoData.getPhone().equals("true"));
        userData.setVip(userInfoData.isVip());
        // The record is persisted and then made current. Methods that read getCurrentUser see this
        // account from this point on.
        mUserDataManager.updateUserData(userData);
        mUserDataManager.setCurrentUser(userData);
    }

    /**
     * 获取当前的系统时间
     *
     * @return 时间
     */
    private static String localTime() {
        // Uses the device's default time zone. The result is an eight-digit year-month-day string
        // that matches the format checkPromptingFlag uses.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());
        return formatter.format(curDate);
    }

    /**
     * 抛出错误
     *
     * @param type     错误类型
     * @param errorMsg 错误信息
     */
    private void sendErrorData(ErrorEntity.ERROR_TYPE type, String errorMsg) {
        ErrorEntity errorData = new ErrorEntity();
        // Every error event carries state "0". The type may be null for generic errors, so
        // listeners should not assume a type is present.
        errorData.setState("0");
        errorData.setErrorType(type);
        errorData.setErrorMsg(errorMsg);

        SDKEvent<ErrorEntity> mEvent = new SDKEvent<>("error event", errorData);
        mEventManager.distribute(mEvent);
    }


    /**
     * 显示公告
     *
     * @param notifyData 公告信息
     * @throws JSONException JSON异常
     */
    public void showNotify(String notifyData) throws JSONException {
        // The notice string must be valid JSON, because parsing failures surface to the caller as
        // JSONException.
        mViewManager.showNotify(new JSONObject(notifyData));
    }


    /**
     * 启动服务轮询
     *
     * @param mContext  上下文
     * @param orderInfo 订单信息
     */
    private void startOrderPolling(Context mContext, LocalOrderInfo orderInfo) {
        // The order is attached as the "orderInfo" extra for OrderPollingService.
        final Intent intent = new Intent(mContext, OrderPollingService.class);
        intent.putExtra("orderInfo", orderInfo);
        // The cast requires an Activity context and throws ClassCastException for any other
        // Context.
        final Activity mActivity = (Activity) mContext;
        // The service is started from the UI thread through the application context, not the
        // Activity itself.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.getApplicationContext().startService(intent);
            }
        });
    }
}
