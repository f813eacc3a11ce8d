/*
 * Handles an incoming share link and never shows a screen of its own, since it finishes inside
 * onCreate. It registers with ActivityHelper and hands the intent to ShareInstallLogin for install
 * data. When the intent carries data under the scheme in R.string.share_install_scheme, it starts
 * the app's launch activity with the boolean extra isShare set to true.
 */
package com.pelraria.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.leshu.snake.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.lifecycle.ActivityHelper;
import com.pelraria.busniess.welcome.login.ShareInstallLogin;

public class ShareInstallWakeUpActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.addActivity(this);
        handleShareIntent(getIntent(), this);
        finish();
    }

    private void handleShareIntent(Intent intent, Context context) {
        if (intent == null) return;
        ShareInstallLogin.fetchInstallData(getApplicationContext(), intent);

        String scheme = intent.getScheme();
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        // A null scheme, or any other scheme, ends here without launching anything.
        if (context.getString(R.string.share_install_scheme).equals(scheme)) {
            //拉起应用主界面，并标记为分享唤醒
            Intent wakeUpIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            wakeUpIntent.putExtra("isShare", true);
            context.startActivity(wakeUpIntent);
        }
    }
}
