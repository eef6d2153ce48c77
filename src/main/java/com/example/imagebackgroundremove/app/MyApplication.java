package com.example.imagebackgroundremove.app;

import android.app.Application;

/**
 * The app's Application and its shared state: the one instance, and the fields and helpers that the
 * screens, adapters and ad loaders read and write across activities.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
