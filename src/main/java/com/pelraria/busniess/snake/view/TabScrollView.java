/*
 * A horizontal tab strip over a ViewPager, both inflated from tab_view_theme in onFinishInflate
 * and added as one child. setTabs creates one TextView per title, sized to the screen width
 * divided by the title count and given its index as its view id. Tab clicks and page swipes both
 * go through setSelector, which recolours the tabs and moves the pager. A click reaches the
 * TabChangeListener through the page change this triggers. setTabs needs onFinishInflate to have
 * run, and setSelector and setTexts need setTabs.
 */
package com.pelraria.busniess.snake.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.leshu.snake.R;

import java.util.ArrayList;

public class TabScrollView  extends LinearLayout
        implements View.OnClickListener {
    private Context context;

    private ViewPager viewPager;
    private LinearLayout rootView;
    private LayoutInflater inflater;
    private String[] titles;
    private LinearLayout tabContainer;
    private int tabWidth;
    int selectedColor = Color.parseColor("#ffffff");
    int unselectedColor = Color.parseColor("#90ffffff");
    /**
     * Static and starting at 3, so setTabs on one instance changes the divisor that init uses in
     * every TabScrollView created afterwards.
     */
    private static int tabCount = 3;
    private ArrayList<TextView> tabViews;
    TabChangeListener tabChangeListener;
    public TabScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public TabScrollView(Context context) {
        // Runs init and builds the child views, since no XML inflation follows.
        super(context, null);
        this.context = context;
        init();
        onFinishInflate();
    }

    private void init() {
        inflater = LayoutInflater.from(getContext());
        // Casts the context to Activity to read the display width, so this view must be built with
        // an Activity context.
        tabWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / tabCount;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated with attachToRoot false and added explicitly below; the pager and the tab
        // container are looked up inside this root.
        rootView = (LinearLayout) inflater.inflate(R.layout.tab_view_theme, this, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        tabContainer = (LinearLayout) rootView.findViewById(R.id.ll_main);
        viewPager.clearAnimation();
        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onPageScrolled(int position,
                                               float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @SuppressLint("NewApi")
                    @Override
                    public void onPageSelected(int position) {
                        setSelector(position);
                        if (tabChangeListener != null) {
                            tabChangeListener.onTabSelected(position);
                        }
                    }
                });
        addView(rootView);
        super.onFinishInflate();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setTabs(String[] titles) {
        this.titles = titles;
        tabCount = titles.length;
        tabWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth() / tabCount;
        tabViews = new ArrayList<TextView>();
        for (int i = 0; i < titles.length; i++) {
            TextView textView = (TextView) View.inflate(context, R.layout.textview, null);
            textView.setText(titles[i]);
            textView.setWidth(tabWidth);
            textView.setGravity(Gravity.CENTER);
            textView.setId(i);
            textView.setOnClickListener(this);
            tabViews.add(textView);
            tabContainer.addView(textView);
            // Dividers (2 px wide, dp_20 tall) follow tabs 0, 2, 4 and so on. With three titles,
            // one sits between tabs 0 and 1 and another after the last tab.
            if (i % 2 == 0) {
                View view = new View(context);
                view.setBackgroundColor(0xfffad490);
                LayoutParams params = new LayoutParams(2, context.getResources().getDimensionPixelSize(R.dimen.dp_20));
                params.gravity = Gravity.CENTER_VERTICAL;
                view.setLayoutParams(params);
                tabContainer.addView(view);
            }
        }
        setSelector(0);
    }

    @Override
    public void onClick(View v) {
        // This works because setTabs gave each tab an id equal to its index.
        setSelector(v.getId());
    }

    @SuppressLint("ResourceAsColor")
    protected void setSelector(int id) {
        if (titles != null)
            for (int i = 0; i < tabViews.size(); i++) {
                if (id == i) {
                    tabViews.get(id).setTextColor(selectedColor);
                    // setCurrentItem fires onPageSelected when the page actually changes, which
                    // runs setSelector again and notifies the listener.
                    viewPager.setCurrentItem(i);
                } else {
                    tabViews.get(i).setTextColor(unselectedColor);
                }
            }
    }

    public void setColors(int selectedColor, int unselectedColor) {
        // Only stores the colours; they take effect at the next setSelector.
        this.unselectedColor = unselectedColor;
        this.selectedColor = selectedColor;
    }

    public interface TabChangeListener {
        void onTabSelected(int selectPos);
    }

    public void setTabChangeListener(TabChangeListener listener) {
        this.tabChangeListener = listener;
    }

    /**
     * Relabels existing tabs in place. Extra titles are ignored, and tab count and widths stay as
     * setTabs left them.
     */
    public void setTexts(String[] titles) {
        this.titles = titles;
        for (int i = 0; i < titles.length; i++) {
            if (i < tabViews.size())
                tabViews.get(i).setText(titles[i]);
        }
    }

}
