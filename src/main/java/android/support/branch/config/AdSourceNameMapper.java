/*
 * Turns a numeric platform code into a fixed channel name string; the slot id, slot type and ad
 * type arguments never affect the result.
 */
package android.support.branch.config;

import com.fenvenex.shadow.mediation.api.SlotUrlBuilder;

/**
 * 创建广告渠道名字 名字和广告平台有关
 */

public class AdSourceNameMapper implements SlotUrlBuilder {


    @Override
    public String buildUrl(String slotId, int platform, int realSlotType, int realAdvType) {
        if (platform == 1) {
            return "DSP";
        } else if (platform == 4) {
            return "unionapi";
        } else if (platform == 2) {
            return "toutiaosdk";
        } else if (platform == 3) {
            return "gdtsdk";
        }
        // Any platform outside 1 to 4, including 0 or negative values, gets this default name.
        return "hdbottom";
    }
}
