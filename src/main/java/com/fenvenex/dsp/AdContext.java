/*
 * Bundles the ad data, view factory, flags and service objects an ad needs into one object. The
 * constructor is private and there are no setters, so values get in only through AdContextBuilder:
 * call its setters in any order, then build(). Getter names do not always match the builder setter
 * that feeds them. Each getter returns whatever field build() copied the value into.
 */
package com.fenvenex.dsp;

import com.fenvenex.dsp.callback.Callback;
import com.fenvenex.dsp.callback.Checker;
import com.fenvenex.dsp.callback.StatusListener;
import com.fenvenex.shadow.interfaces.AppInfo;
import com.fenvenex.shadow.interfaces.ImageLoader;
import com.fenvenex.shadow.interfaces.ShadowAdapter;
import com.fenvenex.shadow.interfaces.TaskExecutor;
import com.fenvenex.shadow.interfaces.Transformer;

public class AdContext {

    private ImageLoader landingPage;
    private AppInfo networkClient;
    private ShadowAdapter reporter;
    private TaskExecutor exposureListener;
    private AdInfo adEvent;
    private AdViewFactory config;
    private Checker adAction;
    private StatusListener clickListener;
    private boolean isDsp;
    private com.mooc.network.core.n trackers;
    private Transformer loader;
    private Callback callback;

    /**
     * Only the builder may construct; until build() copies values in, every field is null and
     * isDsp is false.
     */
    private AdContext() {
        super();
    }

    /**
     * Returns the Callback passed to the builder's setLandingPage.
     */
    public Callback getLandingPage() {
        return callback;
    }

    public com.mooc.network.core.n getNetworkClient() {
        return trackers;
    }

    /**
     * Returns the TaskExecutor passed to the builder's setTrackers.
     */
    public TaskExecutor getReporter() {
        return exposureListener;
    }

    /**
     * Returns the AppInfo passed to the builder's setExposureListener.
     */
    public AppInfo getExposureListener() {
        return networkClient;
    }

    /**
     * Returns the ShadowAdapter passed to the builder's setReporter.
     */
    public ShadowAdapter getTrackers() {
        return reporter;
    }

    public AdInfo getAdEvent() {
        return adEvent;
    }

    public AdViewFactory getConfig() {
        return config;
    }

    /**
     * Returns the ImageLoader passed to the builder's setClickListener.
     */
    public ImageLoader getClickListener() {
        return landingPage;
    }

    public boolean isDsp() {
        return isDsp;
    }

    public Checker getAdAction() {
        return adAction;
    }

    /**
     * Returns the StatusListener passed to the builder's setCallback.
     */
    public StatusListener getCallback() {
        return clickListener;
    }

    public Transformer getLoader() {
        return loader;
    }

    public static class AdContextBuilder {
        /**
         * Created once per builder, so every build() call returns this same object, refreshed with
         * the builder's current values; an AdContext already handed out changes if the builder is
         * reused.
         */
        private final AdContext context;
        private com.mooc.network.core.n networkClient;
        private TaskExecutor trackers;
        private AppInfo exposureListener;
        private ShadowAdapter reporter;
        private AdInfo adEvent;
        private AdViewFactory config;
        private ImageLoader clickListener;
        private boolean isDsp;
        private Checker adAction;
        private StatusListener callback;
        private Callback landingPage;
        private Transformer loader;

        public AdContextBuilder() {
            context = new AdContext();
        }

        public AdContextBuilder setNetworkClient(com.mooc.network.core.n networkClient) {
            this.networkClient = networkClient;
            return this;
        }

        public AdContextBuilder setTrackers(TaskExecutor trackers) {
            this.trackers = trackers;
            return this;
        }

        public AdContextBuilder setExposureListener(AppInfo exposureListener) {
            this.exposureListener = exposureListener;
            return this;
        }

        public AdContextBuilder setReporter(ShadowAdapter reporter) {
            this.reporter = reporter;
            return this;
        }

        public AdContextBuilder setAdEvent(AdInfo adEvent) {
            this.adEvent = adEvent;
            return this;
        }

        public AdContextBuilder setConfig(AdViewFactory config) {
            this.config = config;
            return this;
        }

        public AdContextBuilder setClickListener(ImageLoader clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public AdContextBuilder setLoader(Transformer loader) {
            this.loader = loader;
            return this;
        }

        public AdContextBuilder setIsDsp(boolean isDsp) {
            this.isDsp = isDsp;
            return this;
        }

        public AdContextBuilder setAdAction(Checker adAction) {
            this.adAction = adAction;
            return this;
        }

        public AdContextBuilder setCallback(StatusListener callback) {
            this.callback = callback;
            return this;
        }

        public AdContextBuilder setLandingPage(Callback landingPage) {
            this.landingPage = landingPage;
            return this;
        }

        /**
         * Unset builder fields copy across as null, or false for isDsp, and overwrite anything
         * from an earlier build.
         */
        public AdContext build() {
            context.trackers = this.networkClient;
            context.exposureListener = this.trackers;
            context.networkClient = this.exposureListener;
            context.reporter = this.reporter;
            context.adEvent = this.adEvent;
            context.config = this.config;
            context.landingPage = this.clickListener;
            context.adAction = this.adAction;
            context.clickListener = this.callback;
            context.isDsp = this.isDsp;
            context.loader = this.loader;
            context.callback = this.landingPage;
            return context;
        }

    }
}
