/*
 * Keeps the running Application in a static field and initialises ExerciseManager with it at
 * startup, before any activity is created.
 */
package com.fenlatra.sixpack;

import android.app.Application;

import com.fenlatra.sixpack.managers.ExerciseManager;

public class BOOMApplication extends Application {

    public void onCreate() {
        super.onCreate();
        instance = this;

        ExerciseManager.init(this);
        ExerciseManager.getInstance();
    }

    private static BOOMApplication instance;

    public static final BOOMApplication getInstance() {
        return instance;
    }
}
