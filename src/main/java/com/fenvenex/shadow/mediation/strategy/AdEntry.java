/*
 * Describes one candidate ad source within a plan. Three int codes are fixed at construction. The
 * ids, show count, weight and extra string are filled later, either through setInfo or by writing
 * the public fields directly, as AdPlanParser does. getSlotKey combines the three codes through
 * AdUtil.generateKey.
 */
package com.fenvenex.shadow.mediation.strategy;

import com.fenvenex.shadow.mediation.util.AdUtil;

public class AdEntry {
    public String slotId;
    public int slotType;
    public int adsType;
    public int platform;
    public String appId;
    public String advId;
    public int showCount;
    public int weight;
    public String extra;

    public AdEntry(int adsType, int slotType, int platform) {
        // Zero is rejected for adsType and slotType but allowed for platform, a value that
        // AdPlanParser.resolveType can return.
        if (adsType == 0 || slotType == 0) {
            throw new IllegalArgumentException("adsType or slotType cannot be 0.");
        }
        this.adsType = adsType;
        this.slotType = slotType;
        this.platform = platform;
    }

    public void setInfo(String slotId, String appId, String advId, int showCount, int weight, String extra) {
        this.slotId = slotId;
        this.appId = appId;
        this.advId = advId;
        this.showCount = showCount;
        this.weight = weight;
        this.extra = extra;
    }

    public int getSlotKey() {
        return AdUtil.generateKey(adsType, slotType, platform);
    }
}
