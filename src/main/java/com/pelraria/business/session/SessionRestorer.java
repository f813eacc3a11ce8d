package com.pelraria.business.session;

import android.os.Bundle;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.setup.AccountSetup;

/**
 * 进程被系统回收后重建：启动页拿到保存的状态时重新读入登录账号。
 */
public class SessionRestorer {
    private static final SessionRestorer INSTANCE = new SessionRestorer();

    public static SessionRestorer getInstance() {
        return INSTANCE;
    }

    public void restore(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        AccountSetup.init(AppContext.getContext());
    }
}
