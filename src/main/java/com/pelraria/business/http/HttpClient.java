package com.pelraria.business.http;

import com.mooc.network.NetworkFactory;
import com.mooc.network.b.b;
import com.mooc.network.core.n;
import com.mooc.network.core.o;

import java.util.HashMap;
import java.util.Map;

/**
 * 业务接口请求：表单 POST，回调在主线程
 */
public class HttpClient {

    private static n sQueue;

    private static synchronized n getQueue() {
        if (sQueue == null) {
            sQueue = NetworkFactory.newClient(null, null);
        }
        return sQueue;
    }

    /**
     * Posts params as a form to url. A null callback sends without listening.
     */
    public static void request(String url, Map<String, String> params, final HttpCallback callback) {
        final Map<String, String> form = params != null ? new HashMap<>(params) : new HashMap<String, String>();
        b request = new b(b.POST, url, new o.a_2<String>() {
            @Override
            public void a(o<String> response) {
                if (callback != null) {
                    callback.onSuccess(response.a);
                }
            }

            @Override
            public void b(o<String> response) {
                if (callback != null) {
                    callback.onFailure(String.valueOf(response.b.getMessage()));
                }
            }
        }) {
            @Override
            protected Map<String, String> b() {
                return form;
            }
        };
        request.a(getQueue());
    }
}
