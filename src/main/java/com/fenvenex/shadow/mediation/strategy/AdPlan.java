/*
 * A plan states whether it is switched on, lists its entries and exposes a long that
 * DefaultPlanResolver compares with the polling cache timestamp. EMPTY_PLAN is a shared instance
 * that is off, has no entries and returns 0.
 */
package com.fenvenex.shadow.mediation.strategy;

import java.util.Collections;
import java.util.List;

public interface AdPlan {

    AdPlan EMPTY_PLAN = new AdPlan() {
        @Override
        public boolean isOn() {
            return false;
        }

        @Override
        public List<AdEntry> getEntries() {
            return Collections.emptyList();
        }

        @Override
        public long getInterval() {
            return 0;
        }
    };

    boolean isOn();

    List<AdEntry> getEntries();

    long getInterval();
}
