package com.pelraria.business.ijk.player;

import android.content.Context;
import android.media.AudioManager;

/**
 * 播放器管理：记下应用上下文和音频服务，视频播放时用来申请和归还音频焦点。
 */
public class PlayerManager {
    private static Context sContext;
    private static AudioManager sAudioManager;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        sAudioManager = (AudioManager) sContext.getSystemService(Context.AUDIO_SERVICE);
    }
}
