/*
 * Account-and-password login screen with a drop-down of saved accounts from UserDataManager.
 * initData builds the adapter from the saved user list; the list starts hidden and the last-used
 * account fills both fields. Picking a row fills the fields and closes the list. Deleting a row
 * removes the stored record and clears the fields when they showed that account. Login goes
 * through the base class's sendLoginRequest. Register, phone login and password reset cast the
 * host to LoginActivity to switch screens, so the fragment needs that activity as its host.
 */
package com.velraria.sdklibrary.view.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velraria.sdklibrary.adapter.account.MultiAccountAdapter;
import com.velraria.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velraria.sdklibrary.entity.userData.UserData;
import com.velraria.sdklibrary.manager.UserDataManager;
import com.velraria.sdklibrary.view.activity.LoginActivity;
import com.velraria.sdklibrary.view.base.BaseV4Fragment;

/**
 * 账号登录界面：账号密码登录，可从已保存账号中选择
 */
public class LoginFragment extends BaseV4Fragment implements View.OnClickListener {

    private EditText mEdtAccount;
    private EditText mEdtPwd;
    private TextView mTvwMore;
    private RecyclerView mRvwAccountList;
    private TextView mTvwLogin;
    private TextView mTvwRegister;
    private TextView mTvwPhoneLogin;
    private TextView mTvwForgetPwd;
    private MultiAccountAdapter mAdapter;
    private UserDataManager mUserDataManager;

    @Override
    protected String setLayoutName() {
        return "fragment_login";
    }

    @Override
    protected void initData() {
        mUserDataManager = UserDataManager.instance(getActivity());
        mAdapter = new MultiAccountAdapter(mUserDataManager.getUserList());
    }

    @Override
    protected void initView(View rootView) {
        mEdtAccount = findView("edt_account");
        mEdtPwd = findView("edt_pwd");
        mTvwMore = findView("tvw_more");
        mRvwAccountList = findView("rvw_account_list");
        mTvwLogin = findView("tvw_login");
        mTvwRegister = findView("tvw_register");
        mTvwPhoneLogin = findView("tvw_phone_login");
        mTvwForgetPwd = findView("tvw_forget_pwd");

        mRvwAccountList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvwAccountList.setAdapter(mAdapter);
        // Starts collapsed so the arrow text and the list visibility agree from the start.
        showAccountList(false);

        // 填入上一次登录的账号
        UserData lastUser = mUserDataManager.getLastUserData();
        if (lastUser != null) {
            fillAccount(lastUser);
        }
    }

    @Override
    protected void initListener() {
        mTvwMore.setOnClickListener(this);
        mTvwLogin.setOnClickListener(this);
        mTvwRegister.setOnClickListener(this);
        mTvwPhoneLogin.setOnClickListener(this);
        mTvwForgetPwd.setOnClickListener(this);

        // 选择账号
        mAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is checked against the current item count because deletions shrink
                // the list; an out-of-range position still closes the list without filling
                // anything.
                if (position >= 0 && position < mAdapter.getItemCount()) {
                    fillAccount(mAdapter.getInfos().get(position));
                }
                showAccountList(false);
            }
        });

        // 删除账号：列表已由适配器移除，这里删除本地记录
        mAdapter.setDeletelistener(new MultiAccountAdapter.OnDeleteAccountListener() {
            @Override
            public void onAccountDelete(String uid) {
                // The record is read before removal because its username is needed afterwards for
                // the comparison with the account field.
                UserData removed = mUserDataManager.getUserData(uid);
                mUserDataManager.removeUserData(uid);
                // The fields are cleared only when the deleted account's name equals the account
                // field's text; deleting any other account leaves them untouched.
                if (removed != null && TextUtils.equals(removed.getUserName(), mEdtAccount.getText().toString())) {
                    mEdtAccount.setText("");
                    mEdtPwd.setText("");
                }
                // Deleting the last saved account also collapses the now empty list.
                if (mAdapter.getItemCount() == 0) {
                    showAccountList(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == mTvwMore) {
            // A visible list is hidden and a hidden one shown.
            showAccountList(mRvwAccountList.getVisibility() != View.VISIBLE);
        } else if (v == mTvwLogin) {
            sendLoginRequest(mEdtAccount, mEdtPwd);
        } else if (v == mTvwRegister) {
            ((LoginActivity) getActivity()).changeViewRegister();
        } else if (v == mTvwPhoneLogin) {
            ((LoginActivity) getActivity()).changeViewPhoneRegister();
        } else if (v == mTvwForgetPwd) {
            ((LoginActivity) getActivity()).changeViewPwdReset();
        }
    }

    private void fillAccount(UserData user) {
        mEdtAccount.setText(user.getUserName());
        mEdtPwd.setText(user.getPwd());
    }

    /**
     * 显示或隐藏已保存账号列表
     */
    private void showAccountList(boolean show) {
        mRvwAccountList.setVisibility(show ? View.VISIBLE : View.GONE);
        mTvwMore.setText(show ? "▲" : "▼");
    }
}
