/*
 * Row for the gift list. It binds the name and content, turns the receive button into a disabled,
 * half-transparent label once a gift is received, and shows the gift code only in that state. Taps
 * on an unreceived gift go to one static listener shared by every row.
 */
package com.velraria.sdklibrary.holder.gift;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.velraria.sdklibrary.holder.base.BaseHolder;
import com.velraria.sdklibrary.http.response.AccountGiftListResponse;

/**
 * 礼包列表条目：名称、内容、领取按钮；已领取的显示礼包码
 */
public class AccountGiftHolder extends BaseHolder<AccountGiftListResponse.GiftData> {

    /**
     * 适配器不能带出领取事件，由礼包页面在这里登记
     */
    private static OnReceiveListener sReceiveListener;

    private TextView mTvwName;
    private TextView mTvwContent;
    private TextView mTvwCode;
    private TextView mTvwReceive;
    private AccountGiftListResponse.GiftData mData;
    private int mPosition;

    public AccountGiftHolder(View itemView) {
        super(itemView);
        mTvwName = findView("tvw_gift_name");
        mTvwContent = findView("tvw_gift_content");
        mTvwCode = findView("tvw_gift_code");
        mTvwReceive = findView("tvw_gift_receive");
        mTvwReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sReceiveListener != null && mData != null && !mData.isReceived()) {
                    // Passes the position from the last setData, which can lag behind the adapter
                    // after list changes.
                    sReceiveListener.onReceive(mData, mPosition);
                }
            }
        });
    }

    @Override
    public void setData(AccountGiftListResponse.GiftData data, int position) {
        mData = data;
        mPosition = position;
        mTvwName.setText(data.getName());
        mTvwContent.setText(data.getContent());
        boolean received = data.isReceived();
        mTvwReceive.setText(received ? "已领取" : "领取");
        mTvwReceive.setEnabled(!received);
        mTvwReceive.setAlpha(received ? 0.5f : 1f);
        // Rows are recycled, so the code view must be hidden explicitly here, or a row could keep
        // showing another gift's code.
        if (received && !TextUtils.isEmpty(data.getCode())) {
            mTvwCode.setText("礼包码：" + data.getCode());
            mTvwCode.setVisibility(View.VISIBLE);
        } else {
            mTvwCode.setVisibility(View.GONE);
        }
    }

    public static void setOnReceiveListener(OnReceiveListener listener) {
        // The field is static, so one registration serves every row, and a later call replaces it
        // for all rows.
        sReceiveListener = listener;
    }

    /**
     * 点击领取的回调
     */
    public interface OnReceiveListener {
        void onReceive(AccountGiftListResponse.GiftData data, int position);
    }
}
