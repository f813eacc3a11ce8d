// Part of the CSJ (Pangle) ad SDK stand-in (see TTAdSdk): the TTAdNative. A load builds the ads
// from the AdSlot (its code id, count and sizes; Creative) and answers on the main thread, as the
// SDK does. It fails when the SDK was not initialised, or the app id or the slot's code id is empty.
// A request gets from one to three ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

class AdNative implements TTAdNative {

    static final int ERROR_NOT_INIT = 4000;
    static final int ERROR_NO_APP_ID = 4001;
    static final int ERROR_NO_CODE_ID = 4002;
    private static final int MAX_ADS = 3;

    private final Context mContext;
    private final AdManager mManager;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    AdNative(Context context, AdManager manager) {
        mContext = context;
        mManager = manager;
    }

    @Override
    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        if (failed(slot, listener)) {
            return;
        }
        final List<TTFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < count(slot); i++) {
            ads.add(new FeedAd(mContext, Creative.make(mContext, slot, i, Creative.KIND_FEED)));
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFeedAdLoad(ads);
            }
        });
    }

    @Override
    public void loadDrawFeedAd(AdSlot slot, final DrawFeedAdListener listener) {
        if (failed(slot, listener)) {
            return;
        }
        final List<TTDrawFeedAd> ads = new ArrayList<>();
        for (int i = 0; i < count(slot); i++) {
            ads.add(new FeedAd(mContext, Creative.make(mContext, slot, i, Creative.KIND_DRAW)));
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onDrawFeedAdLoad(ads);
            }
        });
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, final NativeExpressAdListener listener) {
        if (failed(slot, listener)) {
            return;
        }
        final List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < count(slot); i++) {
            ads.add(new ExpressAd(mContext, slot, Creative.make(mContext, slot, i, Creative.KIND_EXPRESS)));
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        if (failed(slot, listener)) {
            return;
        }
        final RewardVideoAd ad = new RewardVideoAd(slot, Creative.make(mContext, slot, 0, Creative.KIND_REWARD));
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(ad);
                // the video (here its cover picture, written by Creative.make) is on disk
                listener.onRewardVideoCached();
            }
        });
    }

    private int count(AdSlot slot) {
        return Math.max(1, Math.min(MAX_ADS, slot.getAdCount()));
    }

    /** answers a request the SDK can't serve with onError (on the main thread); true if it did */
    private boolean failed(AdSlot slot, final Object listener) {
        final int code;
        final String message;
        if (TTAdSdk.getConfig() == null) {
            code = ERROR_NOT_INIT;
            message = "sdk not initialized";
        } else if (TextUtils.isEmpty(mManager.getAppId())) {
            code = ERROR_NO_APP_ID;
            message = "app id is empty";
        } else if (slot == null || TextUtils.isEmpty(slot.getCodeId())) {
            code = ERROR_NO_CODE_ID;
            message = "code id is empty";
        } else {
            return false;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener instanceof FeedAdListener) {
                    ((FeedAdListener) listener).onError(code, message);
                } else if (listener instanceof DrawFeedAdListener) {
                    ((DrawFeedAdListener) listener).onError(code, message);
                } else if (listener instanceof NativeExpressAdListener) {
                    ((NativeExpressAdListener) listener).onError(code, message);
                } else if (listener instanceof RewardVideoAdListener) {
                    ((RewardVideoAdListener) listener).onError(code, message);
                }
            }
        });
        return true;
    }
}
