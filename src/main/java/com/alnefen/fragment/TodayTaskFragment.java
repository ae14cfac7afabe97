/*
 * Fetches the user's task totals from the server when the user asks for them, and shows them in a
 * panel that starts hidden. Pressing the button, if the network check passes, starts
 * TodayTaskOperation. It shows a progress dialog, posts the user id in the background and parses
 * the JSON reply on the UI thread. A "true" flag fills the day, impression, click and download
 * counts and the joining date, then reveals the panel; any other flag toasts the server's message.
 * The shared Utils.checkFullscreen flag is set while resumed and cleared on destroy.
 */
package com.alnefen.fragment;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnefen.R;
import com.alnefen.utils.Constants;
import com.alnefen.utils.Preferences;
import com.alnefen.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TodayTaskFragment extends Fragment implements View.OnClickListener {

    private LinearLayout llytTodayTask;
    private Button btnYourTodayTask;
    private String TotalDay = "";
    private String clickTotal = "";
    private String downloadTotal = "";
    private String impressionTotal = "";

    private String JoiningDate = "";


    TextView tvJoiningDate, tvTotalDay, tvImpressionTotal, tvClickTotal, tvDownloadAppTotal;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todaytask, container, false);

        // Sensor portrait allows either upright direction but never landscape.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        findViews(view);
        return view;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both branches request the same portrait lock, so any orientation change delivered here
        // simply re-applies it.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void findViews(View rootView) {
        llytTodayTask = (LinearLayout) rootView.findViewById(R.id.llytTodayTask);
        tvJoiningDate = (TextView) rootView.findViewById(R.id.tvJoiningDate);
        tvTotalDay = (TextView) rootView.findViewById(R.id.tvTotalDay);
        tvImpressionTotal = (TextView) rootView.findViewById(R.id.tvImpressionTotal);
        tvClickTotal = (TextView) rootView.findViewById(R.id.tvClickTotal);
        tvDownloadAppTotal = (TextView) rootView.findViewById(R.id.tvDownloadAppTotal);

        btnYourTodayTask = (Button) rootView.findViewById(R.id.btnYourTodayTask);
        // Stays hidden until a successful response fills the fields, so empty placeholders are
        // never shown.
        llytTodayTask.setVisibility(View.GONE);

        btnYourTodayTask.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Utils.checkFullscreen is a static flag shared with other screens; it is reset in
        // onDestroy, not onPause.
        Utils.checkFullscreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }


    @Override
    public void onClick(View v) {
        if (v == btnYourTodayTask) {
            // Each tap that passes the network check starts its own request and progress dialog.
            if (Utils.isNetworkAvailable(getActivity(), true)) {
                new TodayTaskOperation().execute();
            }
        }
    }


    private class TodayTaskOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dismissed first thing in onPostExecute, before any parsing, so it closes whatever
            // the reply holds.
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... arg0) {
            HashMap<String, String> KeyParams = new HashMap<String, String>();
            // Only the stored user id is sent; the endpoint returns that user's totals.
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod(Constants.Today_Task, KeyParams);

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // The outer catch logs anything beyond JSON errors, such as getString throwing
            // IllegalStateException once the fragment is detached.
            try {
                Utils.pdialog_dismiss();
                try {
                    JSONObject Response = new JSONObject(result);

                    // The flag is compared as text; getString turns a JSON boolean true into
                    // "true" as well.
                    if (Response.getString(Constants.flag).equals("true")) {

                        // All five keys must be present; a missing one throws JSONException before
                        // the panel is revealed, so a server-error toast shows instead of partial
                        // totals.
                        TotalDay = Response.getString(Constants.diff_days);
                        clickTotal = Response.getString(Constants.click);
                        impressionTotal = Response.getString(Constants.impression);
                        downloadTotal = Response.getString(Constants.download);
                        JoiningDate = Response.getString(Constants.join_date);

                        llytTodayTask.setVisibility(View.VISIBLE);

                        // The day count follows its label resource and a space, e.g. label then "
                        // 12".
                        tvTotalDay.setText(getString(R.string.TotalDay)+" "+TotalDay);
                        tvImpressionTotal.setText(impressionTotal);
                        tvClickTotal.setText(clickTotal);
                        tvDownloadAppTotal.setText(downloadTotal);
                        tvJoiningDate.setText(Utils.longToDate(JoiningDate));
                    } else {
                        // A non-"true" flag shows the server's message. If the message key is
                        // absent, the JSONException is logged and toasted.
                        Toast.makeText(getActivity(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.ShowToast(getActivity(), getString(R.string.server_error));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
