/*
 * Loads ad images into views or as bitmaps, routing by view type and URL. SimpleDraweeView targets
 * and non-webp URLs go through the app's own ImageLoader, while webp URLs for plain ImageViews or
 * bitmap fetches are decoded through Fresco's image pipeline. Both Fresco paths follow one
 * pattern: build a request, subscribe on the UI thread, wait for the finished result, then reduce
 * animated images to their first frame and copy static bitmaps before releasing the pipeline
 * references.
 */
package android.support.branch.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AnimatedImageResult;
import com.facebook.imagepipeline.image.CloseableAnimatedImage;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.leshu.snake.R;
import com.fenvenex.shadow.interfaces.ImageLoader;

/**
 * Splits loading between two pipelines: URLs ending in .webp are decoded through Fresco here, all
 * others go to the app's ImageLoader.
 */
public class AdImageLoader implements ImageLoader {

    @Override
    public void load(Context context, ImageView imageView, String url) {
        // A SimpleDraweeView is handed off before the webp check, so it takes the drawee path even
        // for webp URLs.
        if(imageView instanceof SimpleDraweeView){
            com.pelraria.lib.common.image.ImageLoader.loadDrawee(context, (SimpleDraweeView) imageView,url);
        }else {
            if (isWebp(url)) {
                loadIntoView(context, url, imageView);
            } else {
                // Passes the adv_default_bg drawable in the same argument position that
                // loadWithPlaceholder fills with its placeholder.
                com.pelraria.lib.common.image.ImageLoader.load(context, imageView, url, R.drawable.adv_default_bg);
            }
        }
    }


    /**
     * Hands back a single Bitmap: for webp the first frame or a copy, otherwise whatever
     * the app's ImageLoader delivers. A null callback is allowed.
     */
    @Override
    public void fetch(Context context, String url, final ImageLoadCallback callback) {
        if (isWebp(url)) {
            loadBitmap(context, url, callback);
        } else {
            com.pelraria.lib.common.image.ImageLoader.loadBitmap(context, url, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (callback != null) {
                        callback.onSuccess(bitmap);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // The super call keeps SimpleTarget's own failure handling before the error is
                    // forwarded.
                    super.onLoadFailed(e, errorDrawable);
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        }
    }

    @Override
    public void loadWithPlaceholder(Context context, ImageView imageView, String url, int placeholder) {
        // Uses the view's own context, so the context argument is ignored here.
        com.pelraria.lib.common.image.ImageLoader.load(imageView.getContext(), imageView, url, placeholder);
    }


    public static boolean isWebp(String url) {
        // Case-sensitive suffix test on the raw string. Null or empty gives false, "a.WEBP" gives
        // false, and "a.webp?x=1" gives false because the query follows the suffix.
        return !TextUtils.isEmpty(url) && url.endsWith(".webp");
    }


    private void loadBitmap(final Context context, String url, final ImageLoadCallback callback) {
        Uri uri = Uri.parse(url);

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();

        // Calling get() on the supplier yields the data source that the subscriber below listens
        // to.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().getDataSourceSupplier(request, context, false).get();

        // Subscribing with UiThreadImmediateExecutorService runs these handlers on the main
        // thread, so the ImageLoadCallback may touch views directly.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                // Intermediate results can arrive before the final one; they are skipped, and only
                // the finished result is decoded.
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableImage> result;
                result = dataSource.getResult();

                if (result != null) {
                    // clone takes a second reference to the same image. Both it and result are
                    // closed in finally, so the image is released even if decoding throws.
                    CloseableReference<CloseableImage> imageReference = result.clone();
                    // 获取得到的图片
                    try {
                        CloseableImage image = imageReference.get();
                        if (image instanceof CloseableAnimatedImage) {
                            AnimatedImageResult mAnimatedDrawableDelegate = ((CloseableAnimatedImage) image).getImageResult();
                            if (mAnimatedDrawableDelegate != null) {

                                if (mAnimatedDrawableDelegate.getImage() != null) {
                                    int mAnimateWidth = mAnimatedDrawableDelegate.getImage().getWidth();
                                    int mAnimateHeigth = mAnimatedDrawableDelegate.getImage().getHeight();
                                    // The frame is rendered into a fresh ARGB_8888 bitmap sized to
                                    // the animation, so the bitmap handed out belongs to the
                                    // caller, not the pipeline.
                                    Bitmap first = Bitmap.createBitmap(mAnimateWidth, mAnimateHeigth, Bitmap.Config.ARGB_8888);
                                    // 取第一帧
                                    mAnimatedDrawableDelegate.getImage().getFrame(0).renderFrame(mAnimateWidth, mAnimateHeigth, first);

                                    if (callback != null) {
                                        callback.onSuccess(first);
                                    }
                                }
                            }
                        } else if (image instanceof CloseableBitmap) {
                            // The underlying bitmap stays owned by the pipeline and can be
                            // released once the references close, so the callback gets an
                            // immutable copy instead.
                            Bitmap first = ((CloseableBitmap) image).getUnderlyingBitmap();
                            if (first != null && !first.isRecycled()) {
                                // 做一次copy操作
                                Bitmap bitmap = first.copy(first.getConfig(), false);
                                if (callback != null) {
                                    callback.onSuccess(bitmap);
                                }
                            }
                        }

                    } catch (Exception e) {
                        // Exceptions thrown while decoding or rendering go to onError. A null
                        // result, or an animated image with no image result or frame source, calls
                        // neither onSuccess nor onError.
                        if (callback != null) {
                            callback.onError(e);
                        }
                    } finally {
                        result.close();
                        imageReference.close();
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // The failure cause may be null; it is then wrapped in a new Exception with a null
                // cause. A non-Exception Throwable is wrapped the same way, so onError always
                // receives an Exception.
                Throwable throwable = dataSource.getFailureCause();
                if (throwable != null) {
                    throwable.printStackTrace();
                }
                if (callback != null) {
                    callback.onError(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    /**
     * Same decode steps as loadBitmap, but the resulting bitmap is set on the view instead of
     * being handed to a callback.
     */
    private void loadIntoView(final Context context, String url, final ImageView imageView) {

        Uri uri = Uri.parse(url);

        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().getDataSourceSupplier(request, context, false).get();

        // The handlers run on the UI thread, which setImageBitmap requires.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {

                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<CloseableImage> result;
                result = dataSource.getResult();

                if (result != null) {
                    CloseableReference<CloseableImage> imageReference = result.clone();
                    // 获取得到的图片
                    try {
                        CloseableImage image = imageReference.get();
                        if (image instanceof CloseableAnimatedImage) {
                            AnimatedImageResult mAnimatedDrawableDelegate = ((CloseableAnimatedImage) image).getImageResult();
                            if (mAnimatedDrawableDelegate != null) {

                                if (mAnimatedDrawableDelegate.getImage() != null) {
                                    int mAnimateWidth = mAnimatedDrawableDelegate.getImage().getWidth();
                                    int mAnimateHeigth = mAnimatedDrawableDelegate.getImage().getHeight();
                                    Bitmap first = Bitmap.createBitmap(mAnimateWidth, mAnimateHeigth, Bitmap.Config.ARGB_8888);
                                    // 取第一帧
                                    mAnimatedDrawableDelegate.getImage().getFrame(0).renderFrame(mAnimateWidth, mAnimateHeigth, first);
                                    // The view gets a new bitmap built from frame 0, so it shows a
                                    // still image rather than the animation.
                                    imageView.setImageBitmap(first);

                                }
                            }
                        } else if (image instanceof CloseableBitmap) {
                            Bitmap first = ((CloseableBitmap) image).getUnderlyingBitmap();
                            if (first != null && !first.isRecycled()) {
                                // 做一次copy操作
                                Bitmap bitmap = first.copy(first.getConfig(), false);
                                // The copy keeps the view's bitmap valid after the pipeline
                                // references are closed below.
                                imageView.setImageBitmap(bitmap);
                            }
                        }

                    } finally {
                        // There is no catch here, so a decoding exception propagates to the
                        // subscriber after both references are closed.
                        result.close();
                        imageReference.close();
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // A failed load only prints the stack trace; the view keeps whatever it showed
                // before, and no placeholder is set.
                Throwable throwable = dataSource.getFailureCause();
                if (throwable != null) {
                    throwable.printStackTrace();
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }
}
