package com.fenvenex.shadow.request;

import android.app.Activity;

import com.fenvenex.shadow.dialog.DialogListener;
import com.fenvenex.shadow.mediation.api.Lifecycle2;
import com.fenvenex.shadow.mediation.display.RenderInfo;

/**
 * 带广告的结算/奖励弹窗的参数。
 */
public class AdvRequest {
    public Activity activity;
    /**
     * 弹窗样式，1..8 对应 AdvDialogFactory 中的弹窗
     */
    public int displayType;
    /**
     * 广告素材的渲染参数
     */
    public RenderInfo renderInfo;
    public DialogListener listener;
    public Lifecycle2 loadOption;
    /**
     * 是否拿到了广告素材
     */
    public boolean hasMaterial;
    public String iconUrl;
    public int adType;
    public CharSequence title;
    public CharSequence subTitle;
    public CharSequence desc;
    /**
     * 金币提示
     */
    public CharSequence tip;
    public CharSequence doubleText;
}
