/*
 * Collects the collaborators and start-up flags that MediationManager.init reads, through a nested
 * Builder that assembles a config step by step. The Builder's setters only store references and
 * return the same Builder for chaining. build copies each stored value into a fresh
 * MediationConfig, whose fields have getters but no setters. Nothing is validated, so a setter
 * that was never called leaves null in the built config, or false for the flags.
 */
package com.fenvenex.shadow.mediation;

import android.app.Application;

import com.mooc.network.core.n;
import com.fenvenex.shadow.interfaces.AppInfo;
import com.fenvenex.shadow.interfaces.ImageLoader;
import com.fenvenex.shadow.interfaces.ShadowAdapter;
import com.fenvenex.shadow.interfaces.TaskExecutor;
import com.fenvenex.shadow.interfaces.Transformer;
import com.fenvenex.shadow.mediation.api.AdDataSource;
import com.fenvenex.shadow.mediation.api.ConfigReader;
import com.fenvenex.shadow.mediation.api.LoaderFactory;
import com.fenvenex.shadow.mediation.api.SlotUrlBuilder;
import com.fenvenex.shadow.mediation.api.SourceProvider;
import com.fenvenex.shadow.mediation.api.Tag;
import com.fenvenex.shadow.mediation.api.Validator;

public class MediationConfig {

    /**
     * Supplies the Context that MediationManager keeps. The same object is passed to
     * ShadowSdk.init during start-up.
     */
    private Application application;
    private n network;
    private TaskExecutor taskExecutor;
    private LoaderFactory loaderFactory;
    private ImageLoader imageLoader;
    private Tag tag;
    private AppInfo appInfo;
    /**
     * Named callback but typed ShadowAdapter. MediationManager.init passes it to
     * ShadowSdk.setAdapter and also stores it for getCallback.
     */
    private ShadowAdapter callback;
    private AdDataSource dataSource;
    private ConfigReader configReader;
    /**
     * Stored under the name keyResolver although its type is SlotUrlBuilder. The setter and getter
     * on both classes keep that name.
     */
    private SlotUrlBuilder keyResolver;
    private SourceProvider sourceProvider;
    private Validator validator;
    private boolean ready;
    /**
     * When true, MediationManager.init resumes the shared PollingScheduler as its last step, after
     * the manager is wired.
     */
    private boolean startImmediately;
    private Transformer transformer;

    /**
     * Private, so Builder.build, as a nested class, is the only way to create a config. After
     * build nothing here can change a field.
     */
    private MediationConfig() {
    }

    public Application getApplication() {
        return application;
    }

    public LoaderFactory getLoaderFactory() {
        return loaderFactory;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public Tag getTag() {
        return tag;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public ShadowAdapter getCallback() {
        return callback;
    }

    public AdDataSource getDataSource() {
        return dataSource;
    }

    public n getNetwork() {
        return network;
    }

    public TaskExecutor getTaskExecutor() {
        return taskExecutor;
    }

    public ConfigReader getConfigReader() {
        return configReader;
    }

    public SlotUrlBuilder getKeyResolver() {
        return keyResolver;
    }

    public SourceProvider getSourceProvider() {
        return sourceProvider;
    }

    public Validator getValidator() {
        return validator;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isStartImmediately() {
        return startImmediately;
    }

    public Transformer getTransformer() {
        return transformer;
    }

    /**
     * Mirrors each field of the outer class. A Builder can be reused: each build call returns a
     * separate config holding the values set so far.
     */
    public static class Builder {
        private Application application;
        private n network;
        private TaskExecutor taskExecutor;
        private LoaderFactory loaderFactory;
        private ImageLoader imageLoader;
        private Tag tag;
        private AppInfo appInfo;
        private ShadowAdapter callback;
        private AdDataSource dataSource;
        private ConfigReader configReader;
        private SlotUrlBuilder keyResolver;
        private SourceProvider sourceProvider;
        private Validator validator;
        private boolean ready;
        private boolean startImmediately;
        private Transformer transformer;

        public Builder() {
        }

        /**
         * Each setter overwrites any earlier value for its field and returns this, so calls can be
         * chained in any order before build.
         */
        public Builder setApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder setTaskExecutor(TaskExecutor taskExecutor) {
            this.taskExecutor = taskExecutor;
            return this;
        }

        public Builder setLoaderFactory(LoaderFactory loaderFactory) {
            this.loaderFactory = loaderFactory;
            return this;
        }

        public Builder setImageLoader(ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder setTag(Tag tag) {
            this.tag = tag;
            return this;
        }

        public Builder setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public Builder setCallback(ShadowAdapter callback) {
            this.callback = callback;
            return this;
        }

        public Builder setDataSource(AdDataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public Builder setConfigReader(ConfigReader configReader) {
            this.configReader = configReader;
            return this;
        }

        public Builder setKeyResolver(SlotUrlBuilder resolver) {
            this.keyResolver = resolver;
            return this;
        }

        public Builder setSourceProvider(SourceProvider sourceProvider) {
            this.sourceProvider = sourceProvider;
            return this;
        }

        public Builder setValidator(Validator validator) {
            this.validator = validator;
            return this;
        }

        /**
         * The network object passes through unchanged. MediationManager exposes it again via its
         * static getNetwork.
         */
        public Builder setNetwork(n network) {
            this.network = network;
            return this;
        }

        /**
         * The parameter name autoStart maps onto the startImmediately field, which decides whether
         * init resumes polling.
         */
        public Builder setStartImmediately(boolean autoStart) {
            this.startImmediately = autoStart;
            return this;
        }

        /**
         * Copies field by field rather than sharing the Builder, so later setter calls on this
         * Builder do not alter configs already built. The referenced objects themselves are
         * shared, not copied.
         */
        public MediationConfig build() {
            MediationConfig config = new MediationConfig();

            config.application = this.application;
            config.network = this.network;
            config.taskExecutor = this.taskExecutor;
            config.loaderFactory = this.loaderFactory;
            config.imageLoader = this.imageLoader;
            config.tag = this.tag;
            config.appInfo = this.appInfo;
            config.callback = this.callback;
            config.dataSource = this.dataSource;
            config.configReader = this.configReader;
            config.keyResolver = this.keyResolver;
            config.sourceProvider = this.sourceProvider;
            config.validator = this.validator;
            config.ready = this.ready;
            config.startImmediately = this.startImmediately;
            config.transformer = this.transformer;

            return config;
        }

        /**
         * Sits after build but works like the other setters. The stored Transformer is what
         * MediationManager.getTransformer later returns.
         */
        public Builder setTransformer(Transformer imageUrlTransformer) {
            transformer = imageUrlTransformer;
            return this;
        }

    }
}
