/*
 * Starts the log uploader and the stats reporter, then disables the indulge manager, in that
 * order, as a single start-up step.
 */
package com.pelraria.busniess.welcome.startup;

import com.pelraria.business.analytics.log.LogUploader;
import com.pelraria.business.analytics.log.StatsReporter;
import com.pelraria.business.indulge.IndulgeManager;

public class IndulgeInitializer {

    public static void initIndulgeAndRules() {
        LogUploader.init();
        StatsReporter.init();
        IndulgeManager.getInstance().setEnabled(false);
    }
}
