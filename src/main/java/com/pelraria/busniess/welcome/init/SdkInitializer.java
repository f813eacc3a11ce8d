/*
 * Sets up the third-party SDKs at start-up in a fixed order: the X5 web core, install attribution
 * with one-tap login, crash reporting, anti-fraud, Glide's view tag and Fresco. Only crash
 * reporting and the Glide tag are guarded. An exception in either of them is dropped and the later
 * steps still run. An exception in any other step propagates to AppInitializer.init.
 */
package com.pelraria.busniess.welcome.init;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.bumptech.glide.request.target.ViewTarget;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ishumei.smantifraud.SmAntiFraud;
import com.leshu.snake.R;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.busniess.welcome.login.ShareInstallLogin;
import com.pelraria.lib.common.image.config.ImageConfigFactory;
import com.sh.sdk.shareinstall.b_2;
import com.sh.sdk.shareinstall.f.e;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;

import java.util.HashMap;

public class SdkInitializer {

    public static void init(Application app) {
        initSdks(app);
    }

    private static void initSdks(Application app) {
        initX5(app);
        Context appContext = app.getApplicationContext();
        initShareInstall(appContext);
        initCrashReport(app);
        initAntiFraud(appContext);
        // Glide keeps its request in a View tag. Giving it a fixed id stores the request under
        // that key and leaves the plain view tag free for app code.
        try {
            ViewTarget.setTagId(R.id.glide_tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Fresco.initialize(appContext, ImageConfigFactory.create(appContext));
    }

    private static void initShareInstall(Context context) {
        b_2.a().a(context);
        ShareInstallLogin.init(context);
        String shareShceme = context.getString(R.string.share_install_scheme);
        Log.e("jdoe", "Appkey:" + b_2.a().g() + "shareShceme:" + shareShceme);
        // Passes the page, view and dialog configs from ShareInstallLogin with a callback. The
        // no-argument callback logs success and starts ShareInstallLogin.prefetchNumber. The one
        // taking a String only logs that text as the failure reason.
        b_2.a().a(ShareInstallLogin.createAuthPageConfig(),
                ShareInstallLogin.createAuthViewConfig(context),
                ShareInstallLogin.createDialogAuthConfig(), new e() {
                    @Override
                    public void a() {
                        Log.e("jdoe", "初始化三网SDK成功");
                        ShareInstallLogin.prefetchNumber();
                    }

                    @Override
                    public void a(String s) {
                        Log.e("jdoe", "初始化三网SDK失败" + s);
                    }
                });
    }

    private static void initCrashReport(Application app) {
        try {
            CrashReport.initCrashReport(app, app.getString(R.string.bugly_appid), false);
            CrashReport.setAppVersion(app, "1.0.9.1");
            // The user id is attached only for a logged-in account, so reports from signed-out
            // sessions carry none.
            if (AccountManager.getInstance(app).isLogin()) {
                CrashReport.setUserId(AccountManager.getInstance(app).getUserId());
            }
            CrashReport.setAppChannel(app, AppConfig.getChannel());
        } catch (Exception ignored) {
        }
    }

    private static void initAntiFraud(Context context) {
        SmAntiFraud.SmOption option = new SmAntiFraud.SmOption();
        option.setOrganization(context.getString(R.string.shumei_organization));
        option.setChannel(AppConfig.getChannel());
        SmAntiFraud.create(context, option);
    }

    private static void initX5(Application app) {
        HashMap<String, Object> map = new HashMap<>();
        // These TBS settings are applied before the X5 environment is initialised. Both callbacks
        // are empty, so start-up neither waits for nor reacts to the core finishing loading.
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        QbSdk.initX5Environment(app, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5Core) {
            }
        });
    }
}
