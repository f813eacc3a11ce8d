/*
 * Drives one video ad screen. It builds a player inside the given root view, reports tracking
 * events through the TrackingReporter, and keeps an overlay's countdown and download button in
 * step with playback. Playback starts in loadVideo, but the once-a-second progress timer only
 * begins in onExposure, which also sets the countdown. play, pause and release start or stop that
 * timer alongside the player. The timer, the player callbacks and the dialog callbacks all share
 * positionMillis, remainSeconds and progressStage, and the dialog paths that leave the screen go
 * through closeAd.
 */
package com.fenvenex.dsp.render;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.fenvenex.dsp.NativeAdView;
import com.fenvenex.dsp.ResourceIds;
import com.fenvenex.dsp.action.AdItem;
import com.fenvenex.dsp.action.AdPipeline;
import com.fenvenex.dsp.callback.ProgressListener;
import com.fenvenex.dsp.dialog.DialogListener;
import com.fenvenex.dsp.dialog.ErrorDialog;
import com.fenvenex.dsp.dialog.RewardCloseDialog;
import com.fenvenex.dsp.view.reward.RewardView;
import com.fenvenex.dsp.view.reward.RewardViewListener;

public class VideoAdController implements NativeAdView.OnAdClickListener ,NativeAdView.OnAdTouchListener ,NativeAdView.OnAdLongTouchListener, NativeAdView.OnAdExposureListener {
    private RewardView overlay;
    private ProgressBar loadingBar;
    private AdItem adData;
    private NativeAdView player;
    /**
     * Last position read by the timer. Every event reports it, so events sent before the first
     * tick carry 0.
     */
    private int positionMillis;
    private Activity activity;
    private View rootView;
    private FrameLayout videoContainer;
    /**
     * Whole seconds left on the countdown. It is kept across loadVideo so that onExposure can seek
     * a reloaded player back to the same point.
     */
    private int remainSeconds = 0;
    /**
     * Counts the error dialogs shown during this controller's lifetime. It is passed to each
     * dialog and is not reset by a retry.
     */
    private int errorCount = 0;
    /**
     * Main-looper handler used only by the progress timer, so stopProgressTimer can clear
     * everything queued on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TrackingReporter eventListener;
    private RewardCloseDialog closeDialog;
    private PlayEndListener endListener;
    /**
     * Index of the next quarter-mark event the timer may send, from 0 to 4. It only grows, and
     * loadVideo does not reset it.
     */
    int progressStage;
    private ProgressListener downloadListener;

    public VideoAdController(Activity activity, View rootView, TrackingReporter listener) {
        this.rootView = rootView;
        this.activity = activity;
        this.eventListener = listener;
        // Without a reporter nothing is set up: the views, player and ad data stay null, so play,
        // pause and release do nothing.
        if (eventListener == null) {
            return;
        }
        adData = eventListener.getAd();
        initViews();
        loadVideo();
        // Only downloadable ads get a listener, which rewrites the overlay button text as the
        // download moves through its states.
        if (adData.isDownloadable()) {
            downloadListener = new ProgressListener() {
                private long lastUpdateTime;
                private int lastProgress;

                @Override
                public void onBegin() {
                    if (overlay != null) {
                        overlay.setButtonText("立即下载");
                    }
                }

                @Override
                public void onProgress(int value) {
                    if (overlay != null) {
                        long now = System.currentTimeMillis();
                        // Throttles button updates. A value of 100 is always shown; any other
                        // value is shown only if it is new and more than 100 ms have passed since
                        // the last one shown. For example, 41 at t=0 is shown, 42 at t=50 ms is
                        // skipped, and 42 at t=150 ms is shown.
                        boolean needUpdate = value == 100;
                        if (!needUpdate && value != lastProgress && now - lastUpdateTime > 100) {
                            needUpdate = true;
                        }
                        if (needUpdate) {
                            lastUpdateTime = now;
                            lastProgress = value;
                            overlay.setButtonText("下载中" + value + "%");
                        }
                    }
                }

                @Override
                public void onRetry(int total) {
                    if (overlay != null) {
                        overlay.setButtonText("立即下载");
                    }
                }

                @Override
                public void onPause() {
                    if (overlay != null) {
                        overlay.setButtonText("安装应用");
                    }
                }

                @Override
                public void onFinish() {
                    if (overlay != null) {
                        overlay.setButtonText("打开应用");
                    }
                }
            };
            adData.setDownloadListener(downloadListener);
        }
    }

    private void initViews() {
        RelativeLayout containerView = rootView.findViewById(ResourceIds.Id.xm_rl_container);
        // overlayListener is a field initializer, so it is already set when the constructor gets
        // here. The overlay's button, sound and extra-action callbacks land in it. positionMillis
        // is still 0 for the two events sent below.
        overlay = AdViewFactory.getInstance().createView(containerView, adData, overlayListener);
        videoContainer = rootView.findViewById(ResourceIds.Id.xm_video_container);
        loadingBar = rootView.findViewById(ResourceIds.Id.xm_loading_progressbar);
        TrackEvent viewEvent = new TrackEvent("2", positionMillis);
        eventListener.onEvent(viewEvent);
        TrackEvent stallEvent = new TrackEvent("32", positionMillis);
        eventListener.onEvent(stallEvent);
    }

    private RewardViewListener overlayListener = new RewardViewListener() {
        @Override
        public void onBarClick() {
            TrackEvent clickEvent = new TrackEvent("17", positionMillis);
            clickEvent.touch = adData.source;
            eventListener.onEvent(clickEvent);
            // Event "17" is reported with the ad's source before the click is handed to the ad
            // item along with the root view.
            adData.handleClick(rootView, true);
        }

        @Override
        public void onSoundChanged(boolean isVoiceOn) {
            if (isVoiceOn) {
                AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
                if (audioManager != null && player != null) {
                    // When sound is turned on, the current music-stream volume is passed as both
                    // arguments. When it is turned off, both arguments are zero.
                    player.setOffset(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC), audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                }
            } else {
                if (player != null) {
                    player.setOffset(0, 0);
                }
            }
        }

        @Override
        public void onExtraAction() {
            // The dialog is kept in closeDialog so isCloseDialogShowing can report on it. Giving
            // up sends event "10" and closes the ad; continuing resumes through play.
            closeDialog = new RewardCloseDialog(activity, new RewardCloseDialog.RewardCloseListener() {
                @Override
                public void onGiveUp() {
                    TrackEvent giveUpEvent = new TrackEvent("10", positionMillis);
                    eventListener.onEvent(giveUpEvent);
                    closeAd();
                }

                @Override
                public void onContinue() {
                    play();
                }
            });
            closeDialog.show();
            // Pausing right after showing the dialog stops the timer, so the countdown freezes
            // while the dialog is open.
            pause();
        }
    };

    public void loadVideo() {
        // The ad id from the reporter is used as the video URL. If it is empty, the activity is
        // ended without building a player.
        String url = eventListener.getAdId();
        if (TextUtils.isEmpty(url)) {
            activity.finish();
            return;
        }
        if (player != null) {
            // Any previous player is released and its view removed, so the container holds exactly
            // one player. The error dialog's retry also takes this path.
            player.release();
        }
        videoContainer.removeAllViews();
        player = AdPipeline.createPlayer(activity);
        // This controller receives all four player callbacks, and they are attached before play()
        // is called.
        player.setOnAdExposureListener(this);
        player.setOnAdClickListener(this);
        player.setOnAdTouchListener(this);
        player.setOnAdLongTouchListener(this);
        videoContainer.addView(player.getView());
        Uri uri = Uri.parse(url);
        player.setVideoUri(uri);
        player.play();
        // The timer is not started here; onExposure starts it. setScreenOn forwards its flag to
        // player.setMuted.
        setScreenOn(true);
        TrackEvent tickEvent = new TrackEvent("tick", positionMillis);
        eventListener.onEvent(tickEvent);
    }

    public void play() {
        if (player != null) {
            player.play();
            // startProgressTimer clears the handler first, so repeated play calls never stack
            // timers.
            startProgressTimer();
            setScreenOn(true);
        }
        if (overlay != null) {
            overlay.onDismiss();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
            stopProgressTimer();
            setScreenOn(false);
        }
        if (overlay != null) {
            overlay.stopExposure();
        }
    }

    public void release() {
        if (player != null) {
            player.release();
            stopProgressTimer();
            setScreenOn(false);
        }
    }

    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    public boolean isCompleted() {
        return player != null ? player.getDuration() == 4 : false;
    }

    private void setScreenOn(boolean on) {
        if (player != null) {
            player.setMuted(on);
        }
    }

    private int getDuration() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    private int getCurrentPosition() {
        return player != null ? player.getProgress() : 0;
    }

    /**
     * Clearing any pending tick first keeps at most one timer loop running. The first tick comes 1
     * s after this call.
     */
    private void startProgressTimer() {
        stopProgressTimer();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Reposting before doing the work keeps the loop ticking every second until
                // stopProgressTimer clears the handler.
                handler.postDelayed(this, 1000);
                // Through the two private helpers, duration comes from the player's
                // getCurrentPosition and positionMillis from its getProgress.
                int duration = getDuration();
                positionMillis = getCurrentPosition();
                if (duration > 0 && positionMillis > 0) {
                    // When both values are known, the countdown is recomputed: 30000 and 12500
                    // give (30000 - 12500) / 1000 = 17. Otherwise it drops by one per tick and can
                    // go below zero.
                    remainSeconds = (duration - positionMillis) / 1000;
                } else {
                    remainSeconds -= 1;
                }
                if (overlay != null) {
                    overlay.updateCountdown(remainSeconds);
                }
                TrackEvent tickEvent = new TrackEvent("tick", positionMillis);
                eventListener.onEvent(tickEvent);
                float[] progresses = new float[]{0f, 0.25f, 0.5f, 0.75f};
                int length = progresses.length;
                String[] events = new String[]{"3", "4", "5", "6"};
                // At most one quarter mark fires per tick, in order. Stage 0 fires at any positive
                // position, then "4" at 25%, "5" at 50% and "6" at 75% of duration. For example,
                // with duration 20000 and position 10000, a pending stage 1 fires this tick and
                // stage 2 fires on the next.
                if (positionMillis > 0 && progressStage < length) {
                    float progress = progresses[progressStage];
                    if (positionMillis >= progress * duration) {
                        TrackEvent progressEvent = new TrackEvent(events[progressStage], positionMillis);
                        eventListener.onEvent(progressEvent);
                        progressStage++;
                    }
                }
            }
        }, 1000);
    }

    private void stopProgressTimer() {
        // Passing null removes every callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(NativeAdView.Player widget) {
        // The reporter is marked finished and the timer stopped before the end dialog opens.
        // Confirming reports "17" and routes the click through the overlay's view; cancelling
        // closes the ad.
        eventListener.markFinished();
        stopProgressTimer();
        if (overlay != null) {
            overlay.showDialog(activity, new DialogListener() {
                @Override
                public void onConfirm() {
                    TrackEvent clickEvent = new TrackEvent("17", positionMillis);
                    clickEvent.touch = adData.source;
                    eventListener.onEvent(clickEvent);
                    adData.handleClick(overlay.getView(), true);
                }

                @Override
                public void onCancel() {
                    closeAd();
                }
            });
        }
        // The cast assumes the video container sits in a RelativeLayout; any other parent's params
        // would throw ClassCastException. Adding ALIGN_PARENT_TOP pins the container to the top of
        // that parent.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoContainer.setLayoutParams(layoutParams);
        TrackEvent finishEvent = new TrackEvent("7", positionMillis);
        eventListener.onEvent(finishEvent);
    }

    @Override
    public boolean onTouch(NativeAdView.Player widget, int action, int region) {
        // This callback stops the timer, shows the error dialog, sends event "33" and always
        // returns true.
        stopProgressTimer();
        showErrorDialog();
        TrackEvent bufferEvent = new TrackEvent("33", positionMillis);
        eventListener.onEvent(bufferEvent);
        return true;
    }

    @Override
    public boolean onLongTouch(NativeAdView.Player widget, int action, int region) {
        // Action 701 pauses the countdown and 702 resumes it. Any other action is ignored, and
        // false is returned in every case.
        if (action == 701) {
            stopProgressTimer();
        } else if (action == 702) {
            startProgressTimer();
        }
        return false;
    }

    @Override
    public void onExposure(NativeAdView.Player widget) {
        // endListener must be set before exposure to receive onPrepared.
        if (endListener != null) {
            endListener.onPrepared();
        }
        // A positive remainSeconds means an earlier playback left a countdown, so the player is
        // moved to getDuration() minus that many seconds: 30000 with 12 left gives
        // setProgress(18000). On a first exposure the countdown instead starts at getDuration() /
        // 1000, so 30000 gives 30.
        if (remainSeconds > 0) {
            if (player != null) {
                player.setProgress(getDuration() - remainSeconds * 1000);
            }
        } else {
            remainSeconds = getDuration() / 1000;
        }
        if (overlay != null) {
            overlay.showCountdown(getDuration() / 1000, remainSeconds);
        }
        startProgressTimer();
        // The loading bar is hidden only once the timer is running. Events "3" and "1" follow, and
        // then the ad item is started.
        loadingBar.setVisibility(View.INVISIBLE);
        TrackEvent startEvent = new TrackEvent("3", positionMillis);
        eventListener.onEvent(startEvent);
        TrackEvent completeEvent = new TrackEvent("1", positionMillis);
        eventListener.onEvent(completeEvent);
        adData.start();
    }

    private void showErrorDialog() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The count rises before the dialog is built, so showError receives the number of errors
        // so far, including this one.
        errorCount++;
        ErrorDialog errorDialog = new ErrorDialog(activity);
        errorDialog.setListener(new ErrorDialog.ErrorListener() {
            @Override
            public void onClose() {
                closeAd();
            }

            @Override
            public void onRetry() {
                // Retry rebuilds the player through loadVideo, which keeps remainSeconds and
                // progressStage.
                loadVideo();
            }
        });
        errorDialog.showError(errorCount);
    }

    private void closeAd() {
        // The close event is sent even when the activity is already finishing; only finish() is
        // skipped in that case.
        TrackEvent closeEvent = new TrackEvent("12", positionMillis);
        eventListener.onEvent(closeEvent);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
    }

    public boolean isCloseDialogShowing() {
        // Returns false before the first close dialog has been created.
        return closeDialog != null ? closeDialog.isShowing() : false;
    }

    public void setPlayEndListener(PlayEndListener listener) {
        this.endListener = listener;
    }

    public interface PlayEndListener {
        void onPrepared();
    }
}
