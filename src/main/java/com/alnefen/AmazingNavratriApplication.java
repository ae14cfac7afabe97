/*
 * Keeps the running application object in a static field when the process starts, so static
 * helpers can reach a Context without one being passed in. It also sends a screen-view hit to
 * Google Analytics for a named screen.
 */
package com.alnefen;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * The application. Preferences reaches its files through getAppContext, and screens report the
 * screen shown through trackScreenView.
 */
public class AmazingNavratriApplication extends Application {

    private static AmazingNavratriApplication mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is set before any activity is created. Until then getInstance returns null and
        // getAppContext throws.
        mInstance = this;
    }

    public static AmazingNavratriApplication getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }

    public void trackScreenView(String screenName) {
        // A new tracker is built from the app_tracker config on every call.
        Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
