/*
 * Keeps the ad-position config fresh by polling the log-param url through a handler, where message
 * 1 triggers requestConfig. The a callback resets the retry count, may pass one field of the reply
 * through the transformer, reads the polling interval and saves advs.adv_position into
 * PollingConfigCache before scheduling the next poll. The b callback schedules a 30-second retry,
 * at most three in a row. ActivityTracker events gate the cycle: the background callback cancels
 * pending messages and sets paused, and the foreground callback calls resume. resume polls at once
 * if the planned time has passed and otherwise waits out the remaining delay. lastScheduledTime,
 * paused and the handler queue are changed under lock.
 */
package com.fenvenex.shadow.mediation.strategy;

import android.app.Activity;
import android.os.Message;
import android.text.TextUtils;

import com.mooc.network.b.b;
import com.mooc.network.core.o;
import com.fenvenex.shadow.handler.MessageHandler;
import com.fenvenex.shadow.interfaces.AppInfo;
import com.fenvenex.shadow.interfaces.ShadowAdapter;
import com.fenvenex.shadow.interfaces.Transformer;
import com.fenvenex.shadow.lifecycle.ActivityTracker;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.util.DeviceParams;
import com.fenvenex.shadow.util.StringUtils;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class PollingScheduler implements MessageHandler.MessageCallback {

    private static class InstanceHolder {
        private static PollingScheduler instance = new PollingScheduler();
    }

    /**
     * Field initializers, lifecycleListener among them, run before this body, so the listener
     * registered here is never null.
     */
    public PollingScheduler() {
        ActivityTracker.addListener(lifecycleListener);
    }

    public static PollingScheduler getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Only one request runs at a time: the flag is set at the start and cleared in both callbacks,
     * so overlapping triggers start just one.
     */
    private AtomicBoolean requesting = new AtomicBoolean(false);
    private int retryCount;
    /**
     * Starts at 30 minutes; each reply replaces it with the server's seconds times 1000, never
     * below one minute.
     */
    private long intervalMs = 30 * 60 * 1000L;
    private MessageHandler handler = new MessageHandler(this);
    /**
     * Absolute time of the next planned poll; 0 means nothing has been planned yet, and resume
     * then polls at once.
     */
    private long lastScheduledTime;
    /**
     * True from cancelScheduling until resume. Scheduling while paused records the time but posts
     * no message, so resume posts it.
     */
    private boolean paused = false;
    private Object lock = new Object();

    private ActivityTracker.Listener lifecycleListener = new ActivityTracker.Listener() {
        @Override
        public void onForeground(Activity activity) {
            resume();
        }

        @Override
        public void onBackground(Activity activity) {
            cancelScheduling();
        }
    };

    private void requestConfig() {
        if (requesting.compareAndSet(false, true)) {

            String url = MediationManager.getDataSource().getLogParam();
            b request = new b(b.POST, url, new o.a_2<String>() {
                @Override
                public void a(o<String> result) {
                    retryCount = 0;
                    try {
                        String payLoad = result.a;
                        Transformer transformer = MediationManager.getTransformer();
                        // 响应中含字段"RQXGIr"时，先由转换器处理该字段内容
                        if (transformer != null && payLoad != null && payLoad.contains("RQXGIr")) {
                            JSONObject jo = new JSONObject(payLoad);
                            String value = jo.optString("RQXGIr");
                            payLoad = transformer.transform(value);
                        }
                        JSONObject payLoadRoot = new JSONObject(payLoad);
                        // adv_polling_interval is in seconds and defaults to 1800 when missing. A
                        // value of 45 gives 45000 ms, which is raised to 60000; a value of 1800
                        // gives 1800000.
                        intervalMs = payLoadRoot.optInt("adv_polling_interval", 30 * 60) * 1000L;
                        intervalMs = Math.max(intervalMs, 60_000L);
                        JSONObject advs = payLoadRoot.optJSONObject("advs");
                        // A missing advs object throws here. The catch only logs, and only when
                        // enabled, so the old config stays while scheduling below still runs.
                        JSONObject adv_position = advs.optJSONObject("adv_position");
                        PollingConfigCache.getInstance().saveConfig(adv_position);
                    } catch (Exception e) {
                        if (MediationManager.isEnabled()) {
                            e.printStackTrace();
                        }
                    }
                    // Runs whether or not parsing succeeded, and before requesting is cleared.
                    scheduleNext();
                    requesting.set(false);
                }

                @Override
                public void b(o<String> error) {
                    // Retries every 30 seconds. On the fourth consecutive failure it returns
                    // before scheduling anything; the next resume() may request again.
                    retryCount++;
                    requesting.set(false);
                    if (retryCount > 3) {
                        return;
                    }
                    scheduleRetry();
                }
            }) {
                @Override
                protected Map<String, String> b() {
                    // Request parameters come from DeviceParams plus app and provider values, each
                    // made into text; both MediationManager lookups must be set, since their
                    // methods are called directly.
                    ShadowAdapter provider = MediationManager.getCallback();
                    AppInfo appInfo = MediationManager.getAppInfo();
                    Map<String, String> paramMap = DeviceParams.buildParamMap();
                    paramMap.put("version", StringUtils.toText(appInfo.getAppVersion()));
                    paramMap.put("os", "android");
                    paramMap.put("apptypeid", StringUtils.toText(provider.getTypeId()));
                    paramMap.put("appqid", StringUtils.toText(provider.getQid()));
                    paramMap.put("imei", StringUtils.toText(appInfo.getImei()));
                    paramMap.put("province", StringUtils.toText(provider.getProvince()));
                    paramMap.put("isflagship", "0");
                    paramMap.put("hasapprentice", provider.hasApprentice() ? "1" : "0");
                    paramMap.put("haslogin", provider.isLogin() ? "1" : "0");
                    String province = provider.getProvince();
                    // Repeats the province, but uses the literal text "null" when it is empty or
                    // null.
                    paramMap.put("position", TextUtils.isEmpty(province) ? "null" : province);
                    // Concatenating with "" turns these values into text, and a null becomes
                    // "null".
                    paramMap.put("hispidc", "" + provider.getHispidc());
                    paramMap.put("hiscidc", "" + provider.getHiscidc());
                    paramMap.put("hispid", "" + provider.getHispid());
                    paramMap.put("hiscid", "" + provider.getHiscid());

                    // 交由转换器处理请求参数
                    Transformer transformer = MediationManager.getTransformer();
                    if (transformer != null) {
                        paramMap = transformer.transformMap(paramMap);
                    }
                    return paramMap;
                }

            };
            request.a(MediationManager.getNetwork());
        }
    }

    private void scheduleNext() {
        synchronized (lock) {
            // The planned time is recorded even while paused, so resume can later post with the
            // remaining delay.
            lastScheduledTime = System.currentTimeMillis() + intervalMs;
            if (paused) {
                return;
            }
            // Removing before sending leaves at most one pending poll message.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, intervalMs);
        }
    }

    private void scheduleRetry() {
        synchronized (lock) {
            lastScheduledTime = System.currentTimeMillis() + 30_000L;
            if (paused) {
                return;
            }
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 30_000L);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Only what 1 is acted on; other messages are ignored.
        if (msg.what == 1) {
            requestConfig();
        }
    }

    public void cancelScheduling() {
        synchronized (lock) {
            // Pending polls are dropped, but lastScheduledTime keeps the planned time for resume.
            handler.removeMessages(1);
            paused = true;
        }
    }

    public void resume() {
        synchronized (lock) {
            // Never scheduled, so poll at once. Otherwise, say the plan is 100000 and now is
            // 60000: advance is −40000, and the delay is min(intervalMs, 40000).
            if (lastScheduledTime == 0L) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            } else {
                long advance = System.currentTimeMillis() - lastScheduledTime;
                if (advance > 0) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                } else {
                    handler.removeMessages(1);
                    long delay = Math.min(intervalMs, -advance);
                    handler.sendEmptyMessageDelayed(1, delay);
                }
            }
            // Cleared inside the lock, so schedule calls made after resume post their own messages
            // again.
            paused = false;
        }
    }
}
