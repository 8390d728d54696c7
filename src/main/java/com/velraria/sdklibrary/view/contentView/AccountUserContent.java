/*
 * Shows a personal center screen with the current account's details and recharge records. From it
 * the user can open the bind-phone content, open the real-name dialog, and change the password.
 * The constructor calls onRefresh once super returns, so the account texts and the first recharge
 * page load as soon as the view is built. onRefresh reads the current user from UserDataManager
 * and requests the recharge list. onClick dispatches by comparing resource ids looked up by name.
 */
package com.velraria.sdklibrary.view.contentView;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velraria.sdklibrary.adapter.recharge.RechargeListAdapter;
import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.entity.userData.UserData;
import com.velraria.sdklibrary.http.response.RechargeListResponse;
import com.velraria.sdklibrary.manager.UserDataManager;
import com.velraria.sdklibrary.util.CommonUtil;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.base.BaseContentView;
import com.velraria.sdklibrary.view.contentView.manager.ContentViewManager;
import com.velraria.sdklibrary.view.dialog.AccountDialog;
import com.velraria.sdklibrary.view.dialog.IdentifyVerifyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心：当前账号、绑定手机、实名认证、修改密码、充值记录
 * 字段不能带初始值：父类构造函数里就会调用initData/initView/initListener
 */
public class AccountUserContent extends BaseContentView implements View.OnClickListener {

    private TextView mTvwUserName;
    private TextView mTvwUid;
    private TextView mTvwBindPhone;
    private TextView mTvwRealName;
    private EditText mEdtOldPwd;
    private EditText mEdtNewPwd;
    private TextView mTvwChangePwd;
    private RecyclerView mRcvRecharge;
    private TextView mTvwRechargeEmpty;

    /**
     * Handed to the adapter in initData and changed only in place, so the adapter keeps seeing the
     * same list.
     */
    private List<RechargeListResponse.DataBeanX.DataBean> mRechargeList;
    private RechargeListAdapter mRechargeAdapter;

    public AccountUserContent(Context context) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context, "layout", "content_account_user"), null));
        // Runs after super returns, when onRefresh needs the views and the list assigned.
        onRefresh();
    }

    @Override
    protected void initData() {
        mRechargeList = new ArrayList<>();
        mRechargeAdapter = new RechargeListAdapter(mRechargeList);
    }

    @Override
    protected void initView(View rootView) {
        mTvwUserName = findView("tvw_user_name");
        mTvwUid = findView("tvw_user_uid");
        mTvwBindPhone = findView("tvw_bind_phone");
        mTvwRealName = findView("tvw_real_name");
        mEdtOldPwd = findView("edt_old_pwd");
        mEdtNewPwd = findView("edt_new_pwd");
        mTvwChangePwd = findView("tvw_change_pwd");
        mRcvRecharge = findView("rcv_recharge_list");
        mTvwRechargeEmpty = findView("tvw_recharge_empty");
        mRcvRecharge.setLayoutManager(new LinearLayoutManager(mContext));
        mRcvRecharge.setAdapter(mRechargeAdapter);
    }

    @Override
    protected void initListener() {
        mTvwBindPhone.setOnClickListener(this);
        mTvwRealName.setOnClickListener(this);
        mTvwChangePwd.setOnClickListener(this);
    }

    @Override
    public String getName() {
        return "个人中心";
    }

    /**
     * 刷新账号信息和充值记录
     */
    @Override
    public void onRefresh() {
        UserData user = UserDataManager.instance(mContext).getCurrentUser();
        // With no current user the account texts are left unchanged, but the recharge list is
        // still requested.
        if (user != null) {
            mTvwUserName.setText("账号：" + user.getUserName());
            mTvwUid.setText("UID：" + user.getUid());
            // The label mirrors the bound state, because the same entry opens the screen that
            // binds or unbinds.
            mTvwBindPhone.setText(user.getIsPhone() ? "解绑手机" : "绑定手机");
            // 已实名的账号不再显示实名认证入口
            mTvwRealName.setVisibility(user.getIsAuth() ? View.GONE : View.VISIBLE);
        }
        loadRechargeList();
    }

    private void loadRechargeList() {
        // Only the first page of records is requested.
        mPlatform.getRechargeList(mContext, 1, new SDKSimpleCallBack<RechargeListResponse.DataBeanX>() {
            @Override
            public void onSuccess(RechargeListResponse.DataBeanX data) {
                mRechargeList.clear();
                // A null response or inner list is treated as empty, which shows the "no records"
                // hint.
                if (data != null && data.getData() != null) {
                    mRechargeList.addAll(data.getData());
                }
                mRechargeAdapter.notifyDataSetChanged();
                mTvwRechargeEmpty.setText("暂无充值记录");
                mTvwRechargeEmpty.setVisibility(mRechargeList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(String msg) {
                // A failure keeps any records already shown, and the failure text is visible only
                // when the list is empty.
                mTvwRechargeEmpty.setText("充值记录获取失败");
                mTvwRechargeEmpty.setVisibility(mRechargeList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == GetResIdUtil.getId(mContext, "id", "tvw_bind_phone")) {
            // A new bind-phone content is created on each tap, so it reads the bound flag fresh.
            // It is shown in the container keyed by AccountDialog's simple class name.
            ContentViewManager.instance().showContentIntoView(AccountDialog.class.getSimpleName(), new AccountBindPhoneContent(mContext));
        } else if (id == GetResIdUtil.getId(mContext, "id", "tvw_real_name")) {
            // The dialog needs an Activity. When the context isn't one, the current activity from
            // the view manager is used.
            Activity activity = mContext instanceof Activity ? (Activity) mContext : mViewManager.getCurrentActivity();
            new IdentifyVerifyDialog(activity).show();
        } else if (id == GetResIdUtil.getId(mContext, "id", "tvw_change_pwd")) {
            changePwd();
        }
    }

    private void changePwd() {
        String oldPwd = mEdtOldPwd.getText().toString().trim();
        String newPwd = mEdtNewPwd.getText().toString().trim();
        // Both fields must be non-empty after trimming.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            Toast.makeText(mContext, "请输入原密码和新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the new password is checked against CommonUtil's format rule; the old one is sent
        // as entered.
        if (!CommonUtil.isPasswordCorrect(newPwd)) {
            Toast.makeText(mContext, "新密码须为6-16位字母或数字", Toast.LENGTH_SHORT).show();
            return;
        }
        mPlatform.sendChangePwdRequest(mContext, oldPwd, newPwd, new SDKSimpleCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Fields are cleared only on success. On failure the input is kept so the user can
                // retry.
                mEdtOldPwd.setText("");
                mEdtNewPwd.setText(""); // HTGameSDK tells the user of the change
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
