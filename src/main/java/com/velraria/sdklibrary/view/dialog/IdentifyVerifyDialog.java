/*
 * Collects a real name and an ID number in a centred dialog and submits them through
 * mPlatform.sendBindIDCardRequest. The close icon dismisses without sending anything. The confirm
 * button rejects blank fields with a toast, then sends the request. On success the callback
 * dismisses the dialog; on failure it keeps the dialog open and toasts the returned message so the
 * user can correct the input.
 */
package com.velraria.sdklibrary.view.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.base.BaseDialog;

/**
 * 实名认证弹框：填写真实姓名和身份证号
 */
public class IdentifyVerifyDialog extends BaseDialog {

    private EditText mEdtRealName;
    private EditText mEdtIdCard;
    private TextView mTvwConfirm;
    private ImageView mIvwClose;

    public IdentifyVerifyDialog(Activity activity) {
        super(activity, TYPE.TYPE_CENTER_VERTICAL_WRAP);
    }

    @Override
    protected String setLayoutName() {
        return "dialog_identify_verify";
    }

    @Override
    protected void initData() {
        // Outside touches do not dismiss the dialog, so typed input is not lost to a stray tap.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void initView() {
        mEdtRealName = findView("edt_real_name");
        mEdtIdCard = findView("edt_id_card");
        mTvwConfirm = findView("tvw_confirm");
        mIvwClose = findView("ivw_close");
    }

    @Override
    protected void initListener() {
        mTvwConfirm.setOnClickListener(this);
        mIvwClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == GetResIdUtil.getId(mContext, "id", "ivw_close")) {
            dismiss();
        } else if (v.getId() == GetResIdUtil.getId(mContext, "id", "tvw_confirm")) {
            String name = mEdtRealName.getText().toString().trim();
            String idNo = mEdtIdCard.getText().toString().trim();
            // Both values are trimmed first, so input made only of spaces counts as empty and no
            // request is sent.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNo)) {
                Toast.makeText(mContext, "请输入真实姓名和身份证号", Toast.LENGTH_SHORT).show();
                return;
            }
            mPlatform.sendBindIDCardRequest(mContext, name, idNo, new SDKSimpleCallBack() {
                @Override
                public void onSuccess(Object data) {
                    dismiss(); // HTGameSDK tells the user of the binding
                }

                @Override
                public void onFailed(String msg) {
                    // The dialog stays open on failure with both fields still filled, ready for
                    // another attempt.
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
