package com.alnefen.fragment;

import android.support.v4.app.Fragment;

import com.alnefen.utils.Utils;

/**
 * A drawer screen: a full-screen ad may cover it while it is resumed.
 */
public class ContentFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume and cleared only on destroy, so it stays true through pause and
        // stop.
        Utils.checkFullscreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }
}
