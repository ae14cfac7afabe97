/*
 * Subclasses pass the endpoint and the keys of the fields to show, and need no other code. Each
 * creation of the view starts a fresh background post, so coming back to the fragment fetches the
 * list again. Every reply builds a new row list and a new JsonListAdapter; nothing is cached
 * between loads.
 */
package com.alnefen.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnefen.R;
import com.alnefen.adapter.JsonListAdapter;
import com.alnefen.utils.Constants;
import com.alnefen.utils.Preferences;
import com.alnefen.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A list from the server: posts the user's id to FileName when the view is created and shows
 * each object of data with the fields named by Keys, or the no-data text when there is none.
 */
public class JsonListFragment extends ContentFragment {

    private final String FileName;
    /**
     * These are passed to JsonListAdapter in order, and each key becomes one line of a row.
     */
    private final String[] Keys;
    private ListView lvList;
    private TextView tvNodataFound;

    public JsonListFragment(String fileName, String... keys) {
        FileName = fileName;
        Keys = keys;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_list, container, false);
        findViews(view);
        // Offline, no request is made and the view is returned with nothing loaded.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new ListOperation().execute();
        }
        return view;
    }

    private void findViews(View rootView) {
        lvList = (ListView) rootView.findViewById(R.id.lvList);
        tvNodataFound = (TextView) rootView.findViewById(R.id.tvNodataFound);
    }

    private class ListOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {
            HashMap<String, String> KeyParams = new HashMap<String, String>();
            // The user's id from Preferences is the only field posted.
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod(FileName, KeyParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                Utils.pdialog_dismiss();
                // The list starts empty, so a refused reply or a parse failure still installs an
                // empty adapter and shows the no-data text.
                ArrayList<JSONObject> rows = new ArrayList<JSONObject>();
                try {
                    JSONObject Response = new JSONObject(result);
                    if (Response.getString(Constants.flag).equals("true")) {
                        JSONArray jDataArr = Response.getJSONArray(Constants.data);
                        for (int i = 0; i < jDataArr.length(); i++) {
                            rows.add(jDataArr.getJSONObject(i));
                        }
                    } else {
                        // A false flag toasts the server's message and leaves rows empty.
                        Toast.makeText(getActivity(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // A failure partway keeps the objects read before it. For example, if the
                    // third of five entries is not an object, two rows show.
                    e.printStackTrace();
                }
                lvList.setAdapter(new JsonListAdapter(getActivity(), rows, Keys));
                // The no-data text is visible exactly when no row was added.
                tvNodataFound.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
