// Stand-in for the Tencent X5 (TBS) web view SDK, com.tencent.smtt: a value handed back to the web
// view (here: the files a page's file input gets).
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {

    void onReceiveValue(T value);
}
