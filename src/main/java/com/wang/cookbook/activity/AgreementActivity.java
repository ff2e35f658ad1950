/*
 * Shows a policy text in a WebView. initData picks the policy kind from the "type" intent extra,
 * httpRed fetches it from the policy endpoint, handRed parses the response data into a XieYi, and
 * loadData wraps its content in a styled HTML page. find must have run before initData, because
 * the title view and WebView it sets up are used there and in the request callbacks. A progress
 * dialog covers the request and is dismissed on success and on both failure paths, with failures
 * shown as a toast.
 */
package com.wang.cookbook.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.wang.cookbook.base.BaseActivity;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.unit.XieYi;
import com.cynetro.app.liandongweilai.R;

import java.util.HashMap;

public class AgreementActivity extends BaseActivity {
    private TextView title_tv;
    private WebView webView;
    @Override
    protected void find() {
        findViewById(R.id.toolbar_left_btn).setOnClickListener(finishlistener);
        title_tv = findViewById(R.id.toolbar_title_tv);
        webView = findViewById(R.id.main_wb);
        // JavaScript is enabled so that scripts inside the fetched HTML content can run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

    }

    private String ysStr = "      请您在使用本产品之前，请务必仔细阅读并理解《用广许可使用协议》(以下简称“本协议”)中规定的多有权利和限制。我们一向尊重并会严格保护用户在使用本产品时的合法权益(包括用户隐私、用户数据等)不受到任何侵犯。本协议(包括本文最后部分的隐私政策)是用户(包括通过各种合法途径获取到本产品的自然人、法人或其他组织机构，以下简称“用户”或“您”)与我们之间针对本产品相关事项最终的、完整的且排他的协议，并取代、合并之前的当事人之间关于上述事项的讨论和协议。" +
            "\n      本协议将对用户使用本产品的行为产生法律约束力，您已承诺和保证有权利和能力订立本协议。用户开始使用本产品将视为已经接受本协议，请认真阅读并理解本协议中名种条款，包括免除和限制我们的免责条款和对用户的权利限制(未成年人审阅时应由法定监护人陪同)，如果您不能接受本协议中的全部条款，请勿开始使用本产品。使用账户您必须承诺和保证:" +
            "\n      您使用本产品的行为必须合法本产品将会依据本协议“修改和终止”的规定保留或终止您的账户。您必须承诺对您的登录信息保密、不被其他人获职与使用，并且对您在本账户下的所有行为负责。您必须将任何有可能触犯法律的、未授权使用或怀疑为未授权使用的行为在第一时间通知本产品。本产品不对您因未能守上述要求而造成的损失承担法律责任。终端用户协议许可依据本协议规定，本产品将授予您以下不可转让的、非排他的许可:";

    private String yhStr = "      请您在使用本产品之前，请务必仔细阅读并理解《用广许可使用协议》(以下简称“本协议”)中规定的多有权利和限制。我们一向尊重并会严格保护用户在使用本产品时的合法权益(包括用户隐私、用户数据等)不受到任何侵犯。本协议(包括本文最后部分的隐私政策)是用户(包括通过各种合法途径获取到本产品的自然人、法人或其他组织机构，以下简称“用户”或“您”)与我们之间针对本产品相关事项最终的、完整的且排他的协议，并取代、合并之前的当事人之间关于上述事项的讨论和协议。" +
            "\n      本协议将对用户使用本产品的行为产生法律约束力，您已承诺和保证有权利和能力订立本协议。用户开始使用本产品将视为已经接受本协议，请认真阅读并理解本协议中名种条款，包括免除和限制我们的免责条款和对用户的权利限制(未成年人审阅时应由法定监护人陪同)，如果您不能接受本协议中的全部条款，请勿开始使用本产品。使用账户您必须承诺和保证:" +
            "\n      您使用本产品的行为必须合法本产品将会依据本协议“修改和终止”的规定保留或终止您的账户。您必须承诺对您的登录信息保密、不被其他人获职与使用，并且对您在本账户下的所有行为负责。您必须将任何有可能触犯法律的、未授权使用或怀疑为未授权使用的行为在第一时间通知本产品。本产品不对您因未能守上述要求而造成的损失承担法律责任。终端用户协议许可依据本协议规定，本产品将授予您以下不可转让的、非排他的许可:";

    /**
     * Style block placed in the page head: a left-aligned body with a margin, and every image
     * scaled to the full page width so wide pictures in the policy do not force sideways
     * scrolling.
     */
    private String CSS = "<style>body {"
            + "text-align:left;"
            + "margin:10;"
            + "} "
            + "img {"
            + "width:100%;"
            + "} "
            + "</style>";

    private void loadData(String data) {
        String xhtml = "<html><head>" + CSS + "</head><body>" + data
                + "</body></html>";
        // Passed as it is, not read as a URL, so a # or % in the content stays. The UTF-8 encoding
        // keeps Chinese text readable.
        webView.loadDataWithBaseURL(null, xhtml, "text/html", "UTF-8", null);
    }

    @Override
    protected void initData() {
        // Extra value 0, which is also the default when the extra is absent, requests the
        // "register" policy, and 1 requests the "privacy" one. Any other value leaves the title
        // unset and sends no request.
        if (getIntent().getIntExtra("type", 0) == 0) {
            title_tv.setText("用户协议");
            httpRed("register");
        } else if (getIntent().getIntExtra("type", 0) == 1) {
            title_tv.setText("隐私协议");
            httpRed("privacy");
        }
    }

    private void httpRed(String type) {
        showDialog();
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        // Each callback branch dismisses the dialog first, so the dialog is closed whichever way
        // the request ends.
        VolleyClient.getInstance().get(this, "api/Config/getPolicy", params, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                dismissDialog();
                handRed(result);
            }

            @Override
            public void onFailure(HttpResult result) {
                dismissDialog();
                showToast(result.getMsg());
            }

            @Override
            public void onFailure(String result) {
                dismissDialog();
                showToast(result);
            }
        });
    }

    private void handRed(HttpResult result) {
        // The response data string is parsed as JSON, and its content field is used as HTML body
        // markup.
        XieYi xieYi = JSON.parseObject(result.getData(), XieYi.class);
        loadData(xieYi.getContent());
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_agreement;
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }
}
