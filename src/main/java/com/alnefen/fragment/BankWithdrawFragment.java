/*
 * Lets the user request a bank withdrawal and browse past withdrawals from one screen with two
 * tabs. The request tab checks four text fields in order. When all four are filled and the network
 * is up, it posts them with the stored user id through RequestVerificationOperation, and a
 * successful reply clears the form. The history tab loads its list through
 * PendingTransferHistoryOperation the first time it opens while the list is empty, and
 * pull-to-refresh reloads it later. Both tasks read fragment fields on the background thread and
 * update views in onPostExecute, and the visibility of scrollRequest decides which history views
 * the history task may reveal.
 */
package com.alnefen.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnefen.R;
import com.alnefen.adapter.WithdrawHistoryAdapter;
import com.alnefen.utils.Constants;
import com.alnefen.utils.Preferences;
import com.alnefen.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankWithdrawFragment extends Fragment implements View.OnClickListener {

    private Button btnRequest;
    private Button btnHistory;
    private ScrollView scrollRequest;
    private Button btnSaveNext;

    private EditText etBankName;
    private EditText etACNo;
    private EditText etIFSCCode;
    private EditText etAmount;

    /**
     * These hold the form values captured on the Save click. The request task reads them on its
     * background thread, so they must be set before it starts.
     */
    private String BankName = "", ACNo = "", IFSCCode = "", Amount = "";

    private String user_password = "";
    private String FileNameHistory = "";
    /**
     * This is the endpoint for the request task, set from Constants.withdrawal just before each
     * run.
     */
    private String FileNameReqVeri = "";

    private ListView lvPenTraHistory;
    private SwipeRefreshLayout swipeRefreshLayout;

    private TextView tvNodataFound;

    //=====json summery=====
    private ArrayList<JSONObject> PenTraHistoryJObjList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_bankwithdraw, container, false);

        findViews(view);
        SwipeRefresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkFullscreen is a static flag shared through Utils. Each of these fragments sets it
        // on every resume and clears it only on destroy, not on pause.
        Utils.checkFullscreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    private void findViews(View rootView) {

        // Starting with an empty list means the first History click sees size 0 and triggers a
        // load.
        PenTraHistoryJObjList = new ArrayList<JSONObject>();

        btnRequest = (Button)rootView.findViewById(R.id.btnRequest);
        btnHistory = (Button)rootView.findViewById(R.id.btnHistory);
        scrollRequest = (ScrollView) rootView.findViewById(R.id.scrollRequest);

        etBankName = (EditText) rootView.findViewById(R.id.etBankName);
        etACNo = (EditText)rootView.findViewById(R.id.etACNo);
        etIFSCCode = (EditText)rootView.findViewById(R.id.etIFSCCode);
        etAmount = (EditText)rootView.findViewById(R.id.etAmount);

        btnSaveNext = (Button) rootView.findViewById(R.id.btnSaveNext);

        lvPenTraHistory = (ListView) rootView.findViewById(R.id.lvPenTraHistory);
        swipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.swipe_refresh_layout);

        tvNodataFound = (TextView) rootView.findViewById(R.id.tvNodataFound);

        btnRequest.setOnClickListener(this);
        btnHistory.setOnClickListener(this);

        btnSaveNext.setOnClickListener(this);
    }

    private void SwipeRefresh()
    {
        // Pull-to-refresh always reloads in mode "1", which drives the swipe spinner instead of a
        // dialog. With no network the spinner is stopped at once, because no task will run to
        // clear it.
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (Utils.isNetworkAvailable(getActivity(), true)) {

                            new PendingTransferHistoryOperation("1").execute();
                        }else{
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
        );
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    @Override
    public void onClick(View v) {
        Utils.keyBoardHide(btnRequest, getActivity());

        // The Request tab shows the form and hides both history views, then swaps colours so the
        // active tab is white with main-colour text.
        if (v == btnRequest) {

            Utils.keyBoardHide(btnRequest, getActivity());

            scrollRequest.setVisibility(View.VISIBLE);
            lvPenTraHistory.setVisibility(View.GONE);
            tvNodataFound.setVisibility(View.GONE);

            btnRequest.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            btnHistory.setBackgroundColor(getResources().getColor(R.color.main_color));
            btnRequest.setTextColor(getResources().getColor(R.color.main_color));
            btnHistory.setTextColor(getResources().getColor(R.color.colorWhite));

        }else if(v == btnHistory){

            Utils.keyBoardHide(btnHistory, getActivity());

            scrollRequest.setVisibility(View.GONE);
            lvPenTraHistory.setVisibility(View.VISIBLE);

            btnHistory.setBackgroundColor(getResources().getColor(R.color.colorWhite));
            btnRequest.setBackgroundColor(getResources().getColor(R.color.main_color));
            btnHistory.setTextColor(getResources().getColor(R.color.main_color));
            btnRequest.setTextColor(getResources().getColor(R.color.colorWhite));

            // History loads only while the list is empty. Once the list is filled, switching back
            // just shows it, and newer data comes only through pull-to-refresh. A failed load
            // leaves the list empty, so the next click retries.
            if(PenTraHistoryJObjList.size()==0){
                if(Utils.isNetworkAvailable(getActivity(),true)){
                    new PendingTransferHistoryOperation("0").execute();
                }
            }

        }else if(v == btnSaveNext){

            // All four fields are read first. The checks then stop at the first empty one, in the
            // order bank, account, IFSC, amount, toast its message and focus it. For example, with
            // bank and account filled and IFSC blank, the IFSC message shows even if the amount is
            // blank too.
            BankName = etBankName.getText().toString();
            ACNo = etACNo.getText().toString();
            IFSCCode = etIFSCCode.getText().toString();
            Amount = etAmount.getText().toString();

            if (BankName.isEmpty()) {
                Utils.ShowToast(getActivity(), getString(R.string.enter_bankname));
                requestFocus(etBankName);

            }else if(ACNo.isEmpty()) {
                Utils.ShowToast(getActivity(), getString(R.string.enter_ac_no));
                requestFocus(etACNo);

            }else if(IFSCCode.isEmpty()) {
                Utils.ShowToast(getActivity(), getString(R.string.enter_ifsc_code));
                requestFocus(etIFSCCode);

            }else if(Amount.isEmpty()) {
                Utils.ShowToast(getActivity(), getString(R.string.enter_amount));
                requestFocus(etAmount);

            }else {
                Utils.keyBoardHide(btnSaveNext, getActivity());

                if(Utils.isNetworkAvailable(getActivity(), true)){
                    FileNameReqVeri = Constants.withdrawal;
                    new RequestVerificationOperation().execute();
                }
            }
        }
    }

    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually accepted focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    //========================================================================================================================================================
    //========RequestVerificationOperation========================================================================================================
    //========================================================================================================================================================

    private class RequestVerificationOperation extends AsyncTask<Void, Void, String> {
        /**
         * This task uses its own non-cancelable dialog, so the user can't edit or resubmit while
         * the post runs.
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
        protected String doInBackground(Void... params) {

            // Map keys come from Constants, and the values are the field snapshots taken at click
            // time.
            HashMap<String, String> KeyParams = new HashMap<String, String>();

            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());

            KeyParams.put(Constants.account, ACNo);
            KeyParams.put(Constants.amount, Amount);
            KeyParams.put(Constants.bank, BankName);
            KeyParams.put(Constants.ifsc_code, IFSCCode);
            KeyParams.put(Constants.user_password, user_password);

            return Utils.ResponsePostMethod(FileNameReqVeri, KeyParams);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // The dialog is dismissed before parsing, so it closes whether or not the reply
                // parses.
                if (pDialog.isShowing()) pDialog.dismiss();

                try {
                    JSONObject Response = new JSONObject(result);
                    // Only the string "true" in the flag counts as success, and either way the
                    // server's message is toasted.
                    if(Response.getString(Constants.flag).equals("true")) {
                        Toast.makeText(getActivity(), Response.getString(Constants.message) , Toast.LENGTH_LONG).show();

                        // Clearing both the fields and the views leaves the form ready for a new
                        // request.
                        BankName = ""; ACNo = ""; IFSCCode = "";Amount = "";
                        user_password = "";

                        etBankName.setText(BankName);
                        etACNo.setText(ACNo);
                        etIFSCCode.setText(IFSCCode);
                        etAmount.setText(Amount);

                    }else {
                        Toast.makeText(getActivity(), Response.getString(Constants.message) , Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.ShowToast(getActivity(), getString(R.string.server_error));
                }

            } catch (Exception e) {
                // The outer catch swallows anything else thrown while updating the UI and leaves
                // the screen as it is.
                e.printStackTrace();
            }

        }
    }


    //========================================================================================================================================================
    //========PendingTransferHistoryOperation========================================================================================================
    //========================================================================================================================================================

    private class PendingTransferHistoryOperation extends AsyncTask<Void, Void, String> {
        /**
         * Mode "0" uses the shared Utils progress dialog (History click), and mode "1" uses the
         * swipe spinner (pull-to-refresh). Any other value shows no indicator.
         */
        private String typeRun;

        public PendingTransferHistoryOperation(String type) {
            typeRun = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (typeRun.equals("0")) {
                Utils.pdialog(getActivity());
            } else if (typeRun.equals("1")) {
                // This is posted to the view's message queue, so setRefreshing runs on the UI
                // thread after the work already queued there.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
            }
        }

        @Override
        protected String doInBackground(Void... params) {

            HashMap<String, String> KeyParams = new HashMap<String, String>();

            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());

            return Utils.ResponsePostMethod(Constants.withdrawal_History, KeyParams);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // The indicator is stopped in the same mode it was started in.
                if (typeRun.equals("0")) {
                    Utils.pdialog_dismiss();
                } else if (typeRun.equals("1")) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                try {
                    // The list is replaced before parsing. A failed or non-true reply therefore
                    // leaves it empty, which shows the no-data text and lets the next History
                    // click reload.
                    PenTraHistoryJObjList = new ArrayList<JSONObject>();
                    JSONObject Response = new JSONObject(result);

                    if(Response.getString(Constants.flag).equals("true")) {
                        JSONArray jRHistoryArr = Response.getJSONArray(Constants.data);
                        for (int j = 0; j < jRHistoryArr.length(); j++) {
                            PenTraHistoryJObjList.add(jRHistoryArr.getJSONObject(j));
                        }

                        WithdrawHistoryAdapter adapter = new WithdrawHistoryAdapter(getActivity(),PenTraHistoryJObjList);
                        lvPenTraHistory.setAdapter(adapter);

                    }else {
                        // The failure message is toasted only while the history tab is showing, so
                        // it never pops up over the request form.
                        if(scrollRequest.getVisibility()!=View.VISIBLE){
                            Toast.makeText(getActivity(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This runs after parsing whatever the outcome, so the no-data text and the list
                // always reflect the current list size. While the request form shows, both stay
                // hidden.
                if (scrollRequest.getVisibility() != View.VISIBLE) {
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


}
