package com.wang.cookbook.until;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Settings and page wrapping for the policy WebViews.
 */
public class WebViewUtil {

    public static void webSettings(Context context, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /**
     * Wraps an HTML fragment from the server in a page that fits the screen width.
     */
    public static String convStringData(String data) {
        return "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>body{margin:10px;} img{max-width:100%;height:auto;}</style></head><body>"
                + data + "</body></html>";
    }
}
