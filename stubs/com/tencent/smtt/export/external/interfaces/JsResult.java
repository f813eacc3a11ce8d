// Stand-in for the Tencent X5 (TBS) web view SDK, com.tencent.smtt: the answer to a page's alert or
// confirm. The stand-in hands everything on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

public interface JsResult {

    void confirm();

    void cancel();
}
