/*
 * Binds AccountGiftListResponse.GiftData items to rows. Each created view is wrapped in an
 * AccountGiftHolder, and the row layout is found by its name, layout_account_gift, through
 * GetResIdUtil.
 */
package com.velraria.sdklibrary.adapter.gift;

import android.content.Context;
import android.view.View;

import com.velraria.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velraria.sdklibrary.holder.base.BaseHolder;
import com.velraria.sdklibrary.holder.gift.AccountGiftHolder;
import com.velraria.sdklibrary.http.response.AccountGiftListResponse;
import com.velraria.sdklibrary.util.GetResIdUtil;

import java.util.List;

public class AccountGiftAdapter extends BaseRecyclerViewAdapter<AccountGiftListResponse.GiftData> {

    public AccountGiftAdapter(List<AccountGiftListResponse.GiftData> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<AccountGiftListResponse.GiftData> getHolder(View v, int viewType) {
        return new AccountGiftHolder(v);
    }

    @Override
    public int getLayoutId(int viewType, Context mContext) {
        // viewType is ignored, so every row uses this one layout.
        return GetResIdUtil.getId(mContext, "layout", "layout_account_gift");
    }
}
