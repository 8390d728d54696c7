/*
 * Decides whether a full-package update should be offered, using the update record from the
 * server, and reports the result through the callback given to the constructor. checkUpdate reads
 * the full part and the hot part of the record. The full part's sdk_version is compared with the
 * "sdk_version" entry of the asset JSON. If they differ, the update type and a stored cancel count
 * for that version choose between onNeedUpdate and onNoNeedUpdate. A record with no full part
 * gives onNoNeedUpdate at once, and the hot part goes to its own check afterwards.
 */
package com.velraria.sdklibrary.platform;

import android.content.Context;

import com.velraria.sdklibrary.http.response.InitResponse;
import com.velraria.sdklibrary.util.DevicesUtil;
import com.velraria.sdklibrary.util.SharedPreferenceUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 检查更新;分全量包更新和热更新两种;全量包提供强制更新和可取消更新
 */

public class UpdateCheckHelper {
    private CheckUpdateCallback mCallback;
    private Context mContext;
    private String updateFilePath;

    public interface CheckUpdateCallback {
        void onNoNeedUpdate();              //不需要升级

        void onNeedUpdate(InitResponse.DataBean.UpdateBean.FullBean full);    //需要升级
    }

    public UpdateCheckHelper(Context context, CheckUpdateCallback callback) {
        this.mCallback = callback;
        this.mContext = context;
        // The trailing slash lets bare file names such as "CWGameUpdateInfo" be appended directly
        // to this directory path.
        updateFilePath = DevicesUtil.getFilePath(context, "/CWGAME/downloads/") + "/";
    }

    // 先检查apk，再检查热更新
    public void checkUpdate(InitResponse.DataBean.UpdateBean data, JSONObject mAssetData) {
        InitResponse.DataBean.UpdateBean.FullBean apkUpdate = data.getFull();
        InitResponse.DataBean.UpdateBean.HotBean hotUpdate = data.getHot();
        //apk更新
        if (apkUpdate != null) {
            checkApkUpdate(mContext, apkUpdate, mAssetData);
        }
        else {
            // The callback is optional, so every notification is guarded against a null listener.
            if (mCallback != null)
                mCallback.onNoNeedUpdate();
        }
        //热更新
        if (hotUpdate != null) {
            checkHotUpdate(mContext, hotUpdate, mAssetData);
        }
    }

    /**
     * 两个条件：一是判断没有相同版本更新；二是继续判断对话框是否弹框；两个都达到要求才弹出提示
     *
     * @param apkUpdate
     */
    private void checkApkUpdate(Context mContext, InitResponse.DataBean.UpdateBean.FullBean apkUpdate, JSONObject mAssetData) {
        try {
            // get throws JSONException when the asset JSON has no "sdk_version" key; that is
            // caught below, and then no callback fires for the full update.
            if (!mAssetData.get("sdk_version").equals(apkUpdate.getSdk_version())) {
                //同一版本不进行提醒，直到有新版本时才进行提醒
                if (checkUpdateDialogEnable(apkUpdate)) {
                    if (mCallback != null)
                        mCallback.onNeedUpdate(apkUpdate);
                } else {
                    if (mCallback != null)
                        mCallback.onNoNeedUpdate();
                }
            } else {
                if (mCallback != null)
                    mCallback.onNoNeedUpdate();
            }
        } catch (JSONException e) {
        }
    }

    /**
     * 判断是否弹出更新对话框：强制更新总是弹出，否则取消次数少于3次时弹出
     */
    private boolean checkUpdateDialogEnable(InitResponse.DataBean.UpdateBean.FullBean apkUpdate) {
        // The preference key includes the version, so each new version starts again from a count
        // of 0.
        int cancelTimes = (int) SharedPreferenceUtil.getPreference(mContext, "cancelTimes" + apkUpdate.getSdk_version(), 0);
        // Type 2 always shows the dialog. For any other type, a count of 2 gives true and a count
        // of 3 gives false, so a non-forced update is offered at most three times.
        if (apkUpdate.getType() == 2 || cancelTimes < 3) {
            return true;
        } else {
            return false;
        }
    }

    private void resetConfig() {
        File file = new File(updateFilePath + "CWGameUpdateInfo");
        if (file.exists()) {
            file.delete();
        }
    }

    private void checkHotUpdate(Context mContext, InitResponse.DataBean.UpdateBean.HotBean hotUpdate, JSONObject mAssetData) {
    }
}
