/*
 * Declares a lookup that returns the AdPlan for a given slot id.
 */
package com.fenvenex.shadow.mediation.api;

import com.fenvenex.shadow.mediation.strategy.AdPlan;

public interface SourceProvider {

    /**
     * 获取广告来源
     */
    AdPlan getSource(String slotId);
}
