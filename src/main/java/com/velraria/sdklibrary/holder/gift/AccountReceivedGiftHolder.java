/*
 * Row for the received-gift list that shows each gift's name and prefixed code; it sets no
 * listeners.
 */
package com.velraria.sdklibrary.holder.gift;

import android.view.View;
import android.widget.TextView;

import com.velraria.sdklibrary.holder.base.BaseHolder;
import com.velraria.sdklibrary.http.response.AccountReceivedGiftListResponse;

/**
 * 已领取礼包条目：名称和礼包码
 */
public class AccountReceivedGiftHolder extends BaseHolder<AccountReceivedGiftListResponse.GiftData> {

    private TextView mTvwName;
    private TextView mTvwCode;

    public AccountReceivedGiftHolder(View itemView) {
        super(itemView);
        mTvwName = findView("tvw_gift_name");
        mTvwCode = findView("tvw_gift_code");
    }

    @Override
    public void setData(AccountReceivedGiftListResponse.GiftData data, int position) {
        mTvwName.setText(data.getName());
        // The code is shown without an empty check, unlike in the gift list row.
        mTvwCode.setText("礼包码：" + data.getCode());
    }
}
