package com.wang.cookbook.http;

/**
 * Http 请求返回接口
 */

public interface HttpCallBack {

    /**
     * 成功时执行
     * @param result
     */
    void onSuccess(HttpResult result);

    /**
     * 失败时执行
     */
    void onFailure(HttpResult result);
    /**
     * Called for transport errors or empty bodies, with a message ready to show.
     */
    void onFailure(String error);
}
