/*
 * Shows a customer service screen with contact details and a list of common questions. onRefresh
 * sends two independent requests through the inherited platform object. A failed contact request
 * shows the cached contact data instead, and a failed question request keeps the previous entries,
 * with failure text only when there is nothing to list. A single instance is kept in a static
 * field and built on the first getInstance call.
 */
package com.velraria.sdklibrary.view.contentView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velraria.sdklibrary.adapter.service.ServiceQuestionListAdapter;
import com.velraria.sdklibrary.callback.SDKSimpleCallBack;
import com.velraria.sdklibrary.http.response.AccountNotifyListResponse;
import com.velraria.sdklibrary.http.response.AccountServiceDataResponse;
import com.velraria.sdklibrary.manager.CacheManager;
import com.velraria.sdklibrary.util.GetResIdUtil;
import com.velraria.sdklibrary.view.base.BaseContentView;

import java.util.ArrayList;
import java.util.List;

/**
 * 客服页：客服联系方式（失败时用缓存）与常见问题列表（文章类型2）
 */
public class AccountServiceContentView extends BaseContentView {

    /**
     * 文章类型：常见问题（公告为1）
     */
    private static final int ARTICLE_TYPE_QUESTION = 2;

    /**
     * Later getInstance calls return this first-built view and ignore their context argument.
     */
    private static AccountServiceContentView mInstance;

    private TextView mTvwQQ;
    private TextView mTvwPhone;
    private TextView mTvwWechat;
    private RecyclerView mRcvQuestion;
    private TextView mTvwQuestionEmpty;

    /**
     * Question entries use the announcement list response's item type, because they come from the
     * same article list request.
     */
    private List<AccountNotifyListResponse.DataBeanX.DataBean> mQuestionList;
    private ServiceQuestionListAdapter mQuestionAdapter;

    public static AccountServiceContentView getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AccountServiceContentView(context);
        }
        return mInstance;
    }

    private AccountServiceContentView(Context context) {
        super(context, LayoutInflater.from(context).inflate(GetResIdUtil.getId(context, "layout", "content_account_service"), null));
    }

    @Override
    protected void initData() {
        mQuestionList = new ArrayList<>();
        mQuestionAdapter = new ServiceQuestionListAdapter(mQuestionList);
    }

    @Override
    protected void initView(View rootView) {
        mTvwQQ = findView("tvw_service_qq");
        mTvwPhone = findView("tvw_service_phone");
        mTvwWechat = findView("tvw_service_wechat");
        mRcvQuestion = findView("rcv_question_list");
        mTvwQuestionEmpty = findView("tvw_question_empty");
        mRcvQuestion.setLayoutManager(new LinearLayoutManager(mContext));
        mRcvQuestion.setAdapter(mQuestionAdapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public String getName() {
        return "客服中心";
    }

    @Override
    public void onRefresh() {
        // The two requests are not ordered, so whichever returns first updates its own part of the
        // screen.
        mPlatform.getServiceData(mContext, new SDKSimpleCallBack<AccountServiceDataResponse.DataBean>() {
            @Override
            public void onSuccess(AccountServiceDataResponse.DataBean data) {
                showServiceData(data);
            }

            @Override
            public void onFailed(String msg) {
                // The cache may also be null; showServiceData handles that case.
                showServiceData(CacheManager.instance(mContext).getServiceCache());
            }
        });
        // Only the first page of questions is requested.
        mPlatform.getArticleList(mContext, ARTICLE_TYPE_QUESTION, 1, new SDKSimpleCallBack<AccountNotifyListResponse.DataBeanX>() {
            @Override
            public void onSuccess(AccountNotifyListResponse.DataBeanX data) {
                mQuestionList.clear();
                // A null response or a null inner list is treated as empty, which shows the "no
                // common questions" hint.
                if (data != null && data.getData() != null) {
                    mQuestionList.addAll(data.getData());
                }
                mQuestionAdapter.notifyDataSetChanged();
                // The text is set each time because the same view also shows the failure message.
                mTvwQuestionEmpty.setText("暂无常见问题");
                mTvwQuestionEmpty.setVisibility(mQuestionList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailed(String msg) {
                mTvwQuestionEmpty.setText("常见问题获取失败");
                // A failure after an earlier success keeps the old questions and leaves the hint
                // hidden.
                mTvwQuestionEmpty.setVisibility(mQuestionList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void showServiceData(AccountServiceDataResponse.DataBean data) {
        // Reached when both the server and the cache give nothing. The other rows are blanked so
        // values from an earlier refresh don't remain.
        if (data == null) {
            mTvwQQ.setText("客服信息获取失败");
            mTvwPhone.setText("");
            mTvwWechat.setText("");
            return;
        }
        mTvwQQ.setText("客服QQ：" + data.getQq());
        mTvwPhone.setText("客服电话：" + data.getPhone());
        mTvwWechat.setText("微信公众号：" + data.getWechat());
    }
}
