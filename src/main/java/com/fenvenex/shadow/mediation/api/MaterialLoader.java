/*
 * Declares loading materials for an AdRequest with a Context and reporting the results through a
 * MaterialCallback.
 */
package com.fenvenex.shadow.mediation.api;

import android.content.Context;

import com.fenvenex.shadow.mediation.source.AdRequest;

public interface MaterialLoader<T> {

    void load(Context context, AdRequest request, MaterialCallback<T> callback);
}
