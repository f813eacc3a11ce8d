// Stand-in for the GDT (Tencent ads) SDK's BrowserType (com.qq.e.ads.cfg): where a web ad's page
// opens.
package com.qq.e.ads.cfg;

public enum BrowserType {
    Inner
}
