/*
 * Shows a gift screen with two tabs that share one RecyclerView: gifts that can be claimed and
 * gifts already received. getInstance keeps one instance in a static field. onRefresh selects the
 * claimable tab and loads it through FloatMenuDataManager, falling back to the cached gift list on
 * failure. The received tab loads through the platform object. A claim tapped in a row reaches
 * receiveGift through a listener set statically on AccountGiftHolder; receiveGift marks the item,
 * writes it into the cache at its position and redraws only that row.
 */
package com.velraria.sdklibrary.view.contentView;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velraria.sdklibrary.adapter.gift.AccountGiftAdapter;
import com.velraria.sdklibrary.adapter.gift.AccountReceivedGiftAdapter;
import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.holder.gift.AccountGiftHolder;
import com.velraria.sdklibrary.http.response.AccountGiftListResponse;
import com.velraria.sdklibrary.http.response.AccountReceivedGiftListResponse;
import com.velraria.sdklibrary.http.response.BaseResponse;
import com.velraria.sdklibrary.manager.CacheManager;
import com.velraria.sdklibrary.manager.FloatMenuDataManager;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.base.BaseContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包页：可领取的礼包（失败时显示缓存）与已领取的礼包两个列表
 */
public class AccountGiftContentView extends BaseContentView implements View.OnClickListener {

    /**
     * Built lazily on the first getInstance call. Later calls return this same view and ignore
     * their context argument.
     */
    private static AccountGiftContentView mInstance;

    /**
     * Tab backgrounds: selectTab gives the active tab the first colour and the other tab the
     * second.
     */
    private static final int COLOR_TAB_SELECTED = Color.parseColor("#FF8A00");
    private static final int COLOR_TAB_NORMAL = Color.parseColor("#5C6270");

    private TextView mTvwTabAll;
    private TextView mTvwTabReceived;
    private RecyclerView mRcvGift;
    private TextView mTvwEmpty;

    /**
     * Both lists are handed to their adapters in initData and are later changed only in place with
     * clear and addAll. Reassigning them would leave the adapters showing the old lists.
     */
    private List<AccountGiftListResponse.GiftData> mGiftList;
    private List<AccountReceivedGiftListResponse.GiftData> mReceivedList;
    private AccountGiftAdapter mGiftAdapter;
    private AccountReceivedGiftAdapter mReceivedAdapter;

    public static AccountGiftContentView getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AccountGiftContentView(context);
        }
        return mInstance;
    }

    private AccountGiftContentView(Context context) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context, "layout", "content_account_gift"), null));
    }

    @Override
    protected void initData() {
        mGiftList = new ArrayList<>();
        mReceivedList = new ArrayList<>();
        mGiftAdapter = new AccountGiftAdapter(mGiftList);
        mReceivedAdapter = new AccountReceivedGiftAdapter(mReceivedList);
    }

    @Override
    protected void initView(View rootView) {
        mTvwTabAll = findView("tvw_gift_tab_all");
        mTvwTabReceived = findView("tvw_gift_tab_received");
        mRcvGift = findView("rcv_gift_list");
        mTvwEmpty = findView("tvw_gift_empty");
        mRcvGift.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts on the claimable tab with the empty hint hidden until data arrives.
        selectTab(false);
    }

    @Override
    protected void initListener() {
        mTvwTabAll.setOnClickListener(this);
        mTvwTabReceived.setOnClickListener(this);
        // The listener is registered through a static setter on the holder class, not on the
        // adapter instance. The position it reports is used unchanged by receiveGift.
        AccountGiftHolder.setOnReceiveListener(new AccountGiftHolder.OnReceiveListener() {
            @Override
            public void onReceive(AccountGiftListResponse.GiftData data, int position) {
                receiveGift(data, position);
            }
        });
    }

    @Override
    public String getName() {
        return "礼包";
    }

    /**
     * 回到可领取列表并重新拉取
     */
    @Override
    public void onRefresh() {
        // The tab and adapter are switched before the request, so the arriving data lands in the
        // list being shown.
        selectTab(false);
        FloatMenuDataManager.instance(mContext).getGiftData(new SDKSimpleCallBack<List<AccountGiftListResponse.GiftData>>() {
            @Override
            public void onSuccess(List<AccountGiftListResponse.GiftData> data) {
                showGiftList(data);
            }

            @Override
            public void onFailed(String msg) {
                // 网络失败时显示上次缓存的礼包
                AccountGiftListResponse cache = CacheManager.instance(mContext).getGiftCache();
                // A missing cache or a cache without data both reach showGiftList as null. That
                // gives an empty list with the "no gifts" hint.
                showGiftList(cache == null ? null : cache.getData());
            }
        });
    }

    private void showGiftList(List<AccountGiftListResponse.GiftData> data) {
        // Clearing first makes a refresh replace the list rather than append to it. A null
        // argument simply empties it.
        mGiftList.clear();
        if (data != null) {
            mGiftList.addAll(data);
        }
        mGiftAdapter.notifyDataSetChanged();
        // For example, if the server returns zero gifts, the list is empty and the hint becomes
        // visible.
        showEmpty(mGiftList.isEmpty(), "暂无礼包");
    }

    private void loadReceivedList() {
        // selectTab swaps in the received adapter, which still shows its previous entries until
        // the response replaces them.
        selectTab(true);
        mPlatform.sendGetReceivedGiftListRequest(mContext, new SDKSimpleCallBack<List<AccountReceivedGiftListResponse.GiftData>>() {
            @Override
            public void onSuccess(List<AccountReceivedGiftListResponse.GiftData> data) {
                mReceivedList.clear();
                if (data != null) {
                    mReceivedList.addAll(data);
                }
                mReceivedAdapter.notifyDataSetChanged();
                showEmpty(mReceivedList.isEmpty(), "暂无已领取的礼包");
            }

            @Override
            public void onFailed(String msg) {
                // On failure the old entries stay. The failure text appears only if there is
                // nothing to show. For example, a first load that fails shows the hint, while a
                // later failure after a success keeps the old list with no hint.
                showEmpty(mReceivedList.isEmpty(), "已领取礼包获取失败");
            }
        });
    }

    private void receiveGift(final AccountGiftListResponse.GiftData data, final int position) {
        mPlatform.receiveGift(mContext, data.getGiftId(), new SDKSimpleCallBack<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // This changes the same object held in mGiftList, so the row shows its received
                // state after notifyItemChanged, with no reload.
                data.setReceived(true);
                // The item is also written into the gift cache at the same position, so the cached
                // list used when loading fails reflects the claim.
                CacheManager.instance(mContext).setItemGiftCache(data, position);
                // Only this row is redrawn, using the position the holder reported at click time.
                mGiftAdapter.notifyItemChanged(position);
                Toast.makeText(mContext, "领取成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailed(String msg) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 切换两个列表：显示哪个就给列表换上哪个适配器
     */
    private void selectTab(boolean received) {
        mTvwTabAll.setBackgroundColor(received ? COLOR_TAB_NORMAL : COLOR_TAB_SELECTED);
        mTvwTabReceived.setBackgroundColor(received ? COLOR_TAB_SELECTED : COLOR_TAB_NORMAL);
        // Each adapter keeps its own list, so switching tabs shows the last loaded data at once
        // while the reload runs.
        mRcvGift.setAdapter(received ? mReceivedAdapter : mGiftAdapter);
        // The hint is hidden on every switch, and each load then decides whether to show it.
        showEmpty(false, "");
    }

    private void showEmpty(boolean isEmpty, String msg) {
        mTvwEmpty.setText(msg);
        mTvwEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == GetResIdUtil.getId(mContext, "id", "tvw_gift_tab_all")) {
            // Tapping the claimable tab reloads it from the network every time, not just switches
            // to it.
            onRefresh();
        } else if (id == GetResIdUtil.getId(mContext, "id", "tvw_gift_tab_received")) {
            // The received tab is likewise requested again on each tap.
            loadReceivedList();
        }
    }
}
