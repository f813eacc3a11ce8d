package com.pelraria.business.http;

/**
 * 网络请求回调，均在主线程回调
 */
public interface HttpCallback {
    /**
     * The server answered 2xx; result is the body as received (still to be decoded).
     */
    void onSuccess(String result);

    /**
     * No reply, or a reply other than 2xx; error says why.
     */
    void onFailure(String error);
}
