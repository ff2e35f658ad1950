/*
 * Shows a policy document whose text comes from the server. The "type" intent extra picks which
 * one: 0 for the user agreement, 1 for the privacy policy. find builds a WebView in code and
 * places it in the content panel. initData then asks VolleyClient for the policy, and on success
 * the returned HTML is loaded into that view. Link taps, new-window requests and downloads are all
 * sent to other apps or back into the same WebView. The back key walks the WebView's history, and
 * onDestroy takes the view apart before the activity goes away.
 */
package com.wang.cookbook.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wang.cookbook.base.BaseActivity;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.unit.XieYi;
import com.wang.cookbook.until.Const;
import com.wang.cookbook.until.LogUtil;
import com.wang.cookbook.until.WebViewUtil;
import com.cynetro.app.liandongweilai.R;

import java.util.HashMap;

/**
 * webviewActivity
 */
public class WebViewActivity extends BaseActivity {

    private TextView mTitle;
    private FrameLayout mContentPanel;
    private WebView mWebView;

    @Override
    protected int setContentView() {
        return R.layout.activity_webview;
    }

    @Override
    protected void find() {
        findViewById(R.id.backIv).setOnClickListener(view -> finish());
        mTitle = findViewById(R.id.titleTv);
        // The panel id comes from the QMUI library's R class, not the app's own R. It must be
        // looked up before initWebView, which adds the WebView to it.
        mContentPanel = findViewById(com.qmuiteam.qmui.R.id.contentPanel);
        initWebView();
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0 and shows the user agreement. Any value other than 0 or 1
        // sets no title and loads nothing.
        if (getIntent().getIntExtra("type", 0) == 0) {
            mTitle.setText("用户协议");
            getPolicy("register");
        } else if (getIntent().getIntExtra("type", 0) == 1) {
            mTitle.setText("隐私协议");
            getPolicy("privacy");
        }
    }

    /**
     * 初始化webview
     */
    private void initWebView() {
        mWebView = new WebView(this);
        mWebView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Clears the panel first, so only this single WebView is ever inside it.
        mContentPanel.removeAllViews();
        mContentPanel.addView(mWebView);
        WebViewUtil.webSettings(this, mWebView);
        setWebClient(mWebView);
    }

    /**
     * 设置webview监听
     */
    private void setWebClient(final WebView webview) {
        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Turns automatic image loading on once a page has finished, if the settings had
                // it off.
                if (!webview.getSettings().getLoadsImagesAutomatically()) {
                    webview.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // This variant receives a WebResourceRequest. It is called on API 24 and later;
                // the String variant below covers older versions.
                String url = request.getUrl().toString();
                LogUtil.e(String.format("OverrideUrl new (version >= 24): %s", url));
                // Returning true keeps the WebView on the current page.
                openExternally(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.e(String.format("OverrideUrl old: %s", url));
                openExternally(url);
                return true;
            }

        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message message) {
                LogUtil.e(String.format("CreateWindow isDialog:%s", isDialog));
                // The new window is given this same WebView instead of a new one, so a page that
                // opens a window loads in the current view.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) message.obj;
                transport.setWebView(webview);
                message.sendToTarget();
                return true;
            }
        });
        // Downloads are not handled in the app. The URL is passed to whatever app accepts a VIEW
        // intent for it.
        webview.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }

    /**
     * tel: links open the dialer and every other link goes to an external app.
     */
    private void openExternally(String url) {
        try {
            // A tel: URL opens the dialer with the number filled in, for example "tel:10086".
            // Every other scheme goes out as a plain VIEW intent.
            if (url.startsWith("tel:")) {
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (ActivityNotFoundException e) {
            // No installed app opens this link, so the page stays as it is.
        }
    }

    private void loadDataWithBaseURL(String data) {
        // Using Const.BASE_URL as the base lets relative links and images in the policy HTML
        // resolve against the server. The raw text first goes through WebViewUtil.convStringData.
        mWebView.loadDataWithBaseURL(Const.BASE_URL, WebViewUtil.convStringData(data), "text/html", "utf-8", null);
    }

    /**
     * 获取协议
     */
    private void getPolicy(String type) {
        // A progress dialog is shown before the request. Each of the three callbacks dismisses it,
        // whatever the result.
        showDialog();
        HashMap<String, Object> args = new HashMap<>();
        args.put("type", type);
        VolleyClient.getInstance().get(this, "api/Config/getPolicy", args, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                dismissDialog();
                // The response's data field is parsed as XieYi, and only its content string is
                // rendered.
                XieYi xieYi = JSON.parseObject(httpResult.getData(), XieYi.class);
                loadDataWithBaseURL(xieYi.getContent());
            }

            @Override
            public void onFailure(HttpResult httpResult) {
                dismissDialog();
                // There are two failure paths: one where the server answered with an error result,
                // whose message is shown, and one with only a plain message string, such as a
                // transport error.
                showToast(httpResult.getMsg());
            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Teardown order: blank the page, clear its history, detach the view from its parent,
        // destroy it, then null the field. The null lets onKeyUp's check skip a view that has been
        // destroyed.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the WebView's own history first. Only when there is nothing to go
            // back to does the normal back handling run and close the screen.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                return super.onKeyUp(keyCode, event);
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View view) {

    }
}
