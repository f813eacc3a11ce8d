/*
 * Holds a list of ad entries and hands them out in a weighted random order. addSlot fills the
 * list, and each getEntries call builds a fresh ordering from a copy, leaving the stored slots
 * unchanged. Entries with weight 0 or below are left out of the result.
 */
package android.support.branch.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.fenvenex.shadow.mediation.strategy.AdEntry;
import com.fenvenex.shadow.mediation.strategy.AdPlan;

/**
 * 访问策略
 */
public class WeightedSlotPool implements AdPlan {

    private boolean enabled = true;
    private final List<AdEntry> slots = new ArrayList<>();
    private long lastRequestTime = 0L;

    @Override
    public boolean isOn() {
        return enabled;
    }

    @Override
    public List<AdEntry> getEntries() {
        //权重调度策略
        List<AdEntry> scheduleRst = new ArrayList<>(slots);
        // 过滤掉权重为0的广告
        for (int idx = 0; idx < scheduleRst.size(); ) {
            AdEntry config = scheduleRst.get(idx);
            if (config.weight <= 0) {
                scheduleRst.remove(config);
            } else {
                idx++;
            }
        }

        // Draws size times without replacement, so each positive-weight entry appears exactly
        // once; heavier entries tend to come earlier.
        int size = scheduleRst.size();
        List<AdEntry> finalRst = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            AdEntry config = pickWeighted(scheduleRst);
            if (config != null) {
                finalRst.add(config);
            }
        }

        return finalRst;
    }

    //基于权重的选择
    private AdEntry pickWeighted(List<AdEntry> configs) {
        int totalWeight = 0;
        for (AdEntry config : configs) {
            totalWeight += config.weight;
        }

        int threshold = 0;
        if (totalWeight > 0) {
            Random random = new Random();
            random.nextInt();
            // Example: weights 3 and 1 give a total of 4. A threshold of 0 to 2 picks the first
            // entry (3 in 4 chance), and 3 picks the second.
            threshold = random.nextInt(totalWeight);
        }

        int acc = 0;
        for (AdEntry config : configs) {
            acc += config.weight;
            if (threshold < acc) {
                // Removing inside the for-each loop works only because the method returns right
                // away; the removal is what makes later draws skip this entry.
                configs.remove(config);
                return config;
            }
        }

        // Reached only for an empty list, since with all weights positive the threshold is always
        // below the final sum.
        return null;
    }

    @Override
    public long getInterval() {
        return lastRequestTime;
    }

    public void addSlot(AdEntry builder) {
        slots.add(builder);
    }

    public void addSlot(String slotId, int cat, int realSlotType, int realAdvType, String advType, String advTypeStr, int adMainConfig, int rate, String xns) {
        addSlot(SlotConfig.create(slotId, cat, realSlotType, realAdvType, advType, advTypeStr, adMainConfig, rate, xns));
    }
}
