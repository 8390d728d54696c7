/*
 * Opens a full-screen payment page in a WebView. initData signs the caller's RequestParams, adds
 * the signature as "sign" and builds a URL on GlobalConstance.PAY with every param in its query
 * string. initView enables JavaScript and loads that URL. initListener keeps navigation inside the
 * WebView and shows the progress bar while a page loads. The params object handed to the
 * constructor is the one that gains the sign entry, since only its reference is stored.
 */
package com.velraria.sdklibrary.view.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velraria.sdklibrary.GlobalConstance;
import com.velraria.sdklibrary.http.httplibrary.RequestParams;
import com.velraria.sdklibrary.http.work.JHttpClient;
import com.velraria.sdklibrary.util.SelfLog;
import com.velraria.sdklibrary.util.SignUtil;
import com.velraria.sdklibrary.view.base.BaseDialog;

/**
 * 支付页面：签名后的支付参数拼到支付地址上，在WebView中打开
 */
public class PayDialog extends BaseDialog {

    private RequestParams mParams;
    private String mUrl;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ImageView mIvwClose;

    public PayDialog(Context context, RequestParams params) {
        super(context, TYPE.TYPE_FULL_SCREEN);
        this.mParams = params;
    }

    @Override
    protected String setLayoutName() {
        return "dialog_pay";
    }

    @Override
    protected void initData() {
        // 签名基于其余全部参数，所以最后加入
        mParams.put("sign", SignUtil.getSignByRequestParams(mParams));
        // mUrl is read by loadUrl in initView, so it has to be built before the views are set up.
        mUrl = JHttpClient.getUrlWithQueryString(GlobalConstance.PAY, mParams);
        SelfLog.e("PayDialog", "pay url = " + mUrl);
    }

    @Override
    protected void initView() {
        mWebView = findView("webView");
        mProgressBar = findView("progressBar");
        mIvwClose = findView("ivw_close");

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void initListener() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 链接留在本页面内打开
                view.loadUrl(url);
                // Returning true marks the URL as handled after it was loaded into this same view,
                // so followed links stay inside the dialog.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });

        mIvwClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mIvwClose) {
            dismiss();
        }
    }
}
