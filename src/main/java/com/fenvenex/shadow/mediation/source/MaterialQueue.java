package com.fenvenex.shadow.mediation.source;

import android.os.SystemClock;

import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.Chainable;

import java.util.LinkedList;

public class MaterialQueue<T extends AdMaterial> implements Chainable<T> {
    private final int capacity;
    /**
     * 队首为下一个可取的物料，使用后移到队尾。
     * 添加数据时若达到上限，优先移除已过期或已曝光的物料，否则移除队首。
     **/
    private LinkedList<T> items;

    public MaterialQueue(int capacity) {
        this.capacity = capacity;
        items = new LinkedList<>();
    }


    @Override
    public synchronized T append(T material) {
        // Evicts before adding, so the size never passes capacity. Returns the evicted item, or
        // null.
        T out = null;
        // capacity must be at least 1: at 0, evictOne finds an empty list and removeFirst throws.
        if (items.size() >= capacity) {
            out = evictOne();
        }
        items.add(material);
        return out;
    }

    /**
     * whether the first one can be used now
     *
     * @return true if the first one is not used in the last 100ms, not exposed and not expired.
     */
    @Override
    public synchronized boolean isEnabled() {
        // The head is usable only if it was not played in the last 100 ms, isExposed is false and
        // isExpired is false.
        if (items.isEmpty()) {
            return false;
        }
        T material = items.peek();
        return material.getLastUsedTime() < SystemClock.elapsedRealtime() - 100
                && !material.isExposed() && !material.isExpired();
    }

    @Override
    public synchronized T setEnabled(boolean ignore) {
        if (items.isEmpty()) {
            return null;
        }
        /**
         * 100ms内已使用过的物料不会被再次选中，
         * 否则将其移到队尾并记录使用时间。
         */
        T material = items.peek();
        // With ignore true the head leaves the queue for good, whatever its timing.
        if (material != null && ignore) {
            /**
             * If the ignore is true, the first one
             * is taken out of the queue for good.
             */
            return items.removeFirst();
        } else if (material != null && material.getLastUsedTime()
                < SystemClock.elapsedRealtime() - 100) {
            items.removeFirst();
            items.add(material);
            material.play();
            return material;
        }
        return null;
    }

    private T evictOne() {
        T material = null;
        // The loop keeps overwriting, so it picks the last match in queue order, not the first.
        for (T item : items) {
            if (item.isExpired() || item.isExposed()) {
                material = item;
            }
        }
        if (material != null) {
            items.remove(material);
            return material;
        }
        // When nothing matches, the oldest head is evicted.
        return items.removeFirst();
    }
}
