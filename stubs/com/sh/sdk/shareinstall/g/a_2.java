package com.sh.sdk.shareinstall.g;

/** Stand-in for the ShareInstall SDK (install attribution, one-tap login): the full-page one-tap login config. */
public class a_2 extends Config {

    public void e(String p0) {
        put("e", p0);
    }

    public void t(int p0) {
        put("t", p0);
    }

    public void u(int p0) {
        put("u", p0);
    }

    public void b(String p0, String p1) {
        put("b", p0, p1);
    }
}
