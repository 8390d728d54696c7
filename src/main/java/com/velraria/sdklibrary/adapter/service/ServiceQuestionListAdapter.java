/*
 * Binds AccountNotifyListResponse.DataBeanX.DataBean entries to rows through a
 * ServiceQuestionHolder. The row layout is found by name through GetResIdUtil.
 */
package com.velraria.sdklibrary.adapter.service;

import android.content.Context;
import android.view.View;

import com.velraria.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velraria.sdklibrary.holder.base.BaseHolder;
import com.velraria.sdklibrary.holder.service.ServiceQuestionHolder;
import com.velraria.sdklibrary.http.response.AccountNotifyListResponse;
import com.velraria.sdklibrary.util.GetResIdUtil;

import java.util.List;

public class ServiceQuestionListAdapter extends BaseRecyclerViewAdapter<AccountNotifyListResponse.DataBeanX.DataBean> {

    public ServiceQuestionListAdapter(List<AccountNotifyListResponse.DataBeanX.DataBean> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<AccountNotifyListResponse.DataBeanX.DataBean> getHolder(View v, int viewType) {
        return new ServiceQuestionHolder(v);
    }

    @Override
    public int getLayoutId(int viewType, Context mContext) {
        // This layout name, layout_notify_list, is the same one NotifyListAdapter uses, so both
        // lists inflate the same row file with different holders.
        return GetResIdUtil.getId(mContext, "layout", "layout_notify_list");
    }
}
