/*
 * Builds a WeightedAdPlan for a position through two lookups. The ConfigReader maps the position
 * id to a strategy name, and the cached polling JSON maps that name to an object holding onoff,
 * interval and a plan array. Each array item becomes an AdEntry only when the ConfigReader returns
 * something other than -1 for the item's adtype. A missing piece or any exception yields null,
 * which DefaultPlanResolver answers with its fallback source.
 */
package com.fenvenex.shadow.mediation.strategy;

import android.text.TextUtils;

import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.api.AdExtra;
import com.fenvenex.shadow.mediation.api.ConfigReader;
import com.fenvenex.shadow.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdPlanParser {

    public static AdPlan buildPlan(String positionId, int adsType) {
        try {
            int platformRule;
            ConfigReader configReader = MediationManager.getConfigReader();
            if (configReader == null) {
                return null;
            }
            String strategy = configReader.getString(positionId);
            if (TextUtils.isEmpty(strategy)) {
                return null;
            }

            // Reads the config saved by PollingScheduler through the shared cache: either the last
            // successful poll or what was restored from preferences.
            AdExtra extra = PollingConfigCache.getInstance();
            JSONObject config = extra.getExtraJson();
            if (config == null) {
                return null;
            }
            JSONObject planObj = config.optJSONObject(strategy);
            if (planObj == null) {
                return null;
            }

            WeightedAdPlan plan = new WeightedAdPlan();
            // setUpdateTime is called twice and the second call wins, so getInterval on the result
            // returns the parsed interval value.
            plan.setUpdateTime(extra.getTimestamp());
            plan.setSlot(positionId);
            plan.setOn(planObj.optBoolean("onoff"));
            plan.setUpdateTime(StringUtils.parseLong(planObj.optString("interval")));
            JSONArray items = planObj.optJSONArray("plan");
            // A missing plan array leaves items null, and the exception that follows makes the
            // whole result null.
            for (int i = 0, len = items.length(); i < len; i++) {
                JSONObject itemObj = items.getJSONObject(i);
                String itemAdType = itemObj.optString("adtype");
                int type = configReader.getInt(positionId, itemAdType);
                if (type != -1) {
                    platformRule = resolveType(adsType, itemAdType);
                    // The reader's type becomes the entry's adsType and the caller's adsType
                    // becomes its slotType. If either is 0, AdEntry throws and the whole plan
                    // becomes null.
                    AdEntry entry = new AdEntry(type, adsType, platformRule);
                    entry.appId = itemObj.optString("appid");
                    entry.advId = itemObj.optString("advid");
                    // A missing numbers or weights key gives an empty string, Integer.valueOf
                    // throws, and the whole plan becomes null.
                    entry.showCount = Integer.valueOf(itemObj.optString("numbers"));
                    entry.weight = Integer.valueOf(itemObj.optString("weights"));
                    entry.extra = MediationManager.getKeyResolver().buildUrl(positionId, type, adsType, platformRule);

                    plan.addEntry(entry);
                }
            }
            return plan;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Maps the caller's adsType and the item's adtype to a platform code. An adsType of 3 gives 0.
     * An adsType of 2 gives 1 for "o" and 0 otherwise. An adsType of 1 gives 2 for "o", 3 for "K"
     * and 1 otherwise. Any other adsType gives 0. For example, adsType 1 with "x" gives 1.
     */
    private static int resolveType(int adsType, String itemAdType) {
        int platform;
        if (3 == adsType) {
            platform = 0;
        } else if (2 == adsType) {
            if ("o".equals(itemAdType)) {
                platform = 1;
            } else {
                platform = 0;
            }
        } else if (1 == adsType) {
            if ("o".equals(itemAdType)) {
                platform = 2;
            } else if ("K".equals(itemAdType)) {
                platform = 3;
            } else {
                platform = 1;
            }
        } else {
            platform = 0;
        }
        return platform;
    }

}
