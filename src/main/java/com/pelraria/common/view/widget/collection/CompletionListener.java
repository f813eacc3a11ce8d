/*
 * Callback that CollectionView invokes when its animation or surface ends.
 */
package com.pelraria.common.view.widget.collection;

public interface CompletionListener {
    void onFinish();
}
