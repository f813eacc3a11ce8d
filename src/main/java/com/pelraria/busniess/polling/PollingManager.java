package com.pelraria.busniess.polling;

import android.text.TextUtils;

import com.pelraria.business.ApiEndpoints;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.business.common.storage.cache.CacheStore;
import com.pelraria.business.http.HttpCallback;
import com.pelraria.business.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * H5 轮询数据：从服务器取回后整体存到 CacheStore 的 "polling_all"，再发 AppEvent 24；
 * 开启定时调用时每 interval 秒取一次（服务器返回的 interval 缓存到 getCacheKey()）。
 * 第一次 getInstance()（在主线程）时开始。
 */
public class PollingManager extends PollingTimer {

    public static final String KEY_POLLING_ALL = "polling_all";
    /** 轮询完成的事件 */
    public static final int EVENT_POLLING = 24;

    private static PollingManager sInstance;

    /** 请求进行中：此时页面要等 AppEvent 24 再取 polling_all */
    public boolean requesting;

    private final Runnable pollTask = this::poll;

    public static synchronized PollingManager getInstance() {
        if (sInstance == null) {
            sInstance = new PollingManager();
        }
        return sInstance;
    }

    private PollingManager() {
        super();
        start();
    }

    @Override
    protected String getCacheKey() {
        return "polling_interval";
    }

    @Override
    protected void onStart() {
        enabled = true;
    }

    private void start() {
        if (running) {
            return;
        }
        running = true;
        poll();
    }

    private void poll() {
        handler.removeCallbacks(pollTask);
        startTime = System.currentTimeMillis();
        request();
        if (enabled) {
            handler.postDelayed(pollTask, interval * 1000);
        }
    }

    private void request() {
        requesting = true;
        HashMap<String, String> params = new HashMap<>();
        params.put("lt", AppConfig.getLoginToken());
        params.put("appver", AppConfig.getAppVer());
        params.put("os", AppConfig.getOs());
        HttpClient.request(ApiEndpoints.POLLING_URL, params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                save(ResponseDecoder.decode(result));
                finish();
            }

            @Override
            public void onFailure(String error) {
                finish();
            }
        });
    }

    private void save(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            CacheStore.putString(KEY_POLLING_ALL, data);
            long seconds = json.optLong("interval", 0);
            if (seconds > 0) {
                interval = seconds;
                CacheStore.putLong(getCacheKey(), seconds);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void finish() {
        requesting = false;
        AppNotifier.getInstance().notifyType(EVENT_POLLING);
    }
}
