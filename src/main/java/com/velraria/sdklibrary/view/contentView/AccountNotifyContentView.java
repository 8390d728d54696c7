/*
 * Shows announcements as a list with an in-page detail view, the two sharing one layout and
 * toggled by visibility. onRefresh returns to the list, asks FloatMenuDataManager to sync from the
 * server, and on either success or failure reads the first page from the local NotifyDAOImpl
 * database, so the list is always built from local storage. Opening an item marks it read in the
 * database, loads its URL into the WebView, reloads the list, and reports to FloatMenuDataManager
 * whether any unread row remains.
 */
package com.velraria.sdklibrary.view.contentView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.velraria.sdklibrary.adapter.base.BaseRecyclerViewAdapter;
import com.velraria.sdklibrary.adapter.notify.NotifyListAdapter;
import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.http.response.AccountNotifyListResponse;
import com.velraria.sdklibrary.manager.FloatMenuDataManager;
import com.velraria.sdklibrary.notify.bean.NotifyInfo;
import com.velraria.sdklibrary.notify.db.NotifyDAOImpl;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.base.BaseContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告页：从服务端同步到本地库后列出第一页，点开一条即标记为已读并在页内打开
 */
public class AccountNotifyContentView extends BaseContentView {

    /**
     * The list layout and the detail layout are alternatives: showList and openNotify each make
     * exactly one of them visible.
     */
    private View mListLayout;
    private RecyclerView mRcvNotify;
    private TextView mTvwEmpty;
    private View mDetailLayout;
    private TextView mTvwDetailTitle;
    private TextView mTvwDetailClose;
    private WebView mWebView;

    private List<NotifyInfo> mNotifyList;
    private NotifyListAdapter mNotifyAdapter;
    private NotifyDAOImpl mNotifyDao;

    public AccountNotifyContentView(Context context) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context, "layout", "content_account_notify"), null));
    }

    @Override
    protected void initData() {
        mNotifyDao = NotifyDAOImpl.getInstance(mContext);
        mNotifyList = new ArrayList<>();
        mNotifyAdapter = new NotifyListAdapter(mNotifyList);
    }

    @Override
    protected void initView(View rootView) {
        mListLayout = findView("fl_notify_list");
        mRcvNotify = findView("rcv_notify_list");
        mTvwEmpty = findView("tvw_notify_empty");
        mDetailLayout = findView("ll_notify_detail");
        mTvwDetailTitle = findView("tvw_notify_detail_title");
        mTvwDetailClose = findView("tvw_notify_detail_close");
        mWebView = findView("wvw_notify_detail");
        // Setting a plain WebViewClient makes links load inside this WebView instead of handing
        // them to an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mRcvNotify.setLayoutManager(new LinearLayoutManager(mContext));
        mRcvNotify.setAdapter(mNotifyAdapter);
    }

    @Override
    protected void initListener() {
        mNotifyAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores click positions outside the current list, for example if the list was
                // reloaded between layout and click.
                if (position >= 0 && position < mNotifyList.size()) {
                    openNotify(mNotifyList.get(position));
                }
            }
        });
        mTvwDetailClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showList();
            }
        });
    }

    @Override
    public String getName() {
        return "公告";
    }

    /**
     * 先同步服务端公告，再列出本地库中的第一页（同步失败时直接列出本地数据）
     */
    @Override
    public void onRefresh() {
        showList();
        FloatMenuDataManager.instance(mContext).getNotifyData(new SDKSimpleCallBack<AccountNotifyListResponse.DataBeanX>() {
            @Override
            public void onSuccess(AccountNotifyListResponse.DataBeanX data) {
                loadLocalNotify();
            }

            @Override
            public void onFailed(String msg) {
                // A failed sync still lists what is stored locally, so announcements synced
                // earlier stay visible offline.
                loadLocalNotify();
            }
        }, 1);
    }

    private void loadLocalNotify() {
        mNotifyList.clear();
        // Reads the first page from the local database and replaces the contents in place, so the
        // adapter keeps the same list reference.
        mNotifyList.addAll(mNotifyDao.getNotify(1, 10));
        mNotifyAdapter.notifyDataSetChanged();
        // The empty hint depends only on the rows read locally.
        mTvwEmpty.setVisibility(mNotifyList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 标记已读、打开公告、刷新列表和红点
     */
    private void openNotify(NotifyInfo info) {
        // The item is marked read before the reload below, so the reloaded rows already carry the
        // new flag.
        mNotifyDao.updateNotify(info.getId(), true);
        mTvwDetailTitle.setText(info.getTitle());
        // Only a non-empty URL is loaded; the title is shown either way.
        if (!TextUtils.isEmpty(info.getUrl())) {
            mWebView.loadUrl(info.getUrl());
        }
        mListLayout.setVisibility(View.GONE);
        mDetailLayout.setVisibility(View.VISIBLE);

        // Reloading from the database refreshes the list's read markers and gives the unread scan
        // current flags.
        loadLocalNotify();
        boolean hasUnRead = false;
        // Unread state is judged only from the rows now in mNotifyList, where an isRead of 0 means
        // unread.
        for (NotifyInfo notifyInfo : mNotifyList) {
            if (notifyInfo.getIsRead() == 0) {
                hasUnRead = true;
                break;
            }
        }
        // Passes false when every loaded row is read or the list is empty.
        FloatMenuDataManager.instance(mContext).refreshNotifyState(hasUnRead);
    }

    private void showList() {
        mDetailLayout.setVisibility(View.GONE);
        mListLayout.setVisibility(View.VISIBLE);
    }
}
