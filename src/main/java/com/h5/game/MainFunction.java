package com.h5.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.velraria.sdklibrary.GameParams;
import com.velraria.sdklibrary.HTGameSDK;
import com.velraria.sdklibrary.callback.SDKCallback;
import com.velraria.sdklibrary.entity.ErrorEntity;
import com.velraria.sdklibrary.entity.InitInfo;
import com.velraria.sdklibrary.entity.pay.PayInfo;
import com.velraria.sdklibrary.entity.role.SubmitRoleData;
import com.velraria.sdklibrary.entity.userData.SubmitServerData;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.util.SelfLog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class MainFunction {
    private Context mContext;
    private Activity mActivity;
    private WebView mWebView;

    private String h5Url;
    private boolean isInit = false;
    private boolean isLogin = false;
    private boolean isSubmit = false;
    /**
     * Static and read by ZqwzMainActivity. When true, the activity starts SDK init instead of
     * loading the page, onInit skips its automatic login, and a page login request goes straight
     * to the SDK login.
     */
    public static boolean autoInitFlag = false;
    private String logTagH5 = "[**********H5 TAG**********]";

    /**
     * Holds one instance at a time, and it is replaced whenever a different activity asks for it.
     */
    private static volatile MainFunction mMainFunction = null;

    public static MainFunction instance(Context context){
        // A fresh instance is built when none exists or the stored activity is not this context. A
        // recreated activity therefore starts with every flag false and no WebView.
        if(mMainFunction == null || mMainFunction.mActivity != context){
            synchronized (MainFunction.class){
                mMainFunction = new MainFunction(context);
            }
        }
        return mMainFunction;
    }

    private MainFunction(Context context){
        mContext = context;
        // The context must be an Activity; anything else makes this cast throw ClassCastException.
        mActivity = (Activity) context;
    }

    /**
     * 加载H5
     */
    public void initH5View() {
        // Must run before initH5Web, because that method finds the h5WebView view inside this
        // content view.
        mActivity.setContentView(GetResIdUtil.getId(mContext, GetResIdUtil.TYPE.LAYOUT, "ht_game_web"));
    }

    public void initH5Web(){
        // Records the URL being loaded; onInit later compares it with GameParams.H5_GAME_URL.
        h5Url = GameParams.H5_GAME_URL;
        mWebView = (WebView) mActivity.findViewById(GetResIdUtil.getId(mContext, GetResIdUtil.TYPE.ID, "h5WebView"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        // ADJUST_RESIZE shrinks the window when the keyboard opens so page inputs stay visible,
        // and the keyboard starts hidden.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        mWebView.loadUrl(GameParams.H5_GAME_URL);
        setListener();
    }

    /**
     * 初始化SDK
     */
    public void initSdkToH5() {
        // The outcome of init, login and logout comes back through this callback object, not as a
        // return value.
        HTGameSDK.defaultSDK().init(mContext, new SDKCallback() {
            @Override
            public void onInit(boolean isSuccess, InitInfo initInfo) {
                isInit = isSuccess;
                if (isSuccess) {
                    Log.e(logTagH5, "SDK初始化成功");
                    // If the URL recorded by initH5Web differs from GameParams.H5_GAME_URL, login
                    // state is cleared and the page is reloaded from the configured URL. Otherwise
                    // login starts at once, unless autoInitFlag is set.
                    if(!h5Url.equals(GameParams.H5_GAME_URL)){
                        isLogin = false;
                        refrashH5();
                    }else{
                        if(!autoInitFlag){
                            HTGameSDK.defaultSDK().login(mContext);
                        }
                    }
                }else{
                    Log.e(logTagH5, "SDK初始化失败");
                    Toast.makeText(mContext, "SDK初始化失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLogin(boolean isSuccess, String verifyUrl, final String code, String sign) {
                isLogin = isSuccess;
                if(isSuccess){
                    Log.e(logTagH5, "SDK登录成功");
                    // Runs loginRespond in the current page, with code, verifyUrl and sign as
                    // single-quoted string arguments. For example, a code of abc produces
                    // javascript:loginRespond('abc', followed by the other two values.
                    final String secondUrl = "javascript:loginRespond('" + code + "','" + verifyUrl + "','" + sign + "')";
                    Log.e(logTagH5, "SDK登录回馈");
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.loadUrl(secondUrl);
                }else{
                    Log.e(logTagH5, "SDK登录失败");
                }
            }

            @Override
            public void onLogout(boolean isSuccess) {
                if(isSuccess){
                    String secondUrl = "JavaScript:logoutRespond()";
                    Log.e(logTagH5, "SDK注销成功");
                    Log.e(logTagH5, "SDK注销回馈 = " + secondUrl);
                    mWebView.getSettings().setJavaScriptEnabled(true);
                    mWebView.loadUrl(secondUrl);
                    // Clearing isSubmit means any later pay request is refused until the page
                    // submits role data again.
                    isSubmit = false;
                    isLogin = false;
                }else{
                    Log.e(logTagH5, "SDK注销失败");
                }
            }

            // The pay outcome is not passed on to the page.
            @Override
            public void onPay(boolean isCancel) {
            }

            @Override
            public void onFailed(ErrorEntity.ERROR_TYPE error_type, String msg) {
                Log.e(logTagH5, "SDK异常 = " + msg);
            }
        });
    }

    protected void setListener() {
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.e(logTagH5, "shouldOverrideUrlLoading = " + url);
                if(url.startsWith("hutaosdkapi://login")){
                    // When the SDK is already initialized, or autoInitFlag is set, login is called
                    // directly. Otherwise init runs first, and onInit then starts login if the URL
                    // still matches and autoInitFlag is false.
                    if(autoInitFlag || isInit){
                        HTGameSDK.defaultSDK().login(mContext);
                    }else{
                        initSdkToH5();
                    }
                }else if(url.startsWith("hutaosdkapi://logout")){
                    HTGameSDK.defaultSDK().logout(mContext);
                }else if(url.startsWith("hutaosdkapi://float")){
                    SelfLog.e(logTagH5 + "url = " + url);
                    HTGameSDK.defaultSDK().showFloatMenu(mContext);
                }else if(url.startsWith("hutaosdkapi://role")){
                    String roleStr = url.replace("hutaosdkapi://role?", "");
                    SelfLog.e(logTagH5 + "roleStr = " + roleStr);
                    String[] roleMsg = roleStr.split("&");
                    Map<String, String> roleMap = new HashMap<String, String>();
                    if(roleMsg != null && roleMsg.length >= 1){
                        for (int i = 0; i < roleMsg.length; i++) {
                            String[] ms = roleMsg[i].split("=");
                            // split drops trailing empty strings, so a part such as name= yields
                            // one piece and maps to an empty value. A part with two '=' signs,
                            // such as a=b=c, yields three pieces and is skipped.
                            if(ms.length == 2){
                                roleMap.put(ms[0], URLDecoder.decode(ms[1]));
                            }else if(ms.length == 1){
                                roleMap.put(ms[0], "");
                            }
                        }
                    }
                    // Setting isLogin here lets page role data pass the login check in
                    // submitRoleData even if onLogin has not reported success.
                    isLogin = true;
                    submitRoleData(roleMap, "enterGame");
                }else if(url.startsWith("hutaosdkapi://pay")){
                    String payStr = url.replace("hutaosdkapi://pay?", "");
                    SelfLog.e(logTagH5 + "payStr = " + payStr);
                    String[] payMsg = payStr.split("&");
                    Map<String, String> payMap = new HashMap<String, String>();
                    if(payMsg != null && payMsg.length >= 1){
                        for (int i = 0; i < payMsg.length; i++) {
                            String[] ms = payMsg[i].split("=");
                            if(ms.length == 2){
                                payMap.put(ms[0], URLDecoder.decode(ms[1]));
                            }else if(ms.length == 1){
                                payMap.put(ms[0], "");
                            }
                        }
                    }
                    // The pay map uses the same parsing as role data. demoPay refuses it unless a
                    // role submit has happened since the last logout.
                    demoPay(payMap, "1");
                }else if(url.startsWith("http") || url.startsWith("https")){
                    mWebView.loadUrl(url);
                }
                // Returning true means the WebView never navigates by itself; each URL takes
                // effect only through the branches above.
                return true;
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }
        });
    }

    /*
        SDK内置API
     */
    private void submitServerData(Map<String, String> serverMap){
        // Requires login. Keys missing from the map are passed to the SDK as null fields.
        if(!isLogin){
            Toast.makeText(mContext, "请先登录，才能提交区服信息！", Toast.LENGTH_LONG).show();
            return;
        }
        if(serverMap == null){
            Toast.makeText(mContext, "区服信息为空，请检查！", Toast.LENGTH_LONG).show();
            return;
        }
        SubmitServerData serverData = new SubmitServerData();
        serverData.setUid(serverMap.get("uid"));
        serverData.setServer_id(serverMap.get("server_id"));
        serverData.setServer_name(serverMap.get("server_name"));
        serverData.setTimestamp(serverMap.get("timestamp"));
        HTGameSDK.defaultSDK().submitServerData(mContext, serverData);
    }

    private void submitRoleData(Map<String, String> roleMap, String dataType){
        if(!isLogin){
            Toast.makeText(mContext, "请先登录，才能提交用户信息！", Toast.LENGTH_LONG).show();
            return;
        }
        if(roleMap == null){
            Toast.makeText(mContext, "用户信息为空，请检查！", Toast.LENGTH_LONG).show();
        }else{
            SubmitRoleData roleData = new SubmitRoleData();
            roleData.setUid(roleMap.get("uid"));
            roleData.setServer_id(roleMap.get("server_id"));
            roleData.setServer_name(roleMap.get("server_name"));
            roleData.setRole_id(roleMap.get("role_id"));
            roleData.setRole_name(roleMap.get("role_name"));
            roleData.setRole_level(roleMap.get("role_level"));
            String type = "0";
            // Maps the page's numeric type code to an SDK data type: 1 createRole, 2 enterGame, 3
            // levelUp, 4 logout, and any other value stays "0". For example, type=3 sends levelUp.
            if(roleMap.get("type").equals("1")){
                type = "createRole";
            }else if(roleMap.get("type").equals("2")){
                type = "enterGame";
            }else if(roleMap.get("type").equals("3")){
                type = "levelUp";
            }else if(roleMap.get("type").equals("4")){
                type = "logout";
            }
            roleData.setDataType(type);
            roleData.setUpdate_time(roleMap.get("update_time"));
            HTGameSDK.defaultSDK().submitRoleData(mContext, roleData);
        }
        // Reached whenever the login check passes, and it is what unlocks demoPay.
        isSubmit = true;
    }

    private void demoPay(Map<String, String> payMap, String gold){
        // Pay is allowed only after submitRoleData has run, and onLogout resets this gate.
        if(!isSubmit){
            Toast.makeText(mContext, "请先提交用户信息，才能进行支付操作！", Toast.LENGTH_LONG).show();
            return;
        }
        PayInfo payInfo = new PayInfo();

        if(payMap == null){
            Toast.makeText(mContext, "订单信息为空，请检查！", Toast.LENGTH_LONG).show();
        }else{
            payInfo.setUid(payMap.get("uid"));
            payInfo.setServer_id(payMap.get("server_id"));
            payInfo.setRole_id(payMap.get("role_id"));
            payInfo.setRole_name(payMap.get("role_name"));
            payInfo.setRole_level(payMap.get("role_level"));
            payInfo.setTotal_fee(payMap.get("total_fee"));
            payInfo.setExt(payMap.get("ext"));
            payInfo.setCp_order_num(payMap.get("cp_order_num"));
            payInfo.setAppstore_id(payMap.get("appstore_id"));
        }
        // Hands the order to the SDK; the result returns through onPay.
        HTGameSDK.defaultSDK().pay(mContext, payInfo);
    }

    private void refrashH5(){
        // Reloads the configured game URL, which drops the page's current state.
        mWebView.loadUrl(GameParams.H5_GAME_URL);
    }
}
