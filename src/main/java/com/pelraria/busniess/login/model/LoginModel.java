package com.pelraria.busniess.login.model;

import android.content.Context;

import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppNotifier;
import com.pelraria.business.codec.ResponseDecoder;
import com.pelraria.busniess.login.bean.LoginResponseInfo;
import com.pelraria.busniess.snake.activity.MainPigH5Activity;
import com.pelraria.lib.common.utils.JsonUtil;

/**
 * 处理登录返回：保存账号资料并发出事件
 */
public class LoginModel extends BaseLoginModel {

    public static final String NETWORK_ERROR = "网络异常，请重试";

    /**
     * @param type  登录方式（1 手机号，2 微信，3 QQ）
     * @param event 保存后发出的事件，可为 null
     */
    public void handleLogin(Context context, LoginResponseInfo info, int type, AppEvent event) {
        if (info == null || info.getData() == null) {
            return;
        }
        AccountManager.getInstance(context).saveLogin(info.getData(), type);
        if (event != null) {
            AppNotifier.getInstance().notifyEvent(event);
        }
        LoginResponseInfo.PintuInfo pintuInfo = info.getData().getPintuInfo();
        if (pintuInfo != null) {
            // 登录带回的拼图领取结果，由网页页面弹框显示（事件 22）
            MainPigH5Activity.pintuInfo = pintuInfo;
            AppEvent pintuEvent = new AppEvent();
            pintuEvent.setType(22);
            AppNotifier.getInstance().notifyEvent(pintuEvent);
        }
    }

    /**
     * 登录方式对应的事件：手机号 12，其他 16
     */
    public static AppEvent loginEvent(int type) {
        AppEvent event = new AppEvent();
        event.setType(type == 1 ? 12 : 16);
        return event;
    }

    /**
     * 账号接口的返回，空或无法解析时为 null
     */
    public static LoginResponseInfo parse(String result) {
        if (result == null || result.length() == 0) {
            return null;
        }
        return JsonUtil.fromJson(ResponseDecoder.decode(result), LoginResponseInfo.class);
    }

    public static int parseCode(String code) {
        try {
            return Integer.parseInt(code);
        } catch (Exception e) {
            return -1;
        }
    }
}
