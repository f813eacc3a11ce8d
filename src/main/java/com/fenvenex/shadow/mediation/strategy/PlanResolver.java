/*
 * Picks the plan for a position and ad type, given the plan currently held, which may be null.
 */
package com.fenvenex.shadow.mediation.strategy;

public interface PlanResolver {

    AdPlan resolve(String positionId, int adsType, AdPlan current);

}
