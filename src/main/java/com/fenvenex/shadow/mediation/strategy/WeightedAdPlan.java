/*
 * Holds a plan's on flag and entries, and getEntries returns those entries in a fresh random
 * weighted order on each call. Each pick draws against the summed weights of the entries still
 * left, then removes the winner from a working copy, so heavier entries tend to come first. The
 * stored list itself never changes. getInterval returns whatever setUpdateTime last stored.
 */
package com.fenvenex.shadow.mediation.strategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class WeightedAdPlan implements AdPlan {
    private boolean on;
    private String slot;
    private int limit;
    private final List<AdEntry> entries;
    private long updateTime;

    @Override
    public boolean isOn() {
        return on;
    }

    @Override
    public List<AdEntry> getEntries() {
        // Works on a copy, so picking removes entries only from the copy.
        List<AdEntry> source = new ArrayList<>(entries);
        int size = source.size();
        List<AdEntry> result = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            AdEntry entry = pickWeighted(source);
            // pickWeighted never selects a weight-0 entry and returns null once only such entries
            // remain, so weights 3, 0 and 1 yield a two-entry result.
            if (entry != null) {
                result.add(entry);
            }
        }
        return result;
    }

    private AdEntry pickWeighted(List<AdEntry> source) {
        int totalWeight = 0;
        for (AdEntry entry : source) {
            totalWeight += entry.weight;
        }
        int random = 0;
        if (totalWeight > 0) {
            Random rand = new Random();
            rand.nextInt();
            // With weights 3 and 1 the total is 4; a draw of 0 to 2 picks the first entry and a
            // draw of 3 picks the second.
            random = rand.nextInt(totalWeight);
        }
        int sum = 0;
        for (AdEntry entry : source) {
            sum += entry.weight;
            if (random < sum) {
                // The method returns right after the removal, so the loop never continues over the
                // changed list.
                source.remove(entry);
                return entry;
            }
        }
        return null;
    }

    @Override
    public long getInterval() {
        return updateTime;
    }

    public WeightedAdPlan() {
        this.entries = new ArrayList<>();
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public void addEntry(AdEntry entry) {
        this.entries.add(entry);
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }
}
