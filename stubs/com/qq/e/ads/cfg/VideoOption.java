// Stand-in for the GDT (Tencent ads) SDK's VideoOption (com.qq.e.ads.cfg): how a native video ad
// plays in its MediaView. The stand-in shows the video's cover and keeps the options.
package com.qq.e.ads.cfg;

public class VideoOption {

    private boolean mAutoPlayMuted;
    private boolean mEnableDetailPage;
    private int mAutoPlayPolicy;
    private boolean mEnableUserControl;

    public static class Builder {
        private final VideoOption mOption = new VideoOption();

        public Builder setAutoPlayMuted(boolean muted) {
            mOption.mAutoPlayMuted = muted;
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            mOption.mEnableDetailPage = enable;
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            mOption.mAutoPlayPolicy = policy;
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            mOption.mEnableUserControl = enable;
            return this;
        }

        public VideoOption build() {
            return mOption;
        }
    }
}
