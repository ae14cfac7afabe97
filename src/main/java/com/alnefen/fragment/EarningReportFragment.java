/*
 * Shows the user's earnings summary: seven totals from the server and an available balance derived
 * from them. A report request runs when the view is created and on every Refresh click, provided
 * the network check passes. Until a successful reply arrives, every field reads the currency
 * prefix plus "0". On success the balance is also stored in Preferences and copied to the static
 * balance view on HomeActivity. Any key arrays in the reply are saved to Preferences whatever the
 * flag says.
 */
package com.alnefen.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alnefen.R;
import com.alnefen.activity.HomeActivity;
import com.alnefen.utils.Constants;
import com.alnefen.utils.Preferences;
import com.alnefen.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EarningReportFragment extends Fragment implements View.OnClickListener {

    private Button btnRefresh;

    private TextView txtAvailableBalance;
    private TextView txtTotalIncome;
    private TextView txtReferralIncome;
    private TextView txtRechargeTotal;
    private TextView txtBankWithdrawTotal;
    private TextView txtImpressionIncome;
    private TextView txtWalletWithdrawTotal;
    private TextView txtDownloadAppTotal;

    public EarningReportFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_earning_report, container, false);

        findViews(view);

        if (Utils.isNetworkAvailable(getActivity(), true)) {

            // This load starts on every view creation, so returning to the fragment fetches fresh
            // totals.
            new EarningReportOperation().execute();
        }

        return view;
    }

    private void findViews(View view) {

        btnRefresh = (Button) view.findViewById(R.id.btnRefresh);

        txtAvailableBalance = (TextView) view.findViewById(R.id.txtAvailableBalance);
        txtTotalIncome = (TextView) view.findViewById(R.id.txtTotalIncome);
        txtImpressionIncome = (TextView) view.findViewById(R.id.txtImpressionIncome);
        txtReferralIncome = (TextView) view.findViewById(R.id.txtReferralIncome);
        txtRechargeTotal = (TextView) view.findViewById(R.id.txtRechargeTotal);
        txtBankWithdrawTotal = (TextView) view.findViewById(R.id.txtBankWithdrawTotal);
        txtWalletWithdrawTotal = (TextView) view.findViewById(R.id.txtWalletWithdrawTotal);
        txtDownloadAppTotal = (TextView) view.findViewById(R.id.txtDownloadAppTotal);

        // These zero placeholders keep the screen readable before a successful load, or when none
        // arrives.
        txtAvailableBalance.setText(getString(R.string.rs)+ "0");
        txtTotalIncome.setText(getString(R.string.rs)+ "0");
        txtReferralIncome.setText(getString(R.string.rs)+ "0");
        txtRechargeTotal.setText(getString(R.string.rs)+ "0");
        txtBankWithdrawTotal.setText(getString(R.string.rs)+ "0");
        txtImpressionIncome.setText(getString(R.string.rs)+ "0");
        txtWalletWithdrawTotal.setText(getString(R.string.rs)+ "0");
        txtDownloadAppTotal.setText(getString(R.string.rs)+ "0");

        btnRefresh.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static Utils flag is set on each resume and cleared only on destroy.
        Utils.checkFullscreen = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Utils.checkFullscreen = false;
    }

    @Override
    public void onClick(View v) {
        if (v == btnRefresh) {

            if(Utils.isNetworkAvailable(getActivity(),true)){
                new EarningReportOperation().execute();
            }
        }
    }

    //========================================================================================================================================================
    //========EarningReportOperation========================================================================================================
    //========================================================================================================================================================

    private class EarningReportOperation extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // This is the shared Utils dialog, closed first thing in onPostExecute.
            Utils.pdialog(getActivity());
        }

        @Override
        protected String doInBackground(Void... params) {

            HashMap<String, String> KeyParams = new HashMap<String, String>();
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());

            return Utils.ResponsePostMethod(Constants.Earned_Histry, KeyParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {

                Utils.pdialog_dismiss();

                try {
                    JSONObject Response = new JSONObject(result);
                    if(Response.getString(Constants.flag).equals("true")) {

                        // Each total arrives as a string under data and is parsed with
                        // Double.valueOf. A non-numeric value throws NumberFormatException, which
                        // skips the server-error toast and lands in the outer catch, leaving the
                        // earlier values on screen.
                        double TotalIncome = Double.valueOf(Response.getJSONObject(Constants.data).getString(Constants.income));
                        double TotalReferral = Double.valueOf(Response.getJSONObject(Constants.data).getString(Constants.referral));
                        double TotalRecharge = Double.valueOf(Response.getJSONObject(Constants.data).getString(Constants.recharge));
                        double TotalBankWithdraw = Double.valueOf(Response.getJSONObject(Constants.data).getString(Constants.bank_withdrawal));
                        double TotalWalletWithdraw = Double.valueOf(Response.getJSONObject(Constants.data).getString(Constants.wallet_withdrawal));
                        double TotalDownloadApp = Double.valueOf(Response.getJSONObject(Constants.data).getString(Constants.download_app));
                        double TotalImpression = Double.valueOf(Response.getJSONObject(Constants.data).getString(Constants.impression));

                        // The balance is the income sources minus the outgoings. For example,
                        // income 100, referral 20, download 5 and impression 5 make 130; recharge
                        // 30, bank 50 and wallet 10 make 90; the balance is 40. Nothing here
                        // clamps a negative result.
                        double AvailableBalance = (TotalIncome + TotalReferral + TotalDownloadApp + TotalImpression)-(TotalRecharge + TotalBankWithdraw + TotalWalletWithdraw);

                        txtTotalIncome.setText(getString(R.string.rs)+ Utils.getFormatAndTwoDigit(TotalIncome));
                        txtReferralIncome.setText(getString(R.string.rs)+ Utils.getFormatAndTwoDigit(TotalReferral));
                        txtImpressionIncome.setText(getString(R.string.rs)+ Utils.getFormatAndTwoDigit(TotalImpression));
                        txtRechargeTotal.setText(getString(R.string.rs)+ Utils.getFormatAndTwoDigit(TotalRecharge));
                        txtBankWithdrawTotal.setText(getString(R.string.rs)+ Utils.getFormatAndTwoDigit(TotalBankWithdraw));
                        txtWalletWithdrawTotal.setText(getString(R.string.rs)+ Utils.getFormatAndTwoDigit(TotalWalletWithdraw));
                        txtDownloadAppTotal.setText(getString(R.string.rs)+ Utils.getFormatAndTwoDigit(TotalDownloadApp));

                        txtAvailableBalance.setText(getString(R.string.rs)+ Utils.getFormatAndTwoDigit(AvailableBalance));

                        // The balance is stored first and then read back for the HomeActivity
                        // header, so both show the same formatted text.
                        Preferences.setMainBalance(getString(R.string.rs)+ Utils.getFormatAndTwoDigit(AvailableBalance));
                        HomeActivity.tvMainBalance.setText(Preferences.getMainBalance());

                    }else {
                        Toast.makeText(getActivity(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }

                    // Key arrays are saved whether or not the flag is "true". Only the presence of
                    // key1 guards this block. If key2 to key4 are missing, getJSONArray throws,
                    // the keys already saved stay saved, and the server-error toast shows.
                    if(Response.has(Constants.key1)) {
                        Preferences.setKey1(Response.getJSONArray(Constants.key1).toString());
                        Preferences.setKey2(Response.getJSONArray(Constants.key2).toString());
                        Preferences.setKey3(Response.getJSONArray(Constants.key3).toString());
                        Preferences.setKey4(Response.getJSONArray(Constants.key4).toString());
                    }

                    // key5 and key6 are checked together, so neither is saved unless both exist.
                    if(Response.has(Constants.key5) && Response.has(Constants.key6)) {
                        Preferences.setKey5(Response.getJSONArray(Constants.key5).toString());
                        Preferences.setKey6(Response.getJSONArray(Constants.key6).toString());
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
