/*
 * Hands the application object to PrefUtils.init when it is created, which on Android happens
 * before any activity's onCreate runs.
 */
package com.prisazo.purohit;

import android.app.Application;

import com.prisazo.purohit.utils.PrefUtils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefUtils.init(this);
    }
}
