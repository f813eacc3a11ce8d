// Stand-in for the Tencent X5 (TBS) web view SDK, com.tencent.smtt: a request the page makes. The
// stand-in hands everything on to android.webkit.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface WebResourceRequest {

    Uri getUrl();
}
