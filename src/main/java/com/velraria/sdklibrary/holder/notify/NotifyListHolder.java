/*
 * Row for the notice list. It styles each title by read state and prints the publish date as
 * year-month-day in the device's default locale and time zone.
 */
package com.velraria.sdklibrary.holder.notify;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.velraria.sdklibrary.holder.base.BaseHolder;
import com.velraria.sdklibrary.notify.bean.NotifyInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 公告条目：标题、发布日期；未读的带红点、标题为白色，已读的标题变灰
 */
public class NotifyListHolder extends BaseHolder<NotifyInfo> {

    private TextView mTvwTitle;
    private TextView mTvwDate;
    private View mUnreadDot;

    public NotifyListHolder(View itemView) {
        super(itemView);
        mTvwTitle = findView("tvw_notify_title");
        mTvwDate = findView("tvw_notify_date");
        mUnreadDot = findView("vw_unread_dot");
    }

    @Override
    public void setData(NotifyInfo data, int position) {
        // Only 0 means unread; any other value is treated as read.
        boolean unread = data.getIsRead() == 0;
        mTvwTitle.setText(data.getTitle());
        mTvwTitle.setTextColor(unread ? Color.WHITE : Color.parseColor("#8A8F99"));
        // INVISIBLE rather than GONE keeps the dot's space, so the row layout does not shift
        // between states.
        mUnreadDot.setVisibility(unread ? View.VISIBLE : View.INVISIBLE);
        // publish_time 为秒
        mTvwDate.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(data.getPublishTime() * 1000)));
    }
}
