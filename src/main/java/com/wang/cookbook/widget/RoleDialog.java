/*
 * Fetches a policy text from the server as soon as the dialog is created and shows it as HTML in a
 * WebView, with a close icon and a confirm button. onCreate wires the views and then calls
 * httpRed, which sends a GET to api/Config/getPolicy with type=user. On success handRed parses the
 * response data into a XieYi and loadData wraps its content in a minimal HTML page. The confirm
 * button does not dismiss the dialog; it only forwards to the OnSaveListener, so the caller must
 * set one before the dialog is shown.
 */
package com.wang.cookbook.widget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

public class RoleDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Injected into the head of every page loadData builds, so images in the server HTML are
     * scaled to the WebView's width.
     */
    private String CSS = "<style>body {text-align:left;margin:10;} img {width:100%;} </style>";
    private Button sure_bt;
    private ImageView close_iv;
    private OnSaveListener onSaveListener;
    private WebView webView;
    /**
     * Kept because VolleyClient.get needs a Context to send the request.
     */
    private Context context;

    public RoleDialog(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_role);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background means only the layout's own drawing is visible, not
            // the default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        close_iv = findViewById(R.id.close_iv);
        sure_bt = findViewById(R.id.sure_bt);
        webView = findViewById(R.id.main_wb);
        // JavaScript is turned on for the loaded policy HTML; the SuppressLint annotation on this
        // method silences the related lint warning.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setBackgroundColor(Color.TRANSPARENT);
        close_iv.setOnClickListener(this);
        sure_bt.setOnClickListener(this);
        // The request starts only after webView has been assigned, because the success callback
        // writes into it.
        httpRed();

    }

    public void setOnSaveListener(OnSaveListener onSaveListener) {
        this.onSaveListener = onSaveListener;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.sure_bt:
                // There is no null check here, so setOnSaveListener must be called before the user
                // can tap confirm.
                onSaveListener.onSave();
                break;
        }
    }

    public interface OnSaveListener {
        void onSave();
    }

    private void loadData(String html) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head>").append(CSS).append("</head><body>").append(html).append("</body></html>");
        // The page is loaded as a string with no base URL; declaring UTF-8 lets non-ASCII policy
        // text render correctly.
        webView.loadDataWithBaseURL(null, sb.toString(), "text/html", "UTF-8", null);
    }

    private void httpRed() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "user");
        VolleyClient.getInstance().get(context, "api/Config/getPolicy", map, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                handRed(result);
            }

            // Both failure callbacks do nothing, so when the request fails the WebView simply
            // stays empty and the dialog remains open.
            @Override
            public void onFailure(HttpResult result) {

            }

            @Override
            public void onFailure(String message) {

            }

        });
    }

    private void handRed(HttpResult result) {
        // The response's data field is parsed as a JSON object, and its content value becomes the
        // HTML body.
        XieYi data = JSON.parseObject(result.getData(), XieYi.class);
        loadData(data.getContent());
    }


}
