/*
 * Returns the held plan unchanged while its getInterval value equals the polling cache timestamp;
 * otherwise it parses a fresh plan for the position.
 */
package com.fenvenex.shadow.mediation.strategy;

import com.fenvenex.shadow.mediation.MediationManager;

public class DefaultPlanResolver implements PlanResolver {

    @Override
    public AdPlan resolve(String positionId, int adsType, AdPlan current) {
        AdPlan plan;
        if (current != null) {
            if (PollingConfigCache.getInstance().getTimestamp() == current.getInterval()) {
                return current;
            }
            plan = AdPlanParser.buildPlan(positionId, adsType);
        } else {
            AdPlan workingPlan = AdPlanParser.buildPlan(positionId, adsType);
            plan = workingPlan;
        }
        // 解析不到配置时回退到默认来源
        if (plan == null) {
            plan = MediationManager.getSourceProvider().getSource(positionId);
        }
        return plan;
    }
}
