/*
 * Builds and sends the game SDK's HTTP requests through one lazily created singleton: init, login
 * and registration, verification codes, phone and ID binding, payment, server and role reports,
 * gift, article and service lists, update checks and device activation. Most methods start from
 * createCommonRequest, which fills package, channel, SDK, game and device fields plus a seconds
 * timestamp, and createUIDRequest adds a uid and token on top. getSign hashes the game key
 * followed by the sorted fields present when it is called, so it has to run after every other
 * field is put. Responses reach the caller's DataCallback parsed as the named response class,
 * while the server, role and activation reports use local callbacks that only log or write a file.
 * A successful init then calls checkActive, which reads a per-game active.json and calls
 * deviceActive unless a true flag is stored for the game id.
 */
package com.velraria.sdklibrary.platform;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.velraria.sdklibrary.GameParams;
import com.velraria.sdklibrary.GlobalConstance;
import com.velraria.sdklibrary.HTGameSDK;
import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.entity.InitInfo;
import com.velraria.sdklibrary.entity.pay.PayInfo;
import com.velraria.sdklibrary.entity.request.SubmitRequest;
import com.velraria.sdklibrary.entity.role.SubmitRoleData;
import com.velraria.sdklibrary.entity.userData.SubmitServerData;
import com.velraria.sdklibrary.http.httplibrary.AsyncHttpResponseHandler;
import com.velraria.sdklibrary.http.httplibrary.JAsyncHttpResponseHandler;
import com.velraria.sdklibrary.http.httplibrary.RequestParams;
import com.velraria.sdklibrary.http.response.AccountGiftListResponse;
import com.velraria.sdklibrary.http.response.AccountNotifyListResponse;
import com.velraria.sdklibrary.http.response.AccountReceivedGiftListResponse;
import com.velraria.sdklibrary.http.response.AccountServiceDataResponse;
import com.velraria.sdklibrary.http.response.BaseResponse;
import com.velraria.sdklibrary.http.response.BindPhoneNumberResponse;
import com.velraria.sdklibrary.http.response.InitResponse;
import com.velraria.sdklibrary.http.response.LoginResponse;
import com.velraria.sdklibrary.http.response.OrderResponse;
import com.velraria.sdklibrary.http.response.RechargeListResponse;
import com.velraria.sdklibrary.http.response.SwitchRespense;
import com.velraria.sdklibrary.http.work.DataCallback;
import com.velraria.sdklibrary.http.work.JHttpClient;
import com.velraria.sdklibrary.manager.UserDataManager;
import com.velraria.sdklibrary.util.CommonUtil;
import com.velraria.sdklibrary.util.DevicesUtil;
import com.velraria.sdklibrary.util.FileUtil;
import com.velraria.sdklibrary.util.Md5Util;
import com.velraria.sdklibrary.util.ROMUtil;
import com.velraria.sdklibrary.util.SelfLog;
import com.velraria.sdklibrary.util.SignUtil;
import com.velraria.sdklibrary.view.dialog.PayDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each interface method turns its arguments into form fields. The network methods post them with
 * JHttpClient, while pay hands the finished params to PayDialog instead of posting them.
 */
public class HTGamePlatformHelper implements IHTGamePlatform {
    /**
     * Single shared instance, created by the first call to instance and never cleared in this
     * class.
     */
    private static HTGamePlatformHelper mInstance;
    /**
     * Becomes true only after InitHelper reports success and the response fields have been read;
     * any init failure sets it back to false. init checks it to decide whether to skip the server
     * round trip, and callers can also read it directly because it is public.
     */
    public boolean isInit = false;
    private boolean isOpen = false;
    /**
     * Gives getVerifyCode the current user's uid and token for the bind and unbind code requests.
     */
    private UserDataManager mUserManager;

    /**
     * Private, so instances come only from instance(); the context is used only to obtain the
     * UserDataManager.
     */
    private HTGamePlatformHelper(Context mContext) {
        mUserManager = UserDataManager.instance(mContext);
    }

    /**
     * Double-checked creation. The context passed on the first call builds the instance, and every
     * later call ignores its context argument. The lock is taken on UserDataManager.class, so it
     * is shared with any other code that locks that class.
     */
    public static HTGamePlatformHelper instance(Context mContext) {
        if (mInstance == null) {
            synchronized (UserDataManager.class) {
                if (mInstance == null) {
                    mInstance = new HTGamePlatformHelper(mContext);
                }
            }
        }
        return mInstance;
    }

    @Override
    public Boolean isInit() {
        return isInit;
    }

    /**
     * Reads isH5 first; if it is missing or not a boolean, getBoolean throws and the outer catch
     * reports onFailed. When already initialised, the callback gets the cached GAME_ID and
     * H5_GAME_URL at once without a request. Otherwise InitHelper makes the request and the inner
     * callback stores its fields.
     */
    @Override
    public void init(final Context context, JSONObject initJson, final SDKSimpleCallBack<InitInfo> callBack) {
        // One result object serves both paths, and it is filled from GameParams only after those
        // values have been updated.
        final InitInfo result = new InitInfo();
        try {
            final boolean isH5 = initJson.getBoolean("isH5");
            if (!isInit) {
                InitHelper initHelper = new InitHelper();
                initHelper.init(context, isH5, initJson, new SDKSimpleCallBack<JSONObject>() {

                    @Override
                    public void onSuccess(JSONObject mData) {
                        try {
                            Log.e("ish5", isH5 + " = " + mData.optString("gameUrl"));
                            // gameUrl is stored only for H5 games; a non-H5 game keeps whatever
                            // H5_GAME_URL already holds.
                            if (isH5) {
                                GameParams.H5_GAME_URL = mData.getString("gameUrl");
                            }
                            // getInt throws when is_adult is missing or not numeric. The catch
                            // below then reports failure, so isInit never becomes true for such a
                            // response.
                            GameParams.IS_ADULT = mData.getInt("is_adult");
                            // isInit is set before the callback runs, so a call to init from
                            // inside onSuccess takes the cached branch.
                            isInit = true;
                            result.setGame_id(GameParams.GAME_ID);
                            result.setH5_game_url(GameParams.H5_GAME_URL);
                            callBack.onSuccess(result);
                            // The activation check runs only after the caller has been told of
                            // success, and its file and network work starts from here.
                            checkActive(context);
                        } catch (Exception e1) {
                            isInit = false;
                            SelfLog.e(e1.toString());
                            callBack.onFailed(e1.toString());
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        isInit = false;
                        SelfLog.e(reason);
                        callBack.onFailed(reason);
                    }
                });

            } else {
                // Already initialised: answer from the stored GameParams values with no network
                // call.
                result.setGame_id(GameParams.GAME_ID);
                result.setH5_game_url(GameParams.H5_GAME_URL);
                callBack.onSuccess(result);
            }

        } catch (Exception e) {
            isInit = false;
            SelfLog.e(e.toString());
            callBack.onFailed(e.toString());
        }

    }

    /**
     * 检测开关状态
     *
     * @param context
     * @param post_url
     * @param uid
     * @param callback
     */
    @Override
    public void checkSwitchStatus(Context context, int checkType, String post_url, String uid, DataCallback callback) {
        // Builds its own param set instead of using createCommonRequest, so no device fields, ip
        // or time are sent. The sign comes from SignUtil over these six fields.
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        params.put("cp", GameParams.GAME_PLATFORM);
        params.put("game_id", GameParams.GAME_ID);
        params.put("package_name", GameParams.GAME_PACKAGE_NAME);
        params.put("package_version", GameParams.GAME_PACKAGE_VERSION);
        params.put("sdk_version", GameParams.GAME_SDK_VERSION);
        // Only this request upper-cases its sign; the other requests pass the sign in whatever
        // case SignUtil or Md5Util returns it.
        params.put("sign", SignUtil.getSignByRequestParams(params).toUpperCase());
        JHttpClient.post(context, post_url, params, SwitchRespense.class, callback);
    }

    /**
     * 游戏登录
     */
    @Override
    public void login(Context context, String userName, String password, DataCallback callback) {
        // Common app and device fields come first, then the credentials and device details, then
        // the sign over all of them.
        RequestParams params = createCommonRequest();
        params.put("username", userName);
        params.put("password", password);
        // ROM name and version are joined with one space; for example, name "X" and version "2.1"
        // give "X 2.1".
        params.put("os_flag", ROMUtil.getName() + " " + ROMUtil.getVersion());
        params.put("resolution", DevicesUtil.getDisplay(context));
        params.put("producer", android.os.Build.MANUFACTURER);
        params.put("isp", DevicesUtil.phoneCarrierName(context));
        params.put("network_type", DevicesUtil.getNetworkType(context));
        // The sign goes last, because any field put after this line would not be covered by it.
        params.put("sign", getSign(params));
        JHttpClient.post(context, GlobalConstance.LOGIN, params, LoginResponse.class, callback);
        SelfLog.e("login", "-------");
    }

    /**
     * 自动登录接口
     *
     * @param context
     * @param uid
     * @param token
     * @param callback
     */
    @Override
    public void autoLogin(Context context, String uid, String token, DataCallback callback) {
        // Same field set as login, with uid and token in place of username and password, posted to
        // AUTO_LOGIN and parsed as LoginResponse.
        RequestParams params = createCommonRequest();
        params.put("uid", uid);
        params.put("token", token);
        params.put("os_flag", ROMUtil.getName() + " " + ROMUtil.getVersion());
        params.put("resolution", DevicesUtil.getDisplay(context));
        params.put("producer", android.os.Build.MANUFACTURER);
        params.put("isp", DevicesUtil.phoneCarrierName(context));
        params.put("network_type", DevicesUtil.getNetworkType(context));
        params.put("sign", getSign(params));
        JHttpClient.post(context, GlobalConstance.AUTO_LOGIN, params, LoginResponse.class, callback);
    }

    /**
     * 聚合登录接口
     *
     * @param context  上下文
     * @param callback 请求回调
     */
    @Override
    public void combineLogin(Context context, Map<String, String> mapParams, DataCallback callback) {
        // Built from scratch instead of with createCommonRequest. It carries cp and the channel
        // data but no ip or time field, and it is signed with SignUtil.getSignByRequestParams
        // rather than getSign.
        RequestParams params = new RequestParams();
        params.put("cp", GameParams.GAME_PLATFORM);
        params.put("game_id", GameParams.GAME_ID);
        // The channel parameters travel as one field encoded by CommonUtil.getJsonToken. With a
        // null map the data field is left out and the request is still sent.
        if (mapParams != null) {
            params.put("data", CommonUtil.getJsonToken(mapParams));
        }
        params.put("channel_id", GameParams.GAME_CHANNEL_ID);
        params.put("package_name", GameParams.GAME_PACKAGE_NAME);
        params.put("package_version", GameParams.GAME_PACKAGE_VERSION);
        params.put("sdk_version", GameParams.GAME_SDK_VERSION);
        params.put("device_id", DevicesUtil.getIMEI(context));
        // Device type "2" is the same constant that createCommonRequest and getHTOrderId send.
        params.put("device_type", "2");
        params.put("uuid", DevicesUtil.getFinalUUID(context));
        params.put("device_name", DevicesUtil.getPhoneModel());
        params.put("device_version", DevicesUtil.getSysVersion());
        params.put("os_flag", ROMUtil.getName() + " " + ROMUtil.getVersion());
        params.put("resolution", DevicesUtil.getDisplay(context));
        params.put("producer", android.os.Build.MANUFACTURER);
        params.put("isp", DevicesUtil.phoneCarrierName(context));
        params.put("network_type", DevicesUtil.getNetworkType(context));
        params.put("sign", SignUtil.getSignByRequestParams(params));
        JHttpClient.post(context, GlobalConstance.COMBINE_LOGIN, params, LoginResponse.class, callback);
    }

    /**
     * 获取验证码
     */
    @Override
    public void getVerifyCode(Context context, int type, String userPhone, DataCallback callback) {
        // type picks the request. Values 0 and 1 ask PHONE_LOGIN_CODE for a code with type reg or
        // find, and values 2 and 3 ask BIND_PHONE_CODE using the current user's session. Any other
        // value sends nothing and never calls the callback.
        RequestParams params = createCommonRequest();
        switch (type) {
            case 0:
                // The sign is computed after phone and type are put, so both are covered.
                params.put("phone", userPhone);
                params.put("type", "reg");
                params.put("sign", getSign(params));
                JHttpClient.post(context, GlobalConstance.PHONE_LOGIN_CODE, params, BindPhoneNumberResponse.class, callback);
                break;
            case 1:
                // Same request as case 0, with type find instead of reg.
                params.put("phone", userPhone);
                params.put("type", "find");
                params.put("sign", getSign(params));
                JHttpClient.post(context, GlobalConstance.PHONE_LOGIN_CODE, params, BindPhoneNumberResponse.class, callback);
                break;
            case 2:
                // The request goes out when either the uid or the token is non-empty. Only when
                // both are empty does the callback get onFailure, with status 0, null headers and
                // a fixed message.
                if (!TextUtils.isEmpty(mUserManager.getCurrentUser().getUid()) || !TextUtils.isEmpty(mUserManager.getCurrentUser().getToken())) {
                    params.put("uid", mUserManager.getCurrentUser().getUid());
                    params.put("token", mUserManager.getCurrentUser().getToken());
                    params.put("phone", userPhone);
                    // Cases 2 and 3 post without putting a sign field.
                    JHttpClient.post(context, GlobalConstance.BIND_PHONE_CODE, params, BindPhoneNumberResponse.class, callback);
                } else {
                    callback.onFailure(0, null, "uid or token is null", null);
                }
                break;
            case 3:
                if (!TextUtils.isEmpty(mUserManager.getCurrentUser().getUid()) || !TextUtils.isEmpty(mUserManager.getCurrentUser().getToken())) {
                    params.put("uid", mUserManager.getCurrentUser().getUid());
                    params.put("token", mUserManager.getCurrentUser().getToken());
                    params.put("phone", userPhone);
                    // Unbind differs from case 2 only by the extra type field set to unbind.
                    params.put("type", "unbind");
                    JHttpClient.post(context, GlobalConstance.BIND_PHONE_CODE, params, BindPhoneNumberResponse.class, callback);
                } else {
                    callback.onFailure(0, null, "uid or token is null", null);
                }
                break;
        }

    }

    /**
     * 游戏注册接口
     */
    @Override
    public void register(Context context, String userName, String password, DataCallback callback) {
        // reg_type 1 goes with a plain username registration; mobileLogin sends reg_type 2 plus a
        // code to the PHONE_LOGIN endpoint.
        RequestParams request = createCommonRequest();
        request.put("reg_type", "1");
        request.put("username", userName);
        request.put("password", password);
        request.put("os_flag", ROMUtil.getName() + " " + ROMUtil.getVersion());
        request.put("resolution", DevicesUtil.getDisplay(context));
        request.put("producer", android.os.Build.MANUFACTURER);
        request.put("isp", DevicesUtil.phoneCarrierName(context));
        request.put("network_type", DevicesUtil.getNetworkType(context));
        request.put("sign", getSign(request));
        JHttpClient.post(context, GlobalConstance.REGISTER, request, LoginResponse.class, callback);
    }

    /**
     * 手机号注册接口
     */
    @Override
    public void mobileLogin(Context context, String userName, String password, String verifyCode, DataCallback callback) {
        RequestParams request = createCommonRequest();
        request.put("reg_type", "2");
        request.put("username", userName);
        request.put("password", password);
        // The verification code is sent under the field name verity, the same name resetPwd uses.
        request.put("verity", verifyCode);
        request.put("os_flag", ROMUtil.getName() + " " + ROMUtil.getVersion());
        request.put("resolution", DevicesUtil.getDisplay(context));
        request.put("producer", android.os.Build.MANUFACTURER);
        request.put("isp", DevicesUtil.phoneCarrierName(context));
        request.put("network_type", DevicesUtil.getNetworkType(context));
        request.put("sign", getSign(request));
        JHttpClient.post(context, GlobalConstance.PHONE_LOGIN, request, LoginResponse.class, callback);
    }

    /**
     * 支付方法
     */
    @Override
    public void pay(Context context, PayInfo payinfo) {
        // When payinfo is null, or GAME_ID or the package name is empty, the method only logs and
        // returns; no dialog is shown and nothing reports back.
        if (payinfo == null) {
            SelfLog.d("payinfo is null");
        } else if (GameParams.GAME_ID.equals("") || GameParams.GAME_PACKAGE_NAME.equals("")) {
            SelfLog.d("游戏参数 is null");
        } else {
            String money = payinfo.getTotal_fee();
            SelfLog.e("金额类型转换前；money = " + money);
            // Fractional amounts are truncated to whole units by intValue; for example, "6.99"
            // becomes "6" and "30.0" becomes "30". Amounts without a dot pass through unchanged.
            if (money.contains(".")) {
                money = Integer.toString(Double.valueOf(money).intValue());
            }
            SelfLog.e("金额类型转换后；money = " + money);
            // PayDialog receives these params with no sign field added here.
            RequestParams params = createCommonRequest();
            params.put("uid", payinfo.getUid());
            params.put("game_id", GameParams.GAME_ID);
            params.put("package_name", GameParams.GAME_PACKAGE_NAME);
            params.put("package_version", GameParams.GAME_PACKAGE_VERSION);
            params.put("server_id", payinfo.getServer_id());
            params.put("role_id", payinfo.getRole_id());
            params.put("role_name", payinfo.getRole_name());
            params.put("role_level", payinfo.getRole_level());
            params.put("cp_order_num", payinfo.getCp_order_num());
            params.put("total_fee", money);
            params.put("ext", payinfo.getExt());
            // haswx is 1 when the installed-package scan finds the type 2 package and 2 when it
            // does not.
            params.put("haswx", checkPackage(2, context) ? 1 : 2);
            // appstore_id is included only when non-empty, so a blank value leaves the field out
            // entirely.
            if (!TextUtils.isEmpty(payinfo.getAppstore_id())) {
                params.put("appstore_id", payinfo.getAppstore_id());
            }
            SelfLog.e("SDK请求的支付参数", "" + params.getParamString());
            // Showing a dialog needs the UI thread and a context that can host a window.
            PayDialog dialog = new PayDialog(context, params);
            dialog.show();
        }
    }

    /**
     * 获取HTOrderId
     *
     * @param context
     * @param platformParams 渠道特定参数
     * @param signParams
     * @param callback
     */
    @Override
    public void getHTOrderId(Context context, Map<String, String> htParams, Map<String, String> platformParams, Map<String, String> signParams, DataCallback callback) {
        // Order fields are copied out of htParams by key, and a missing key puts the null that
        // Map.get returns. cp here is CombinePlatform.PLATFORM_SDK, not the
        // GameParams.GAME_PLATFORM value that combineLogin sends.
        RequestParams requestParams = new RequestParams();
        requestParams.put("cp", CombinePlatform.PLATFORM_SDK);
        requestParams.put("uid", htParams.get("uid"));
        requestParams.put("game_id", GameParams.GAME_ID);
        requestParams.put("package_name", GameParams.GAME_PACKAGE_NAME);
        requestParams.put("package_version", GameParams.GAME_PACKAGE_VERSION);
        requestParams.put("device_type", "2");
        // Device ids are read through HTGameSDK's current context rather than the context
        // argument, as createCommonRequest also does.
        requestParams.put("device_id", DevicesUtil.getIMEI(HTGameSDK.getCurrentContext()));
        requestParams.put("uuid", DevicesUtil.getFinalUUID(HTGameSDK.getCurrentContext()));
        requestParams.put("cp_order_num", htParams.get("cp_order_num"));
        requestParams.put("total_fee", htParams.get("total_fee"));
        requestParams.put("server_id", htParams.get("server_id"));
        requestParams.put("role_id", htParams.get("role_id"));
        requestParams.put("role_level", htParams.get("role_level"));
        requestParams.put("role_name", htParams.get("role_name"));
        requestParams.put("ext", htParams.get("ext"));
        // The channel-specific and signature-specific maps are each added only when non-null, both
        // encoded by CommonUtil.getJsonToken.
        if (platformParams != null) {
            requestParams.put("data", CommonUtil.getJsonToken(platformParams));
        }
        if (signParams != null) {
            requestParams.put("sign_data", CommonUtil.getJsonToken(signParams));
        }
        // Signed by SignUtil over every field above, including data and sign_data when they are
        // present.
        requestParams.put("sign", SignUtil.getSignByRequestParams(requestParams));
        JHttpClient.post(context, GlobalConstance.COMBINE_PAY, requestParams, OrderResponse.class, callback);
    }

    /**
     * 聚合支付回调
     *
     * @param context
     * @param htOrderId
     * @param ext
     * @param platformParams
     * @param callback
     */
    @Override
    public void combinePayCallbak(Context context, String htOrderId, String ext, Map<String, String> platformParams, DataCallback callback) {
        // Reports the channel payment for htOrderId with the encoded channel map and ext. It is
        // signed by SignUtil and the response is parsed as BaseResponse.
        RequestParams requestParams = new RequestParams();
        requestParams.put("cp", CombinePlatform.PLATFORM_SDK);
        requestParams.put("data", CommonUtil.getJsonToken(platformParams));
        requestParams.put("game_id", GameParams.GAME_ID);
        requestParams.put("order_id", htOrderId);
        requestParams.put("ext", ext);
        requestParams.put("sign", SignUtil.getSignByRequestParams(requestParams));
        JHttpClient.post(context, GlobalConstance.COMBINE_PAY_CALLBACK, requestParams, BaseResponse.class, callback);
    }

    /**
     * 检查app是否安装，1支付宝，2微信
     *
     * @param type
     * @param context
     * @return
     */
    private boolean checkPackage(int type, Context context) {
        // Walks the installed package names and returns true on the first match: type 1 matches
        // the first name below and type 2 the second. Any other type never matches and ends with
        // false.
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 asks only for basic package info. On newer Android versions, package visibility
        // rules can limit which packages this list holds.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        // A null list is treated as no match.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (type == 1 && pn.equals("com.eg.android.AlipayGphone")) {
                    return true;
                }
                if (type == 2 && pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 选择服数据提交
     */
    @Override
    public void submitServerData(Context context, SubmitServerData mServerData) {
        // A report with no result returned: its local callback only logs the response body and
        // ignores failures, so the caller learns nothing of the outcome.
        RequestParams params = createCommonRequest();
        String uid = mServerData.getUid();
        String server_id = mServerData.getServer_id();
        String server_name = mServerData.getServer_name();
        String timestamp = mServerData.getTimestamp();
        params.put("uid", uid);
        params.put("server_id", server_id);
        params.put("server_name", server_name);
        // The caller's timestamp is sent as its own field, in addition to the time field that
        // createCommonRequest adds.
        params.put("timestamp", timestamp);
        params.put("sign", getSign(params));
        JHttpClient.post(context, GlobalConstance.SELECT_SERVER, params, String.class, new DataCallback<String>() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                SelfLog.e("SELECT_SERVER == " + data);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception exception) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 提交角色数据
     */
    @Override
    public void submitRoleData(Context context, SubmitRoleData mRoleData) {
        RequestParams params = createCommonRequest();
        String uid = mRoleData.getUid();
        String server_id = mRoleData.getServer_id();
        String server_name = mRoleData.getServer_name();
        String role_id = mRoleData.getRole_id();
        String role_name = mRoleData.getRole_name();
        String role_level = mRoleData.getRole_level();
        String update_time = mRoleData.getUpdate_time();
        // dataType maps to a number: createRole gives 1, enterGame 2, levelUp 3 and logout 4. Any
        // other string leaves 0, and the report is still sent.
        int type = 0;
        switch (mRoleData.getDataType()) {
            case "createRole":
                type = 1;
                break;
            case "enterGame":
                type = 2;
                break;
            case "levelUp":
                type = 3;
                break;
            case "logout":
                type = 4;
                break;
            default:
                break;
        }
        params.put("uid", uid);
        params.put("server_id", server_id);
        params.put("server_name", server_name);
        params.put("role_id", role_id);
        params.put("role_name", role_name);
        params.put("role_level", role_level);
        params.put("update_time", update_time);
        params.put("type", type);
        params.put("sign", getSign(params));
        // Posted to ENTER_DATA, the same endpoint sendLog uses; only the response body is logged.
        JHttpClient.post(context, GlobalConstance.ENTER_DATA, params, String.class, new DataCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                Log.e("TAG", "enterdata:" + data);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception exception) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 重置密码接口
     */

    @Override
    public void resetPwd(Context context, String userName, String password, String verifyCode, DataCallback callback) {

        // The phone number arrives as userName and is sent as phone. No uid or token is included,
        // only the common fields, password, code and sign.
        RequestParams request = createCommonRequest();
        request.put("phone", userName);
        request.put("password", password);
        request.put("verity", verifyCode);
        request.put("sign", getSign(request));
        JHttpClient.post(context, GlobalConstance.FIND_PASSWORD, request, BindPhoneNumberResponse.class, callback);
    }

    /**
     * 绑定手机号接口
     *
     * @param context    上下文
     * @param uid        用户凭证
     * @param token      用户凭证
     * @param userName   手机号
     * @param verifyCode 验证码
     * @param callback   回调
     */
    @Override
    public void bindPhone(Context context, String uid, String token, String userName, String verifyCode, DataCallback callback) {
        // createUIDRequest supplies the common fields plus uid and token. The code is sent as code
        // here, not as verity as in registration and reset.
        RequestParams request = createUIDRequest(uid, token);
        request.put("phone", userName);
        request.put("code", verifyCode);
        request.put("sign", getSign(request));
        Log.e("bindPhone", GlobalConstance.BIND_PHONE);
        JHttpClient.post(context, GlobalConstance.BIND_PHONE, request, BindPhoneNumberResponse.class, callback);
    }

    /**
     * 解绑手机号接口
     *
     * @param context    上下文
     * @param uid        用户凭证
     * @param token      用户凭证
     * @param userName   手机号
     * @param verifyCode 验证码
     * @param callback   回调
     */
    @Override
    public void unBindPhone(Context context, String uid, String token, String userName, String verifyCode, String passwd, DataCallback callback) {
        // Like bindPhone with the account password added, posted to UNBIND_PHONE.
        RequestParams request = createUIDRequest(uid, token);
        request.put("phone", userName);
        request.put("code", verifyCode);
        request.put("password", passwd);
        request.put("sign", getSign(request));
        Log.e("bindPhone", GlobalConstance.UNBIND_PHONE);
        JHttpClient.post(context, GlobalConstance.UNBIND_PHONE, request, BindPhoneNumberResponse.class, callback);
    }

    /**
     * 修改密码接口
     */

    @Override
    public void changePwd(Context context, String uid, String token, String oldPwd, String newPwd, DataCallback callback) {

        // The old and new passwords are sent as given with the session fields, all covered by the
        // sign.
        RequestParams request = createUIDRequest(uid, token);
        request.put("old_pwd", oldPwd);
        request.put("new_pwd", newPwd);
        request.put("sign", getSign(request));
        JHttpClient.post(context, GlobalConstance.CHANGE_PWD, request, BindPhoneNumberResponse.class, callback);

    }

    /**
     * 实名认证接口
     *
     * @param context  上下文
     * @param uid      用户凭证
     * @param token    用户凭证
     * @param name     真实姓名
     * @param idCardNo 身份证
     * @param callback 回调
     */
    @Override
    public void bindIDCard(Context context, String uid, String token, String name, String idCardNo, DataCallback callback) {
        // The real name and ID number are sent with uid and token, and the response is parsed as
        // BindPhoneNumberResponse like the other account-change calls.
        RequestParams request = createUIDRequest(uid, token);
        request.put("name", name);
        request.put("id_no", idCardNo);
        request.put("sign", getSign(request));
        JHttpClient.post(context, GlobalConstance.BIND_ID, request, BindPhoneNumberResponse.class, callback);
    }

    /**
     * 获取礼包列表接口
     *
     * @param context  上下文
     * @param uid      用户凭证
     * @param token    用户凭证
     * @param callback 回调
     */
    @Override
    public void getGiftList(Context context, String uid, String token, DataCallback callback) {
        // getGiftList, getReceivedGiftList and receiveGift share one shape: a uid/token request
        // plus game_id, signed. They differ in endpoint and response class, and receiveGift also
        // sends type_id.
        RequestParams request = createUIDRequest(uid, token);
        request.put("game_id", GameParams.GAME_ID);
        request.put("sign", getSign(request));
        JHttpClient.post(context, GlobalConstance.GET_GIFT_LIST, request, AccountGiftListResponse.class, callback);
    }

    /**
     * 获取已领取礼包列表接口
     *
     * @param context  上下文
     * @param uid      用户凭证
     * @param token    用户凭证
     * @param callback 回调
     */
    @Override
    public void getReceivedGiftList(Context context, String uid, String token, DataCallback callback) {
        RequestParams request = createUIDRequest(uid, token);
        request.put("game_id", GameParams.GAME_ID);
        request.put("sign", getSign(request));
        JHttpClient.post(context, GlobalConstance.GET_RECEIVED_GIFT_LIST, request, AccountReceivedGiftListResponse.class, callback);
    }

    /**
     * 领取礼包接口
     *
     * @param context      上下文
     * @param uid          用户凭证
     * @param token        用户凭证
     * @param callback     回调
     * @param targetGiftId 目标礼包ID
     */
    @Override
    public void receiveGift(Context context, String uid, String token, String targetGiftId, DataCallback callback) {
        RequestParams request = createUIDRequest(uid, token);
        request.put("game_id", GameParams.GAME_ID);
        // The target gift id goes under the field name type_id.
        request.put("type_id", targetGiftId);
        request.put("sign", getSign(request));
        JHttpClient.post(context, GlobalConstance.RECEIVE_GIFT, request, BaseResponse.class, callback);
    }

    /**
     * 获取充值记录
     *
     * @param mContext
     * @param uid
     * @param token
     * @param page
     * @param callback
     */
    @Override
    public void getRechargeList(Context mContext, String uid, String token, int page, DataCallback callback) {
        // page is sent as an int, and no sign is added, unlike the signed uid/token calls above.
        RequestParams request = createUIDRequest(uid, token);
        request.put("game_id", GameParams.GAME_ID);
        request.put("page", page);
        JHttpClient.post(mContext, GlobalConstance.RECHARGE_LIST, request, RechargeListResponse.class, callback);
    }

    /**
     * 获取游戏相关内容列表消息
     *
     * @param mContext
     * @param uid
     * @param token
     * @param type
     * @param page
     * @param callback
     */
    @Override
    public void getArticleList(Context mContext, String uid, String token, int type, int page, DataCallback callback) {
        // type is sent as its string form and page as an int; like getRechargeList, this request
        // carries no sign.
        RequestParams request = createUIDRequest(uid, token);
        request.put("game_id", GameParams.GAME_ID);
        request.put("type", String.valueOf(type));
        request.put("page", page);
        JHttpClient.post(mContext, GlobalConstance.ARTICLE_LIST, request, AccountNotifyListResponse.class, callback);
    }

    /**
     * 获取游戏客服相关配置信息
     *
     * @param mContext
     * @param callback
     */
    @Override
    public void getServiceData(Context mContext, DataCallback callback) {
        // Only game_id and the sign are sent, with no common device fields, so the sign covers
        // just the game id.
        RequestParams request = new RequestParams();
        request.put("game_id", GameParams.GAME_ID);
        request.put("sign", getSign(request));
        JHttpClient.post(mContext, GlobalConstance.SERVICE_DATA, request, AccountServiceDataResponse.class, callback);
    }

    /**
     * 获取VIP客服配置信息
     *
     * @param mContext
     * @param uid
     * @param token
     * @param callback
     */
    @Override
    public void getVipServiceData(Context mContext, String uid, String token, DataCallback callback) {
        // Adds game_id to the uid/token request and posts it without a sign.
        RequestParams request = createUIDRequest(uid, token);
        request.put("game_id", GameParams.GAME_ID);
        JHttpClient.post(mContext, GlobalConstance.VIP_SERVICE_DATA, request, AccountServiceDataResponse.class, callback);
    }

    /**
     * 发送日志接口
     *
     * @param context
     * @param submitRequest
     * @param callback
     */
    @Override
    public void sendLog(Context context, SubmitRequest submitRequest, DataCallback callback) {
        // Sends the same role fields as submitRoleData to ENTER_DATA, but without the type field,
        // and the caller's callback receives the raw string response.
        RequestParams params = createCommonRequest();
        params.put("uid", submitRequest.getUid());
        params.put("server_id", submitRequest.getServer_id());
        params.put("server_name", submitRequest.getServer_name());
        params.put("role_id", submitRequest.getRole_id());
        params.put("role_name", submitRequest.getRole_name());
        params.put("role_level", submitRequest.getRole_level());
        params.put("update_time", submitRequest.getUpdate_time());
        params.put("sign", getSign(params));
        JHttpClient.post(context, GlobalConstance.ENTER_DATA, params, String.class, callback);
    }

    /**
     * 获取随机账号密码
     *
     * @param context
     * @param callback
     */
    @Override
    public void getRandomAccount(Context context, DataCallback callback) {
        // Only the common fields and the sign are sent; the response comes back to the caller as a
        // plain string.
        RequestParams request = createCommonRequest();
        request.put("sign", getSign(request));
        JHttpClient.post(context, GlobalConstance.REGISTER_PASSWORD, request, String.class, callback);
    }

    /**
     * 账号退出接口
     *
     * @param context
     * @param uid
     * @param token
     * @param callback
     */
    @Override
    public void logout(Context context, String uid, String token, DataCallback callback) {
        SelfLog.e("uid = " + uid);
        // Ends the session identified by uid and token; the response is parsed as
        // BindPhoneNumberResponse.
        RequestParams request = createUIDRequest(uid, token);
        request.put("sign", getSign(request));
        JHttpClient.post(context, GlobalConstance.LOGOUT, request, BindPhoneNumberResponse.class, callback);
    }

    /**
     * sdk版本更新检测接口
     *
     * @param context
     * @param callback
     */
    @Override
    public void getUpdateData(Context context, final SDKSimpleCallBack<InitResponse.DataBean.UpdateBean> callback) {
        // Uses the JHttpClient overload that takes a raw AsyncHttpResponseHandler and no context,
        // so the body is parsed here by hand instead of into a response class.
        RequestParams request = createCommonRequest();
        // Logged before the sign is added, so the logged string lacks the sign field.
        SelfLog.e("request == " + request.getParamString());
        request.put("sign", getSign(request));
        JHttpClient.post(GlobalConstance.UPDATE_CHECK, request, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only status 200 is handled; any other status that reaches onSuccess returns
                // without calling the callback.
                if (statusCode == 200) {
                    try {
                        String parseString = new String(responseBody, "UTF-8");
                        SelfLog.e("更新请求结果 = " + parseString);
                        InitResponse.DataBean.UpdateBean updateBean = new InitResponse.DataBean.UpdateBean();
                        // The H5 and hot update parts are left null in every result from this
                        // method; only the full update part is filled.
                        updateBean.setH5(null);
                        updateBean.setHot(null);
                        InitResponse.DataBean.UpdateBean.FullBean fullBean = new InitResponse.DataBean.UpdateBean.FullBean();
                        // Malformed JSON throws here, and the catch below routes it to onFailure.
                        JSONObject result = new JSONObject(parseString);
                        if (result != null) {
                            String state = result.optString("state");
                            // State "1" offers an update: the data object's fields fill the full
                            // bean with type 1. A missing data object makes optJSONObject return
                            // null, so the next line throws and the catch turns that into
                            // onFailure.
                            if (state.equals("1")) {
                                JSONObject data = result.optJSONObject("data");
                                fullBean.setDownload(data.optString("download"));
                                fullBean.setPackage_md5(data.optString("package_md5"));
                                fullBean.setPackage_size(data.optString("package_size"));
                                fullBean.setPackage_version(data.optString("package_version"));
                                fullBean.setSdk_version(data.optString("sdk_version"));
                                fullBean.setDescription(data.optString("description"));
                                fullBean.setType(1);
                                updateBean.setFull(fullBean);
                                callback.onSuccess(updateBean);
                            } else if (state.equals("0")) {
                                String msg = result.optString("msg");
                                fullBean.setDescription(msg);
                                fullBean.setSdk_version(null);
                                updateBean.setFull(fullBean);
                                callback.onSuccess(updateBean);
                            }
                        }
                    } catch (Exception e) {
                        SelfLog.e(JAsyncHttpResponseHandler.class.getSimpleName(), "statusCode=" + statusCode + "---" + e.getLocalizedMessage());
                        // Parse errors are passed on as a failure with status 200, so the caller
                        // still receives onFailed.
                        onFailure(200, headers, responseBody, e);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A null body makes the String constructor throw. That is caught and logged, and
                // onFailed below is still called with the status and error.
                try {
                    String parseString = new String(responseBody, "UTF-8");
                    SelfLog.e("更新请求结果 = " + parseString);
                } catch (Exception e) {
                    SelfLog.e(JAsyncHttpResponseHandler.class.getSimpleName(), "statusCode=" + statusCode + "---" + e.getLocalizedMessage());
                }
                callback.onFailed("statusCode=" + statusCode + "---" + error);
            }
        });
    }

    /**
     * Shared base for most requests. It holds the app, channel, SDK and game identifiers plus the
     * device model, system version, device ids, IP and a time value.
     */
    private RequestParams createCommonRequest() {
        RequestParams params = new RequestParams();
        // Keeps the first ten digits of the millisecond clock, which for 13-digit values is Unix
        // time in seconds; for example, 1234567890123 becomes "1234567890".
        String time = (System.currentTimeMillis() + "").substring(0, 10);
        params.put("package_name", GameParams.GAME_PACKAGE_NAME);
        params.put("package_version", GameParams.GAME_PACKAGE_VERSION);
        params.put("channel_id", GameParams.GAME_CHANNEL_ID);
        params.put("sdk_version", GameParams.GAME_SDK_VERSION);
        params.put("game_id", GameParams.GAME_ID);
        params.put("device_type", "2");
        // Device ids are read through HTGameSDK.getCurrentContext, not through any context passed
        // to the calling method.
        params.put("device_id", DevicesUtil.getIMEI(HTGameSDK.getCurrentContext()));
        params.put("device_name", DevicesUtil.getPhoneModel());
        params.put("device_version", DevicesUtil.getSysVersion());
        params.put("uuid", DevicesUtil.getFinalUUID(HTGameSDK.getCurrentContext()));
        params.put("ip", DevicesUtil.getPhoneIp());
        params.put("time", time);
        return params;
    }

    /**
     * Common fields plus uid and token; callers then add their own fields and, where used, the
     * sign.
     */
    private RequestParams createUIDRequest(String uid, String token) {
        RequestParams params = createCommonRequest();
        params.put("uid", uid);
        params.put("token", token);
        return params;
    }

    /**
     * Copies every field in source into name-value pairs, lets SignUtil.sort order and join them,
     * prefixes GameParams.GAME_KEY and returns the MD5 of that string. Because it reads the map at
     * call time, fields put afterwards are not signed.
     */
    private String getSign(RequestParams source) {
        ArrayList<NameValuePair> listData = new ArrayList<>();
        for (Map.Entry<String, String> keyAndValue : source.getMap().entrySet()) {
            listData.add(new BasicNameValuePair(keyAndValue.getKey(), keyAndValue.getValue()));
        }
        return Md5Util.getMD5(GameParams.GAME_KEY + SignUtil.sort(listData));
    }


    /**
     * 检查本地激活记录，未激活时发送设备激活
     *
     * @param context
     */
    public void checkActive(Context context) {
        // The flag file sits at the SD card path plus /CWGAME/, the game id and active.json, so
        // each game id keeps its own record.
        String savePath = DevicesUtil.getSDCardPath() + "/CWGAME/" + GameParams.GAME_ID + "/";
        String activePath = savePath + "active.json";
        File pathFile = new File(savePath);
        File activeFile = new File(activePath);
        try {
            // The directory and an empty file are created first so the read below finds a file.
            // Creation errors are only printed, and the read goes ahead anyway.
            if (!pathFile.exists()) {
                pathFile.mkdirs();
            }
            if (!activeFile.exists()) {
                activeFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String activeString = FileUtil.readString(activePath, "utf-8");
        // An empty file means no activation has been recorded, so activation is sent.
        if (TextUtils.isEmpty(activeString)) {
            deviceActive(context);
        } else {
            try {
                JSONObject activeJson = new JSONObject(activeString);
                // getBoolean throws when the game id key is missing or not a boolean. That case
                // and malformed JSON both fall to the catch, which also activates, so only a
                // stored true skips the request.
                boolean isActive = activeJson.getBoolean(GameParams.GAME_ID);
                if (!isActive) {
                    deviceActive(context);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                deviceActive(context);
            }
        }
    }

    /**
     * 设备激活
     *
     * @param mContext
     */
    public void deviceActive(Context mContext) {
        SelfLog.e("********************发送激活信息********************");
        // Sends the common fields plus the same device details as login, signed; the local
        // callback records success in active.json.
        RequestParams params = createCommonRequest();
        params.put("os_flag", ROMUtil.getName() + " " + ROMUtil.getVersion());
        params.put("resolution", DevicesUtil.getDisplay(mContext));
        params.put("producer", android.os.Build.MANUFACTURER);
        params.put("isp", DevicesUtil.phoneCarrierName(mContext));
        params.put("network_type", DevicesUtil.getNetworkType(mContext));
        params.put("sign", getSign(params));
        JHttpClient.post(mContext, GlobalConstance.DATA_ACTIVE, params, String.class, new DataCallback<String>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String data) {
                // Only status 200 writes the flag. A failed or non-200 activation leaves the file
                // unchanged, so the next checkActive sends it again.
                if (statusCode == 200) {
                    // The path is rebuilt the same way checkActive builds it, so the two must stay
                    // in step or the flag is written where it is never read.
                    String filePath = DevicesUtil.getSDCardPath() + "/CWGAME/" + GameParams.GAME_ID + "/active.json";
                    try {
                        // Existing file contents are kept and the game id key is set to true on
                        // top; for example, a file holding {"a":true} with game id 7 ends up
                        // holding both "a" and "7" as true.
                        String readString = FileUtil.readString(filePath, "utf-8");
                        JSONObject activeJson = new JSONObject();
                        if (!TextUtils.isEmpty(readString)) {
                            activeJson = new JSONObject(readString);
                        }
                        activeJson.put(GameParams.GAME_ID, true);
                        FileUtil.writeString(filePath, activeJson.toString(), "utf-8");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Exception exception) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

}
