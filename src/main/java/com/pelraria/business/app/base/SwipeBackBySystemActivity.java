/*
 * Adds an optional swipe-to-close gesture. When a subclass returns true from useSwipeLayout,
 * setContentView wraps the inflated layout in a CustomSlidingPaneLayout whose slide callbacks
 * finish the activity. It also supplies default hooks that subclasses override: useSwipeLayout,
 * isStatusBarDark and shouldBlockSwipe.
 */
package com.pelraria.business.app.base;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leshu.snake.R;

import java.lang.reflect.Field;

public class SwipeBackBySystemActivity extends FragmentActivity implements SlidingPaneLayout.PanelSlideListener, CustomSlidingPaneLayout.SwipeBlockListener {

    @Override
    public void setContentView(int layoutResID) {
        if (useSwipeLayout()) {
            super.setContentView(wrapWithSwipeLayout(LayoutInflater.from(this).inflate(layoutResID, null)));
        } else {
            super.setContentView(layoutResID);
        }
    }

    private View wrapWithSwipeLayout(View contentView) {
        CustomSlidingPaneLayout plPanel = new CustomSlidingPaneLayout(this);
        plPanel.setListener(this);
        try {
            // Remove the overhang so the content fills the whole width
            Field leftDragger = SlidingPaneLayout.class.getDeclaredField("mOverhangSize");
            leftDragger.setAccessible(true);
            // If reflection fails, the error is printed and the pane keeps its default overhang.
            leftDragger.set(plPanel, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        plPanel.setPanelSlideListener(this);
        plPanel.setSliderFadeColor(getResources().getColor(android.R.color.transparent));
        View leftView = new View(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftView.setLayoutParams(lp);
        // Index 0 is the blank view revealed behind the content, and index 1 is the sliding
        // content. The white background keeps the content opaque as it slides.
        plPanel.addView(leftView, 0);
        contentView.setBackgroundColor(getResources().getColor(android.R.color.white));
        plPanel.addView(contentView, 1);
        return plPanel;
    }

    @Override
    public void onPanelOpened(View panel) {
        finish();
        // Called after finish(), so this exit animation comes after any transition that finish()
        // chose.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        // Finishes once the pane has slid past a third of its range (for example 0.4), without
        // waiting for it to open fully.
        if (slideOffset > 0.33333334f) {
            onPanelOpened(panel);
        }
    }

    @Override
    public void onPanelClosed(View panel) {
    }

    protected boolean useSwipeLayout() {
        return false;
    }

    protected boolean isStatusBarDark() {
        return true;
    }

    @Override
    public boolean shouldBlockSwipe() {
        return false;
    }
}
