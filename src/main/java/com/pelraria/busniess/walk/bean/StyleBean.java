package com.pelraria.busniess.walk.bean;

/**
 * 金币弹窗样式（StyleFetcher 从服务器取）
 */
public class StyleBean {

    private String diaStyle;

    public String getDiaStyle() {
        return diaStyle;
    }
}
