/*
 * Declares image loading straight into an ImageView, optionally with a placeholder resource, or
 * fetching an image without a view and reporting through the nested callback.
 */
package com.fenvenex.shadow.interfaces;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {

    void load(Context context, ImageView imageView, String url);

    void loadWithPlaceholder(Context context, ImageView imageView, String url, int placeholderResId);

    void fetch(Context context, String url, ImageLoadCallback callback);

    /**
     * onSuccess hands the image over as a plain Object, so the receiver must know its concrete
     * type.
     */
    interface ImageLoadCallback {
        void onSuccess(Object image);

        void onError(Exception e);
    }
}
