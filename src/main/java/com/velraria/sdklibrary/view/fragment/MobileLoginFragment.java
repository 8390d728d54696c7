/*
 * Phone-number and verification-code screen that also serves as the base for the password-reset
 * screen. Subclasses replace the layout, the code type, the confirm button's id and the request
 * that confirm sends. Tapping get-code sets mWaitingCode and sends a code request. The event
 * listener starts a 60-second countdown only when a verify-code event arrives while that flag is
 * set; an error event clears the flag. The timer is cancelled when the view is destroyed.
 */
package com.velraria.sdklibrary.view.fragment;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velraria.sdklibrary.callback.SDKEventCallBack;
import com.velraria.sdklibrary.event.SDKEvent;
import com.velraria.sdklibrary.view.base.BaseV4Fragment;

/**
 * 手机验证码登录界面；忘记密码界面沿用它，换成自己的布局、验证码类型和确认请求
 */
public class MobileLoginFragment extends BaseV4Fragment implements View.OnClickListener {

    private EditText mEdtPhone;
    private EditText mEdtCode;
    private EditText mEdtPwd;
    private TextView mTvwGetCode;
    private TextView mTvwLogin;
    private CountDownTimer mTimer;
    /** 本界面发出了验证码请求，等待结果 */
    private boolean mWaitingCode;

    @Override
    protected String setLayoutName() {
        return "fragment_mobile_login";
    }

    @Override
    protected void initData() {
        // Registered under the runtime class name, so a subclass registers under its own simple
        // name, not this class's.
        mEventManager.addEventListener(getClass().getSimpleName(), new SDKEventCallBack() {
            @Override
            public void distribute(SDKEvent event) {
                // Checking mWaitingCode means a verify-code event starts the countdown only after
                // this screen asked for a code, and only once per request.
                if ("verify code event".equals(event.getmEventType()) && mWaitingCode) {
                    mWaitingCode = false;
                    startCountDown();
                } else if ("error event".equals(event.getmEventType())) {
                    mWaitingCode = false;
                }
            }
        });
    }

    @Override
    protected void initView(View rootView) {
        mEdtPhone = findView("edt_phone");
        mEdtCode = findView("edt_code");
        mEdtPwd = findView("edt_pwd");
        mTvwGetCode = findView("tvw_get_code");
        // The id comes from getConfirmId so a subclass's layout can give its confirm button a
        // different name.
        mTvwLogin = findView(getConfirmId());
    }

    @Override
    protected void initListener() {
        mTvwGetCode.setOnClickListener(this);
        mTvwLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String phone = mEdtPhone.getText().toString().trim();
        if (v == mTvwGetCode) {
            if (TextUtils.isEmpty(phone)) {
                Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
                return;
            }
            mWaitingCode = true;
            mPlatform.sendVerifyCodeRequest(getActivity(), getCodeType(), phone);
        } else if (v == mTvwLogin) {
            String code = mEdtCode.getText().toString().trim();
            String pwd = mEdtPwd.getText().toString().trim();
            // Only phone and code are required here; the password is passed on to confirm even
            // when it is empty.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
                Toast.makeText(getActivity(), "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            confirm(phone, pwd, code);
        }
    }

    /**
     * 验证码类型：0 手机登录
     */
    protected int getCodeType() {
        return 0;
    }

    protected String getConfirmId() {
        return "tvw_login";
    }

    protected void confirm(String phone, String pwd, String code) {
        mPlatform.sendMobileLoginRequest(getActivity(), phone, pwd, code);
    }

    /**
     * 验证码已发送，60秒后才能再次获取
     */
    private void startCountDown() {
        mTvwGetCode.setEnabled(false);
        mTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds by integer division, e.g. 59400 ms left shows "59s".
                mTvwGetCode.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                mTvwGetCode.setEnabled(true);
                mTvwGetCode.setText("获取验证码");
            }
        }.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mTimer != null) {
            mTimer.cancel();
        }
    }
}
