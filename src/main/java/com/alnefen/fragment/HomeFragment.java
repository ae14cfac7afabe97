/*
 * Home menu with four entries, each reachable through its button or its surrounding layout, that
 * open a content list screen. Wallpaper and images go to WallpaperImageActivity, and ringtones and
 * songs go to RingtoneSongsActivity. Each launch carries a localized title and a type string
 * telling the screen what to show. The host activity is asked for sensor portrait on creation and
 * again on any orientation change.
 */
package com.alnefen.fragment;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alnefen.R;
import com.alnefen.activity.RingtoneSongsActivity;
import com.alnefen.activity.WallpaperImageActivity;
import com.alnefen.utils.Utils;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private Button btnWallpaper, btnImages, btnRingtone, btnSongs;
    private LinearLayout llytWallpaper, llytImages, llytRingtone, llytSongs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // This requests sensor portrait for the host activity, which allows upright or upside-down
        // portrait but not landscape.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        findViews(view);

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Both branches request the same sensor portrait, so a change to landscape is turned back
        // to portrait.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void findViews(View rootView) {

        llytWallpaper = (LinearLayout) rootView.findViewById(R.id.llytWallpaper);
        btnWallpaper = (Button) rootView.findViewById(R.id.btnWallpaper);

        llytImages = (LinearLayout) rootView.findViewById(R.id.llytImages);
        btnImages = (Button) rootView.findViewById(R.id.btnImages);

        llytRingtone = (LinearLayout) rootView.findViewById(R.id.llytRingtone);
        btnRingtone = (Button)rootView.findViewById(R.id.btnRingtone);

        llytSongs = (LinearLayout) rootView.findViewById(R.id.llytSongs);
        btnSongs = (Button)rootView.findViewById(R.id.btnSongs);

        btnWallpaper.setOnClickListener(this);
        btnImages.setOnClickListener(this);
        btnRingtone.setOnClickListener(this);
        btnSongs.setOnClickListener(this);

        llytWallpaper.setOnClickListener(this);
        llytRingtone.setOnClickListener(this);
        llytImages.setOnClickListener(this);
        llytSongs.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static Utils flag is set on each resume and cleared only on destroy.
        Utils.checkFullscreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    @Override
    public void onClick(View v) {

        // The button and the layout of one entry share a branch, so tapping either opens the same
        // screen. Wallpaper and image launches differ only in their title and "type" extras.
        if(v==btnWallpaper || v==llytWallpaper){

            Intent i = new Intent(getActivity(),WallpaperImageActivity.class);
            i.putExtra("title", getString(R.string.Wallpaper));
            i.putExtra("type", "wallpaper");
            startActivity(i);

        }else if(v==btnImages || v==llytImages){

            Intent i = new Intent(getActivity(),WallpaperImageActivity.class);
            i.putExtra("title", getString(R.string.Images));
            i.putExtra("type", "image");
            startActivity(i);

        }else if(v==btnRingtone || v==llytRingtone){

            // Ringtone and song launches likewise share one activity and differ only in their
            // title and type extras.
            Intent i = new Intent(getActivity(),RingtoneSongsActivity.class);
            i.putExtra("title", getString(R.string.Ringtone));
            i.putExtra("type", "ringtone");
            startActivity(i);

        }else if(v==btnSongs || v==llytSongs){

            Intent i = new Intent(getActivity(),RingtoneSongsActivity.class);
            i.putExtra("title", getString(R.string.Songs));
            i.putExtra("type", "song");
            startActivity(i);

        }
    }

}
