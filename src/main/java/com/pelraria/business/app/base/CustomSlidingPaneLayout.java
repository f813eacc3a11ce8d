/*
 * Sliding pane that decides when the swipe-back gesture may take touch events. A
 * SwipeBlockListener can veto interception, moves in landscape are never intercepted, and drags
 * that start away from the left edge over a horizontally scrollable child are handed back to that
 * child.
 */
package com.pelraria.business.app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSlidingPaneLayout extends SlidingPaneLayout {


    private Context context;
    private float touchDownX;
    /**
     * System edge slop in pixels. Touches that start at or left of it count as edge swipes.
     */
    private float edgeSlop;
    private SwipeBlockListener listener;

    public interface SwipeBlockListener {
        boolean shouldBlockSwipe();
    }

    public void setListener(SwipeBlockListener listener) {
        this.listener = listener;
    }

    public CustomSlidingPaneLayout(Context context) {
        this(context, null);
    }

    public CustomSlidingPaneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        ViewConfiguration vc = ViewConfiguration.get(context);
        edgeSlop = vc.getScaledEdgeSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves every event to the children for as long as the listener blocks.
        if (listener != null && listener.shouldBlockSwipe()) {
            return false;
        }
        try {
            int action = MotionEventCompat.getActionMasked(ev);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = ev.getX();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        return false;
                    }
                    float x = ev.getX();
                    float y = ev.getY();
                    // Let scrollable children keep gestures that did not start at the edge
                    if (touchDownX > edgeSlop && !isOpen()) {
                        int walkX = Math.round(x - touchDownX);
                        // Example: with an edge slop of 24, a down at x 200 and a move to x 230
                        // give walkX 30. If a child can scroll by that amount, the pane is fed a
                        // cancelled copy so its drag state resets and the child keeps the gesture.
                        // A down at x 10 skips this check.
                        if (canScroll(this, false, walkX, Math.round(x), Math.round(y))) {
                            MotionEvent cancelEvent = MotionEvent.obtain(ev);
                            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                            return super.onInterceptTouchEvent(cancelEvent);
                        }
                    }
            }
            // DOWN events, and moves not caught above, go to the normal SlidingPaneLayout
            // interception.
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // Any exception is printed, and the event is not intercepted.
            e.printStackTrace();
            return false;
        }
    }
}
