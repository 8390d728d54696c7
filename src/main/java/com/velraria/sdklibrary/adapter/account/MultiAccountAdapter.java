/*
 * Shows a list of saved UserData accounts, one AccountHolder per row. When a row reports a delete,
 * the adapter removes that entry from its own list, refreshes the whole list, and then passes the
 * uid to an optional outer listener set through setDeletelistener.
 */
package com.velraria.sdklibrary.adapter.account;

import android.content.Context;
import android.view.View;

import com.velraria.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velraria.sdklibrary.entity.userData.UserData;
import com.velraria.sdklibrary.holder.account.AccountHolder;
import com.velraria.sdklibrary.holder.base.BaseHolder;
import com.velraria.sdklibrary.util.GetResIdUtil;

import java.util.List;

public class MultiAccountAdapter extends BaseRecyclerViewAdapter<UserData> {

    private OnDeleteAccountListener mListener;

    public MultiAccountAdapter(List<UserData> infos) {
        super(infos);
    }

    @Override
    public BaseHolder<UserData> getHolder(View v, int viewType) {
        AccountHolder holder = new AccountHolder(v);
        // Every holder gets this same inner listener, so a delete from any row goes through the
        // same removal.
        holder.setDeletelistener(listener);
        return holder;
    }

    /**
     * 删除账号监听
     */
    private AccountHolder.OnDeleteAccountListener listener = new AccountHolder.OnDeleteAccountListener() {
        @Override
        public void onAccountDelete(String uid, int position) {
            // The entry is removed before the refresh and before the outer callback, so the caller
            // already sees the shortened list. For example, deleting position 1 of three rows
            // leaves two.
            mInfos.remove(position);
            notifyDataSetChanged();
            if (mListener != null) {
                mListener.onAccountDelete(uid);
            }
        }
    };

    @Override
    public int getLayoutId(int viewType, Context mContext) {
        return GetResIdUtil.getId(mContext,"layout", "layout_multi_account");
    }

    public interface OnDeleteAccountListener {
        void onAccountDelete(String uid);
    }

    public OnDeleteAccountListener getDeletelistener() {
        return mListener;
    }

    public void setDeletelistener(OnDeleteAccountListener mListener) {
        this.mListener = mListener;
    }
}
