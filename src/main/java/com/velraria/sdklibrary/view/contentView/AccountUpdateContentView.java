/*
 * Shows an about screen that compares this SDK's version constant, GameParams.GAME_SDK_VERSION,
 * with the newest version the server reports. onRefresh first resets the texts to a checking
 * state, then requests update data. On success it shows either the newer version with its
 * description or an up-to-date message, and reports the outcome to FloatMenuDataManager. A single
 * instance is kept in a static field.
 */
package com.velraria.sdklibrary.view.contentView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velraria.sdklibrary.GameParams;
import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.http.response.InitResponse;
import com.velraria.sdklibrary.manager.FloatMenuDataManager;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.base.BaseContentView;

/**
 * 关于/更新页：当前SDK版本与服务端的最新版本
 */
public class AccountUpdateContentView extends BaseContentView {

    /**
     * Built on the first getInstance call and reused afterwards; later context arguments are
     * ignored.
     */
    private static AccountUpdateContentView mInstance;

    private TextView mTvwCurrentVersion;
    private TextView mTvwNewestVersion;
    private TextView mTvwDescription;

    public static AccountUpdateContentView getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AccountUpdateContentView(context);
        }
        return mInstance;
    }

    private AccountUpdateContentView(Context context) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context, "layout", "content_account_update"), null));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View rootView) {
        mTvwCurrentVersion = findView("tvw_current_version");
        mTvwNewestVersion = findView("tvw_newest_version");
        mTvwDescription = findView("tvw_update_description");
    }

    @Override
    protected void initListener() {
    }

    @Override
    public String getName() {
        return "关于";
    }

    @Override
    public void onRefresh() {
        mTvwCurrentVersion.setText("当前版本：" + GameParams.GAME_SDK_VERSION);
        // The texts are reset before the request, so a result from an earlier refresh isn't shown
        // while this one is pending.
        mTvwNewestVersion.setText("正在检查更新...");
        mTvwDescription.setText("");
        mPlatform.getUpdateData(mContext, new SDKSimpleCallBack<InitResponse.DataBean.UpdateBean>() {
            @Override
            public void onSuccess(InitResponse.DataBean.UpdateBean data) {
                // The server version is read from the full update entry. A missing entry is
                // handled like an empty version.
                InitResponse.DataBean.UpdateBean.FullBean full = data.getFull();
                String newest = full == null ? null : full.getSdk_version();
                // 没有版本号（服务端返回无更新）或与当前版本相同即为最新
                boolean hasNewer = !TextUtils.isEmpty(newest) && !newest.equals(GameParams.GAME_SDK_VERSION);
                // The comparison is by string equality only: any non-empty version string
                // different from the constant counts as newer.
                if (hasNewer) {
                    mTvwNewestVersion.setText("最新版本：" + newest);
                    mTvwDescription.setText(full.getDescription());
                } else {
                    mTvwNewestVersion.setText("已是最新版本");
                }
                // The result is reported in both cases, so an earlier "update available" state is
                // cleared once the check finds none.
                FloatMenuDataManager.instance(mContext).refreshUpdateState(hasNewer);
            }

            @Override
            public void onFailed(String msg) {
                // On failure the description stays empty and no update state is reported.
                mTvwNewestVersion.setText("检查更新失败");
            }
        });
    }
}
