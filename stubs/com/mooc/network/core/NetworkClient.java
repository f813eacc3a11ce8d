// Stand-in for the HTTP library com.mooc.network (an obfuscated Volley-style library, not on Maven
// Central): the queue under the name that NetworkFactory hands out. Written from the callers.
package com.mooc.network.core;

import java.util.concurrent.Executor;

public class NetworkClient extends n {
    public NetworkClient(Executor executor) {
        super(executor);
    }
}
