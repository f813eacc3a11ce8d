/*
 * Start-up entry that runs IndulgeInitializer's step and nothing else.
 */
package com.pelraria.busniess.welcome.startup;

import android.content.Context;

public class StartupServices {

    public static void initAll(Context context) {
        IndulgeInitializer.initIndulgeAndRules();
    }
}
