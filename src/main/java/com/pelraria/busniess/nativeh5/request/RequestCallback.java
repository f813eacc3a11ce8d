package com.pelraria.busniess.nativeh5.request;

/**
 * H5 代理请求的结果：一段交给页面执行的 "javascript:..." 脚本
 */
public interface RequestCallback {
    void onResult(String callback);
}
