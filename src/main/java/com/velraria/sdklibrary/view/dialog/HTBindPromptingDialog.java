/*
 * Prompt dialog that leads to the phone-binding page, with a cancel button, a confirm button and a
 * do-not-show-again checkbox. onCreate inflates the layout by name and runs initData, initView and
 * initListener before setting it as content. Either button dismisses the dialog, calls the
 * listener's onNormal and persists the checkbox state. Before that, confirm opens an AccountDialog
 * and pushes a phone-binding view into it through ContentViewManager.
 */
package com.velraria.sdklibrary.view.dialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velraria.sdklibrary.http.response.LoginResponse;
import com.velraria.sdklibrary.util.CommonUtil;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.util.SelfLog;
import com.velraria.sdklibrary.util.SharedPreferenceUtil;
import com.velraria.sdklibrary.view.SDKViewManager;
import com.velraria.sdklibrary.view.contentView.AccountBindPhoneContent;
import com.velraria.sdklibrary.view.contentView.manager.ContentViewManager;

public class HTBindPromptingDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private Context mContext;
    private LoginResponse.DataBean mLoginData;
    private TextView mPromptingContent;
    private TextView mBtnCancel, mBtnConfirm;
    private CheckBox mNoAgain;
    private OnForceStateCancelListener mListener;
    private boolean noAgainFlag = false;


    public HTBindPromptingDialog(@NonNull Context context, LoginResponse.DataBean loginData, OnForceStateCancelListener mForceListener) {
        super(context, GetResIdUtil.getId(context, "style", "MyDialogStyle"));
        this.mContext = context;
        this.mLoginData = loginData;
        this.mListener = mForceListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout id is resolved from setLayoutName at runtime, and findView in initView
        // searches rootView, so inflation must come first.
        rootView = LayoutInflater.from(mContext).inflate(GetResIdUtil.getId(mContext, "layout", setLayoutName()), null, false);
        initData();
        initView();
        initListener();
        setContentView(rootView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == GetResIdUtil.getId(mContext, "id", "tvw_cancel")) {
            dismiss();
            if (mListener != null) {
                mListener.onNormal();
            }
            saveNoAgainFlag(noAgainFlag);
        }
        if (v.getId() == GetResIdUtil.getId(mContext, "id", "tvw_confirm")) {
            SDKViewManager mViewManager = SDKViewManager.instance((Application) mContext.getApplicationContext());
            AccountDialog mAccountDialog = new AccountDialog(mViewManager.getCurrentActivity());
            mViewManager.showDialog(mAccountDialog);
            mAccountDialog.setSelectItem(0);
            AccountBindPhoneContent mBindPhoneContent = new AccountBindPhoneContent(mContext);
            ContentViewManager mManager = ContentViewManager.instance();
            // The key is AccountDialog's simple name, so the view goes to whichever AccountDialog
            // last registered its host callback; with none registered the lookup is null and this
            // call throws.
            mManager.showContentIntoView(AccountDialog.class.getSimpleName(), mBindPhoneContent);
            dismiss();
            if (mListener != null) {
                mListener.onNormal();
            }
            saveNoAgainFlag(noAgainFlag);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected String setLayoutName() {
        return "dialog_bine_prompting";
    }

    protected void initData() {

        //点击空白不结束
        setCanceledOnTouchOutside(false);

    }

    protected void initView() {
        mPromptingContent = findView("tvw_prompting_content");
        mBtnCancel = findView("tvw_cancel");
        mBtnConfirm = findView("tvw_confirm");
        mNoAgain = findView("tvw_no_prompting_again");

        mBtnCancel.setText("暂不绑定");
        mPromptingContent.setText("你的充值已经达到一定份额，建议你绑定手机号码，以确保帐号安全！");

    }

    protected void initListener() {

        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);

        mNoAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The value is only kept in memory here and is persisted when a button is pressed,
                // so dismissal by the back key stores nothing.
                noAgainFlag = isChecked;
                SelfLog.e(">>>>>>>>>>noAgainFlag == " + noAgainFlag);
            }
        });

    }


    /**
     * The id is resolved by name against getContext() and searched in the inflated rootView, so
     * this works only after onCreate has inflated it.
     */
    protected <T extends View> T findView(String resName) {
        return rootView.findViewById(GetResIdUtil.getId(getContext(), "id", resName));
    }

    private void saveNoAgainFlag(boolean naFlag) {
        // Writes only when the box was ticked and no flag is stored yet: NO_AGAIN_FLAG becomes
        // true and NO_AGAIN_DATE gets the current day as a yyyyMMdd string. After that, later
        // calls change neither key, and an unticked box never clears them.
        if (naFlag) {
            boolean spNoAgainFlag = (boolean) SharedPreferenceUtil.getPreference(mContext, "NO_AGAIN_FLAG", false);
            if (!spNoAgainFlag) {
                String curDateStr = CommonUtil.formatCurDateStr("yyyyMMdd");
                SharedPreferenceUtil.savePreference(mContext, "NO_AGAIN_FLAG", naFlag);
                SharedPreferenceUtil.savePreference(mContext, "NO_AGAIN_DATE", curDateStr);
            }
        }

    }


    /**
     * onNormal runs after either button dismisses the dialog.
     */
    public interface OnForceStateCancelListener {
        void onForce();

        void onNormal();
    }
}
