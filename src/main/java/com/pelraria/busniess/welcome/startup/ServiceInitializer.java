/*
 * Starts the location manager, initialises the player manager with the given Context and then sets
 * up the report manager, in that order, as a single start-up step.
 */
package com.pelraria.busniess.welcome.startup;

import android.content.Context;

import com.pelraria.business.analytics.report.ReportManager;
import com.pelraria.business.ijk.player.PlayerManager;
import com.pelraria.business.location.LocationManager;

public class ServiceInitializer {

    public static void initServices(Context context) {
        LocationManager.getInstance().start();
        PlayerManager.init(context);
        ReportManager.init();
    }
}
