/*
 * A runnable unit that ReportHelper queues. run merges DeviceParams' map with the report's own
 * fields and, when MediationManager has a transformer, passes the merged map through it. It then
 * hands an object built around that map to MediationManager's network. The task name comes from
 * the report type, and the priority is always NORMAL. Any exception while building or sending is
 * swallowed, so that report is dropped without a retry.
 */
package com.fenvenex.shadow.mediation.report;

import com.mooc.network.b.b;
import com.mooc.network.core.o;
import com.fenvenex.shadow.interfaces.Priority;
import com.fenvenex.shadow.interfaces.PriorityTask;
import com.fenvenex.shadow.interfaces.Transformer;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.util.DeviceParams;
import com.fenvenex.shadow.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ReportTask implements PriorityTask {
    private Report report;

    public ReportTask(Report report) {
        this.report = report;
    }

    @Override
    public String getTaskName() {
        return report.getType();
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public void run() {
        String url = report.getUrl();
        // A blank url ends the task before any parameters are built.
        if (!StringUtils.isNotBlank(url)) {
            return;
        }
        try {
            // A new map, so the merge changes neither the DeviceParams result nor the report's own
            // map.
            Map<String, String> params = new HashMap<>();

            Map<String, String> paramMap = DeviceParams.buildParamMap();
            params.putAll(paramMap);

            Map<String, String> reportParams = report.getParams();
            // Added second, so a report key that also appears among the device params overrides
            // the device value.
            params.putAll(reportParams);

            Transformer transformer = MediationManager.getTransformer();
            if (transformer != null) {
                params = transformer.transformMap(params);
            }
            // Copied to a final local so the anonymous subclass below can return it from its b()
            // override.
            final Map<String, String> transformed = params;

            b request = new b(b.POST,
                    url, new o.a_2<String>() {
                @Override
                public void a(o<String> response) {
                }

                @Override
                public void b(o<String> error) {
                }
            }) {
                @Override
                protected Map<String, String> b() {
                    return transformed;
                }
            };
            request.a(MediationManager.getNetwork());
        } catch (Exception ignore) {
        }
    }
}
