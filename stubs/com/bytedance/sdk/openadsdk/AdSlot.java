// Stand-in for the CSJ (Pangle) ad SDK's AdSlot (com.bytedance.sdk.openadsdk): one ad request,
// the slot (code id), how many ads, the image / express view size and the reward it names.
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    private String mCodeId;
    private int mImgAcceptedWidth;
    private int mImgAcceptedHeight;
    private float mExpressViewWidth;
    private float mExpressViewHeight;
    private boolean mSupportDeepLink;
    private int mAdCount = 1;
    private String mRewardName;
    private int mRewardAmount;
    private String mUserID;
    private int mOrientation;

    String getCodeId() {
        return mCodeId;
    }

    int getImgAcceptedWidth() {
        return mImgAcceptedWidth;
    }

    int getImgAcceptedHeight() {
        return mImgAcceptedHeight;
    }

    float getExpressViewWidth() {
        return mExpressViewWidth;
    }

    float getExpressViewHeight() {
        return mExpressViewHeight;
    }

    /** true once setExpressViewAcceptedSize was called: the request asks for express (template) ads */
    boolean isExpress() {
        return mExpressViewWidth != 0 || mExpressViewHeight != 0;
    }

    int getAdCount() {
        return mAdCount;
    }

    String getRewardName() {
        return mRewardName;
    }

    int getRewardAmount() {
        return mRewardAmount;
    }

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            mSlot.mImgAcceptedWidth = width;
            mSlot.mImgAcceptedHeight = height;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            mSlot.mExpressViewWidth = widthDp;
            mSlot.mExpressViewHeight = heightDp;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            mSlot.mSupportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            mSlot.mAdCount = count;
            return this;
        }

        public Builder setRewardName(String name) {
            mSlot.mRewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            mSlot.mRewardAmount = amount;
            return this;
        }

        public Builder setUserID(String userId) {
            mSlot.mUserID = userId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            mSlot.mOrientation = orientation;
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
