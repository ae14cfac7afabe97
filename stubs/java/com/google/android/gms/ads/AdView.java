/*
 * Stand-in for the ad SDK's banner AdView, which can't be had here: once loaded it shows a plain
 * placeholder, a solid box with the word Ad and the unit id it was given.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(255, 193, 7));
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize adSize) {
        setMinHeight((int) (adSize.getHeight() * getResources().getDisplayMetrics().density));
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Shows at once and ignores the request; the SDK loads asynchronously and can fail.
     */
    public void loadAd(AdRequest request) {
        setText("Ad " + adUnitId);
    }
}
