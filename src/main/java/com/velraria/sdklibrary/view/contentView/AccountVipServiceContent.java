/*
 * Shows a VIP customer service screen with three contact rows. The constructor calls onRefresh,
 * which requests VIP contact data. On success it hides the tip and fills the rows; on failure it
 * shows the VIP cache, or a failure tip when there is no cache.
 */
package com.velraria.sdklibrary.view.contentView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.http.response.AccountServiceDataResponse;
import com.velraria.sdklibrary.manager.CacheManager;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.base.BaseContentView;

/**
 * VIP客服页：VIP专属联系方式，请求失败时显示缓存
 */
public class AccountVipServiceContent extends BaseContentView {

    private TextView mTvwQQ;
    private TextView mTvwPhone;
    private TextView mTvwWechat;
    private TextView mTvwTip;

    public AccountVipServiceContent(Context context) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context, "layout", "content_account_vip_service"), null));
        // Loads as soon as the view is built, once super has assigned the views.
        onRefresh();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View rootView) {
        mTvwQQ = findView("tvw_vip_qq");
        mTvwPhone = findView("tvw_vip_phone");
        mTvwWechat = findView("tvw_vip_wechat");
        mTvwTip = findView("tvw_vip_tip");
    }

    @Override
    protected void initListener() {
    }

    @Override
    public String getName() {
        return "VIP客服";
    }

    @Override
    public void onRefresh() {
        mPlatform.getVipServiceData(mContext, new SDKSimpleCallBack<AccountServiceDataResponse.DataBean>() {
            @Override
            public void onSuccess(AccountServiceDataResponse.DataBean data) {
                // Hides any failure tip left over from an earlier failed refresh.
                mTvwTip.setVisibility(View.GONE);
                showVipData(data);
            }

            @Override
            public void onFailed(String msg) {
                AccountServiceDataResponse.DataBean cache = CacheManager.instance(mContext).getVipServiceCache();
                // With no cache the rows keep their earlier contents, and the tip explains the
                // failure.
                if (cache == null) {
                    mTvwTip.setText("VIP客服信息获取失败");
                    mTvwTip.setVisibility(View.VISIBLE);
                } else {
                    showVipData(cache);
                }
            }
        });
    }

    private void showVipData(AccountServiceDataResponse.DataBean data) {
        // Callers pass either the server result or a cache entry already checked as non-null.
        mTvwQQ.setText("VIP客服QQ：" + data.getQq());
        mTvwPhone.setText("VIP客服电话：" + data.getPhone());
        mTvwWechat.setText("VIP客服微信：" + data.getWechat());
    }
}
