/*
 * Shows one frequently-asked-question row in the shared notice-list layout. The unread dot is
 * hidden once, in the constructor, so setData only has to fill in the title and the date. The date
 * text comes from formatTime.
 */
package com.velraria.sdklibrary.holder.service;

import android.view.View;
import android.widget.TextView;

import com.velraria.sdklibrary.holder.base.BaseHolder;
import com.velraria.sdklibrary.http.response.AccountNotifyListResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常见问题条目（与公告共用layout_notify_list）：标题和日期，不显示未读红点
 */
public class ServiceQuestionHolder extends BaseHolder<AccountNotifyListResponse.DataBeanX.DataBean> {

    private TextView mTvwTitle;
    private TextView mTvwDate;

    public ServiceQuestionHolder(View itemView) {
        super(itemView);
        mTvwTitle = findView("tvw_notify_title");
        mTvwDate = findView("tvw_notify_date");
        View unreadDot = findView("vw_unread_dot");
        // This holder never tracks read state, so the dot stays hidden for every row it binds and
        // is never shown again.
        unreadDot.setVisibility(View.GONE);
    }

    @Override
    public void setData(AccountNotifyListResponse.DataBeanX.DataBean data, int position) {
        mTvwTitle.setText(data.getTitle());
        mTvwDate.setText(formatTime(data.getAddtime()));
    }

    /**
     * addtime 为秒级时间戳，不是数字时原样显示
     */
    private String formatTime(String addtime) {
        try {
            // Date takes milliseconds, so seconds are multiplied by 1000. A null addtime also
            // lands in the catch, because Long.parseLong(null) throws NumberFormatException.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(Long.parseLong(addtime) * 1000));
        } catch (NumberFormatException e) {
            return addtime;
        }
    }
}
