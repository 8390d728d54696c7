/*
 * Binds NotifyInfo items to rows. Each created view is wrapped in a NotifyListHolder, and the row
 * layout is found by its name, layout_notify_list, through GetResIdUtil.
 */
package com.velraria.sdklibrary.adapter.notify;

import android.content.Context;
import android.view.View;

import com.velraria.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velraria.sdklibrary.holder.base.BaseHolder;
import com.velraria.sdklibrary.holder.notify.NotifyListHolder;
import com.velraria.sdklibrary.notify.bean.NotifyInfo;
import com.velraria.sdklibrary.util.GetResIdUtil;

import java.util.List;

public class NotifyListAdapter extends BaseRecyclerViewAdapter<NotifyInfo> {

    public NotifyListAdapter(List<NotifyInfo> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<NotifyInfo> getHolder(View v, int viewType) {
        return new NotifyListHolder(v);
    }

    @Override
    public int getLayoutId(int viewType, Context mContext) {
        // viewType is ignored, so every row uses this one layout.
        return GetResIdUtil.getId(mContext, "layout", "layout_notify_list");
    }
}
