/*
 * Row for the saved-account list. It shows the user name, or the uid when the name is empty, and
 * reports taps on the delete icon with that account's uid and row position.
 */
package com.velraria.sdklibrary.holder.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velraria.sdklibrary.entity.userData.UserData;
import com.velraria.sdklibrary.holder.base.BaseHolder;

/**
 * 多账号列表条目：账号名 + 删除按钮
 */
public class AccountHolder extends BaseHolder<UserData> {

    private TextView mTvwAccount;
    private ImageView mIvwDelete;
    private OnDeleteAccountListener mListener;
    private UserData mData;
    private int mPosition;

    public AccountHolder(View itemView) {
        super(itemView);
        mTvwAccount = findView("tvw_account");
        mIvwDelete = findView("ivw_delete");
        // Set up once per holder and reads the fields at click time, so it acts on the last bound
        // item.
        mIvwDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mData != null) {
                    // The position comes from the last setData and is not re-read from the
                    // adapter, so it can be stale if the list changed without a rebind.
                    mListener.onAccountDelete(mData.getUid(), mPosition);
                }
            }
        });
    }

    @Override
    public void setData(UserData data, int position) {
        mData = data;
        mPosition = position;
        // 没有用户名的账号显示uid
        mTvwAccount.setText(TextUtils.isEmpty(data.getUserName()) ? data.getUid() : data.getUserName());
    }

    public void setDeletelistener(OnDeleteAccountListener listener) {
        this.mListener = listener;
    }

    /**
     * 删除账号监听
     */
    public interface OnDeleteAccountListener {
        void onAccountDelete(String uid, int position);
    }
}
