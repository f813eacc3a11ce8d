// Stand-in for the CSJ (Pangle) ad SDK's TTImage (com.bytedance.sdk.openadsdk): one picture of an
// ad, its URL and size.
package com.bytedance.sdk.openadsdk;

public class TTImage {

    private final int mWidth;
    private final int mHeight;
    private final String mImageUrl;

    public TTImage(int width, int height, String url) {
        mWidth = width;
        mHeight = height;
        mImageUrl = url;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
