package com.sh.sdk.shareinstall.g;

/** Stand-in for the ShareInstall SDK (install attribution, one-tap login): the dialog one-tap login config. */
public class c extends Config {

    public void a(String p0, int p1, int p2, int p3) {
        put("a", p0, p1, p2, p3);
    }

    public void a(int p0, int p1, String p2) {
        put("a", p0, p1, p2);
    }

    public void b(int p0, int p1, String p2) {
        put("b", p0, p1, p2);
    }
}
