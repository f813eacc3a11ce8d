/*
 * Callback pair: a reset notification and an integer state change.
 */
package com.fenvenex.shadow.mediation.view;

/**
 * 状态回调类
 */
public interface ViewListener {

    void onReset();

    void onStateChanged(int state);
}
