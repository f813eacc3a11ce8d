package com.fenvenex.shadow.mediation.source;

import com.fenvenex.shadow.mediation.api.MaterialCallback;

import java.util.List;

/**
 * No-op callback; subclasses override only what they need.
 */
public class SimpleListener<T> implements MaterialCallback<T> {
    @Override
    public boolean accept(T rawContent) {
        // Every raw content is rejected unless overridden.
        return false;
    }

    @Override
    public void onLoaded(List<T> content) {
    }

    @Override
    public void onError(LoadMaterialError error) {
    }
}
