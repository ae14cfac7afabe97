/*
 * Binds a list of plain strings into the shared row layout, placing each string in its tvRow text
 * view.
 */
package com.alnefen.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alnefen.R;

import java.util.List;

// The wallet names, one a row.
public class WalletAdapter extends ArrayAdapter<String> {

    public WalletAdapter(Context context, List<String> walletNames) {
        super(context, R.layout.row_list, R.id.tvRow, walletNames);
    }
}
