package com.fenvenex.shadow.mediation.source;

import android.os.SystemClock;

import com.fenvenex.shadow.util.ListenerWrapper;
import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.AdListener;
import com.fenvenex.shadow.mediation.api.AdMaterial;
import com.fenvenex.shadow.mediation.api.MaterialEventListener;
import com.fenvenex.shadow.mediation.api.MediaControl;
import com.fenvenex.shadow.mediation.report.AdEventReporter;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

/**
 * Common state of a loaded material: age, exposures, last use, counters and listeners.
 */
public abstract class BaseMaterial implements AdMaterial {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms, which is 30 minutes. Ages use elapsedRealtime, so wall-clock
     * changes do not affect them.
     */
    private final long expireAfterMs = 30 * 60 * 1000L;
    protected AdListener adCallback;
    /**
     * the time this object created
     */
    private long createdTime = SystemClock.elapsedRealtime();
    /**
     * the number of exposures of this object
     */
    private int exposureCount;
    /**
     * the last time this object used
     */
    private long lastUsedTime;

    /**
     * random id of this object
     */
    private String uuid = UUID.randomUUID().toString();
    private int clickCount;
    private int styleType;
    private AdRequest state;
    private AdEventReporter reporter;
    private MaterialEventDispatcher callbackDispatcher = new MaterialEventDispatcher(this);
    private boolean fromQueue;
    protected HashSet<ListenerWrapper<MediaControl>> listeners;


    public BaseMaterial() {
    }

    @Override
    public boolean isExpired() {
        // True once more than 30 minutes have passed since creation.
        return SystemClock.elapsedRealtime() - createdTime > expireAfterMs;
    }

    public void recordExposure() {
        exposureCount++;
    }

    @Override
    public boolean isExposed() {
        // Returns true after the first recordExposure call.
        return exposureCount > 0;
    }

    @Override
    public void play() {
        // Stamps the use time; getLastUsedTime returns this stamp, 0 until the first play.
        lastUsedTime = SystemClock.elapsedRealtime();
    }

    @Override
    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public MaterialEventListener getCallbackDispatcher() {
        return callbackDispatcher;
    }

    public void setEventListener(MaterialEventListener delegate) {
        callbackDispatcher.setDelegate(delegate);
    }

    @Override
    public String getButtonText() {
        return null;
    }

    @Override
    public int getStyleType() {
        // getStyleType reports styleType and getClickCount reports clickCount; countClick adds
        // one to clickCount per call.
        return styleType;
    }

    @Override
    public int getClickCount() {
        return clickCount;
    }

    @Override
    public void countClick() {
        clickCount++;
    }

    @Override
    public boolean isFromQueue() {
        // Returns the flag last given to setFromQueue, false by default.
        return fromQueue;
    }

    @Override
    public void setFromQueue(boolean fromQueue) {
        this.fromQueue = fromQueue;
    }

    @Override
    public AdRequest getRequest() {
        return state;
    }

    @Override
    public void setRequest(AdRequest state) {
        this.state = state;
    }

    /**
     * Defaults for the material fields; each source overrides the ones it has.
     */
    @Override
    public int getAdType() {
        return 0;
    }

    @Override
    public String getAdId() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public List<MaterialItem> getItems() {
        return null;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public String getLandingUrl() {
        return null;
    }

    @Override
    public String getDeeplink() {
        return null;
    }

    @Override
    public String getBrand() {
        return null;
    }

    @Override
    public String getEndCardUrl() {
        return null;
    }

    @Override
    public String getAppName() {
        return null;
    }

    @Override
    public String getPackageName() {
        return null;
    }

    @Override
    public String getDownloadUrl() {
        return null;
    }

    @Override
    public int getImageMode() {
        return 0;
    }

    /**
     * true for download (app) ads
     */
    @Override
    public boolean isVideo() {
        return false;
    }


    /**
     * Types 1 and 2 need at least one item, type 4 needs three or more, and type 8 depends only on
     * getAdType() being Codes.TYPE_VIDEO.
     */
    protected boolean canFill(int viewType) {
        List<MaterialItem> items = getItems();
        if (viewType == 1) {
            return items.size() > 0;
        } else if (viewType == 2) {
            return items.size() > 0;
        } else if (viewType == 4) {
            return items.size() >= 3;
        } else if (viewType == 8) {
            return getAdType() == Codes.TYPE_VIDEO;
        }
        return false;
    }

    @Override
    public void setMediaControl(MediaControl mediaControl) {
        // A null control is ignored. The set is created on first use, so getListeners returns null
        // until then.
        if (mediaControl == null) {
            return;
        }
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        // Every call adds a new wrapper around the control.
        ListenerWrapper<MediaControl> wrapper = new ListenerWrapper<>(mediaControl);
        listeners.add(wrapper);
    }

    public HashSet<ListenerWrapper<MediaControl>> getListeners() {
        return listeners;
    }

    @Override
    public void setAdListener(AdEventReporter reporter) {
        this.reporter = reporter;
    }


    public void setAdCallback(AdListener callback) {
        adCallback = callback;
    }

}
