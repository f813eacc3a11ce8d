/*
 * Gives RecyclerView items a bottom gap of spacing and a left gap that grows with the column,
 * assuming three items per row.
 */
package com.pelraria.busniess.snake.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 自定义 分割线处理，左侧和底部 宽度为构造时传入的spacing
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For example, position 4 gives column 1 and left = spacing, while position 3 gives column
        // 0 and no left gap.
        int i = parent.getChildAdapterPosition(view) % 3;

        outRect.left = i * spacing;
        outRect.bottom = spacing;
    }

}
