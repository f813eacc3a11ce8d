package com.pelraria.busniess.nativeh5.dsbridge;

/**
 * 回调 H5 页面：JsApi 的每个方法都拿到一个，用它把结果交回页面
 */
public interface JsCallback {

    /**
     * 执行一段 "javascript:..." 脚本，例如 "javascript:cb(0)"
     */
    void callJs(String script);

    /**
     * 结束本次调用，页面的回调不带值
     */
    void complete();

    /**
     * 结束本次调用，把 value 交给页面的回调
     */
    void completeWith(Object value);
}
