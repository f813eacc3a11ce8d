/*
 * Declares something that can be shown and exposes the template view it uses.
 */
package com.fenvenex.shadow.mediation.api;

/**
 * 广告展示接口
 */
public interface AdDisplay {

    void show();

    AdTemplateView getTemplateView();

}
