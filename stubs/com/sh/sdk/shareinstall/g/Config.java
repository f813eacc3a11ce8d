package com.sh.sdk.shareinstall.g;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ShareInstall SDK (install attribution, one-tap login): the one-tap login UI
 * configs keep each setting under the setter's name, in call order. The setters both configs take
 * are here; each config adds its own.
 */
abstract class Config {
    final Map<String, List<Object[]>> values = new LinkedHashMap<>();

    void put(String name, Object... args) {
        List<Object[]> list = values.get(name);
        if (list == null) {
            list = new ArrayList<>();
            values.put(name, list);
        }
        list.add(args);
    }

    public void a(boolean p0) {
        put("a", p0);
    }

    public void a(int p0) {
        put("a", p0);
    }

    public void a(String p0) {
        put("a", p0);
    }

    public void b(int p0) {
        put("b", p0);
    }

    public void b(String p0) {
        put("b", p0);
    }

    public void b(boolean p0) {
        put("b", p0);
    }

    public void c(int p0) {
        put("c", p0);
    }

    public void c(String p0) {
        put("c", p0);
    }

    public void c(boolean p0) {
        put("c", p0);
    }

    public void d(int p0) {
        put("d", p0);
    }

    public void d(String p0) {
        put("d", p0);
    }

    public void e(int p0) {
        put("e", p0);
    }

    public void f(int p0) {
        put("f", p0);
    }

    public void g(int p0) {
        put("g", p0);
    }

    public void h(int p0) {
        put("h", p0);
    }

    public void i(int p0) {
        put("i", p0);
    }

    public void j(int p0) {
        put("j", p0);
    }

    public void k(int p0) {
        put("k", p0);
    }

    public void l(int p0) {
        put("l", p0);
    }

    public void m(int p0) {
        put("m", p0);
    }

    public void n(int p0) {
        put("n", p0);
    }

    public void o(int p0) {
        put("o", p0);
    }

    public void p(int p0) {
        put("p", p0);
    }

    public void q(int p0) {
        put("q", p0);
    }

    public void r(int p0) {
        put("r", p0);
    }

    public void s(int p0) {
        put("s", p0);
    }

    public void a(int p0, int p1) {
        put("a", p0, p1);
    }

    public void a(String p0, String p1) {
        put("a", p0, p1);
    }
}
