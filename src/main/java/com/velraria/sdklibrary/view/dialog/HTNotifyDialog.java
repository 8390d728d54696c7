/*
 * Shows a centred notice dialog with a title, a body and a confirm button that only closes it.
 * setTitle and setContent always store their text and write it to the view only once the view
 * exists. initView copies the stored text into the views it finds, so text set either before or
 * after the first show is what appears.
 */
package com.velraria.sdklibrary.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.base.BaseDialog;

/**
 * 推送公告弹框：标题、内容、确定
 * 控件在第一次show时才创建，所以先保存文字，在initView中设置
 */
public class HTNotifyDialog extends BaseDialog {

    private String mTitle;
    private String mContent;
    private TextView mTvwTitle;
    private TextView mTvwContent;
    private TextView mTvwConfirm;

    public HTNotifyDialog(Activity activity) {
        super(activity, TYPE.TYPE_CENTER_VERTICAL_WRAP);
    }

    public void setTitle(String title) {
        mTitle = title;
        if (mTvwTitle != null) {
            mTvwTitle.setText(title);
        }
    }

    public void setContent(String content) {
        mContent = content;
        if (mTvwContent != null) {
            mTvwContent.setText(content);
        }
    }

    @Override
    protected String setLayoutName() {
        return "dialog_ht_notify";
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mTvwTitle = findView("tvw_notify_title");
        mTvwContent = findView("tvw_notify_content");
        mTvwConfirm = findView("tvw_confirm");
        mTvwTitle.setText(mTitle);
        mTvwContent.setText(mContent);
    }

    @Override
    protected void initListener() {
        mTvwConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id is resolved from its resource name on each click, the same name findView used in
        // initView to locate the button.
        if (v.getId() == GetResIdUtil.getId(mContext, "id", "tvw_confirm")) {
            dismiss();
        }
    }
}
