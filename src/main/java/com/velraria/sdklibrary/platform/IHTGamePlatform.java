package com.velraria.sdklibrary.platform;

import android.content.Context;

import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.entity.InitInfo;
import com.velraria.sdklibrary.entity.pay.PayInfo;
import com.velraria.sdklibrary.entity.request.SubmitRequest;
import com.velraria.sdklibrary.entity.role.SubmitRoleData;
import com.velraria.sdklibrary.entity.userData.SubmitServerData;
import com.velraria.sdklibrary.http.response.InitResponse;
import com.velraria.sdklibrary.http.work.DataCallback;

import java.util.Map;

import org.json.JSONObject;

/**
 * H5游戏平台
 */

interface IHTGamePlatform {

    /**
     * 初始化SDK数据
     * @param context
     * @param json json对象
     * @param callBack
     */
    void init(Context context, JSONObject json, SDKSimpleCallBack<InitInfo> callBack);

    /**
     * 获取SDK的初始化状态，只有当init()方法的回调执行成功时才会返回true
     * @return
     */
    Boolean isInit();
    /**
     * 登录面板
     * @param context
     * @param accountName 账号
     * @param password 密码
     * @param callback 回调
     */
    void login(Context context,String accountName,String password,DataCallback callback);

    /**
     * 掉自动登录
     * @param context
     * @param userId 用户id
     * @param token 用户登录token
     * @param callback 回调
     */
    void autoLogin(Context context,String userId,String token,DataCallback callback);

    /**
     * 调注册接口
     * @param context
     * @param accountName 账号
     * @param password 密码
     * @param callback 回调
     */
    void register(Context context, String accountName, String password,DataCallback callback);
    /**
     * 调手机注册接口
     * @param phone 手机号
     * @param password 密码
     * @param code  验证码
     */

    void mobileLogin (Context context, String phone, String password, String code, DataCallback callback);
    /**
     * 修改/修改密码
     * @param uid  用户id
     * @param token 用户登录token
     * @param oldPwd 旧密码
     * @param callback 修改回调
     */
    void changePwd(Context context,String uid,String token,String oldPwd,String newPwd,DataCallback callback);

    /**
     * 获取验证码
     * @param type 验证码类型
     * @param phone 手机号
     * @param callback 回调
     */
    void getVerifyCode(Context context,int type, String phone,DataCallback callback);
    /**
     * 调本地注销账号接口
     * @param context 上下文
     * @param userId 用户id
     * @param token 用户登录token
     * @param callback 回调
     */
    void logout(Context context, String userId, String token, DataCallback callback);
    /**
     * 获取充值记录
     * @param context 上下文
     * @param userId 用户id
     * @param token 用户登录token
     * @param page 页码
     * @param callback 回调
     */
    void getRechargeList(Context context, String userId, String token, int page, DataCallback callback);
    /**
     * 发起充值请求
     * @param context 上下文
     * @param payInfo 支付所需要的参数信息
     */
    void pay(Context context, PayInfo payInfo);
    /**
     * 客服信息接口
     * @param context 上下文
     * @param callback 回调
     */
    void getServiceData(Context context, DataCallback callback);

    /**
     * 游戏版本信息提交
     * @param context 上下文
     * @param callback  回调
     */
    void getUpdateData(Context context, SDKSimpleCallBack<InitResponse.DataBean.UpdateBean> callback);

    /**
     * 获取VIP客服配置信息
     * @param context 上下文
     * @param userId 用户id
     * @param token 用户登录token
     */
    void getVipServiceData(Context context, String userId, String token, DataCallback callback);

    /**
     * 随机取号接口
     * @param context
     * @param callback
     */
    void getRandomAccount(Context context, DataCallback callback);

    /**
     * 绑定手机
     * @param context
     * @param userId
     * @param token
     * @param phone
     * @param verifyCode
     * @param callback
     */
    void bindPhone(Context context, String userId, String token, String phone, String verifyCode, DataCallback callback);

    /**
     * 找回密码
     * @param context
     * @param phone
     * @param newPwd
     * @param verifyCode
     * @param callback
     */
    void resetPwd(Context context, String phone, String newPwd, String verifyCode, DataCallback callback);

    /**
     * 首次登录上报登录日志
     * @param context
     * @param params
     * @param callback
     */
    void sendLog(Context context, SubmitRequest params, DataCallback callback);

    /**
     * 合并登录
     * @param context
     * @param params
     * @param callback
     */
    void combineLogin(Context context, Map<String, String> params, DataCallback callback);

    /**
     * 解绑手机
     * @param context
     * @param userId
     * @param token
     * @param phone
     * @param verifyCode
     * @param password
     * @param callback
     */
    void unBindPhone(Context context, String userId, String token, String phone, String verifyCode, String password, DataCallback callback);

    /**
     * 提交上传个人信息
     * @param context
     * @param mSubmitRoleData
     */
    void submitRoleData(Context context, SubmitRoleData mSubmitRoleData);

    /**
     * 提交服务区信息 创角和升级
     * @param context
     * @param mServerData
     */
    void submitServerData(Context context, SubmitServerData  mServerData);

    /**
     * 检测绑定身份证开关
     * @param checkType
     * @param postUrl
     * @param userId
     * @param callback
     */
    void checkSwitchStatus(Context context, int checkType, String postUrl, String userId, DataCallback callback);

    /**
     * 绑定身份证
     * @param context
     * @param userId
     * @param token
     * @param name
     * @param idNum
     * @param callback
     */
    void bindIDCard(Context context, String userId, String token, String name, String idNum, DataCallback callback);

    /**
     * 领取礼包
     * @param context
     * @param userId
     * @param token
     * @param giftId
     * @param callback
     */
    void receiveGift(Context context, String userId, String token, String giftId, DataCallback callback);

    /**
     * 根据userid和token获取所有已领取的礼包信息
     * @param context
     * @param userId
     * @param token
     * @param callback
     */
    void getReceivedGiftList(Context context, String userId, String token, DataCallback callback);

    /**
     * 根据userid和token获取礼包信息
     * @param context
     * @param userId
     * @param token
     * @param callback
     */
    void getGiftList(Context context, String userId, String token, DataCallback callback);

    /**
     * Fetches one page of the articles of the given type for the user identified by userId and
     * token, the same pair the gift calls take. The method returns nothing, so the list arrives
     * only through callback.
     */
    void getArticleList(Context context, String userId, String token, int type, int page, DataCallback callback);

    /**
     * htParams supplies the order fields; platformParams and signParams are sent JSON-encoded as
     * data and sign_data. The order id arrives only through callback.
     */
    void getHTOrderId(Context context, Map<String, String> htParams, Map<String, String> platformParams, Map<String, String> signParams, DataCallback callback);

    /**
     * htOrderId and ext are sent as order_id and ext, and platformParams as JSON data. The
     * outcome is reported only through callback.
     */
    void combinePayCallbak(Context context, String htOrderId, String ext, Map<String, String> platformParams, DataCallback callback);

}
