/*
 * Binds AccountReceivedGiftListResponse.GiftData items to rows. Each created view is wrapped in an
 * AccountReceivedGiftHolder, and the row layout is found by its name,
 * layout_account_received_gift, through GetResIdUtil.
 */
package com.velraria.sdklibrary.adapter.gift;

import android.content.Context;
import android.view.View;

import com.velraria.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velraria.sdklibrary.holder.base.BaseHolder;
import com.velraria.sdklibrary.holder.gift.AccountReceivedGiftHolder;
import com.velraria.sdklibrary.http.response.AccountReceivedGiftListResponse;
import com.velraria.sdklibrary.util.GetResIdUtil;

import java.util.List;

public class AccountReceivedGiftAdapter extends BaseRecyclerViewAdapter<AccountReceivedGiftListResponse.GiftData> {

    public AccountReceivedGiftAdapter(List<AccountReceivedGiftListResponse.GiftData> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<AccountReceivedGiftListResponse.GiftData> getHolder(View v, int viewType) {
        // The adapter attaches no listener to this holder.
        return new AccountReceivedGiftHolder(v);
    }

    @Override
    public int getLayoutId(int viewType, Context mContext) {
        // viewType is ignored, so every row uses this one layout.
        return GetResIdUtil.getId(mContext, "layout", "layout_account_received_gift");
    }
}
