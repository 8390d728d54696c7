/*
 * Registration screen where the user types an account and password or fills them with a guest
 * account from the server. A guest request goes out automatically when both fields are empty at
 * listener setup, and again on each guest tap. The register-account event listener writes the
 * returned username and password into the fields. Before calling LoginActivity.register, register
 * checks that both fields are filled, the agreement is ticked and the password passes the rule.
 * The login link asks the hosting LoginActivity to switch screens.
 */
package com.velraria.sdklibrary.view.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velraria.sdklibrary.callback.SDKEventCallBack;
import com.velraria.sdklibrary.event.SDKEvent;
import com.velraria.sdklibrary.http.response.RandomAccountResponse;
import com.velraria.sdklibrary.util.CommonUtil;
import com.velraria.sdklibrary.view.activity.LoginActivity;
import com.velraria.sdklibrary.view.base.BaseV4Fragment;
import com.velraria.sdklibrary.view.dialog.AgreementDialog;

/**
 * 账号注册界面：手动填写或申请游客账号，勾选协议后注册
 */
public class RegisterFragment extends BaseV4Fragment implements View.OnClickListener {

    private EditText mEdtAccount;
    private EditText mEdtPwd;
    private CheckBox mCbAgreement;
    private TextView mTvwAgreement;
    private TextView mTvwRegister;
    private TextView mTvwGuest;
    private TextView mTvwLogin;

    @Override
    protected String setLayoutName() {
        return "fragment_register";
    }

    @Override
    protected void initData() {
        // 游客账号申请结果
        mEventManager.addEventListener(getClass().getSimpleName(), new SDKEventCallBack() {
            @Override
            public void distribute(SDKEvent event) {
                // mEdtAccount is null until initView runs, so an event arriving before the views
                // exist is ignored.
                if ("register account event".equals(event.getmEventType()) && mEdtAccount != null) {
                    RandomAccountResponse response = (RandomAccountResponse) event.getmEventData();
                    // A missing response or data object leaves the fields unchanged.
                    if (response != null && response.getData() != null) {
                        mEdtAccount.setText(response.getData().getUsername());
                        mEdtPwd.setText(response.getData().getPassword());
                    }
                }
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        mEdtAccount = findView("edt_account");
        mEdtPwd = findView("edt_pwd");
        mCbAgreement = findView("cb_agreement");
        mTvwAgreement = findView("tvw_agreement");
        mTvwRegister = findView("tvw_register");
        mTvwGuest = findView("tvw_guest");
        mTvwLogin = findView("tvw_login");
    }

    @Override
    protected void initListener() {
        mTvwAgreement.setOnClickListener(this);
        mTvwRegister.setOnClickListener(this);
        mTvwGuest.setOnClickListener(this);
        mTvwLogin.setOnClickListener(this);

        // 首次显示且未填写时自动申请游客账号
        if (TextUtils.isEmpty(mEdtAccount.getText()) && TextUtils.isEmpty(mEdtPwd.getText())) {
            mPlatform.sendRandomAccountRequest(getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTvwAgreement) {
            new AgreementDialog(getActivity()).show();
        } else if (v == mTvwRegister) {
            String name = mEdtAccount.getText().toString().trim();
            String pwd = mEdtPwd.getText().toString().trim();
            // Checks stop at the first failure and show one toast. The agreement is checked only
            // once both fields are filled, and the password rule only after that.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
                Toast.makeText(getActivity(), "请输入账号和密码", Toast.LENGTH_SHORT).show();
            } else if (!mCbAgreement.isChecked()) {
                Toast.makeText(getActivity(), "请先阅读并同意用户协议", Toast.LENGTH_SHORT).show();
            } else if (!CommonUtil.isPasswordCorrect(pwd)) {
                Toast.makeText(getActivity(), "密码须为6-16位字母或数字", Toast.LENGTH_SHORT).show();
            } else {
                ((LoginActivity) getActivity()).register(name, pwd);
            }
        } else if (v == mTvwGuest) {
            // Each tap requests a fresh guest account, whose result replaces whatever is in the
            // fields.
            mPlatform.sendRandomAccountRequest(getActivity());
        } else if (v == mTvwLogin) {
            ((LoginActivity) getActivity()).changeViewLogin();
        }
    }
}
