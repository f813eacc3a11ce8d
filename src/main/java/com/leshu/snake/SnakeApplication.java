package com.leshu.snake;

import android.app.Application;

import com.pelraria.busniess.welcome.init.AppInitializer;

/**
 * The application named in the manifest: runs the app's init chain once per process.
 */
public class SnakeApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppInitializer.init(this);
    }
}
