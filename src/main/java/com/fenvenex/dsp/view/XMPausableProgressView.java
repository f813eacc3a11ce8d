/*
 * Text-only countdown that inflates its layout into itself and shows the remaining count followed
 * by "秒" in one TextView. As a ProgressView it takes a maximum and a remaining count, clamps the
 * derived progress to 0..max and shows max minus progress: max 30 with setOverage(8) shows "8秒".
 */
package com.fenvenex.dsp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvenex.dsp.ResourceIds;
import com.fenvenex.dsp.dialog.ProgressView;

public class XMPausableProgressView extends LinearLayout implements ProgressView {
    private TextView remainTimeView;
    private int max = 30; //进度的最大值
    private String remainingText = ""; //剩余秒数

    public XMPausableProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public XMPausableProgressView(Context context) {
        this(context, null);
    }

    public XMPausableProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching the inflated layout to this view makes it a child, so tv_remain_time can be
        // found with findViewById right afterwards.
        inflater.inflate(ResourceIds.Layout.xm_reward_view_close_progress_style4, this, true);
        remainTimeView = findViewById(ResourceIds.Id.tv_remain_time);
    }

    @Override
    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public void setOverage(int remain) {
        setProgress(max - remain);
    }

    /**
     * Unlike the circle views, nothing is redrawn by hand; setText updates the TextView, so this
     * must run on the UI thread.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            remainingText = "" + (max - progress);
            remainTimeView.setText(remainingText + "秒");
        }
    }
}
