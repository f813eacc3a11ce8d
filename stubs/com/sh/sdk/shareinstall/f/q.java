package com.sh.sdk.shareinstall.f;

/** Stand-in for the ShareInstall SDK (install attribution, one-tap login): number prefetch listener. */
public interface q {
    void a(String result);

    void b(String error);
}
