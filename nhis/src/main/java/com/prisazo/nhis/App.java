/*
 * Initializes PrefUtils with the application context once, when the application is created.
 */
package com.prisazo.nhis;

import android.app.Application;

import com.prisazo.nhis.utils.PrefUtils;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefUtils.init(this);
    }
}
