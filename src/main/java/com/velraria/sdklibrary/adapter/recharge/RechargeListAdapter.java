/*
 * Binds the nested RechargeListResponse.DataBeanX.DataBean entries to rows. Each created view is
 * wrapped in a RechargeListHolder, and the row layout is found by its name, layout_recharge_list,
 * through GetResIdUtil.
 */
package com.velraria.sdklibrary.adapter.recharge;

import android.content.Context;
import android.view.View;

import com.velraria.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velraria.sdklibrary.holder.base.BaseHolder;
import com.velraria.sdklibrary.holder.recharge.RechargeListHolder;
import com.velraria.sdklibrary.http.response.RechargeListResponse;
import com.velraria.sdklibrary.util.GetResIdUtil;

import java.util.List;

public class RechargeListAdapter extends BaseRecyclerViewAdapter<RechargeListResponse.DataBeanX.DataBean> {

    public RechargeListAdapter(List<RechargeListResponse.DataBeanX.DataBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<RechargeListResponse.DataBeanX.DataBean> getHolder(View v, int viewType) {
        return new RechargeListHolder(v);
    }

    @Override
    public int getLayoutId(int viewType, Context mContext) {
        // viewType is ignored, so every row uses this one layout.
        return GetResIdUtil.getId(mContext, "layout", "layout_recharge_list");
    }
}
