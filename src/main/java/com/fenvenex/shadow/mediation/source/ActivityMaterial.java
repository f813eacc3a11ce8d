package com.fenvenex.shadow.mediation.source;

import android.app.Activity;

/**
 * Material shown by handing it an Activity.
 */
public abstract class ActivityMaterial extends BaseMaterial {
    public abstract void show(Activity activity);

    public abstract void release();
}
