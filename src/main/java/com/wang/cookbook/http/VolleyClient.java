/*
 * Wraps a Volley request queue behind one shared instance that sends GET, POST and PUT calls to
 * Const.BASE_URL plus a path and reports each outcome to an HttpCallBack. getInstance both creates
 * the instance and refreshes a static header map from the stored token, and every request returns
 * that same map from getHeaders, so callers should fetch the instance right before each call.
 * Responses are parsed as JSON into HttpResult: code 1 goes to onSuccess, other codes go to
 * onFailure(HttpResult), and an empty body or a network error goes to onFailure(String). For GET
 * and POST, code 100 also starts LoginActivity.
 */
package com.wang.cookbook.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.wang.cookbook.activity.LoginActivity;
import com.wang.cookbook.base.UIApplication;
import com.wang.cookbook.until.Const;
import com.wang.cookbook.until.LogUtil;
import com.wang.cookbook.until.StrUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class VolleyClient {
    /**
     * Created lazily by getInstance under a class lock with a second null check, so concurrent
     * first calls yield one object.
     */
    private static VolleyClient instance;
    /**
     * Static and shared by every request; getInstance rewrites it on each call, and getHeaders
     * returns this map itself, so a request sends whatever the map holds when Volley reads it.
     */
    private static Map<String, String> headers;

    public static VolleyClient getInstance() {
        if (instance == null) {
            synchronized (VolleyClient.class) {
                if (instance == null) {
                    instance = new VolleyClient();
                }
            }
        }
        // The content-type entry is added once, when the map is created, and kept afterwards.
        if (headers == null) {
            headers = new HashMap<>();
            headers.put("Content-Type", "application/json; charset=utf-8");
        }
        String token = UIApplication.getInstance().getStrValue("token");
        // An empty or missing token removes the authorization entry, so once the stored token is
        // cleared, later requests go out without it.
        if (!TextUtils.isEmpty(token)) {//传入参数到header中包含token
            headers.put("authorization", token);
        } else {
            headers.remove("authorization");
        }
        return instance;
    }

    /**
     * get方法
     *
     * @param url
     * @param context
     * @param map
     * @param responseHandler
     */
    public void get(final Context context, final String url, Map<String, Object> map, final HttpCallBack responseHandler) {
        LogUtil.e("params#######" + JSON.toJSONString(map));
        // The caller's path is appended to the base URL and the map becomes a query string; the
        // full URL without the query is used as the request tag.
        final String finalUrl = Const.BASE_URL + url;
        // A null body is passed because GET sends its parameters only in the URL.
        CharsetJsonRequest request = new CharsetJsonRequest(getUrlWithQueryString(finalUrl, map), null, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                LogUtil.e("response#######" + response.toString());
                if (!StrUtils.isNull(response.toString())) {
                    HttpResult result = JSON.parseObject(response.toString(), HttpResult.class);
                    // Code 1 means success; code 100 reports the failure first and then opens
                    // LoginActivity from the given context, so that context must be able to start
                    // an activity.
                    if (result.getCode() == 1) {
                        responseHandler.onSuccess(result);
                    } else if (result.getCode() == 100) {
                        responseHandler.onFailure(result);
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        responseHandler.onFailure(result);
                    }
                } else {
                    // An empty body is not parsed and gets a fixed message through the string
                    // overload.
                    responseHandler.onFailure("请求失败(1)，请稍候重试!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                LogUtil.e("Error: ", JSON.toJSONString(err));
                responseHandler.onFailure("请求失败，请稍候重试!");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return headers;
            }
        };
        request.setTag(finalUrl);
        // 200000 ms is 200 seconds per attempt, with 0 retries and a backoff multiplier of 1.0, so
        // a timed-out GET fails without being resent.
        request.setRetryPolicy(new DefaultRetryPolicy(200000, 0, 1.0f));
        // RequestQueueUtil supplies the queue for this context, and adding the request to it is
        // what sends it.
        RequestQueue requestQueue = RequestQueueUtil.getRequestQueue(context);//将请求添加到requestQueue中
        requestQueue.add(request);
    }

    /***
     * 获取请求的连接后面的参数
     *
     * @param url
     * @param params
     * @return
     */
    private String getUrlWithQueryString(String url, Map<String, Object> params) {
        // A null or empty map leaves the URL unchanged; the first key starts the string with ? and
        // each later key is joined with &, so {page=1, q=a b} becomes url?page=1&q=a+b, with the
        // pair order set by the map's iteration.
        if (params != null && params.size() > 0) {
            StringBuffer strParams = null;
            for (String key : params.keySet()) {
                String strvalue = params.get(key).toString();
                if (strParams == null) {
                    strParams = new StringBuffer();
                    strParams.append("?");
                } else {
                    strParams.append("&");
                }

                strParams.append(key);
                strParams.append("=");
                // Only values are URL-encoded and keys are appended as given; if UTF-8 were
                // reported unsupported, the raw value would be appended.
                try {
                    strvalue = URLEncoder.encode(strvalue, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
                strParams.append(strvalue);
            }
            url += strParams.toString();
        }
        LogUtil.e("url##############" + url);
        return url;
    }

    /**
     * post请求
     *
     * @param url
     * @param context
     * @param map
     * @param responseHandler
     */
    public void post(final Context context, final String url, Map<String, Object> map, final HttpCallBack responseHandler) {
        LogUtil.e("url##############" + url);// 打印要传参的连接网址
        LogUtil.e("params#######" + JSON.toJSONString(map));// 将参数转成字符串
        final String finalUrl = Const.BASE_URL + url;
        try {
            // The map is turned into fastjson text and then into an org.json JSONObject, which
            // Volley sends as the request body.
            CharsetJsonRequest request = new CharsetJsonRequest(Request.Method.POST, finalUrl, new JSONObject(JSON.toJSONString(map)), new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    LogUtil.e("response#######" + finalUrl + response.toString());
                    if (!StrUtils.isNull(response.toString())) {
                        HttpResult result = JSON.parseObject(response.toString(), HttpResult.class);
                        if (result.getCode() == 1) {
                            responseHandler.onSuccess(result);
                        } else if (result.getCode() == 100) {
                            responseHandler.onFailure(result);
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        } else {
                            responseHandler.onFailure(result);
                        }
                    } else {
                        responseHandler.onFailure("请求失败(1)，请稍候重试!");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError err) {
                    LogUtil.e("Error: " + JSON.toJSONString(err));
                    responseHandler.onFailure("请求失败，请稍候重试!");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return headers;
                }
            };
            request.setTag(finalUrl);// 添加标签
            // 20000 ms is 20 seconds per attempt, with no retries.
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
            RequestQueue requestQueue = RequestQueueUtil.getRequestQueue(context);// 将请求添加到requestQueue中
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            responseHandler.onFailure("请求失败，请稍候重试!");
        }
    }

    public void put(final Context context, final String url, Map<String, Object> map, final HttpCallBack responseHandler) {
        LogUtil.e("url##############" + url);
        LogUtil.e("params#######" + JSON.toJSONString(map));
        final String finalUrl = Const.BASE_URL + url;
        try {
            CharsetJsonRequest request = new CharsetJsonRequest(Request.Method.PUT, finalUrl, new JSONObject(JSON.toJSONString(map)), new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    if (!StrUtils.isNull(response.toString())) {
                        HttpResult result = JSON.parseObject(response.toString(), HttpResult.class);
                        // Unlike get and post, every code other than 1, including 100, only
                        // reaches onFailure(HttpResult) and opens no login screen.
                        if (result.getCode() == 1) {
                            responseHandler.onSuccess(result);
                        } else {
                            responseHandler.onFailure(result);
                        }
                    } else {
                        responseHandler.onFailure("请求失败(1)，请稍候重试!");
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError err) {
                    LogUtil.e("Error: " + JSON.toJSONString(err));
                    responseHandler.onFailure("请求失败，请稍候重试!");
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return headers;
                }
            };
            request.setTag(finalUrl);// 添加标签
            request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
            RequestQueue requestQueue = RequestQueueUtil.getRequestQueue(context);// 将请求添加到requestQueue中
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
            responseHandler.onFailure("请求失败，请稍候重试!");
        }
    }

}
