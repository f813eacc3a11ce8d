package com.fenvenex.dsp.loader;

import android.app.Activity;
import android.text.TextUtils;

import com.mooc.network.b.b;
import com.mooc.network.core.o;
import com.mooc.network.core.p;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.shadow.interfaces.AppInfo;
import com.fenvenex.shadow.interfaces.Priority;
import com.fenvenex.shadow.interfaces.PriorityTask;
import com.fenvenex.shadow.interfaces.ShadowAdapter;
import com.fenvenex.shadow.interfaces.Transformer;
import com.fenvenex.shadow.lifecycle.ActivityTracker;
import com.fenvenex.shadow.util.SpUtils;
import com.fenvenex.shadow.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fetches a config string at most once per local calendar day and hands it to setHbaseJson.
 */
public class ConfigRequestTask implements PriorityTask {

    /**
     * Every created activity schedules a task; the daily check in run keeps repeat launches from
     * fetching again.
     */
    public static ActivityTracker.Callback requestListener = new ActivityTracker.Callback() {
        @Override
        public void onActivityCreated(Activity activity) {
            AdPipeline.execute(new ConfigRequestTask());
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };

    @Override
    public String getTaskName() {
        return "hbaselink";
    }

    @Override
    public Priority getPriority() {
        return Priority.NORMAL;
    }

    @Override
    public void run() {
        // Day key in yyyy-MM-dd form, local time zone; it is compared with the stored key as plain
        // text.
        final String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String date = SpUtils.getString(AdPipeline.getContext(), "key_last_req_time", null);
        // The day is stored only after a non-empty reply, so a failed or empty reply lets the next
        // task try again the same day. Tasks started before a reply arrives each send a request.
        if (today.equals(date)) {
            // Already meets the frequency limit.
            return;
        }
        // With no URL, nothing is sent and the day stays unmarked.
        String url = AdPipeline.getAdInfo().getBaseLinkUrl();
        if (!StringUtils.isNotEmpty(url)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        AppInfo appInfo = AdPipeline.getAppInfo();
        ShadowAdapter adapter = AdPipeline.getShadowAdapter();
        params.put("ime", StringUtils.nonNull(appInfo.getOsVersion()));
        params.put("os", "android");
        params.put("uniqueid", StringUtils.nonNull(appInfo.getPackageName()));
        params.put("apptypeid", StringUtils.nonNull(adapter.getTypeId()));
        params.put("oaid", StringUtils.nonNull(adapter.getOaid()));
        params.put("aaid", StringUtils.nonNull(adapter.getAaid()));
        Transformer transformer = AdPipeline.getTransformer();
        final Map<String, String> requestParams = transformer != null ? transformer.transformMap(params) : params;
        p request = new p(b.POST, url, requestParams, Collections.<String, String>emptyMap(), new o.a_2<String>() {
            @Override
            public void a(o<String> response) {
                // A parse or transform failure is swallowed and leaves the day unmarked.
                try {
                    String value = response.a;
                    Transformer transformer = AdPipeline.getTransformer();
                    // When a transformer exists and the body holds this key, the transformed value
                    // under that key replaces the body; otherwise the body is used as received.
                    if (transformer != null && value != null && value.contains("RQXGIr")) {
                        JSONObject holder = new JSONObject(value);
                        String transform = holder.optString("RQXGIr");
                        value = transformer.transform(transform);
                    }
                    // The day mark and the stored config are written together, only for non-empty
                    // text.
                    if (!TextUtils.isEmpty(value)) {
                        SpUtils.putString(AdPipeline.getContext(), "key_last_req_time", today);
                        AdPipeline.getCache().setHbaseJson(value);
                    }
                } catch (Exception e) {
                    // Ignore.
                }
            }

            @Override
            public void b(o<String> response) {
                // Ignore.
            }
        });
        AdPipeline.getRequestQueue().a(request);
    }

}
