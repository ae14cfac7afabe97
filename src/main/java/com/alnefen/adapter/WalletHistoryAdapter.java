/*
 * Shows each wallet transaction as five lines, read in order from the row's JSON: wallet name,
 * mobile, amount, date and status.
 */
package com.alnefen.adapter;

import android.content.Context;

import com.alnefen.utils.Constants;

import java.util.List;

import org.json.JSONObject;

public class WalletHistoryAdapter extends JsonListAdapter {

    public WalletHistoryAdapter(Context context, List<JSONObject> rows) {
        super(context, rows, Constants.wallet_name, Constants.transaction_mobile,
                Constants.transaction_amount, Constants.date, Constants.status);
    }
}
