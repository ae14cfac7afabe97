/*
 * Lists the user's app-download earnings, showing application name, amount and date on each row.
 */
package com.alnefen.fragment;

import com.alnefen.utils.Constants;

public class AdsAppReportFragment extends JsonListFragment {

    public AdsAppReportFragment() {
        super(Constants.AppDownloadListAndroid, Constants.application_name, Constants.amount, Constants.date);
    }
}
