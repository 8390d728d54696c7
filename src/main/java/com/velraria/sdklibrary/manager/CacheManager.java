package com.velraria.sdklibrary.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.velraria.sdklibrary.http.response.AccountGiftListResponse;
import com.velraria.sdklibrary.http.response.AccountServiceDataResponse;
import com.velraria.sdklibrary.util.SharedPreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheManager {

    private Context mContext;
    private static volatile CacheManager mCacheManager;
    private JSONObject mCacheData;

    /**
     * 缓存
     */
    private long getGiftCacheTime;
    private long getServiceCacheTime;
    private long getVipServiceCacheTime;

    private CacheManager(Context context) {
        this.mContext = context;
        try {
            mCacheData = new JSONObject((String) SharedPreferenceUtil.getPreference(context, "cacheManager", ""));
        } catch (JSONException e) {
            mCacheData = new JSONObject();
        }
    }

    public static CacheManager instance(Context context) {
        if (mCacheManager == null)
            mCacheManager = new CacheManager(context);
        return mCacheManager;
    }

    /**
     * 查询礼包缓存
     *
     * @return
     */
    public AccountGiftListResponse getGiftCache() {
        String giftStr = mCacheData.optString("gift", "");
        if (!TextUtils.isEmpty(giftStr))
            return JSON.toJavaObject(JSON.parseObject(giftStr), AccountGiftListResponse.class);
        return null;
    }

    /**
     * 查询账户服务列表缓存
     *
     * @return
     */
    public AccountServiceDataResponse.DataBean getServiceCache() {
        String serviceStr = mCacheData.optString("service", "");
        if (!TextUtils.isEmpty(serviceStr))
            return JSON.toJavaObject(JSON.parseObject(serviceStr), AccountServiceDataResponse.DataBean.class);
        return null;
    }

    /**
     * 查询VIP账户服务列表缓存
     *
     * @return
     */
    public AccountServiceDataResponse.DataBean getVipServiceCache() {
        String VipServiceStr = mCacheData.optString("vip_service", "");
        if (!TextUtils.isEmpty(VipServiceStr))
            return JSON.toJavaObject(JSON.parseObject(VipServiceStr), AccountServiceDataResponse.DataBean.class);
        return null;
    }

    /**
     * 设置礼包缓存
     *
     * @param data
     */
    public void setGiftCache(AccountGiftListResponse data) {
        try {
            mCacheData.put("gift", JSON.toJSONString(data));
            SharedPreferenceUtil.savePreference(mContext, "cacheManager", mCacheData.toString());
        } catch (JSONException e) {
            Log.e("CacheManager", "setGiftCache JSONException" + " = " + e.toString());
        }
    }

    /**
     * 设置某个item的礼物数据
     *
     * @param data
     * @param position
     */
    public void setItemGiftCache(AccountGiftListResponse.GiftData data, int position) {
        AccountGiftListResponse accountGiftListResponse =
                JSON.toJavaObject(JSON.parseObject(mCacheData.optString("gift", "")), AccountGiftListResponse.class);
        if (accountGiftListResponse != null)
            accountGiftListResponse.getData().set(position, data);
        setGiftCache(accountGiftListResponse);
    }

    /**
     * 设置普通服务列表缓存
     *
     * @param data
     */
    public void setServiceCache(AccountServiceDataResponse.DataBean data) {
        try {
            mCacheData.put("service", JSON.toJSONString(data));
            SharedPreferenceUtil.savePreference(mContext, "cacheManager", mCacheData.toString());
        } catch (JSONException e) {
            Log.e("CacheManager", "setServiceCache JSONException" + " = " + e.toString());
        }
    }

    /**
     * 设置VIP服务列表缓存
     *
     * @param data
     */
    public void setVipServiceCache(AccountServiceDataResponse.DataBean data) {
        try {
            mCacheData.put("vip_service", JSON.toJSONString(data));
            SharedPreferenceUtil.savePreference(mContext, "cacheManager", mCacheData.toString());
        } catch (JSONException e) {
            Log.e("CacheManager", "setVipServiceCache JSONException" + " = " + e.toString());
        }
    }
}
