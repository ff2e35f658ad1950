/*
 * Shows a dialog whose body is HTML text fetched from the server and drawn in a WebView, with a
 * close icon and a confirm button. onCreate sets up the WebView and then starts httpRed(), which
 * requests api/Config/getPolicy with type logout_msg through VolleyClient. On success, handRed
 * parses the data into a XieYi, and loadData wraps its content in a page that carries the CSS
 * block. On failure, nothing beyond the layout is shown. Confirm calls the save listener without
 * dismissing, so the listener has to be set before the button is pressed.
 */
package com.wang.cookbook.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.unit.XieYi;
import com.cynetro.app.liandongweilai.R;

import java.util.HashMap;

/**
 * 重置
 */
public class ResetDialog extends AlertDialog implements View.OnClickListener {

    /**
     * Passed to VolleyClient as the request context.
     */
    private Context context;
    private ImageView close_iv;
    private Button sure_bt;
    private WebView webView;
    /**
     * Left alignment, a margin of 10 and full-width images keep the fetched pictures inside the
     * dialog's width.
     */
    private String CSS = "<style>" +
            "body {text-align:left;margin:10;}" +
            " img {" +
            "width:100%;" +
            "} " +
            "</style>";
    private OnSaveListener onSaveListener;

    public ResetDialog(Context context) {
        super(context);
        this.context = context;
    }

    public interface OnSaveListener {
        void onSave();
    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reset);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        close_iv = findViewById(R.id.close_iv);
        sure_bt = findViewById(R.id.sure_bt);
        close_iv.setOnClickListener(this);
        sure_bt.setOnClickListener(this);
        webView = findViewById(R.id.main_wb);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Fully transparent, so the transparent window and the layout background show through.
        webView.setBackgroundColor(Color.TRANSPARENT); // 设置背景色
        // Runs only after webView is bound, because the success path writes into it.
        httpRed();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.sure_bt:
                onSaveListener.onSave();
                break;
        }
    }


    private void loadData(String page) {
        // page is placed into the body as markup just as it arrives, and the CSS sits in head so
        // it styles whatever the server sends.
        String html = "<html><head>" + CSS + "</head><body>" + page + "</body></html>";
        // Passed as it is, not read as a URL, so a # or % in the page stays; UTF-8 keeps non-ASCII
        // text readable.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);// 这种写法可以正确解码
    }



    //获取注销说明
    private void httpRed() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "logout_msg");
        VolleyClient.getInstance().get(context, "api/Config/getPolicy", map, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                handRed(result);
            }

            @Override
            public void onFailure(HttpResult result) {

            }

            @Override
            public void onFailure(String failureStr) {

            }
        });
    }

    private void handRed(HttpResult result) {
        // result.getData() is parsed as JSON into a XieYi, and its content becomes the page body.
        XieYi xieYi = JSON.parseObject(result.getData(), XieYi.class);
        loadData(xieYi.getContent());
    }


}
