package com.velraria.sdklibrary.platform;

import android.content.Context;
import android.content.Intent;

import com.velraria.sdklibrary.entity.pay.PayInfo;
import com.velraria.sdklibrary.entity.role.SubmitRoleData;

import org.json.JSONObject;

/**
 * 联合投放的SDK的接口
 */
public interface ICombineplatform {

    /**
     * @return 该渠道是否使用了联合投放
     */
    boolean is_combine();

    /**
     * CombinePlatform casts this context to Activity, so callers must pass one.
     */
    void init(Context context);

    /**
     * 联合投放SDK的注册登录回传
     *
     * @param innerContext 上层Activity的Context
     * @param type         注册或者登录的类型：注册为“register”，登录为"login"
     * @param userName     用户名
     */
    void registerAndLoginCallback(final Context innerContext, String type, String userName);

    /**
     * 数据上报
     *
     * @param context
     * @param mRoleData
     */
    void submitUserInfo(Context context, final SubmitRoleData mRoleData);

    /**
     * 联合投放SDK的支付回传
     *
     * @param context
     * @param order_id   订单ID
     * @param payMoney   支付的钱，单位为分
     * @param channelExt 联合投放SDK的channelExt
     * @param third_json
     */
    void pay(final Context context, final PayInfo payInfo, final String order_id, final String payMoney, final String channelExt, final String notify_url, final String sign, final JSONObject third_json);

    /**
     * 登录
     *
     * @param context
     */
    void login(Context context);


    /**
     * 登出
     *
     * @param context
     */
    void logOut(Context context);

    /**
     * 退出
     *
     * @param context
     */
    void exit(Context context);

    /**
     * The host forwards its Activity callbacks to the hooks below. CombinePlatform passes onPause
     * and onResume to TeaAgent, so each must come from the matching callback.
     */
    void onCreate(Context context);

    void onPause(Context context);

    void onResume(Context context);

    void onStop(Context context);

    void onRestart(Context context);

    void onDestory(Context context);

    void onNewIntent(Intent newIntent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
