/*
 * Full-screen dialog that shows a fixed agreement page in a WebView, with a progress bar while
 * pages load and a close icon that dismisses it. initData sets the address that initView loads,
 * and initView then places the close icon for the current orientation.
 */
package com.velraria.sdklibrary.view.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.velraria.sdklibrary.view.base.BaseDialog;

public class AgreementDialog extends BaseDialog {


    private WebView mWebView;
    private ProgressBar mProgressBar;
    private ImageView mIvwClose;
    private String url;

    public AgreementDialog(Context mContext) {
        super(mContext, TYPE.TYPE_FULL_SCREEN);
    }

    @Override
    protected String setLayoutName() {
        return "dialog_agreement";
    }

    @Override
    protected void initData() {
        url = "https://sdk.api.example/reg.html";
    }

    @Override
    protected void initView() {
        mWebView = findView("webView");
        mProgressBar = findView("progressBar");
        mIvwClose = findView("ivw_close");

        mWebView.loadUrl(url);
        resetIcon();
    }

    @Override
    protected void initListener() {
        // Every link loads in this same WebView, and returning true stops the system from handling
        // it elsewhere.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The bar is visible from page start to page finish for each page, links that were
                // followed included.
                mProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

        // Close has its own listener, so the dialog's onClick below does nothing.
        mIvwClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * In landscape the close icon sits at the right edge. In portrait it is centred at the bottom,
     * and the WebView fills the space above it.
     */
    private void resetIcon() {
        // Orientation is read only here, when initView runs, so a later rotation does not move the
        // icon through this method.
        Configuration mConfiguration = mContext.getResources().getConfiguration();
        int ori = mConfiguration.orientation; //获取屏幕方向
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // In landscape only the icon gets new params; the WebView keeps the ones from its
            // layout.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            mIvwClose.setLayoutParams(params);
        } else {
            RelativeLayout.LayoutParams aboveParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // This rule refers to the icon's id, so the icon needs an id in the layout for the
            // WebView to stop above it.
            aboveParams.addRule(RelativeLayout.ABOVE, mIvwClose.getId());
            mWebView.setLayoutParams(aboveParams);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mIvwClose.setLayoutParams(params);
        }
    }

}
