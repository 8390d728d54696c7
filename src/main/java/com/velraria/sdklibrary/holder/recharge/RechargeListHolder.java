/*
 * Row for the recharge history. It shows the order id, an amount prefixed with ￥, and the add
 * time, falling back to the raw text when the time is not a number.
 */
package com.velraria.sdklibrary.holder.recharge;

import android.view.View;
import android.widget.TextView;

import com.velraria.sdklibrary.holder.base.BaseHolder;
import com.velraria.sdklibrary.http.response.RechargeListResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 充值记录条目：订单号、时间、金额
 */
public class RechargeListHolder extends BaseHolder<RechargeListResponse.DataBeanX.DataBean> {

    private TextView mTvwOrder;
    private TextView mTvwTime;
    private TextView mTvwMoney;

    public RechargeListHolder(View itemView) {
        super(itemView);
        mTvwOrder = findView("tvw_recharge_order");
        mTvwTime = findView("tvw_recharge_time");
        mTvwMoney = findView("tvw_recharge_money");
    }

    @Override
    public void setData(RechargeListResponse.DataBeanX.DataBean data, int position) {
        mTvwOrder.setText("订单号：" + data.getOrder_id());
        // The amount is shown as received, with no unit conversion or formatting.
        mTvwMoney.setText("￥" + data.getMoney());
        mTvwTime.setText(formatTime(data.getAddtime()));
    }

    /**
     * addtime 为秒级时间戳，不是数字时原样显示
     */
    private String formatTime(String addtime) {
        try {
            // Seconds times 1000 give Date's milliseconds, so "90" becomes 90000 ms. A null
            // addtime also throws NumberFormatException and is returned as null.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(addtime) * 1000));
        } catch (NumberFormatException e) {
            return addtime;
        }
    }
}
