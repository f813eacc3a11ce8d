package com.fenvenex.shadow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 广告容器，把收到的每个触摸事件先交给 XMOnTouchListener（用于记录点击坐标）。
 */
public class XMContainer extends LinearLayout {

    private XMOnTouchListener touchListener;

    public XMContainer(Context context) {
        super(context);
    }

    public XMContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setXMOnTouchListener(XMOnTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null) {
            touchListener.onTouch(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public interface XMOnTouchListener {
        void onTouch(View child, MotionEvent ev);
    }
}
