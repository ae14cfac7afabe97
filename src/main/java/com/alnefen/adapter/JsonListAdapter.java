package com.alnefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alnefen.R;
import com.alnefen.utils.Constants;
import com.alnefen.utils.Utils;

import java.util.List;

import org.json.JSONObject;

/**
 * One row for each JSON object of a server's list reply, showing the fields named by keys, one a
 * line. A join_date in milliseconds is shown as a date.
 */
public class JsonListAdapter extends ArrayAdapter<JSONObject> {

    private final String[] keys;

    /**
     * keys give the order of the lines in each row.
     */
    public JsonListAdapter(Context context, List<JSONObject> rows, String... keys) {
        super(context, R.layout.row_list, rows);
        this.keys = keys;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled rows are reused, so every row is inflated at most once.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_list, parent, false);
        }
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            // A missing field gives an empty string, so its line is blank.
            String value = getItem(position).optString(key);
            if (key.equals(Constants.join_date)) {
                // Only join_date is converted; every other field is shown as sent.
                value = Utils.longToDate(value);
            }
            // There is a newline between values and none before the first. For example, values "a"
            // and "b" give "a\nb".
            text.append(text.length() == 0 ? "" : "\n").append(value);
        }
        ((TextView) convertView.findViewById(R.id.tvRow)).setText(text);
        return convertView;
    }
}
