package android.support.branch.widgets;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.fenvenex.dsp.NativeAdView;

/**
 * DSP 激励视频的播放器：一个 SurfaceView 加一个 MediaPlayer。
 * NativeAdView 的方法名与作用不一致，这里按 VideoAdController 的用法实现：
 * setOffset=音量，setMuted=保持亮屏，getDuration=播放状态(4 为播放完成)，
 * getCurrentPosition=总时长，getProgress=当前位置，setProgress=跳转；
 * 曝光回调=准备完成，点击回调=播放完成，触摸回调=出错，长按回调=缓冲信息(701/702)。
 */
public class ClientXMVideoView extends FrameLayout implements NativeAdView, NativeAdView.Player,
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_COMPLETED = 4;

    private MediaPlayer mMediaPlayer;
    private SurfaceHolder mSurfaceHolder;
    private int mState = STATE_IDLE;
    private boolean mPrepared;
    private boolean mPlayWhenPrepared;
    private int mSeekWhenPrepared;
    private float mLeftVolume = -1;
    private float mRightVolume = -1;

    private OnAdExposureListener mPreparedListener;
    private OnAdClickListener mCompletionListener;
    private OnAdTouchListener mErrorListener;
    private OnAdLongTouchListener mInfoListener;

    public ClientXMVideoView(Context context) {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * 设置音量
     */
    @Override
    public void setOffset(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
    }

    /**
     * 跳转到指定位置（毫秒）
     */
    @Override
    public void setProgress(int position) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo(position);
        } else {
            mSeekWhenPrepared = position;
        }
    }

    @Override
    public void setVideoUri(Uri uri) {
        releasePlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mMediaPlayer.setOnInfoListener(this);
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        if (mLeftVolume >= 0) {
            mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
        }
        try {
            mMediaPlayer.setDataSource(getContext(), uri);
            mMediaPlayer.prepareAsync();
            mState = STATE_PREPARING;
        } catch (Exception e) {
            // 地址无法播放时按播放出错处理
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void setOnAdClickListener(OnAdClickListener listener) {
        mCompletionListener = listener;
    }

    @Override
    public void setOnAdTouchListener(OnAdTouchListener listener) {
        mErrorListener = listener;
    }

    @Override
    public void setOnAdLongTouchListener(OnAdLongTouchListener listener) {
        mInfoListener = listener;
    }

    @Override
    public void setOnAdExposureListener(OnAdExposureListener listener) {
        mPreparedListener = listener;
    }

    /**
     * 播放时保持亮屏
     */
    @Override
    public void setMuted(boolean keepScreenOn) {
        setKeepScreenOn(keepScreenOn);
    }

    @Override
    public void play() {
        if (mMediaPlayer == null || mState == STATE_ERROR) {
            return;
        }
        if (!mPrepared) {
            mPlayWhenPrepared = true;
            return;
        }
        mMediaPlayer.start();
        mState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        mPlayWhenPrepared = false;
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mState = STATE_PAUSED;
        }
    }

    @Override
    public void release() {
        releasePlayer();
        mState = STATE_IDLE;
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mPlayWhenPrepared = false;
    }

    @Override
    public boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    /**
     * 播放状态，STATE_COMPLETED(4) 为播放完成
     */
    @Override
    public int getDuration() {
        return mState;
    }

    /**
     * 视频总时长（毫秒），未准备好时为 0
     */
    @Override
    public int getCurrentPosition() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * 当前播放位置（毫秒）
     */
    @Override
    public int getProgress() {
        return mMediaPlayer != null && mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        if (mSeekWhenPrepared > 0) {
            mp.seekTo(mSeekWhenPrepared);
            mSeekWhenPrepared = 0;
        }
        if (mPlayWhenPrepared) {
            mPlayWhenPrepared = false;
            mp.start();
            mState = STATE_PLAYING;
        } else {
            mState = STATE_PAUSED;
        }
        if (mPreparedListener != null) {
            mPreparedListener.onExposure(this);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = STATE_COMPLETED;
        if (mCompletionListener != null) {
            mCompletionListener.onClick(this);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        mState = STATE_ERROR;
        mPlayWhenPrepared = false;
        if (mErrorListener != null) {
            return mErrorListener.onTouch(this, what, extra);
        }
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (mInfoListener != null) {
            return mInfoListener.onLongTouch(this, what, extra);
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}
