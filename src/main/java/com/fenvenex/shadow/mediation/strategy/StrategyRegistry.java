/*
 * A static entry point that forwards to whichever PlanResolver MediationManager.getStorage
 * supplies.
 */
package com.fenvenex.shadow.mediation.strategy;

import com.fenvenex.shadow.mediation.MediationManager;

public class StrategyRegistry {

    public static AdPlan resolve(String positionId, int adsType, AdPlan current) {
        PlanResolver resolver = MediationManager.getStorage();
        return resolver.resolve(positionId, adsType, current);
    }
}
