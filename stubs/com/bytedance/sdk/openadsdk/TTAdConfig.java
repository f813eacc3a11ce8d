// Stand-in for the CSJ (Pangle) ad SDK's TTAdConfig (com.bytedance.sdk.openadsdk): the settings
// TTAdSdk.init takes. The stand-in keeps them; only the app id and name are read (TTAdSdk).
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    private String mAppId;
    private String mAppName;
    private boolean mUseTextureView;
    private int mTitleBarTheme;
    private boolean mAllowShowNotify;
    private int[] mDirectDownloadNetworkType;
    private boolean mSupportMultiProcess;
    private boolean mAllowShowPageWhenScreenLock;

    String getAppId() {
        return mAppId;
    }

    String getAppName() {
        return mAppName;
    }

    public static class Builder {
        private final TTAdConfig mConfig = new TTAdConfig();

        public Builder appId(String appId) {
            mConfig.mAppId = appId;
            return this;
        }

        public Builder useTextureView(boolean use) {
            mConfig.mUseTextureView = use;
            return this;
        }

        public Builder appName(String appName) {
            mConfig.mAppName = appName;
            return this;
        }

        public Builder titleBarTheme(int theme) {
            mConfig.mTitleBarTheme = theme;
            return this;
        }

        public Builder allowShowNotify(boolean allow) {
            mConfig.mAllowShowNotify = allow;
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            mConfig.mDirectDownloadNetworkType = types;
            return this;
        }

        public Builder supportMultiProcess(boolean support) {
            mConfig.mSupportMultiProcess = support;
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            mConfig.mAllowShowPageWhenScreenLock = allow;
            return this;
        }

        public TTAdConfig build() {
            return mConfig;
        }
    }
}
