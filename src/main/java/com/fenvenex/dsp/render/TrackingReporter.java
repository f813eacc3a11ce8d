/*
 * Reports ad tracking events by requesting the ad's tracking URLs. onEvent first notifies the
 * listener for a few event codes. It then either matches a "tick" progress against the ad's
 * progress nodes or looks up the event's URLs in the ad's tracking map. reportUrls fills macros
 * from the event, and sendReports issues GET requests on AdPipeline's executor. Codes in the
 * static once-set are reported at most once per reporter, while a progress node's triggered flag
 * lives on the node itself.
 */
package com.fenvenex.dsp.render;

import android.text.TextUtils;

import com.mooc.network.b.b;
import com.mooc.network.core.o;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.shadow.interfaces.Priority;
import com.fenvenex.shadow.interfaces.PriorityTask;
import com.fenvenex.shadow.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TrackingReporter {

    public interface TrackingListener {
        void onStart();
        void onPause();
        void onReplay();
        void onFinish();
        void onClose();
        void onMute();
    }

    /**
     * Shared by every instance and filled by the static block. getOnceEvents returns this set
     * itself, so any change to it affects every reporter.
     */
    private static Set<String> onceEvents = new HashSet<>();
    private static void setOnceEvents() {
        onceEvents.add("1");
        onceEvents.add("2");
        onceEvents.add("3");
        onceEvents.add("4");
        onceEvents.add("5");
        onceEvents.add("6");
        onceEvents.add("7");
        onceEvents.add("12");
        onceEvents.add("32");
        onceEvents.add("33");
        onceEvents.add("landing_page_close");
    }

    public static Set<String> getOnceEvents() {
        return onceEvents;
    }

    /**
     * Per-instance record of once-events already reported; only the presence of a key is checked.
     */
    private final Map<String, Boolean> firedOnce = new HashMap<>();
    private AdItem ad;
    private boolean finished;
    private TrackingListener listener;

    static {
        setOnceEvents();
    }

    public TrackingReporter(AdItem ad, TrackingListener listener) {
        this.ad = ad;
        this.listener = listener;
    }

    public void markFinished() {
        finished = true;
    }

    public String getAdId() {
        return ad.getVideoLink();
    }

    public AdItem getAd() {
        return ad;
    }

    public void onEvent(TrackEvent trackEvent) {
        if (trackEvent == null) {
            return;
        }
        String event = trackEvent.type;
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // Listener calls come before the once check, so a repeated "1" or "7" still reaches
        // onStart or onFinish even though its URLs are not reported again.
        if (listener != null) {
            if ("1".equals(event)) {
                listener.onStart();
            } else if ("7".equals(event)) {
                listener.onFinish();
            } else if ("33".equals(event)) {
                listener.onClose();
            } else if ("17".equals(event)) {
                listener.onPause();
            } else if ("12".equals(event)) {
                listener.onReplay();
            } else if ("10".equals(event)) {
                listener.onMute();
            }
        }
        // 进度事件只与进度节点匹配，不走下面按事件类型取地址的上报
        if ("tick".equals(event)) {
            List<ProgressNode> nodes = ad.getVideoProgressList();
            if (nodes != null) {
                // 进度按整秒匹配
                int trackTime = trackEvent.progress / 1000 * 1000;
                for (ProgressNode node : nodes) {
                    if (node.time == trackTime) {
                        if (!node.triggered) {
                            node.triggered = true;
                            if (node.urls != null && node.urls.size() != 0) {
                                reportUrls(node.urls, trackEvent);
                            }
                        }
                        // The loop stops at the first node with that time, even one already
                        // triggered, so later nodes with the same time are never reached.
                        break;
                    }
                }
            }
            return;
        }
        // The flag is set before the URL lookup, so an event with no URLs still counts as fired
        // for this reporter.
        if (onceEvents.contains(event)) {
            Boolean once = firedOnce.get(event);
            if (once != null) {
                return;
            }
            firedOnce.put(event, true);
        }
        HashMap<String, List<String>> eventMap = ad.getTrackingMap();
        if (eventMap != null) {
            List<String> urls = eventMap.get(event);
            if (urls != null && !urls.isEmpty()) {
                List<String> list = new ArrayList<>(urls.size());
                for (String url : urls) {
                    // Invalid URLs are dropped; if none pass, reportUrls gets an empty list and
                    // returns.
                    if (StringUtils.isValidUrl(url)) {
                        list.add(url);
                    }
                }
                reportUrls(list, trackEvent);
            }
        }
    }

    private void reportUrls(List<String> urls, TrackEvent evt) {
        if (urls == null || urls.isEmpty()) {
            return;
        }
        int len = urls.size();
        List<String> list = new ArrayList<>(len);
        for (int i = 0; i < len; i++) {
            String url = urls.get(i);
            // The ${PROGRESS} form is replaced first, because replacing {PROGRESS} first would
            // leave a stray "$". With progress 3000, "${PROGRESS}" becomes "3000" this way, but
            // would become "$3000" the other way round.
            url = url.replace("${PROGRESS}", String.valueOf(evt.progress))
                    .replace("{PROGRESS}", String.valueOf(evt.progress));

            // Read once per URL, so URLs in one batch can carry slightly different timestamps.
            long current = System.currentTimeMillis();
            // $TS is a plain substring replacement, so it also matches the start of any longer
            // token beginning with $TS.
            url = url.replace("$TS", current + "")
                    .replace("{TIMESTAMP}", current + "");

            if (evt.touch != null) {
                url = url.replace("${DOWNX}", evt.touch.x + "")
                        .replace("${DOWNY}", evt.touch.y + "")
                        .replace("${UPX}", evt.touch.marginLeft + "")
                        .replace("${UPY}", evt.touch.marginTop + "");
            }
            if (evt.playInfo != null) {
                // __END_TIME__ takes the event's progress rather than a playInfo field; scene,
                // behavior and status are fixed at 1, 1 and 0.
                url = url.replace("__VIDEO_TIME__", evt.playInfo.videoTime + "")
                        .replace("__BEGIN_TIME__", evt.playInfo.beginTime + "")
                        .replace("__END_TIME__", evt.progress + "")
                        .replace("__PLAY_FIRST_FRAME__", evt.playInfo.firstFrame + "")
                        .replace("__PLAY_LAST_FRAME__", evt.playInfo.lastFrame + "")
                        .replace("__SCENE__", "1")
                        .replace("__TYPE__", evt.playInfo.type + "")
                        .replace("__BEHAVIOR__", "1")
                        .replace("__STATUS__", "0");
            }
            if (evt.clickId != null) {
                url = url.replace("__CLICK_ID__", evt.clickId);
            }
            list.add(url);
        }
        sendReports(list);
    }

    /**
     * Requests run on AdPipeline's executor as a NORMAL-priority task, so onEvent does not wait
     * for the network.
     */
    private void sendReports(final List<String> urls) {
        PriorityTask task = new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.NORMAL;
            }

            @Override
            public void run() {
                final Map<String, String> headers = new HashMap<>();
                // One header map is built per task and reused for every URL; it carries the app
                // info's getDeviceId value as User-Agent, the same value ParamsBuilder sends as
                // useragent.
                headers.put("User-Agent", AdPipeline.getAppInfo().getDeviceId());

                for (String url : urls) {
                    // An exception while setting up one URL's request is caught, so the remaining
                    // URLs are still tried.
                    try {
                        // Both overridden methods are empty, so nothing is done with any result.
                        o.a_2<String> listener = new o.a_2<String>() {
                            @Override
                            public void a(o<String> response) {

                            }

                            @Override
                            public void b(o<String> response) {

                            }
                        };
                        b reportSupport = new b(b.GET, url, listener) {
                            @Override
                            public Map<String, String> i() {
                                return headers;
                            }
                        };
                        reportSupport.a(AdPipeline.getRequestQueue());
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public String getTaskName() {
                return "reward_video_report";
            }
        };
        AdPipeline.getExecutor().submit(task);
    }

}
