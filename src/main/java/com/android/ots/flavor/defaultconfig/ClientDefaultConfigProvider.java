/*
 * Picks the ad slot plan for a scene position by comparing the given string, case-sensitively,
 * against a fixed chain of scene names. Each call builds a new WeightedSlotPool, adds one or two
 * slots with addSlot and returns it, so no state is kept between calls. Most named scenes get a
 * "toutiaosdk" slot and a "gdtsdk" slot. Any scene name that matches no branch, null included,
 * falls through to a single-slot fallback pool tagged "DSP".
 */
package com.android.ots.flavor.defaultconfig;

import android.support.branch.config.WeightedSlotPool;

import com.facebook.stetho.common.LogUtil;
import com.fenvenex.shadow.mediation.api.SourceProvider;
import com.fenvenex.shadow.mediation.strategy.AdPlan;

public class ClientDefaultConfigProvider implements SourceProvider {
    @Override
    public AdPlan getSource(String scenePos) {
        // Logs every request before matching; a null scenePos is logged as the text "null" by
        // string concatenation.
        LogUtil.i("nora ClientDefaultConfigProvider provide :" + scenePos);
        // The literal is the receiver of equals, so a null scenePos never throws here and simply
        // reaches the fallback at the end.
        if ("reward_with_double_dialog".equals(scenePos)) {
            // This is the only named scene whose first slot is tagged "DSP". Its second slot uses
            // a toutiaosdk app id constant that differs from the one used by every other
            // toutiaosdk slot, and it passes 10000 where the others pass 5000.
            WeightedSlotPool plan = new WeightedSlotPool();
            // The two empty strings fill the app id and slot id positions that the vendor slots
            // fill with constants.
            plan.addSlot(scenePos, 1, 1, 1, "", "", 1, 3000, "DSP");
            plan.addSlot(scenePos, 2, 1, 1, "YOUR_TOUTIAO_ALT_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARD_WITH_DOUBLE_DIALOG", 1, 10000, "toutiaosdk");
            return plan;
        } else if ("bigcheckin".equals(scenePos)) {
            // The branches from bigcheckin through poptoolend share one shape. A toutiaosdk slot
            // with second argument 2 is followed by a gdtsdk slot with second argument 3, and both
            // pass 1, 1 and 5000. Only the slot id constant differs between these branches.
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 1, 1, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_BIGCHECKIN", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 1, 1, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_BIGCHECKIN", 1, 5000, "gdtsdk");
            return plan;
        } else if ("bighome".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 1, 1, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_BIGHOME", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 1, 1, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_BIGHOME", 1, 5000, "gdtsdk");
            return plan;
        } else if ("poptask".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 1, 1, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_POPTASK", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 1, 1, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_POPTASK", 1, 5000, "gdtsdk");
            return plan;
        } else if ("popcj".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 1, 1, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_POPCJ", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 1, 1, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_POPCJ", 1, 5000, "gdtsdk");
            return plan;
        } else if ("popfight".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 1, 1, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_POPFIGHT", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 1, 1, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_POPFIGHT", 1, 5000, "gdtsdk");
            return plan;
        } else if ("popzd".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 1, 1, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_POPZD", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 1, 1, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_POPZD", 1, 5000, "gdtsdk");
            return plan;
        } else if ("popendless".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 1, 1, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_POPENDLESS", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 1, 1, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_POPENDLESS", 1, 5000, "gdtsdk");
            return plan;
        } else if ("popred".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 1, 1, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_POPRED", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 1, 1, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_POPRED", 1, 5000, "gdtsdk");
            return plan;
        } else if ("poptoolend".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 1, 1, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_POPTOOLEND", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 1, 1, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_POPTOOLEND", 1, 5000, "gdtsdk");
            return plan;
        }

        /*
        激励广告
         */
        else if ("rewardvideoch".equals(scenePos)) {
            // The reward video branches keep the toutiaosdk and gdtsdk pair, but pass 2, 0 as the
            // third and fourth arguments instead of the 1, 1 used by the branches above.
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOCH", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 2, 0, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REWARDVIDEOCH", 1, 5000, "gdtsdk");
            return plan;
        } else if ("rewardvideoskin".equals(scenePos)) {
            // rewardvideoskin gets only the toutiaosdk slot and no gdtsdk slot. rewardvideozd
            // below is the only other reward scene built this way.
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOSKIN", 1, 5000, "toutiaosdk");
            return plan;
        } else if ("rewardvideorevi".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOREVI", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 2, 0, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REWARDVIDEOREVI", 1, 5000, "gdtsdk");
            return plan;
        } else if ("rewardvideofch".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOFCH", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 2, 0, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REWARDVIDEOFCH", 1, 5000, "gdtsdk");
            return plan;
        } else if ("rewardvideofini".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOFINI", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 2, 0, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REWARDVIDEOFINI", 1, 5000, "gdtsdk");
            return plan;
        } else if ("rewardvideotask".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOTASK", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 2, 0, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REWARDVIDEOTASK", 1, 5000, "gdtsdk");
            return plan;
        } else if ("rewardvideocj".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOCJ", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 2, 0, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REWARDVIDEOCJ", 1, 5000, "gdtsdk");
            return plan;
        } else if ("rewardvideochj".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOCHJ", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 2, 0, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REWARDVIDEOCHJ", 1, 5000, "gdtsdk");
            return plan;
        } else if ("rewardvideochjq".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOCHJQ", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 2, 0, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REWARDVIDEOCHJQ", 1, 5000, "gdtsdk");
            return plan;
        } else if ("rewardvideoup".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOUP", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 2, 0, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REWARDVIDEOUP", 1, 5000, "gdtsdk");
            return plan;
        } else if ("rewardvideosksh".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOSKSH", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 2, 0, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REWARDVIDEOSKSH", 1, 5000, "gdtsdk");
            return plan;
        } else if ("rewardvideozd".equals(scenePos)) {
            // Single-slot reward scene, like rewardvideoskin: no gdtsdk slot is added.
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOZD", 1, 5000, "toutiaosdk");
            return plan;
        } else if ("rewardvideoend".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOEND", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 2, 0, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REWARDVIDEOEND", 1, 5000, "gdtsdk");
            return plan;
        } else if ("rewardvideored".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEORED", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 2, 0, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REWARDVIDEORED", 1, 5000, "gdtsdk");
            return plan;
        } else if ("rewardvideotool".equals(scenePos)) {
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOTOOL", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 2, 0, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REWARDVIDEOTOOL", 1, 5000, "gdtsdk");
            return plan;
        } else if ("rewardvideojl".equals(scenePos)) {
            // Last named scene. A new scene needs its own branch above the fallback, or it
            // silently gets the fallback plan.
            WeightedSlotPool plan = new WeightedSlotPool();
            plan.addSlot(scenePos, 2, 2, 0, "YOUR_TOUTIAO_APP_ID", "YOUR_TOUTIAO_SLOT_ID_REWARDVIDEOJL", 1, 5000, "toutiaosdk");
            plan.addSlot(scenePos, 3, 2, 0, "YOUR_GDT_APP_ID", "YOUR_GDT_SLOT_ID_REWARDVIDEOJL", 1, 5000, "gdtsdk");
            return plan;
        }

        // fallback plan for any other scene
        WeightedSlotPool plan = new WeightedSlotPool();
        // The fallback passes scenePos through unchanged, null included, and uses 2, 0 like the
        // reward scenes but 400 instead of 5000. For example, "RewardVideoCH" does not match
        // "rewardvideoch" because matching is case-sensitive, so it ends up here.
        plan.addSlot(scenePos, 1, 2, 0, "10010", "100", 1, 400, "DSP");
        return plan;
    }
}
