package com.velraria.sdklibrary.manager;

import android.content.Context;

import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.http.response.AccountGiftListResponse;
import com.velraria.sdklibrary.http.response.AccountNotifyListResponse;
import com.velraria.sdklibrary.http.response.InitResponse;
import com.velraria.sdklibrary.notify.bean.NotifyInfo;
import com.velraria.sdklibrary.notify.db.NotifyDAOImpl;
import com.velraria.sdklibrary.platform.HTGamePlatform;
import com.velraria.sdklibrary.util.CommonUtil;
import com.velraria.sdklibrary.util.SelfLog;
import com.velraria.sdklibrary.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FloatMenuDataManager {

    private Context mContext;
    private static volatile FloatMenuDataManager mFloatDataManager;
    private List<NewMessageCallback> mMessageCallbacks;

    protected HTGamePlatform mPlatform;
    private NotifyDAOImpl mNotifyDao;

    private List<NotifyInfo> mDBNotifyData;
    private boolean isGiftUnRead = false;
    private boolean isNotifyUnRead = false;
    /**
     * 标记是否有SDK更新新消息
     */
    private boolean isUpdateUnRead = false;

    private FloatMenuDataManager(Context context) {
        this.mContext = context;
        mMessageCallbacks = new ArrayList<>();
        mPlatform = HTGamePlatform.instance(context);
        mNotifyDao = NotifyDAOImpl.getInstance(context);

        mNotifyDao.cleanExpirationData();
        mDBNotifyData = mNotifyDao.getNotify(1, 10);
    }

    public static FloatMenuDataManager instance(Context context) {
        if (mFloatDataManager == null) {
            synchronized (FloatMenuDataManager.class) {
                if (mFloatDataManager == null)
                    mFloatDataManager = new FloatMenuDataManager(context);
            }
        }
        return mFloatDataManager;
    }

    /**
     * 新消息回调接口
     */
    public interface NewMessageCallback {
        void onCheckGiftNewMessage(boolean isUnRead);

        void onCheckNotifyNewMessage(boolean isUnRead);

        void onCheckSdkUpdateNewMessage(boolean isUnRead);
    }

    /**
     * 添加新消息控件监听
     *
     * @param mMessageCallback
     */
    public void addNewMessageCallBack(NewMessageCallback mMessageCallback) {
        mMessageCallbacks.add(mMessageCallback);
    }

    /**
     * 强制刷新红点
     *
     * @param isUnRead
     */
    public void refreshGiftState(boolean isUnRead) {
        isGiftUnRead = isUnRead;
        if (mMessageCallbacks == null || mMessageCallbacks.size() == 0)
            return;
        for (NewMessageCallback mMessageCallback : mMessageCallbacks) {
            mMessageCallback.onCheckGiftNewMessage(isGiftUnRead);
        }
    }

    /**
     * 强制刷新通知红点
     */
    public void refreshNotifyState(boolean isUnRead) {
        isNotifyUnRead = isUnRead;
        if (mMessageCallbacks == null || mMessageCallbacks.size() == 0) {
            return;
        }
        for (NewMessageCallback callback : mMessageCallbacks) {
            callback.onCheckNotifyNewMessage(isNotifyUnRead);
        }
    }

    /**
     * 强制刷新更新红点
     */
    public void refreshUpdateState(boolean isUnRead) {
        isUpdateUnRead = isUnRead;
        if (mMessageCallbacks == null || mMessageCallbacks.size() == 0)
            return;
        for (NewMessageCallback mMessageCallback : mMessageCallbacks) {
            mMessageCallback.onCheckSdkUpdateNewMessage(isUpdateUnRead);
        }
    }

    /**
     * 获取新的礼包数据
     *
     * @param mGiftCallback
     */
    public void getGiftData(final SDKSimpleCallBack<List<AccountGiftListResponse.GiftData>> mGiftCallback) {
        mPlatform.sendGetGiftListRequest(mContext, new SDKSimpleCallBack<List<AccountGiftListResponse.GiftData>>() {
            @Override
            public void onSuccess(List<AccountGiftListResponse.GiftData> mData) {

                int mNetMaxId = 0;
                int mRefreshId = (int) SharedPreferenceUtil.getPreference(mContext, "gift_refresh_id", 0);
                for (AccountGiftListResponse.GiftData mGiftData : mData) {
                    if (mGiftData.getGiftId() >= mNetMaxId)
                        mNetMaxId = mGiftData.getGiftId();
                }
                isGiftUnRead = mNetMaxId > mRefreshId;
                if (mMessageCallbacks != null && mMessageCallbacks.size() != 0) {
                    for (FloatMenuDataManager.NewMessageCallback mMessageCallback : mMessageCallbacks) {
                        mMessageCallback.onCheckGiftNewMessage(isGiftUnRead);
                    }
                }
                if (isGiftUnRead) {
                    SharedPreferenceUtil.savePreference(mContext, "gift_refresh_id", mNetMaxId);
                }
                if (mGiftCallback != null) {
                    mGiftCallback.onSuccess(mData);
                }
            }

            @Override
            public void onFailed(String message) {
                if (mGiftCallback != null) {
                    mGiftCallback.onFailed(message);
                }
            }
        });
    }

    /**
     * 获取新的通知数据
     *
     * @param mNotifyCallback
     */
    public void getNotifyData(final SDKSimpleCallBack<AccountNotifyListResponse.DataBeanX> mNotifyCallback, final int page) {
        mPlatform.getArticleList(mContext, 1, page, new SDKSimpleCallBack<AccountNotifyListResponse.DataBeanX>() {
            @Override
            public void onSuccess(AccountNotifyListResponse.DataBeanX mData) {
                int dbLastRefreshId = 0;
                mDBNotifyData = mNotifyDao.getNotify(page, 10);
                if (mDBNotifyData.size() != 0) {
                    dbLastRefreshId = mDBNotifyData.get(0).getId();
                }

                List<AccountNotifyListResponse.DataBeanX.DataBean> netData = mData.getData();

                //获取新数据的最大Id
                int newDataMaxId = 0;
                for (int i = 0; i < netData.size(); i++) {
                    int id = Integer.parseInt(netData.get(i).getId());
                    if (id >= newDataMaxId) {
                        newDataMaxId = id;
                    }
                }

                //对比数据库和网络数据删除旧消息
                List<Integer> dbIds = new ArrayList<>();
                List<Integer> netIds = new ArrayList<>();

                for (NotifyInfo notifyInfo : mDBNotifyData) {
                    dbIds.add(notifyInfo.getId());
                }
                for (AccountNotifyListResponse.DataBeanX.DataBean dataBean : netData) {
                    int id = Integer.parseInt(dataBean.getId());
                    netIds.add(id);
                }

                List<Integer> listDiffrentIds = CommonUtil.getListDiffrent(dbIds, netIds);
                List<Integer> deleteIds = new ArrayList<>();
                Map<Integer, Integer> ids = new HashMap<>();

                for (Integer serverId : netIds) {
                    ids.put(serverId, 1);
                }
                for (Integer diffrentId : listDiffrentIds) {
                    if (!ids.containsKey(diffrentId)) {
                        deleteIds.add(diffrentId);
                    }
                }

                if (deleteIds.size() != 0) {
                    mNotifyDao.deleteDifNotifys(deleteIds);
                    mDBNotifyData = mNotifyDao.getNotify(page, 10);
                }

                if (mNotifyDao != null) {
                    //将新数据入库，并把所有的未读小红点显示
                    boolean isHasNewData = false;
                    List<NotifyInfo> mNotifyInfoData = new ArrayList<>();
                    if (page == 1 && netData.size() == 0) {
                        mNotifyDao.clearNotify();
                    } else if (newDataMaxId > dbLastRefreshId) {
                        for (AccountNotifyListResponse.DataBeanX.DataBean dataBean : netData) {
                            if (Integer.parseInt(dataBean.getId()) > dbLastRefreshId) {
                                NotifyInfo notifyInfo = new NotifyInfo(Integer.parseInt(dataBean.getId()),
                                        0, Long.parseLong(dataBean.getAddtime()),
                                        Integer.parseInt(dataBean.getIsstrong()),
                                        dataBean.getTitle(), dataBean.getColor(),
                                        dataBean.getShorttitle(), dataBean.getUrl());
                                mNotifyInfoData.add(notifyInfo);
                                mDBNotifyData.add(notifyInfo);
                                isNotifyUnRead = true;
                                isHasNewData = true;
                            }
                        }
                        if (isHasNewData) {
                            mNotifyDao.insertNotifyList(mNotifyInfoData);
                        }
                    }
                    checkUnReadData();
                    if (mNotifyCallback != null) {
                        mNotifyCallback.onSuccess(mData);
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                if (mNotifyCallback != null) {
                    mNotifyCallback.onFailed(message);
                }
            }
        });
    }

    /**
     * 根据接口决定是否显示红点
     */
    public void getUpdateData() {
        mPlatform.getUpdateData(mContext, new SDKSimpleCallBack<InitResponse.DataBean.UpdateBean>() {
            @Override
            public void onSuccess(InitResponse.DataBean.UpdateBean mData) {
                InitResponse.DataBean.UpdateBean.FullBean mInfo = mData.getFull();
                if (mInfo.getSdk_version() != null) {
                    String update_sdk_version = mInfo.getSdk_version();
                    String sdk_version = (String) SharedPreferenceUtil.getPreference(mContext, "sdk_version", "");
                    SelfLog.e("update_sdk_version" + " ==  " + update_sdk_version);
                    if (sdk_version.equals(update_sdk_version) || update_sdk_version.equals("")) {
                        refreshUpdateState(false);
                    } else {
                        refreshUpdateState(true);
                    }
                } else {
                    refreshUpdateState(false);
                }
            }

            @Override
            public void onFailed(String message) {
                refreshUpdateState(false);
            }
        });
    }

    /**
     * 是否需要显示红点
     * 若有一条消息未读，则显示
     */
    private void checkUnReadData() {
        if (mMessageCallbacks == null || mMessageCallbacks.size() == 0)
            return;
        isNotifyUnRead = false;
        for (NotifyInfo notifyInfo : mDBNotifyData) {
            if (notifyInfo.getIsRead() == 0) {
                isNotifyUnRead = true;
                break;
            }
        }
        for (FloatMenuDataManager.NewMessageCallback messageCallback : mMessageCallbacks) {
            messageCallback.onCheckNotifyNewMessage(isNotifyUnRead);
        }
    }
}
