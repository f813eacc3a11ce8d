/*
 * Combines a per-material accept check with two outcomes: a list of loaded materials or a
 * LoadMaterialError.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.source.LoadMaterialError;

import java.util.List;

/**
 * 广告请求状态
 *
 * @param <T> 素材类型
 */
public interface MaterialCallback<T> {
    boolean accept(T material);

    void onLoaded(List<T> materials);

    void onError(LoadMaterialError error);
}
