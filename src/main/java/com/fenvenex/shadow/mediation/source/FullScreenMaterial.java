package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

import com.fenvenex.shadow.mediation.Codes;
import com.fenvenex.shadow.mediation.api.RewardVideoCallback;

/**
 * Every full-screen material reports Codes.EIGHT as its ad type.
 */
public abstract class FullScreenMaterial extends BaseMaterial {
    @Override
    public int getAdType() {
        return Codes.EIGHT;
    }

    public abstract void showFullScreen(Activity activity, RewardVideoCallback callback);

}
