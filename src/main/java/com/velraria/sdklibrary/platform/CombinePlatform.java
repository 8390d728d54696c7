/*
 * Adapts the ICombineplatform calls to the TeaAgent and EventUtils reporting library. init or
 * onCreate configures TeaAgent once per process, using manifest meta values and the channel id.
 * registerAndLoginCallback reports registration and login events under the current user's uid.
 * payReport reports purchases, and onPause and onResume forward lifecycle events to TeaAgent.
 * SharedPreferences flags for first install and prior registration decide whether a login also
 * counts as a registration. init must run before a login is reported so that FIRST_INSTALL_FLAG
 * holds the stored value.
 */
package com.velraria.sdklibrary.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velraria.sdklibrary.GameParams;
import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.entity.pay.PayInfo;
import com.velraria.sdklibrary.entity.role.SubmitRoleData;
import com.velraria.sdklibrary.http.utils.AppUtil;
import com.velraria.sdklibrary.manager.UserDataManager;
import com.velraria.sdklibrary.util.SelfLog;
import com.velraria.sdklibrary.util.SharedPreferenceUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfig;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CombinePlatform implements ICombineplatform {

    public static String PLATFORM_SDK = "jrtt";
    public static boolean IS_COMBINE_QUIT = false;

    public static int LOGIN_TYPE = 2;

    public static boolean IS_LIFE_CYCLE = true;

    private static CombinePlatform combinePlatform;
    private Context mContext;
    private Activity mActivity;
    /**
     * Starts as true and is overwritten by firstInstallAndStart. A login reported before init is
     * therefore treated as a first install.
     */
    private boolean FIRST_INSTALL_FLAG = true;
    private boolean HAS_REGISTER_FLAG = false;
    /**
     * Static and shared by init and onCreate, so whichever runs first configures TeaAgent and the
     * other skips it. Nothing shown resets it.
     */
    private static boolean JRTT_INTI_FLAG = false;
    public static boolean IS_PAY_REPORT = true;
    private String openid;

    /**
     * Lazily creates the single instance. The Context argument is not kept, since init stores the
     * context.
     */
    public static CombinePlatform getInstance(Context mContext){
        if (combinePlatform == null){
            synchronized (CombinePlatform.class){
                combinePlatform = new CombinePlatform(mContext);
            }
        }
        return combinePlatform;
    }

    private CombinePlatform(Context mContext) {

    }

    /**
     * Returns false in every case.
     */
    @Override
    public boolean is_combine() {
        return false;
    }

    @Override
    public void init(Context context) {
        mContext = context;
        // The context must be an Activity, or this cast throws ClassCastException.
        mActivity = (Activity) context;
        if (!JRTT_INTI_FLAG) {
            String JRTT_APP_NAME = AppUtil.getMetaValue(context, "HT_JRTT_NAME");
            // A meta value that is not a decimal integer throws NumberFormatException before the
            // flag is set, so a later init or onCreate tries again.
            int JRTT_APP_ID = Integer.valueOf(AppUtil.getMetaValue(context, "HT_JRTT_ID"));
            TeaConfig teaConfig = TeaConfigBuilder.create(context)
                .setAppName(JRTT_APP_NAME)
                .setChannel("hutao_" + GameParams.GAME_CHANNEL_ID)
                .setAid(JRTT_APP_ID)
                .createTeaConfig();
            TeaAgent.init(teaConfig);
            TeaAgent.setDebug(false);
            JRTT_INTI_FLAG = true;
            SelfLog.e("context == " + context);
            SelfLog.e("SDK_VERSION == " + GameParams.GAME_SDK_VERSION);
            SelfLog.e("JRTT 头条" + "channel = " + GameParams.GAME_CHANNEL_ID);
            SelfLog.e("JRTT 头条" + "app_name = " + JRTT_APP_NAME);
            SelfLog.e("JRTT 头条" + "app_id = " + JRTT_APP_ID);
        }
        // Runs on every init, not only the first, and reads the stored flag each time.
        firstInstallAndStart(context);
    }

    public Map<String, String> getLoginParams() {
        return null;
    }

    public Map<String, String> getPayParams(PayInfo payInfo) {
        return null;
    }

    public Map<String, String> getSignParams(PayInfo payInfo) {
        return null;
    }

    @Override
    public void registerAndLoginCallback(final Context context, String type, String userName) {
        // Requires a current user. The uid is read once and used for both register and login.
        String uid = UserDataManager.instance(context).getCurrentUser().getUid();

        switch (type) {
            case "register":
                // Reads, saves and reads the flag again, so HAS_REGISTER_FLAG ends up true after
                // any registration.
                HAS_REGISTER_FLAG = (boolean) SharedPreferenceUtil.getPreference(context, "HAS_REGISTER", false);
                if (!HAS_REGISTER_FLAG) {
                    SharedPreferenceUtil.savePreference(context, "HAS_REGISTER", true);
                    HAS_REGISTER_FLAG = (boolean) SharedPreferenceUtil.getPreference(context, "HAS_REGISTER", false);
                }

                // The registration event is sent now and sent again 2000 ms later from a Timer
                // background thread.
                EventUtils.setRegister("hutao", true);

                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        EventUtils.setRegister("hutao", true);
                    }
                };
                Timer timer = new Timer();
                timer.schedule(task, 2000L);

                SelfLog.e("Register JRTT UserUniqueID = " + uid);

                TeaAgent.setUserUniqueID(uid);

                break;
            case "login":
                HAS_REGISTER_FLAG = (boolean) SharedPreferenceUtil.getPreference(context, "HAS_REGISTER", false);
                // A login counts as a registration too when this run is the first after install
                // and no registration was recorded. For example, on a fresh install, a login
                // without a prior register sends a register event and a login event, and saves
                // HAS_REGISTER. Later logins then send only the login event.
                if (FIRST_INSTALL_FLAG && !HAS_REGISTER_FLAG) {
                    SharedPreferenceUtil.savePreference(context, "HAS_REGISTER", true);

                    EventUtils.setRegister("hutao", true);

                    SelfLog.e("firstInstallAndStart Register JRTT UserUniqueID = " + uid);

                    TeaAgent.setUserUniqueID(uid);
                }

                EventUtils.setLogin("hutao", true);

                SelfLog.e("Login JRTT UserUniqueID = " + uid);

                TeaAgent.setUserUniqueID(uid);

                break;
            default:
                SelfLog.e("未知的回传方式，type == " + type);
                break;
        }
    }

    /**
     * Reads FIRST_INSTALL, which defaults to true, then stores false. The flag is therefore true
     * only until the next init call, whether in this process or a later one.
     */
    private void firstInstallAndStart(Context context) {
        FIRST_INSTALL_FLAG = (boolean) SharedPreferenceUtil.getPreference(context, "FIRST_INSTALL", true);
        if (FIRST_INSTALL_FLAG) {
            SharedPreferenceUtil.savePreference(context, "FIRST_INSTALL", false);
        }
    }

    private void saveUserRegisterTime() {

        SelfLog.e("localTime == " + localTime());

    }

    /**
     * Returns the current date as an eight-digit year, month and day string, in the default time
     * zone.
     */
    private static String localTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        return formatter.format(curDate);
    }

    public void payReport(String money) {
        SelfLog.e("正式触发支付回传>>>>>");

        String payChannel = "hutao_" + GameParams.GAME_CHANNEL_ID;
        String content_type = "游戏支付";
        String content_name = "元宝";
        String content_id = "1";
        int content_num = 1;
        String payment_channel = payChannel;
        String currency = "CNY";
        boolean is_success = true;
        // money is in cents and is rounded to whole units. For example, "650" becomes 6.5 and
        // rounds to 7, and "649" becomes 6. Non-numeric input throws NumberFormatException before
        // anything is reported.
        int currency_amount = Math.round(Float.valueOf(money) / 100);

        // The payment channel access is reported before the purchase event.
        EventUtils.setAccessPaymentChannel(payChannel, true);

        // Apart from the channel string and the amount (money is in cents), every purchase field sent here is a constant.
        EventUtils.setPurchase(content_type, content_name, content_id, content_num, payment_channel, currency, is_success, currency_amount);

    }

    @Override
    public void login(Context context) {
        boolean isTest = false;
        if (isTest){
            HTGamePlatform.instance(context).sendCombineLoginRequest(context, new SDKSimpleCallBack() {
                @Override
                public void onSuccess(Object mData) {
                    Map<String, Object> third_map = (Map<String, Object>)mData;
                    openid = (String) third_map.get("openid");
                    JSONObject third_json = (JSONObject) third_map.get("third_json");
                    if (third_json != null){
                        try {
                            if (third_json.has("openid")){
                                openid = third_json.getString("openid");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailed(String reason) {

                }
            });
        }
    }

    @Override
    public void submitUserInfo(Context context, SubmitRoleData mRoleData) {
        if (mRoleData.getDataType().equals("createRole")) {

        } else if (mRoleData.getDataType().equals("enterGame")) {

        } else if (mRoleData.getDataType().equals("levelUp")) {

        }
        boolean isTest = false;
        if (isTest){
            String RoleID = mRoleData.getRole_id();
            String RoleName = mRoleData.getRole_name();
            int RoleLevel = Integer.valueOf(mRoleData.getRole_level());

            String ServerID = mRoleData.getServer_id();
            String ServerName = mRoleData.getServer_name();


            String updateTime = mRoleData.getUpdate_time();
        }
    }

    @Override
    public void pay(final Context context, PayInfo payInfo, String order_id, String money, String ext, String notify_url, String sign, JSONObject third_json) {


        // money is in cents. For example, "600" becomes 6.0, which is formatted as "6.00".
        // Non-numeric input throws NumberFormatException.
        Float moneyFloat = Float.valueOf(money) / 100;

        String result = String.format("%.2f", moneyFloat);// 返回的是String类型的

        boolean isTest = false;

        if (isTest){
            HTGamePlatform.instance(context).sendPlatformPayCallback(context, order_id, ext, getPayParams(payInfo));
        }
    }

    @Override
    public void logOut(Context context) {

    }

    @Override
    public void exit(Context context) {

    }


    //----------------------------------生命周期-----------------------------
    @Override
    public void onCreate(Context context) {
        // Repeats init's TeaAgent setup but stores no context and does not run
        // firstInstallAndStart.
        if (!JRTT_INTI_FLAG) {
            String JRTT_APP_NAME = AppUtil.getMetaValue(context, "HT_JRTT_NAME");
            int JRTT_APP_ID = Integer.valueOf(AppUtil.getMetaValue(context, "HT_JRTT_ID"));
            TeaConfig teaConfig = TeaConfigBuilder.create(context)
                    .setAppName(JRTT_APP_NAME)
                    .setChannel("hutao_" + GameParams.GAME_CHANNEL_ID)
                    .setAid(JRTT_APP_ID)
                    .createTeaConfig();
            TeaAgent.init(teaConfig);
            TeaAgent.setDebug(false);
            JRTT_INTI_FLAG = true;
            SelfLog.e("SDK_VERSION == " + GameParams.GAME_SDK_VERSION);
            SelfLog.e("JRTT 头条" + "channel = " + GameParams.GAME_CHANNEL_ID);
            SelfLog.e("JRTT 头条" + "app_name = " + JRTT_APP_NAME);
            SelfLog.e("JRTT 头条" + "app_id = " + JRTT_APP_ID);
        }
    }

    @Override
    public void onPause(Context context){
        SelfLog.e("JRTT == onPause context == " + context);
        // Passes the same context straight to TeaAgent.
        TeaAgent.onPause(context);
    }

    @Override
    public void onResume(Context context){
        SelfLog.e("JRTT == onResume context == " + context);
        // Passes the same context straight to TeaAgent.
        TeaAgent.onResume(context);
    }

    @Override
    public void onStop(Context context) {

    }

    @Override
    public void onRestart(Context context) {

    }

    @Override
    public void onDestory(Context context) {
        // Compares identity with the Activity saved in init and only logs. Nothing is released
        // here.
        if (mActivity == (Activity)context){
            SelfLog.e("COMBINE 销毁");
        }

    }
    @Override
    public void onNewIntent(Intent newIntent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
