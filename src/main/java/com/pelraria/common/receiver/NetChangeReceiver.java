package com.pelraria.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.pelraria.business.common.manager.CommonLoader;
import com.pelraria.lib.common.util.NetUtil;

/**
 * 网络变化：网络恢复时补加载启动时没拿到的公共配置。
 */
public class NetChangeReceiver extends BroadcastReceiver {
    private static NetChangeReceiver sReceiver;

    public static synchronized void register(Context context) {
        if (sReceiver == null) {
            sReceiver = new NetChangeReceiver();
            context.registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (NetUtil.isNetworkAvailable(context)) {
            CommonLoader.getInstance().load();
        }
    }
}
