package com.leshu.snake.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelraria.busniess.login.platform.WechatLoginManager;

/**
 * 微信授权结果的入口（微信按 应用包名.wxapi.WXEntryActivity 回到应用）
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WechatLoginManager.getInstance().handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WechatLoginManager.getInstance().handleIntent(intent);
        finish();
    }
}
