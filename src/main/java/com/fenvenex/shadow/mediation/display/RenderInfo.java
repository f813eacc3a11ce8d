/*
 * Plain mutable bundle of render parameters passed to media cells' bind.
 */
package com.fenvenex.shadow.mediation.display;

import android.content.Context;

public class RenderInfo {

    public int type;
    public float ratio;
    public Context context;
    public int[] ids;
}
