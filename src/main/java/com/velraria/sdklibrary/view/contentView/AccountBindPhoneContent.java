/*
 * Provides one screen that either binds a phone number to the current account or unbinds it,
 * chosen by the bound flag read from the current user. initData stores that flag, and initView
 * finds the widgets and calls showState, which sets the tip, the password field's visibility and
 * the button label from it. onRefresh repeats both steps, so the screen changes mode after a
 * change. Both buttons share onClick, which either requests a verification code or submits the
 * bind or unbind request through the inherited platform object. A successful submission clears the
 * inputs and refreshes.
 */
package com.velraria.sdklibrary.view.contentView;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.entity.userData.UserData;
import com.velraria.sdklibrary.manager.UserDataManager;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.base.BaseContentView;

/**
 * 绑定/解绑手机：未绑定时用类型2的验证码绑定，已绑定时用类型3的验证码加账号密码解绑
 */
public class AccountBindPhoneContent extends BaseContentView implements View.OnClickListener {

    /**
     * 验证码类型：绑定手机
     */
    private static final int CODE_TYPE_BIND = 2;
    /**
     * 验证码类型：解绑手机
     */
    private static final int CODE_TYPE_UNBIND = 3;

    /**
     * Set only by initData from the current user. It picks the verification code type, which
     * confirm request is sent, whether the password field shows, and every label and title.
     */
    private boolean isPhoneBound;

    private TextView mTvwTip;
    private EditText mEdtPhone;
    private EditText mEdtCode;
    private EditText mEdtPwd;
    private TextView mTvwGetCode;
    private TextView mTvwConfirm;

    public AccountBindPhoneContent(Context context) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context, "layout", "content_account_bind_phone"), null));
    }

    @Override
    protected void initData() {
        UserData user = UserDataManager.instance(mContext).getCurrentUser();
        // With no current user this is false, so the screen falls back to bind mode.
        isPhoneBound = user != null && user.getIsPhone();
    }

    @Override
    protected void initView(View rootView) {
        mTvwTip = findView("tvw_bind_tip");
        mEdtPhone = findView("edt_phone");
        mEdtCode = findView("edt_code");
        mEdtPwd = findView("edt_pwd");
        mTvwGetCode = findView("tvw_get_code");
        mTvwConfirm = findView("tvw_bind_confirm");
        // showState reads isPhoneBound, so the first display reflects whatever initData has
        // stored.
        showState();
    }

    private void showState() {
        mTvwTip.setText(isPhoneBound ? "当前账号已绑定手机，输入绑定的手机号、验证码和账号密码即可解绑" : "绑定手机后可用手机找回密码，保障账号安全");
        // A password is only needed for unbinding. GONE rather than INVISIBLE keeps the empty slot
        // out of the bind layout.
        mEdtPwd.setVisibility(isPhoneBound ? View.VISIBLE : View.GONE);
        mTvwConfirm.setText(isPhoneBound ? "解除绑定" : "立即绑定");
    }

    @Override
    protected void initListener() {
        mTvwGetCode.setOnClickListener(this);
        mTvwConfirm.setOnClickListener(this);
    }

    @Override
    public String getName() {
        // The title is computed on each call, so it follows the mode after a refresh flips the
        // flag.
        return isPhoneBound ? "解绑手机" : "绑定手机";
    }

    @Override
    public void onRefresh() {
        // The mode only changes if the stored current user now reports a different phone flag than
        // before.
        initData();
        showState();
    }

    @Override
    public boolean isCanBack() {
        return true;
    }

    @Override
    public void onClick(View v) {
        String phone = mEdtPhone.getText().toString().trim();
        // This check runs before the id dispatch, so both the code button and the confirm button
        // refuse an empty phone number.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(mContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        int id = v.getId();
        // Ids are resolved by name on every click and compared, so the layout must keep these
        // exact id names.
        if (id == GetResIdUtil.getId(mContext, "id", "tvw_get_code")) {
            // The code type follows the same flag that picks the confirm request. For example, a
            // bound account asks for type 3 and then sends the unbind request.
            mPlatform.sendVerifyCodeRequest(mContext, isPhoneBound ? CODE_TYPE_UNBIND : CODE_TYPE_BIND, phone);
        } else if (id == GetResIdUtil.getId(mContext, "id", "tvw_bind_confirm")) {
            String code = mEdtCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(mContext, "请输入验证码", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isPhoneBound) {
                // The password is read and required only when unbinding, since its field is hidden
                // otherwise.
                String pwd = mEdtPwd.getText().toString().trim();
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(mContext, "请输入账号密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                mPlatform.sendUnBindPhoneRequest(mContext, phone, code, pwd, new ResultCallBack());
            } else {
                mPlatform.sendBindPhoneRequest(mContext, phone, code, new ResultCallBack());
            }
        }
    }

    /**
     * 绑定/解绑成功后清空输入并切换到新的状态（成功提示由HTGameSDK给出）
     */
    private class ResultCallBack implements SDKSimpleCallBack {

        /**
         * Clears all three fields, including the hidden password one, before refreshing, so no
         * input carries over into the other mode.
         */
        @Override
        public void onSuccess(Object data) {
            mEdtPhone.setText("");
            mEdtCode.setText("");
            mEdtPwd.setText("");
            onRefresh();
        }

        @Override
        public void onFailed(String msg) {
            // The failure message from the callback is shown as it is. The inputs are kept so the
            // user can retry.
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
