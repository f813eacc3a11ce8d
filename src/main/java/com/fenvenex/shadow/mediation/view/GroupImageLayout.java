/*
 * Lays out three image views in one row, separated by 3 dp gaps, each taking a third of the width
 * at a 3:2 width-to-height ratio. The views start with a default background image, cropped to
 * fill. setImageUrls replaces their content through the shared image loader.
 */
package com.fenvenex.shadow.mediation.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenvenex.shadow.ResourceIds;
import com.fenvenex.shadow.interfaces.ImageLoader;
import com.fenvenex.shadow.mediation.MediationManager;
import com.fenvenex.shadow.util.DisplayUtil;

import java.util.List;

public class GroupImageLayout extends ViewGroup {
    private int itemWidth, measuredWidth, itemHeight, spacing;
    private ImageView[] imageViews = new ImageView[3];

    public GroupImageLayout(Context context) {
        super(context);
        initViews(context);
    }

    public GroupImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public GroupImageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    @SuppressLint("NewApi")
    public GroupImageLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        this.spacing = DisplayUtil.dp2px(context, 3);
        for (int i = 0; i < 3; i++) {
            imageViews[i] = new ImageView(context);
            imageViews[i].setImageResource(ResourceIds.Drawable2.adv_default_bg);
            imageViews[i].setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageViews[i]);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        measuredWidth = width;
        // Example: width 300 and spacing 9 give items 94 px wide and 62 px high after integer
        // division; the view's height is forced to the item height whatever the parent asked for.
        itemWidth = (width - spacing * 2) / 3;
        itemHeight = itemWidth * 2 / 3;
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < 3; ++i) {
            // Each item starts at i times the item width plus i gaps: 0, 103 and 206 for the sizes
            // above.
            int itemLeft = itemWidth * i + spacing * i;
            imageViews[i].layout(itemLeft, 0, itemLeft + itemWidth, itemHeight);
        }
    }

    public void setImageUrls(List<String> imageUrls) {
        // A null or empty list leaves the current images untouched. With fewer than three URLs the
        // remaining views keep what they show, and URLs past the third are ignored.
        if (imageUrls == null || imageUrls.isEmpty()) {
            return;
        }
        ImageLoader loader = MediationManager.getImageLoader();
        for (int i = 0; i < 3 && i < imageUrls.size(); ++i) {
            String url = imageUrls.get(i);
            loader.load(getContext(), imageViews[i], url);
        }
    }
}
