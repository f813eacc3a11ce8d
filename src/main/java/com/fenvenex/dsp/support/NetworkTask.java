/*
 * A NORMAL-priority task that, for each URL, builds a p with the task's method, params and headers
 * and passes it to the AdPipeline request queue. The o.a_2 callback given to each p has two empty
 * overrides, so nothing that comes back is read or reported. The task keeps no state between runs
 * beyond its constructor arguments.
 */
package com.fenvenex.dsp.support;

import com.mooc.network.core.o;
import com.mooc.network.core.p;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.shadow.interfaces.Priority;
import com.fenvenex.shadow.interfaces.PriorityTask;

import java.util.Map;

public class NetworkTask implements PriorityTask {
    private final int method;
    private final String[] urls;
    private Map<String, String> headers;
    private Map<String, String> params;

    public NetworkTask(int method, String[] urls, Map<String, String> headers, Map<String, String> params) {
        this.method = method;
        this.urls = urls;
        this.headers = headers;
        this.params = params;
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public void run() {
        // A null or empty URL array makes the task a no-op.
        if (urls == null || urls.length == 0) {
            return;
        }
        for (String url : urls) {
            // The same params and headers maps are passed for every URL.
            final p request = new p(this.method, url, params, headers, new o.a_2<String>() {
                @Override
                public void a(o<String> resp) {

                }

                @Override
                public void b(o<String> resp) {

                }
            });
            AdPipeline.getRequestQueue().a(request);
        }
    }

    @Override
    public String getTaskName() {
        return "simple-task";
    }
}
