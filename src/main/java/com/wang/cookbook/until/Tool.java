package com.wang.cookbook.until;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.cynetro.app.liandongweilai.BuildConfig;
import com.wang.cookbook.base.UIApplication;
import com.wang.cookbook.http.HttpCallBack;
import com.wang.cookbook.http.HttpResult;
import com.wang.cookbook.http.VolleyClient;
import com.wang.cookbook.unit.User;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed-in user and the app's base request parameters.
 */
public class Tool {

    /**
     * The user stored under "user", or null when nobody is signed in.
     */
    public static User getUser() {
        String user = UIApplication.getInstance().getStrValue("user");
        return StrUtils.isNull(user) ? null : JSON.parseObject(user, User.class);
    }

    public static boolean isNoUser() {
        return getUser() == null;
    }

    /**
     * Adds the parameters every report and login carries: the app, its version and channel.
     */
    public static void paramsBase(Context context, Map<String, Object> params) {
        params.put("app_id", BuildConfig.APPLICATION_ID);
        params.put("version", BuildConfig.VERSION_NAME);
        params.put("version_code", BuildConfig.VERSION_CODE);
        params.put("channel", BuildConfig.FLAVOR);
        params.put("company_id", BuildConfig.COMPANY_ID);
    }

    /**
     * Reports a use of the given type to the server; its answer is not needed.
     */
    public static void httpBase(Context context, int type) {
        Map<String, Object> params = new HashMap<>();
        paramsBase(context, params);
        params.put("type", type);
        VolleyClient.getInstance().post(context, "api/Config/report", params, new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
            }

            @Override
            public void onFailure(HttpResult result) {
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
