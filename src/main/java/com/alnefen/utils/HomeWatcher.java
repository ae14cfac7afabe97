/*
 * Registers a receiver for the system's close-dialogs broadcast when startWatch runs, and maps its
 * reason extra to the two listener calls. The listener may be set before or after startWatch,
 * because the receiver reads the field on each broadcast.
 */
package com.alnefen.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the Home key is pressed (reason "homekey") or held for the recent apps
 * (reason "recentapps"), from the ACTION_CLOSE_SYSTEM_DIALOGS broadcast.
 */
public class HomeWatcher {

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private final Context mContext;
    private OnHomePressedListener mListener;

    public HomeWatcher(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        // Each call registers one more receiver on the context given at construction, so two calls
        // deliver every press twice.
        mContext.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                // Broadcasts with no reason, or with a reason other than the two below, are
                // ignored.
                if (mListener == null || reason == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    mListener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    mListener.onHomeLongPressed();
                }
            }
        }, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
