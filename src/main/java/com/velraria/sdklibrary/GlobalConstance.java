/*
 * Holds the SDK's server endpoints as static strings, each made by appending a "?ct=...&ac=..."
 * query to one of two base addresses. Both bases come from the system properties ht.base.url and
 * ht.base.pay.url when these are set, and from built-in defaults otherwise. Every concatenation
 * runs once, at class initialization, so the final endpoints stay fixed while the non-final ones
 * can be replaced at run time. LOGIN_CHECK copies BASE_CHECK_URL at that same moment, so a later
 * assignment to BASE_CHECK_URL does not reach it.
 */
package com.velraria.sdklibrary;

import android.app.Application;
import android.content.Context;

public class GlobalConstance {
    /**
     * Both fields start null and this class never assigns them, so any read before an outside
     * assignment gets null.
     */
    public static Application application = null;
    public static Context context = null;

    //支付根地址
    public static String BASE_PAY_URL = System.getProperty("ht.base.pay.url", "https://pay.sdkhost.example/");
    //公共根地址
    public static String BASE_URL = System.getProperty("ht.base.url", "https://api.sdkhost.example/");

    //验签地址
    public static String BASE_CHECK_URL = "";

    //支付接口
    public static String PAY = BASE_PAY_URL + "?ct=pay&ac=preOrder";
    //登录接口
    public final static String LOGIN = BASE_URL + "?ct=user&ac=login";
    //自动登錄
    public final static String AUTO_LOGIN = BASE_URL + "?ct=user&ac=autoLogin";
    //注册接口
    public final static String REGISTER = BASE_URL + "?ct=user&ac=reg";
    //找回密码
    public final static String FIND_PASSWORD = BASE_URL + "?ct=user&ac=resetPwd";
    //手机号码登录接口
    public final static String PHONE_LOGIN = BASE_URL + "?ct=user&ac=reg";
    //手机号码登录获取验证码
    public final static String PHONE_LOGIN_CODE = BASE_URL + "?ct=user&ac=verity";
    //绑定手机
    public final static String BIND_PHONE = BASE_URL + "?ct=safe&ac=bind";
    //解绑手机
    public final static String UNBIND_PHONE = BASE_URL + "?ct=safe&ac=unbind";
    //绑定码
    public final static String BIND_PHONE_CODE = BASE_URL + "?ct=safe&ac=verity";
    //修改密码
    public final static String CHANGE_PWD = BASE_URL + "?ct=safe&ac=modifyPwd";
    //绑定身份证
    public final static String BIND_ID = BASE_URL + "?ct=safe&ac=realAuth";
    /**
     * Like the other final endpoints, this is computed from BASE_URL when the class loads, so
     * assigning BASE_URL afterwards leaves it unchanged; with ht.base.url set to some host H, it
     * is H followed by "?ct=safe&ac=quit".
     */
    public final static String LOGOUT = BASE_URL + "?ct=safe&ac=quit";
    //礼包码
    public final static String GET_GIFT_LIST = BASE_URL + "?ct=safe&ac=getGiftList";
    /**
     * The three gift endpoints differ only in their ac value.
     */
    public final static String GET_RECEIVED_GIFT_LIST = BASE_URL + "?ct=safe&ac=getGiftUserList";
    public final static String RECEIVE_GIFT = BASE_URL + "?ct=safe&ac=getGift";
    //攻略文章列表信息
    public final static String ARTICLE_LIST = BASE_URL + "?ct=safe&ac=article";
    //vip服务
    public final static String VIP_SERVICE_DATA = BASE_URL + "?ct=safe&ac=service";
    /**
     * Uses ct=user, whereas VIP_SERVICE_DATA above uses ct=safe with the same ac=service.
     */
    public final static String SERVICE_DATA = BASE_URL + "?ct=user&ac=service";
    public final static String RECHARGE_LIST = BASE_URL + "?ct=safe&ac=payLog";
    //激活
    public static String DATA_ACTIVE = BASE_URL + "?ct=user&ac=active";
    //初始化
    public static String DATA_INIT = BASE_URL + "?ct=user&ac=init";
    //获得注册的账号密码
    public static String REGISTER_PASSWORD = BASE_URL + "?ct=user&ac=rand";
    //验证登录
    public static String LOGIN_CHECK = BASE_CHECK_URL;
    //选择服务器
    public static String SELECT_SERVER = BASE_URL + "?ct=user&ac=selectServer";
    //游戏数据接口
    public static String ENTER_DATA = BASE_URL + "?ct=user&ac=role";
    //游戏地址
    public static String GAME_URL = "";
    //版本升级
    public static String UPDATE_CHECK = BASE_URL + "?ct=user&ac=checkUpgrade";
    //支付开关配置
    public final static String PAY_SWITCH = BASE_URL + "?ct=combine&ac=checkPay";
    //登录方式开关配置
    public final static String COMBINE_LOGIN_SWITCH = BASE_URL + "?ct=combine&ac=checkLogin";
    //混服平台登录
    public final static String COMBINE_LOGIN = BASE_URL + "?ct=combine&ac=login";
    //混服平台 请求支付
    public static String COMBINE_PAY = BASE_PAY_URL + "?ct=combine&ac=pay";
    //混服平台 支付完成订单回调
    public static String COMBINE_PAY_CALLBACK = BASE_PAY_URL + "?ct=combine&ac=payCallback";


}
