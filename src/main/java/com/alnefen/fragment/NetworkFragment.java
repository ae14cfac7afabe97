package com.alnefen.fragment;

import com.alnefen.utils.Constants;

// The users who joined with this user's mobile number as their referral code.
public class NetworkFragment extends JsonListFragment {

    /**
     * Each user's name, mobile number and join date; the date is formatted by JsonListAdapter.
     */
    public NetworkFragment() {
        super(Constants.check_network, Constants.name, Constants.mobile_no, Constants.join_date);
    }
}
