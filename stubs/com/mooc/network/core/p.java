// Stand-in for the HTTP library com.mooc.network (an obfuscated Volley-style library, not on Maven
// Central): p is a request with its form params and headers given up front.
package com.mooc.network.core;

import com.mooc.network.b.b;

import java.util.Map;

public class p extends b {
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public p(int method, String url, Map<String, String> params, Map<String, String> headers, o.a_2<String> listener) {
        super(method, url, listener);
        this.params = params;
        this.headers = headers;
    }

    @Override
    protected Map<String, String> b() {
        return params;
    }

    @Override
    public Map<String, String> i() {
        return headers;
    }
}
