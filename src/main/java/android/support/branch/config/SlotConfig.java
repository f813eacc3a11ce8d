/*
 * AdEntry subclass with a factory that builds an entry and fills in its info in one call.
 */
package android.support.branch.config;

import com.fenvenex.shadow.mediation.strategy.AdEntry;

/**
 * 广告配置的配置
 */

public class SlotConfig extends AdEntry {
    public SlotConfig(int type, int cat, int platform) {
        super(type, cat, platform);
    }

    public static SlotConfig create(String slotId, int cat, int realSlotType, int realAdvType, String advType, String advTypeStr, int adMainConfig, int rate, String xns) {
        // Argument order shifts here: cat goes to the constructor's type, realSlotType to its cat,
        // and realAdvType to its platform.
        SlotConfig config = new SlotConfig(cat, realSlotType, realAdvType);
        config.setInfo(slotId, advType, advTypeStr, adMainConfig, rate, xns);
        return config;
    }

}
