/*
 * Stand-in for the ad SDK's own full-screen activity: a solid box with the word Ad and the unit
 * id; a tap closes it.
 */
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class AdActivity extends Activity {

    private InterstitialAd ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView box = new TextView(this);
        box.setGravity(Gravity.CENTER);
        box.setBackgroundColor(Color.rgb(255, 193, 7));
        box.setTextColor(Color.BLACK);
        box.setTextSize(32);
        box.setText("Ad " + getIntent().getStringExtra("adUnitId"));
        box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(box);
        ad = InterstitialAd.showing;
        if (ad != null) {
            ad.getAdListener().onAdOpened();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ad != null) {
            ad.getAdListener().onAdClosed();
        }
    }
}
