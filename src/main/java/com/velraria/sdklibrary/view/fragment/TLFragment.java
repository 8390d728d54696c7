/*
 * Minimal account-and-password login screen: it finds the two input fields and the login button,
 * and a tap on the button passes both fields to the base class's sendLoginRequest.
 */
package com.velraria.sdklibrary.view.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velraria.sdklibrary.view.base.BaseV4Fragment;

/**
 * 账号密码登录界面（TLActivity）
 */
public class TLFragment extends BaseV4Fragment {

    private EditText mEdtAccount;
    private EditText mEdtPwd;
    private TextView mTvwLogin;

    @Override
    protected String setLayoutName() {
        return "fragment_tl_login";
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View rootView) {
        mEdtAccount = findView("edt_account");
        mEdtPwd = findView("edt_pwd");
        mTvwLogin = findView("tvw_login");
    }

    @Override
    protected void initListener() {
        mTvwLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The EditText views themselves are passed, not their text, so reading and
                // checking the input is left to sendLoginRequest.
                sendLoginRequest(mEdtAccount, mEdtPwd);
            }
        });
    }
}
