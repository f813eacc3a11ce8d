package com.ishumei.smantifraud;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for the Shumei anti-fraud SDK: create() keeps the options and derives this device's id
 * from ANDROID_ID (no fingerprint server here).
 */
public class SmAntiFraud {
    private static SmOption sOption;
    private static String sDeviceId = "";

    public static synchronized void create(Context context, SmOption option) {
        sOption = option;
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        sDeviceId = androidId == null ? "" : androidId;
    }

    public static synchronized String getDeviceId() {
        return sDeviceId;
    }

    public static class SmOption {
        private String mOrganization;
        private String mChannel;

        public void setOrganization(String organization) {
            mOrganization = organization;
        }

        public void setChannel(String channel) {
            mChannel = channel;
        }
    }
}
