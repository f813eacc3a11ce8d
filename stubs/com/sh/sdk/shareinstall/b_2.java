package com.sh.sdk.shareinstall;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;

import cn.com.chinatelecom.account.sdk.AuthViewConfig;

import com.sh.sdk.shareinstall.f.c;
import com.sh.sdk.shareinstall.f.e;
import com.sh.sdk.shareinstall.f.q;
import com.sh.sdk.shareinstall.g.a_2;

import org.json.JSONObject;

/**
 * Stand-in for the ShareInstall SDK's entry point (install attribution and operator one-tap
 * login). No attribution server or operator gateway exists here: install parameters come only from
 * a wake-up link's query, and number prefetch reports the SIM state it finds.
 */
public class b_2 {
    private static final b_2 INSTANCE = new b_2();
    private Context mContext;
    private a_2 mPageConfig;
    private AuthViewConfig mViewConfig;
    private com.sh.sdk.shareinstall.g.c mDialogConfig;

    public static b_2 a() {
        return INSTANCE;
    }

    /** Init with the app context. */
    public void a(Context context) {
        mContext = context.getApplicationContext();
    }

    /** The app key, from the manifest's meta-data "com.sh.sdk.shareinstall.APP_KEY" (null when absent). */
    public String g() {
        try {
            ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("com.sh.sdk.shareinstall.APP_KEY");
        } catch (Exception ex) {
            return null;
        }
    }

    /** Keeps the one-tap login UI configs; init fails without a context. */
    public void a(a_2 pageConfig, AuthViewConfig viewConfig, com.sh.sdk.shareinstall.g.c dialogConfig, e listener) {
        mPageConfig = pageConfig;
        mViewConfig = viewConfig;
        mDialogConfig = dialogConfig;
        if (mContext == null) {
            listener.a("not initialized");
        } else {
            listener.a();
        }
    }

    /**
     * Install or wake-up parameters: the query parameters of the intent's link as a JSON object;
     * "" when there is no link (no attribution server here).
     */
    public void a(Intent intent, c listener) {
        Uri uri = intent == null ? null : intent.getData();
        if (uri == null || uri.isOpaque()) {
            listener.a("");
            return;
        }
        JSONObject json = new JSONObject();
        try {
            for (String name : uri.getQueryParameterNames()) {
                json.put(name, uri.getQueryParameter(name));
            }
        } catch (Exception ex) {
            listener.a("");
            return;
        }
        listener.a(json.length() == 0 ? "" : json.toString());
    }

    /** Number prefetch needs the operator's gateway: it fails with the reason. */
    public void a(q listener) {
        TelephonyManager tm = mContext == null ? null : (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            listener.b("no SIM card");
        } else {
            listener.b("operator gateway unreachable");
        }
    }
}
