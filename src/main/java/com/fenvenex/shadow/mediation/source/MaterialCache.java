package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.MaterialRequester;

import java.util.HashMap;
import java.util.Map;

/**
 * One queue per local slot id; all queues share this cache's capacity.
 */
public class MaterialCache<T extends AdMaterial> {
    private final Map<String, MaterialRequester<T>> queues = new HashMap<>();
    private int capacity;

    public MaterialCache(int capacity) {
        this.capacity = capacity;
    }

    public MaterialRequester<T> getOrCreate(String localSlotId) {
        // The lookup and insert run under one lock, so concurrent callers for the same slot get
        // the same queue.
        synchronized (queues) {
            MaterialRequester<T> queue = queues.get(localSlotId);
            if (queue == null) {
                queue = createQueue(localSlotId);
                queues.put(localSlotId, queue);
            }
            return queue;
        }
    }

    private MaterialRequester<T> createQueue(String slotId) {
        return new SourceQueue<>(slotId, capacity);
    }
}
