/*
 * Runs one-time app startup. It first fills AppContext with the debug flag, the Application and
 * its application context. It then copies three version-related resource strings into AppConfig.
 * Last, it initialises UrlConfig and AccountSetup with the same context, so AppContext and
 * AppConfig are already set when those two calls run.
 */
package com.pelraria.common.init;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.leshu.snake.R;
import com.pelraria.business.app.config.AppConfig;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.setup.AccountSetup;
import com.pelraria.business.app.config.UrlConfig;

/**
 * app初始化
 */
public class AppInitializer {

    public static void initialize(Application application) {
        Context context = application.getApplicationContext();

        configureSdk(application, context);

        // 加载配置
        loadAppConfig(context);

        UrlConfig.init(context, false);

        AccountSetup.init(context);
    }

    private static void configureSdk(Application application, Context context) {
        // Debug is hard-coded off here, so every build sets the same flag.
        AppContext.setDebug(false);
        AppContext.setApplication(application);
        AppContext.setContext(context);
    }

    /**
     * 加载配置
     *
     * @param context 上下文信息
     */
    private static void loadAppConfig(Context context) {

        Resources resources = context.getResources();
        AppConfig.setAppTypeId(resources.getString(R.string.apptypeid));
        AppConfig.setVer(resources.getString(R.string.ver));
        AppConfig.setAppVer(resources.getString(R.string.app_ver));

    }

}
