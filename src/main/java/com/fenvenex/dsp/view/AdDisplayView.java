package com.fenvenex.dsp.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 加在广告容器里的 0×0 子 View，定时检查广告是否在屏幕上露出一半以上，用来统计曝光。
 */
public class AdDisplayView extends View {

    private static final long CHECK_INTERVAL = 500;

    public interface DisplayCallback {
        void onExposed();

        void onVisibilityChanged(boolean visible);

        void onHidden();
    }

    private final ViewGroup container;
    private final Rect visibleRect = new Rect();
    private DisplayCallback callback;
    private List<View> clickViews;
    private boolean tracking;
    private boolean visible;
    private boolean exposed;

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            checkVisible();
            if (tracking) {
                postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    public AdDisplayView(Context context, ViewGroup parent) {
        super(context);
        this.container = parent;
        setLayoutParams(new ViewGroup.LayoutParams(0, 0));
    }

    public void setCallback(DisplayCallback callback) {
        this.callback = callback;
    }

    /**
     * 容器本身量不出大小时，点击区域露出也算曝光
     */
    public void setClickViewList(List<View> clickViews) {
        this.clickViews = clickViews;
    }

    public void startTracking() {
        tracking = true;
        removeCallbacks(checkTask);
        post(checkTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (tracking) {
            removeCallbacks(checkTask);
            post(checkTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(checkTask);
        changeVisible(false);
    }

    private void checkVisible() {
        changeVisible(isAdVisible());
    }

    private void changeVisible(boolean nowVisible) {
        if (nowVisible == visible) {
            return;
        }
        visible = nowVisible;
        if (callback == null) {
            return;
        }
        callback.onVisibilityChanged(nowVisible);
        if (nowVisible) {
            // 每次绑定只算一次曝光
            if (!exposed) {
                exposed = true;
                callback.onExposed();
            }
        } else {
            callback.onHidden();
        }
    }

    private boolean isAdVisible() {
        if (!isShown() || container == null) {
            return false;
        }
        if (isHalfVisible(container)) {
            return true;
        }
        if (clickViews != null) {
            for (View view : clickViews) {
                if (isHalfVisible(view)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isHalfVisible(View view) {
        if (view == null || !view.isShown()) {
            return false;
        }
        long area = (long) view.getWidth() * view.getHeight();
        if (area <= 0 || !view.getGlobalVisibleRect(visibleRect)) {
            return false;
        }
        return (long) visibleRect.width() * visibleRect.height() * 2 >= area;
    }
}
