package com.pelraria.business.app.account.setup;

import android.content.Context;

import com.pelraria.business.app.account.manager.AccountManager;

/**
 * 账号初始化：启动时读出保存的账号
 */
public class AccountSetup {

    public static void init(Context context) {
        AccountManager.getInstance(context);
    }
}
