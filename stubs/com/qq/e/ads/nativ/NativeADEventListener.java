// Stand-in for the GDT (Tencent ads) SDK's NativeADEventListener (com.qq.e.ads.nativ): a bound
// native ad's events; onADStatusChanged follows an app ad's download (getAppStatus, getProgress).
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADEventListener {

    void onADExposed();

    void onADClicked();

    void onADError(AdError error);

    void onADStatusChanged();
}
