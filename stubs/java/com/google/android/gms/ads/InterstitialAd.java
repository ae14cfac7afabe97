/*
 * Stand-in for the ad SDK's full-screen InterstitialAd: loading succeeds on the next turn of the
 * main loop, and show() opens the stand-in's AdActivity, which tells the listener when it opens
 * and when it is closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    static InterstitialAd showing;

    private final Context context;
    private String adUnitId;
    private AdListener listener = new AdListener() {
    };
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    AdListener getAdListener() {
        return listener;
    }

    /**
     * Loading never fails here; the SDK can call onAdFailedToLoad instead of onAdLoaded.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        showing = this;
        context.startActivity(new Intent(context, AdActivity.class)
                .putExtra("adUnitId", adUnitId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
