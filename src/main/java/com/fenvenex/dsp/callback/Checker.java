/*
 * Declares one boolean check over a context, an integer action and a URL string.
 */
package com.fenvenex.dsp.callback;

import android.content.Context;

public interface Checker {
    boolean check(Context context, int action, String url);
}
