/*
 * Fetches ad materials for one slot. A request first tries to serve a cached material from the
 * slot's queue. Unless it is throttled or the plan is unusable, it then walks the configured
 * source entries on a background task, starting one loader per entry. The entries run one after
 * another, gated by a semaphore that a listener releases when the pending loads finish, or by a
 * wait timeout. The first successful result reaches the caller through compare-and-set on the
 * shared completed and loaded flags, every other material goes to the queue, and all caller
 * notifications are posted to the handler.
 */
package com.fenvenex.shadow.mediation.source;

import android.os.Handler;
import android.os.SystemClock;

import com.fenvenex.shadow.interfaces.Priority;
import com.fenvenex.shadow.interfaces.PriorityTask;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.Chainable;
import com.fenvenex.shadow.mediation.api.MaterialCallback;
import com.fenvenex.shadow.mediation.api.MaterialLoader;
import com.fenvenex.shadow.mediation.api.MaterialRequester;
import com.fenvenex.shadow.mediation.api.MediaControl;
import com.fenvenex.shadow.mediation.report.AdEventReporter;
import com.fenvenex.shadow.mediation.report.ReportHelper;
import com.fenvenex.shadow.mediation.strategy.AdEntry;
import com.fenvenex.shadow.mediation.strategy.AdPlan;
import com.fenvenex.shadow.mediation.strategy.StrategyRegistry;
import com.fenvenex.shadow.mediation.util.AdUtil;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Keeps per-slot state across requests: the resolved plan, the cache of loaded materials and the
 * time of the last accepted roll.
 */
public class SourceQueue<T extends AdMaterial> implements MaterialRequester<T> {
    private AdPlan config;
    private String slotId;
    private int slotType;
    private Chainable<T> adQueue;
    private Handler handler;
    /**
     * Uptime in ms of the last roll that passed the frequency check; rejected calls do not update
     * it.
     */
    private long lastRollTime;

    public SourceQueue(String slotId, int slotType) {
        this.slotId = slotId;
        this.slotType = slotType;
        this.adQueue = new MaterialQueue<>(4);
        this.handler = MediationManager.getMainHandler();
    }

    @Override
    public void request(boolean enabled, boolean init, MaterialInfo data, MaterialCallback<T> callback) {
        rollInternal(enabled, init, data, callback);
    }

    /**
     * Returns on the calling thread after quick checks, while the loading itself happens later on
     * the executor. The throttle and empty-plan exits report an error only when no cached material
     * was delivered on this call.
     */
    private void rollInternal(boolean enabled, boolean init, MaterialInfo data, final MaterialCallback<T> callback) {
        // The previous plan is handed back to the registry on every call, so a changed strategy
        // takes effect on the next request.
        config = StrategyRegistry.resolve(slotId, slotType, config);
        if (!config.isOn()) {
            notifyConfigOff(callback);
            return;
        }
        T ad = adQueue.setEnabled(init);
        AtomicBoolean loaded = new AtomicBoolean(false);
        // A cached material is served only if it is neither expired nor already shown, and it is
        // flagged as coming from the queue before delivery.
        if (ad != null && !ad.isExpired() && !ad.isExposed()) {
            ad.setFromQueue(true);
            notifySuccess(callback, ad);
            loaded.set(true);
        }
        if (adQueue.isEnabled()) {
            return;
        }
        // With a material already delivered, a network round runs only when enabled is true; its
        // results then all go to the queue because loaded is already set.
        if (loaded.get() && !enabled) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // requests closer than 500 ms to the previous roll are rejected
        boolean fastRoll = (now - this.lastRollTime) <= 500;
        // Example: the last accepted roll was at uptime 10000 and this call comes at 10400, a gap
        // of 400 that is at most 500, so it is rejected and lastRollTime stays 10000; a call at
        // 10600 passes.
        if (fastRoll && !loaded.get()) {
            notifyFrequencyLimit(callback);
            loaded.set(true);
            return;
        } else if (fastRoll) {
            return;
        }
        this.lastRollTime = now;
        final List<AdEntry> entries = config.getEntries();
        boolean notFound = entries == null || entries.isEmpty();
        if (notFound && !loaded.get()) {
            notifyEmptyConfig(callback);
            loaded.set(true);
            return;
        } else if (notFound) {
            return;
        }
        // Only the first entry's slot type is compared with the slot's own type.
        if (slotType != entries.get(0).slotType) {
            notifySlotTypeMismatch(callback);
            loaded.set(true);
            return;
        }
        postRoll(entries, loaded, data, callback);
    }

    /**
     * requestAll blocks on the semaphore between entries, so it runs on the task executor at
     * IMMEDIATE priority instead of on the calling thread.
     */
    private void postRoll(final List<AdEntry> entries, final AtomicBoolean loaded, final MaterialInfo data, final MaterialCallback<T> callback) {
        MediationManager.getTaskExecutor().submit(new PriorityTask() {
            @Override
            public Priority getPriority() {
                return Priority.IMMEDIATE;
            }

            @Override
            public void run() {
                SourceQueue.this.requestAll(entries, loaded, data, callback);
            }

            @Override
            public String getTaskName() {
                return "Mediation-Roll";
            }
        });
    }

    /**
     * loaded is the same flag set in rollInternal, so a cached delivery there keeps this round
     * from calling the callback again. completed turns to 1 once a first result is dispatched or
     * the round times out, which stops the loop; requests counts the loads still pending.
     */
    private void requestAll(List<AdEntry> entries, final AtomicBoolean loaded, MaterialInfo data, final MaterialCallback<T> callback) {
        AtomicInteger completed = new AtomicInteger(0);
        AtomicInteger requests = new AtomicInteger(0);
        // serializes the entries: the next one is requested once the pending ones finish or the wait times out
        final Semaphore semaphore = new Semaphore(1);
        long acquireTime = 1000L;
        // A width of 2 selects the long mode: a 3000 ms wait per entry and an overall timer
        // instead of the final 1500 ms wait.
        boolean hasTimeout = data.getWidth() == 2;
        if (hasTimeout) {
            acquireTime = 3000;
            // The overall budget is 3500 ms per entry, capped at 8000 ms: two entries give 7000
            // ms, and three give 8000 ms instead of 10500.
            long timeout = entries.size() * 3500L;
            if (entries.size() >= 3) {
                timeout = 8000L;
            }
            MediationManager.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Sends the timeout error only if nothing was dispatched and the caller has
                    // had no answer yet; later materials then only fill the queue.
                    if (completed.compareAndSet(0, 1) && loaded.compareAndSet(false, true)) {
                        notifyTimeout(callback);
                    }
                }
            }, timeout);
        }
        int index = 0;
        for (AdEntry entry : entries) {
            try {
                // The first pass takes the single permit at once. Later passes wait until a
                // listener releases it after the pending count drops to zero, or until acquireTime
                // runs out; the loop goes on either way because the result is ignored.
                semaphore.tryAcquire(acquireTime, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignore) {
            }
            requests.incrementAndGet();
            // Stops starting new sources once a result has been dispatched or the timeout has
            // fired.
            if (1 == completed.get()) {
                return;
            }
            AdRequest request = new AdRequest();
            long timestamp = System.currentTimeMillis();
            // The id is the millisecond time followed by the random number padded to six digits;
            // for example, time 123 and random 42 give "123000042".
            request.requestId = String.format("%d%06d", timestamp, AdUtil.nextRandom(1000000));
            // index is the one-based position of the entry in the plan.
            request.index = index + 1;
            request.slotId = slotId;
            request.timestamp = timestamp;
            request.platformName = entry.extra;
            request.appId = entry.appId;
            request.advId = entry.advId;
            request.showCount = entry.showCount;
            request.desc = data.getDesc();
            request.url = data.getUrl();
            request.adsType = entry.adsType;
            request.slotType = entry.slotType;
            request.platform = entry.platform;
            request.imageUrl = data.getImageUrl();
            request.iconUrl = data.getIconUrl();
            request.duration = data.getDuration();
            request.playTime = data.getPlayTime();
            ReportHelper.reportLaunchRequest(request);
            MaterialLoader loader = MediationManager.createLoader(entry.getSlotKey());
            SimpleListener<T> listener = new LoadListener<T>(request, completed, requests, semaphore, loaded, callback, adQueue, handler);
            // A key with no registered loader counts as a failed source.
            if (loader == null) {
                listener.onError(new LoadMaterialError(LoadMaterialError.ERROR_EMPTY_SOURCE, "empty source"));
            } else {
                loader.load(MediationManager.getContext(), request, listener);
            }
            ++index;
        }
        // In the short mode the round ends by waiting up to 1500 ms for the last pending loads,
        // then reports a timeout if nothing was dispatched by then.
        if (!hasTimeout) {
            try {
                semaphore.tryAcquire(1500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignore2) {
            }
            if (completed.compareAndSet(0, 1) && loaded.compareAndSet(false, true)) {
                notifyTimeout(callback);
            }
        }
    }

    /**
     * Each notify method drops the event when callback is null and otherwise posts the call to the
     * handler, so the caller runs on the handler's thread.
     */
    private void notifySuccess(final MaterialCallback<T> callback, final T ad) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.accept(ad);
            }
        });
    }

    private void notifyConfigOff(final MaterialCallback<T> callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(2, "config_off");
                callback.onError(error);
            }
        });
    }

    private void notifyFrequencyLimit(final MaterialCallback<T> callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(1, "frequency_limit");
                callback.onError(error);
            }
        });
    }

    private void notifyEmptyConfig(final MaterialCallback<T> callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(3, "empty_config");
                callback.onError(error);
            }
        });
    }

    private void notifyTimeout(final MaterialCallback<T> callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(4, "timeout");
                callback.onError(error);
            }
        });
    }

    private void notifySlotTypeMismatch(final MaterialCallback<T> callback) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                LoadMaterialError error = new LoadMaterialError(8, "发起广告的slottype和云控的slottype不一致");
                callback.onError(error);
            }
        });
    }

    /**
     * One listener serves each source request, and all listeners of a round share the counters,
     * semaphore and flags created in requestAll.
     */
    private static class LoadListener<T extends AdMaterial> extends SimpleListener<T> {
        private final AtomicInteger completed;
        private final AtomicInteger requests;
        private final AtomicBoolean loaded;
        private final MaterialCallback<T> callback;
        private final Chainable<T> adQueue;
        private final Handler handler;
        private final Semaphore semaphore;
        private final AdRequest request;

        public LoadListener(AdRequest request, AtomicInteger completed, AtomicInteger requests, Semaphore semaphore, AtomicBoolean loaded, MaterialCallback<T> callback,
                            Chainable<T> adQueue, Handler handler) {
            super();
            this.request = request;
            this.completed = completed;
            this.requests = requests;
            this.semaphore = semaphore;
            this.loaded = loaded;
            this.callback = callback;
            this.adQueue = adQueue;
            this.handler = handler;
        }

        @Override
        public void onLoaded(List<T> materials) {
            // A null or empty result is routed to onError with code 6, so the pending count and
            // the report follow the failure path.
            if (materials == null || materials.isEmpty()) {
                onError(new LoadMaterialError(6, "callback empty"));
                return;
            }
            request.responseTime = System.currentTimeMillis();
            request.resultCount = materials.size();
            ReportHelper.reportFinishRequest(request);
            for (T m : materials) {
                m.setRequest(request);
                // A video material gets one AdEventReporter that acts as both its ad listener and
                // its media control.
                if (m.isVideo()) {
                    AdEventReporter listener = new AdEventReporter(m);
                    m.setAdListener(listener);
                    m.setMediaControl((MediaControl) listener);
                }
            }
            dispatchAds(materials);
        }

        @Override
        public void onError(LoadMaterialError error) {
            // A count of zero means no load of this round is pending, so the permit is returned
            // and requestAll may start the next entry.
            if (requests.decrementAndGet() == 0) {
                semaphore.release();
            }
            request.responseTime = System.currentTimeMillis();
            request.resultCount = 0;
            request.errorCode = error.getCode();
            request.errorMessage = error.getMessage();
            ReportHelper.reportFinishRequest(request);
        }

        private void dispatchAds(final List<T> materials) {
            // Posted at the front of the handler queue, so delivery runs ahead of messages already
            // waiting; the pending count drops only after the materials are placed.
            handler.postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    // the first loader to finish hands its first material to the caller, the rest are queued
                    if (completed.compareAndSet(0, 1) && loaded.compareAndSet(false, true)) {
                        AdMaterial m = materials.get(0);
                        // If the callback accepts the first material, it is removed so it is not
                        // queued as well; if the callback rejects it, all materials are queued.
                        if (callback != null && callback.accept((T) m)) {
                            materials.remove(0);
                        }
                    }
                    for (AdMaterial m : materials) {
                        adQueue.append((T) m);
                    }
                    if (requests.decrementAndGet() == 0) {
                        semaphore.release();
                    }
                }
            });
        }

    }
}
