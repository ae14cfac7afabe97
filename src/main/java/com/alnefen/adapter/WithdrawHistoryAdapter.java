/*
 * Shows each withdrawal as six lines, read in order from the row's JSON: bank, account, IFSC code,
 * amount, date and status.
 */
package com.alnefen.adapter;

import android.content.Context;

import com.alnefen.utils.Constants;

import java.util.List;

import org.json.JSONObject;

public class WithdrawHistoryAdapter extends JsonListAdapter {

    public WithdrawHistoryAdapter(Context context, List<JSONObject> rows) {
        super(context, rows, Constants.bank, Constants.account, Constants.ifsc_code,
                Constants.transaction_amount, Constants.date, Constants.status);
    }
}
