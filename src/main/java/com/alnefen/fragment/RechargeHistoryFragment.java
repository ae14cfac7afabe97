/*
 * Lists past recharges, each row showing number, operator, amount, type, status and date, fetched
 * with the user's id.
 */
package com.alnefen.fragment;

import com.alnefen.utils.Constants;

public class RechargeHistoryFragment extends JsonListFragment {

    public RechargeHistoryFragment() {
        super(Constants.History, Constants.mobile_number, Constants.operator_name, Constants.amount,
                Constants.recharge_type, Constants.status, Constants.date);
    }
}
