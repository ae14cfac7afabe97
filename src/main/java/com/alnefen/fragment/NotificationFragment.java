package com.alnefen.fragment;

import com.alnefen.AmazingNavratriApplication;
import com.alnefen.R;
import com.alnefen.utils.Constants;

/**
 * The notices for every user under the Notifications title, the user's own messages under the
 * Message title.
 */
public class NotificationFragment extends JsonListFragment {

    public NotificationFragment(String title) {
        // Only a title equal to the Message string picks selectPersonalMsg; any other title picks
        // select. The application must already be created.
        super(title.equals(AmazingNavratriApplication.getAppContext().getString(R.string.Message))
                        ? Constants.selectPersonalMsg : Constants.select,
                Constants.title, Constants.description, Constants.date);
    }
}
