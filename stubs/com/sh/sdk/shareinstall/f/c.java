package com.sh.sdk.shareinstall.f;

/** Stand-in for the ShareInstall SDK (install attribution, one-tap login): install-parameters listener. */
public interface c {
    void a(String json);
}
