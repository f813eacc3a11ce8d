package com.sh.sdk.shareinstall.f;

/** Stand-in for the ShareInstall SDK (install attribution, one-tap login): one-tap login init listener. */
public interface e {
    void a();

    void a(String error);
}
