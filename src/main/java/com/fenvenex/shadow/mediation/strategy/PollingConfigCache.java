/*
 * A process-wide holder of the last polled ad-position JSON and the time it was stored, backed by
 * shared preferences so both survive restarts. The constructor restores them, defaulting to 1 and
 * an empty object. saveConfig replaces both in memory and then writes them back. AdPlanParser
 * reads the JSON, and DefaultPlanResolver compares plans against the timestamp.
 */
package com.fenvenex.shadow.mediation.strategy;

import android.content.Context;

import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.api.AdExtra;
import com.fenvenex.shadow.util.SpUtils;

import org.json.JSONObject;

public class PollingConfigCache implements AdExtra {

    private long updateTime;
    private JSONObject config;
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully built
     * instance to other threads.
     */
    private static volatile PollingConfigCache instance;

    public static PollingConfigCache getInstance() {
        if (instance == null) {
            synchronized (PollingConfigCache.class) {
                if (instance == null) {
                    instance = new PollingConfigCache();
                }
            }
        }
        return instance;
    }

    private PollingConfigCache() {
        try {
            Context context = MediationManager.getContext();
            updateTime = SpUtils.getLong(context, "key_adv_polling_update_time", 1L);
            // If restoring throws, the fields keep what was set before the failure, so config can
            // be null; AdPlanParser then sees no config and returns null.
            String configStr = SpUtils.getString(context, "KEY_ADV_POLLING_JSON", "{}");
            config = new JSONObject(configStr);
        } catch (Exception ignore) {
        }
    }

    @Override
    public long getTimestamp() {
        return updateTime;
    }

    public void saveConfig(JSONObject obj) {
        try {
            this.config = obj;
            // The local clock at save time, so every save moves the timestamp and held plans no
            // longer match it.
            this.updateTime = System.currentTimeMillis();
            Context context = MediationManager.getContext();
            SpUtils.putLong(context, "key_adv_polling_update_time", updateTime);
            // With a null obj the memory fields and the saved time still change, but toString
            // throws and the stored JSON string keeps its old value.
            String shout = obj.toString();
            SpUtils.putString(context, "KEY_ADV_POLLING_JSON", shout);
        } catch (Exception ignore) {
        }
    }

    @Override
    public JSONObject getExtraJson() {
        return config;
    }
}
