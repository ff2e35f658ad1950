package com.wang.cookbook.activity;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.wang.cookbook.base.BaseActivity;
import com.wang.cookbook.base.UIApplication;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.unit.User;
import com.wang.cookbook.until.Tool;
import com.cynetro.app.liandongweilai.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 账号登录: name and password; the token is saved as LoginActivity saves it, then the user is
 * loaded and the main screen opens.
 */
public class LoginOtherActivity extends BaseActivity {
    private EditText userName_et, pwd_et;

    @Override
    protected int setContentView() {
        return R.layout.activity_loginother;
    }

    @Override
    protected void find() {
        userName_et = findViewById(R.id.userName_et);
        pwd_et = findViewById(R.id.pwd_et);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setListener() {
        findViewById(R.id.toolbar_left_btn).setOnClickListener(this);
        findViewById(R.id.login_bt).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left_btn:
                onBackPressed();
                break;
            case R.id.login_bt:
                String name = userName_et.getText().toString().trim();
                String password = pwd_et.getText().toString().trim();
                if (name.isEmpty()) {
                    showToast("请输入账号");
                } else if (password.isEmpty()) {
                    showToast("请输入密码");
                } else {
                    httpLogin(name, password);
                }
                break;
        }
    }

    /**
     * LoginActivity finished itself when it opened this screen, so back returns to a new one.
     */
    @Override
    public void onBackPressed() {
        jump(LoginActivity.class);
        finish();
    }

    private void httpLogin(String name, String password) {
        showDialog();
        Map<String, Object> params = new HashMap<>();
        params.put("name", name);
        params.put("password", password);
        Tool.paramsBase(this, params);
        VolleyClient.getInstance().post(this, "api/Login/accountLogin", params, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                User user = JSON.parseObject(result.getData(), User.class);
                UIApplication.getInstance().saveValue("token", user.getToken());
                httpUser();
            }

            @Override
            public void onFailure(HttpResult result) {
                dismissDialog();
                showToast(result.getMsg());
            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                showToast(msg);
            }
        });
    }

    private void httpUser() {
        VolleyClient.getInstance().get(this, "api/User/getUserInfo", new HashMap<>(), new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                dismissDialog();
                UIApplication.getInstance().saveValue("user", result.getData());
                jump(MainActivity.class);
                finish();
            }

            @Override
            public void onFailure(HttpResult result) {
                dismissDialog();
                reset();
                showToast(result.getMsg());
            }

            @Override
            public void onFailure(String msg) {
                dismissDialog();
                reset();
                showToast(msg);
            }
        });
    }
}
