package com.pelraria.business.app.manager;

import com.pelraria.business.app.event.AppEvent;

import java.util.Observable;

/**
 * 应用事件总线：观察者收到的 arg 为 AppEvent。
 */
public class AppNotifier extends Observable {
    private static volatile AppNotifier sInstance;

    private AppNotifier() {
    }

    public static AppNotifier getInstance() {
        if (sInstance == null) {
            synchronized (AppNotifier.class) {
                if (sInstance == null) {
                    sInstance = new AppNotifier();
                }
            }
        }
        return sInstance;
    }

    public void notifyEvent(AppEvent event) {
        setChanged();
        notifyObservers(event);
    }

    /**
     * 只带事件编号、不带数据的事件。
     */
    public void notifyType(int type) {
        AppEvent event = new AppEvent();
        event.setType(type);
        notifyEvent(event);
    }
}
