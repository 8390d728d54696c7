/*
 * Reuses the mobile-login flow for password reset. It swaps in its own layout and confirm button,
 * requests codes of type 1, and sends phone, new password and code to sendResetPwdRequest instead
 * of a login request.
 */
package com.velraria.sdklibrary.view.fragment;

/**
 * 忘记密码：手机验证码重置密码，成功后自动登录
 */
public class ForgetPwdTip1Fragment extends MobileLoginFragment {

    @Override
    protected String setLayoutName() {
        return "fragment_forget_pwd";
    }

    /**
     * 验证码类型：1 找回密码
     */
    @Override
    protected int getCodeType() {
        return 1;
    }

    @Override
    protected String getConfirmId() {
        return "tvw_confirm";
    }

    @Override
    protected void confirm(String phone, String pwd, String code) {
        mPlatform.sendResetPwdRequest(getActivity(), phone, pwd, code);
    }
}
