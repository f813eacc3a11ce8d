// Stand-in for the GDT (Tencent ads) SDK's NativeADMediaListener (com.qq.e.ads.nativ): the video
// events of bindMediaView; the app passes none, so the stand-in declares no event.
package com.qq.e.ads.nativ;

public interface NativeADMediaListener {
}
