/*
 * Lets the user pick a wallet type, send a transfer request for it, and browse past requests. On
 * creation GetWalletList loads wallet names into lvWallet. Tapping a name stores it in
 * SelectWallet and opens a dialog that checks for a 10-character mobile number and a non-empty
 * amount, then RequestOperation posts them with the user id. Two buttons switch between the
 * request panel and the history list. PendingTransferHistoryOperation fetches history on first
 * view or on swipe-to-refresh; its "0" or "1" code picks a modal progress dialog or the swipe
 * spinner. SelectWallet, MobileNo and Amount are shared between the dialog and the request task.
 */
package com.alnefen.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnefen.AmazingNavratriApplication;
import com.alnefen.R;
import com.alnefen.adapter.WalletAdapter;
import com.alnefen.adapter.WalletHistoryAdapter;
import com.alnefen.utils.Constants;
import com.alnefen.utils.Preferences;
import com.alnefen.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletFragment extends Fragment implements View.OnClickListener {

    private Button btnRequest, btnHistory;
    private LinearLayout llytWalletType;
    private ListView lvWallet, lvPenTraHistory;
    /**
     * Replaced by a fresh list on each successful load and indexed by list position in the item
     * click handler.
     */
    private ArrayList<String> walletType;
    private TextView tvNodataFound, tvNoWalletAvailable;

    /**
     * Rows from the last history fetch; while it is empty, pressing History fetches again.
     */
    private ArrayList<JSONObject> PenTraHistoryJObjList;

    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Kept in a field so RequestOperation can close it after a successful request.
     */
    private Dialog dialog;
    /**
     * Set from the tapped name, shown as the dialog title and sent as wallet_name.
     */
    private String SelectWallet = "";
    private String MobileNo = "";
    private String Amount = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);

        findViews(view);


        // Wallet names load once per view creation and only when the network check passes.
        if (Utils.isNetworkAvailable(getActivity(), true)) {
            new GetWalletList().execute();
        }
        // The refresh gesture reloads only the history, never the wallet names.
        SwipeRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Utils.checkFullscreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    private void findViews(View rootView) {

        walletType = new ArrayList<>();
        PenTraHistoryJObjList = new ArrayList<>();

        btnRequest = (Button) rootView.findViewById(R.id.btnRequest);
        btnHistory = (Button) rootView.findViewById(R.id.btnHistory);
        llytWalletType = (LinearLayout) rootView.findViewById(R.id.llytWalletType);
        lvWallet = (ListView) rootView.findViewById(R.id.lvWallet);
        lvPenTraHistory = (ListView) rootView.findViewById(R.id.lvPenTraHistory);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        tvNodataFound = (TextView) rootView.findViewById(R.id.tvNodataFound);
        tvNoWalletAvailable = (TextView) rootView.findViewById(R.id.tvNoWalletAvailable);

        btnRequest.setOnClickListener(this);
        btnHistory.setOnClickListener(this);

    }

    private void SwipeRefresh() {
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (Utils.isNetworkAvailable(getActivity(), true)) {
                            // "1" makes the task drive the swipe spinner instead of the modal
                            // dialog.
                            new PendingTransferHistoryOperation("1").execute();
                        } else {
                            // No task starts, so the spinner is stopped here or it would keep
                            // spinning.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for any click, before the branch on which button was pressed.
        Utils.keyBoardHide(btnRequest, getActivity());
        if (v == btnRequest) {
            // The analytics screen name is built from the localized button label.
            AmazingNavratriApplication.getInstance().trackScreenView("Wallet " + getString(R.string.Request));

            Utils.keyBoardHide(btnRequest, getActivity());
            llytWalletType.setVisibility(View.VISIBLE);
            lvPenTraHistory.setVisibility(View.GONE);
            // The no-data text belongs to the history view, so it is hidden along with the list.
            tvNodataFound.setVisibility(View.GONE);

            // The selected tab gets a white background with main-colour text, and the other tab
            // the reverse.
            btnRequest.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            btnHistory.setBackgroundColor(getResources().getColor(R.color.main_color));
            btnRequest.setTextColor(getResources().getColor(R.color.main_color));
            btnHistory.setTextColor(getResources().getColor(R.color.colorWhite));

        } else if (v == btnHistory) {
            AmazingNavratriApplication.getInstance().trackScreenView("Wallet " + getString(R.string.History));

            Utils.keyBoardHide(btnHistory, getActivity());
            llytWalletType.setVisibility(View.GONE);
            lvPenTraHistory.setVisibility(View.VISIBLE);

            btnHistory.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            btnRequest.setBackgroundColor(getResources().getColor(R.color.main_color));
            btnHistory.setTextColor(getResources().getColor(R.color.main_color));
            btnRequest.setTextColor(getResources().getColor(R.color.colorWhite));

            // A filled list is not fetched again on later switches; pull-to-refresh reloads it. An
            // empty result leaves the list empty, so each switch back tries again.
            if (PenTraHistoryJObjList.size() == 0) {
                if (Utils.isNetworkAvailable(getActivity(), true)) {
                    new PendingTransferHistoryOperation("0").execute();
                }
            }

        }
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only if the field actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private void openWalletTypeDialog() {

        DisplayMetrics dm = getActivity().getResources().getDisplayMetrics();
        // The dialog takes 90% of the screen width, e.g. 1080 px gives 972.
        int widthX = (int) (dm.widthPixels * 0.90);

        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wallet_request);
        // Back presses and outside touches do not close it; only Cancel or a successful request
        // does.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(widthX,
                WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tvTitleAlert = (TextView) dialog.findViewById(R.id.tvTitleAlert);
        tvTitleAlert.setText(SelectWallet);

        final EditText etMobileNo = (EditText) dialog.findViewById(R.id.etMobileNo);
        final EditText etAmount = (EditText) dialog.findViewById(R.id.etAmount);
        final Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);


        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Copied into fields because RequestOperation reads them later on its background
                // thread.
                MobileNo = etMobileNo.getText().toString();
                Amount = etAmount.getText().toString();

                // Checked in order: empty number, then length, then empty amount. Length counts
                // characters, so "98765" fails with the ten-digit message.
                if (MobileNo.isEmpty()) {
                    Utils.ShowToast(getActivity(), getString(R.string.enter_mobileno));
                    requestFocus(etMobileNo);
                } else if (MobileNo.length() != 10) {
                    Utils.ShowToast(getActivity(), getString(R.string.enter_mobileno10));
                    requestFocus(etMobileNo);
                } else if (Amount.isEmpty()) {
                    Utils.ShowToast(getActivity(), getString(R.string.enter_amount));
                    requestFocus(etAmount);
                } else {
                    Utils.keyBoardHide(btnOk, getActivity());
                    if (Utils.isNetworkAvailable(getActivity(), true)) {
                        // The dialog stays open while the request runs and closes only on a "true"
                        // flag.
                        new RequestOperation().execute();
                    }
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


    private class RequestOperation extends AsyncTask<Void, Void, String> {

        /**
         * This task owns its progress dialog, unlike the others, which use Utils.pdialog.
         */
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait...");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            HashMap<String, String> KeyParams = new HashMap<String, String>();
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
            KeyParams.put(Constants.mobile_no, MobileNo);
            KeyParams.put(Constants.amount, Amount);
            KeyParams.put(Constants.wallet_name, SelectWallet);
            return Utils.ResponsePostMethod(Constants.wallet_request, KeyParams);

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            try {
                if (pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                try {

                    JSONObject Response = new JSONObject(result);

                    // On success the dialog closes and the three fields are cleared; otherwise the
                    // dialog stays open with the entries kept so the user can correct them.
                    if (Response.getString(Constants.flag).equals("true")) {
                        dialog.cancel();
                        Toast.makeText(getActivity(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                        SelectWallet = "";
                        MobileNo = "";
                        Amount = "";
                    } else {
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

    private class PendingTransferHistoryOperation extends AsyncTask<Void, Void, String> {
        /**
         * "0" shows the modal dialog and "1" the swipe spinner; any other value shows neither.
         */
        private String typeRun = "";

        public PendingTransferHistoryOperation(String type) {
            typeRun = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (typeRun.equals("0")) {
                Utils.pdialog(getActivity());
            } else if (typeRun.equals("1")) {
                // Posted to the layout's message queue rather than set directly.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });

            }
        }

        @Override
        protected String doInBackground(Void... arg0) {
            HashMap<String, String> KeyParams = new HashMap<String, String>();
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod(Constants.Pending_History_Wallet, KeyParams);

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            try {
                if (typeRun.equals("0")) {
                    Utils.pdialog_dismiss();
                } else if (typeRun.equals("1")) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                try {

                    // Reset before parsing, so a false flag or a JSON error leaves it empty. The
                    // old adapter stays attached, but the check below hides the list.
                    PenTraHistoryJObjList = new ArrayList<>();

                    JSONObject Response = new JSONObject(result);

                    if (Response.getString(Constants.flag).equals("true")) {

                        JSONArray jRHistoryArr = Response.getJSONArray(Constants.data);

                        for (int i = 0; i < jRHistoryArr.length(); i++) {
                            PenTraHistoryJObjList.add(jRHistoryArr.getJSONObject(i));
                        }

                        WalletHistoryAdapter adapter = new WalletHistoryAdapter(getActivity(), PenTraHistoryJObjList);
                        lvPenTraHistory.setAdapter(adapter);

                    } else {
                        // The message is toasted only while the history view is showing; with the
                        // request panel up, failures stay silent.
                        if (llytWalletType.getVisibility() != View.VISIBLE) {
                            Toast.makeText(getActivity(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    // Unlike the other tasks, JSON errors here are only logged, with no toast.
                    e.printStackTrace();
                }

                // Runs after both success and failure, including JSONException, so the empty view
                // always matches the list. While the Request panel shows, both stay hidden.
                if (llytWalletType.getVisibility() != View.VISIBLE) {
                    if (PenTraHistoryJObjList.size() == 0) {
                        tvNodataFound.setVisibility(View.VISIBLE);
                        lvPenTraHistory.setVisibility(View.GONE);
                    } else {
                        tvNodataFound.setVisibility(View.GONE);
                        lvPenTraHistory.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    private class GetWalletList extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... arg0) {
            HashMap<String, String> KeyParams = new HashMap<String, String>();
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod(Constants.Wallet_Name_List, KeyParams);

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            try {
                Utils.pdialog_dismiss();
                try {

                    JSONObject Response = new JSONObject(result);
                    if (Response.getString(Constants.flag).equals("true")) {

                        // Replaced only on success; after a false flag the previous names stay,
                        // which is the empty list from findViews on first load.
                        walletType = new ArrayList<>();

                        JSONArray wallNameArr = Response.getJSONArray(Constants.data);
                        for (int i = 0; i < wallNameArr.length(); i++) {
                            JSONObject jNameObj = wallNameArr.getJSONObject(i);
                            walletType.add(jNameObj.getString(Constants.name));
                        }

                    } else {
                        Toast.makeText(getActivity(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                    // The adapter and click listener are set for both flags but skipped after a
                    // JSONException.
                    WalletAdapter adapter = new WalletAdapter(getActivity(), walletType);
                    lvWallet.setAdapter(adapter);
                    lvWallet.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                            // The listener reads the walletType field at click time, so the
                            // position indexes the latest list.
                            SelectWallet = walletType.get(position);
                            openWalletTypeDialog();
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs even after a JSONException, e.g. a failed first load with no names shows
                // tvNoWalletAvailable.
                if (walletType.size() > 0) {
                    lvWallet.setVisibility(View.VISIBLE);
                    tvNoWalletAvailable.setVisibility(View.GONE);
                } else {
                    lvWallet.setVisibility(View.GONE);
                    tvNoWalletAvailable.setVisibility(View.VISIBLE);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
