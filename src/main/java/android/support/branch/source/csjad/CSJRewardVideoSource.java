/*
 * Adapts one SDK rewarded video to a full-screen material and reports show, click, close, error
 * and reward to the mediation layer. showFullScreen stores the caller's RewardVideoCallback in a
 * static field, installs an interaction listener and starts playback. A reward is sent when the
 * SDK reports the ad closed. One is also sent when a process-wide activity callback sees the SDK's
 * reward video activity destroyed while that static field still holds a callback.
 */
package android.support.branch.source.csjad;

import android.app.Activity;
import android.support.branch.source.ImageMaterialSource;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.fenvenex.shadow.lifecycle.ActivityTracker;
import com.fenvenex.shadow.lifecycle.ActivityTracker.Callback;
import com.fenvenex.shadow.mediation.api.MaterialEventListener;
import com.fenvenex.shadow.mediation.api.MediaControl;
import com.fenvenex.shadow.mediation.api.RewardVideoCallback;
import com.fenvenex.shadow.mediation.source.IntFlag;
import com.fenvenex.shadow.mediation.source.RewardVideoError;

public class CSJRewardVideoSource extends ImageMaterialSource {

    /**
     * Shared by all instances, this holds the callback from the most recent showFullScreen call.
     * Showing a second ad before the first one ends therefore replaces the first ad's callback on
     * the destroy path.
     */
    private static RewardVideoCallback rewardListener;
    /**
     * Set by the first constructor call, so the activity callback is registered with
     * ActivityTracker once per process, however many instances are created.
     */
    private static boolean initialized = false;
    private static final Callback activityCallback = new Callback() {
        @Override
        public void onActivityCreated(Activity activity) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        // Matches the activity only by its simple class name; when any other activity is
        // destroyed, rewardListener is left unchanged.
        @Override
        public void onActivityDestroyed(Activity activity) {
            // 视频广告关闭 Activity onDestroyed
            String name = activity.getClass().getSimpleName();
            if ("TTRewardVideoActivity".equals(name) || "TTRewardExpressVideoActivity".equals(name)) { // 穿山甲全屏视频 Activity
                RewardVideoCallback callback = rewardListener;
                if (callback != null) {
                    callback.onReward(new IntFlag(1));
                }
                rewardListener = null;
            }
        }
    };
    private TTRewardVideoAd rewardVideoAd;
    private TTAppDownloadListener downloadListener;

    public CSJRewardVideoSource(TTRewardVideoAd ad) {
        super(RewardVideoAdMapper.toMaterial(ad));
        this.rewardVideoAd = ad;
        if (!initialized) {
            initialized = true;
            ActivityTracker.register(activityCallback);
        }
    }

    /**
     * The listener is set before showRewardVideoAd is called, so it is in place when playback
     * starts.
     */
    @Override
    public void showFullScreen(Activity activity, final RewardVideoCallback callback) {
        rewardListener = callback;
        rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() { // 激励视频广告显示交互
            @Override
            public void onAdShow() { // 广告显示
                MaterialEventListener callbackDispatcher = getCallbackDispatcher();
                if (callbackDispatcher != null) {
                    callbackDispatcher.onShow();
                }
            }

            @Override
            public void onAdVideoBarClick() {
                MaterialEventListener callbackDispatcher = getCallbackDispatcher();
                if (callbackDispatcher != null) {
                    callbackDispatcher.onClick();
                }
            }

            // onReward uses the callback captured for this showing, not the static field, and the
            // flag is always 1. Clearing rewardListener afterwards stops the destroy path from
            // also reporting.
            @Override
            public void onAdClose() {
                MaterialEventListener callbackDispatcher = getCallbackDispatcher();
                if (callbackDispatcher != null) {
                    callbackDispatcher.onClose();
                }
                if (callback != null) {
                    IntFlag intFlag = new IntFlag(1);
                    callback.onReward(intFlag);
                }
                rewardListener = null;
            }

            @Override
            public void onVideoComplete() { // 视频播放完成
            }

            // rewardListener is left set here, so a later destroy of the reward activity still
            // reports a reward through it.
            @Override
            public void onVideoError() {
                MaterialEventListener callbackDispatcher = getCallbackDispatcher();
                if (callbackDispatcher != null) {
                    callbackDispatcher.onError();
                }
                if (callback != null) {
                    RewardVideoError rewardVideoError = new RewardVideoError(1, "callback error");
                    callback.onError(rewardVideoError);
                }
            }

            // Reward verification, completion and skip events are ignored; rewards are tied only
            // to close and to activity destruction.
            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) { // 奖励校验回调

            }

            @Override
            public void onSkippedVideo() { // 视频被跳过

            }
        });
        rewardVideoAd.showRewardVideoAd(activity);
    }

    @Override
    public boolean isVideo() {
        return rewardVideoAd.getInteractionType() == 4;
    }

    /**
     * Unlike the feed and template sources, this sets up media control and the download listener
     * for every rewarded ad, whatever its interaction type; the listener is still created only
     * once.
     */
    @Override
    public void setMediaControl(MediaControl mediaControl) {
        super.setMediaControl(mediaControl);
        initDownloadListener(); // 初始化下载监听器
    }

    private void initDownloadListener() {
        if (downloadListener == null) {
            downloadListener = DownloadListenerFactory.createDownloadListener(this);
            rewardVideoAd.setDownloadListener(downloadListener);
        }
    }

}
