/*
 * Runs a sign-up screen with three panels, shown one at a time: a referral code, a detail form,
 * and an OTP entry. A 10-character referral code opens the form. A valid form sends a generate_otp
 * request, and a reply with code "3" shows the OTP panel. Its OK button sends the same fields plus
 * the OTP to user_registration. Both requests go through RegisterOperation, which reads the
 * activity's string fields on a background thread, so the click handlers fill them before calling
 * execute. At creation the screen also gathers a GCM id, IMEI values and the Wi-Fi MAC address.
 */
package com.alnefen.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnefen.R;
import com.alnefen.utils.Constants;
import com.alnefen.utils.Preferences;
import com.alnefen.utils.Utils;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener; onClick tells the buttons apart by comparing the clicked
 * view with the stored fields.
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Form values copied from the inputs by the click handlers and read later by
     * RegisterOperation; otp stays empty until the OTP step, so the generate_otp request sends it
     * empty.
     */
    private String Name = "", ReferralCode = "", MobileNo = "", Password = "", ConfirmPassword = "",otp="";
    /**
     * IMEI values per SIM slot, filled by imeiNumberGetMethod; MobileImi2 stays empty on
     * single-slot phones or when reading fails.
     */
    private String MobileImi1 = "", MobileImi2 = "", macAddress = "";
    /**
     * Endpoint name passed to Utils.ResponsePostMethod: Constants.generate_otp for the form step
     * and Constants.user_registration for the OTP step; onPostExecute checks it to tell the two
     * replies apart.
     */
    private String FileName = "";
    /**
     * tvReferralCode is an EditText on the detail panel that shows the code accepted on the
     * referral panel.
     */
    private EditText etName, etReferralCode,etOtp, tvReferralCode, etPassword, etConfirmPassword, etMobileNumber;
    private Button btnRegister,btnEnter,btnOk;
    private TextView tvTermsCondition;
    private CheckBox chkTermsCondition;
    /**
     * Boxed flag, null until imeiNumberGetMethod first sets it; true once an IMEI read has
     * succeeded.
     */
    private Boolean isPermission;
    /**
     * GCM registration id sent with every request; taken from Preferences or written by the thread
     * in GetRegisterID.
     */
    private String reg_id = "";
    private GoogleCloudMessaging gcm;
    /**
     * The three panels the screen switches between; BackCode and the click handlers keep exactly
     * one of them visible.
     */
    private LinearLayout llytDetail,llytOtp,llytReferrralCode;
    /**
     * Static handle set in onStart so code outside the activity can reach the live screen, for
     * instance to call otpAutomaticPut. It is cleared when this activity is destroyed.
     */
    private static RegisterActivity inst;

    public static RegisterActivity instance() {
        return inst;
    }

    @Override
    public void onStart() {
        super.onStart();
        inst = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handle only if it still points here, so an instance that started later and
        // set itself is not cleared.
        if (inst == this) {
            inst = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Views must be bound first, since the steps below and the click listeners use these
        // fields.
        findViews();
        setTitle(getString(R.string.Register));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getGcmId();
        // May trigger a permission request; its answer arrives later in
        // onRequestPermissionsResult, which reads the IMEI again on a grant.
        imeiNumberGetMethod();
        // Any exception from the Wi-Fi lookup, such as a null WifiManager or connection info, is
        // printed here so creation still finishes.
        try {
            MacAddressGet();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void findViews()
    {
        llytReferrralCode=(LinearLayout)findViewById(R.id.llytReferrralCode);
        llytDetail=(LinearLayout)findViewById(R.id.llytDetail);
        llytOtp=(LinearLayout)findViewById(R.id.llytOtp);
        etName = (EditText) findViewById(R.id.etName);
        etReferralCode = (EditText) findViewById(R.id.etReferralCode);
        tvReferralCode = (EditText) findViewById(R.id.tvReferralCode);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
        etMobileNumber = (EditText) findViewById(R.id.etMobileNumber);

        tvTermsCondition = (TextView) findViewById(R.id.tvTermsCondition);
        chkTermsCondition = (CheckBox) findViewById(R.id.chkTermsCondition);

        etOtp=(EditText)findViewById(R.id.etOtp);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnEnter = (Button) findViewById(R.id.btnEnter);
        btnOk = (Button) findViewById(R.id.btnOk);

        tvTermsCondition.setOnClickListener(this);
        chkTermsCondition.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnEnter.setOnClickListener(this);
    }

    /**
     * Pulls the code out of an SMS body by splitting on the fixed sentence that contains the app
     * name. For "Your <app name> Verification Code is 4821." the second part is "4821." and
     * dropping every dot gives "4821". A message without that sentence splits into one part, so
     * index 1 throws, the exception is printed and the OTP field keeps its text.
     */
    public void otpAutomaticPut(String smsMessage) {
        try {
            String[] smsSplit = smsMessage.split("Your " + getString(R.string.app_name) + " Verification Code is ");
            etOtp.setText(smsSplit[1].replace(".", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void imeiNumberGetMethod()
    {
        try
        {
            // Reading the default device id doubles as a permission probe: when it throws,
            // isPermission becomes false and the permissions are requested below.
            MobileImi1 = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            isPermission = true;
        } catch (Exception e)
        {
            e.printStackTrace();
            isPermission = false;
        }

        if (isPermission)
        {
            // getPhoneCount and getDeviceId(int) exist only from Android 6.0, so on older
            // platforms the linkage errors are caught below and the id from getDeviceId() is kept.
            try {
                TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                Log.e("Mobile", "Single or Dula Sim " + manager.getPhoneCount());
                Log.e("Mobile", "Defualt device ID " + manager.getDeviceId());

                try {
                    // Read one IMEI per SIM slot
                    if (manager.getPhoneCount() == 2) {
                        MobileImi1 = manager.getDeviceId(0);
                        MobileImi2 = manager.getDeviceId(1);
                    } else {
                        // Any slot count other than 2 reads only slot 0, so MobileImi2 keeps its
                        // earlier value, empty at first.
                        MobileImi1 = manager.getDeviceId(0);


                    }
                    Log.e("MobileImi1", "Single 1 " + MobileImi1);
                    Log.e("MobileImi2", "Single 2 " + MobileImi2);
                }
                catch (Exception e2)
                {
                    e2.printStackTrace();
                }

            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }
        }
        else
        {
            // Asks for both permissions; the grant path in onRequestPermissionsResult calls this
            // method again.
            marshmallowPermission();
        }
    }


    /**
     * Request code 100 ties the answer to onRequestPermissionsResult. READ_PHONE_STATE is second in
     * this array, so grantResults[1] there refers to it.
     */
    public void marshmallowPermission()
    {
        ActivityCompat.requestPermissions(RegisterActivity.this, new String[]{android.Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE}, 100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case 100:
                // Only the READ_PHONE_STATE result is checked. A grant re-runs the IMEI read, and a
                // denial is not asked again: the IMEI fields stay empty.
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    isPermission = true;
                    imeiNumberGetMethod();
                } else
                {
                    isPermission = false;
                }
        }
    }

    @Override
    public void onBackPressed()
    {
        // Hardware back and the action bar's up button both go through BackCode, so the panels
        // step back the same way.
        BackCode();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;
        switch (item.getItemId())
        {
            case android.R.id.home:
                handled = true;
                BackCode();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Steps back one panel: from the detail form it returns to the referral panel, and from the
     * referral panel it closes the screen. When only the OTP panel is showing, neither branch
     * matches and back does nothing.
     */
    private void BackCode()
    {
        if (llytDetail.getVisibility() == View.VISIBLE) {
            llytReferrralCode.setVisibility(View.VISIBLE);
            llytDetail.setVisibility(View.GONE);
            llytOtp.setVisibility(View.GONE);
        }
        else if (llytReferrralCode.getVisibility() == View.VISIBLE) {
            finish();
        }
    }

    /**
     * Reads the Wi-Fi MAC and strips the colons, so "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff"; a
     * null address is replaced by the fixed fallback below.
     */
    private void MacAddressGet()
    {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();

        macAddress = wInfo.getMacAddress();

        if (macAddress == null)
        {
            macAddress = "000000000000"; // 12 zero
        } else
        {
            macAddress = macAddress.replace(":", "");
        }
        Log.d("Mac Address==>", "==>" + macAddress);
    }

    /**
     * Registers with GCM on a new thread. The GoogleCloudMessaging instance is created once and
     * kept in gcm. Registration is skipped when GCMRegistrar reports the device as registered on
     * the server. If that check throws, registration runs anyway, and a failure in the outer block
     * gets one more register attempt whose own failure is swallowed. The thread stores the id in
     * reg_id itself.
     */
    private String GetRegisterID(final Context context)
    {
        try
        {
            Thread thread = new Thread(new Runnable()
            {
                public void run()
                {
                    try
                    {
                        if (gcm == null)
                        {
                            gcm = GoogleCloudMessaging.getInstance(context);
                        }
                        try
                        {
                            if (!GCMRegistrar.isRegisteredOnServer(RegisterActivity.this))
                            {
                                reg_id = gcm.register(Utils.GOOGLE_SENDER_ID);
                            }
                        } catch (Exception ex)
                        {
                            reg_id = gcm.register(Utils.GOOGLE_SENDER_ID);
                        }
                    } catch (final Exception ex)
                    {
                        try
                        {
                            reg_id = gcm.register(Utils.GOOGLE_SENDER_ID);
                        } catch (Exception e)
                        {

                        }
                    }
                }
            });
            thread.start();
        } catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return reg_id;
    }

    @Override
    public void onClick(View v)
    {

        // Kept as a separate if, so the else-if chain below still runs for every click; a click on
        // the checkbox matches no branch and only toggles it.
        if (v == tvTermsCondition) {
            openTermsConditionDialog();
        }

        if (v == btnRegister) {
            Register();
        }

        else if(v==btnEnter)
        {
            // The referral code must be exactly 10 characters after trimming; an empty value gets
            // its own message and also clears field errors.
            ReferralCode = etReferralCode.getText().toString().trim();
            if (ReferralCode.isEmpty()) {
                clearErrors();
                Utils.ShowToast(getApplicationContext(), getString(R.string.enter_referralcode));
                requestFocus(etReferralCode);
            }
            else if (ReferralCode.length() != 10) {
                Utils.ShowToast(getApplicationContext(), getString(R.string.enter_referralcode10));
                requestFocus(etReferralCode);
            }
            else {
                clearErrors();
                // Copies the accepted code to the detail panel, then swaps panels so only the
                // detail form shows.
                tvReferralCode.setText(ReferralCode);
                llytReferrralCode.setVisibility(View.GONE);
                llytOtp.setVisibility(View.GONE);
                llytDetail.setVisibility(View.VISIBLE);
            }

        }
        else if(v==btnOk)
        {
            if (etOtp.getText().toString().trim().isEmpty())
            {
                Utils.ShowToast(getApplicationContext(), getString(R.string.enter_otpcode));
                requestFocus(etOtp);
            }
            else {
                // Only otp and FileName change here; the other fields keep the values Register set
                // before the OTP step, so the second request repeats them.
                otp = etOtp.getText().toString();
                if (Utils.isNetworkAvailable(this, true)) {
                    FileName = Constants.user_registration;
                    new RegisterOperation().execute();
                }
            }
        }

    }

    /**
     * Validates the detail form in a fixed order: name, mobile number present and 10 characters
     * long, password, confirmation, matching passwords, then the terms box. The first failure
     * shows a message and focuses its field. Only when all checks pass and the network check
     * succeeds does it send the generate_otp request. ReferralCode is read again from the referral
     * panel's input.
     */
    private void Register()
    {
        Name = etName.getText().toString().trim();
        ReferralCode = etReferralCode.getText().toString().trim();
        Password = etPassword.getText().toString();
        ConfirmPassword = etConfirmPassword.getText().toString();
        MobileNo = etMobileNumber.getText().toString().trim();

        if (Name.isEmpty()) {
            clearErrors();
            Utils.ShowToast(getApplicationContext(), getString(R.string.enter_name));
            requestFocus(etName);
        }
        else if (MobileNo.isEmpty()) {
            clearErrors();
            Utils.ShowToast(getApplicationContext(), getString(R.string.enter_mobileno));
            requestFocus(etMobileNumber);
        }
        else if (MobileNo.length() != 10) {
            clearErrors();
            Utils.ShowToast(getApplicationContext(), getString(R.string.enter_mobileno10));
            requestFocus(etMobileNumber);
        }
        else if (Password.isEmpty()) {
            clearErrors();
            Utils.ShowToast(getApplicationContext(), getString(R.string.enter_password));
            requestFocus(etPassword);
        }
        else if (ConfirmPassword.isEmpty()) {
            clearErrors();
            Utils.ShowToast(getApplicationContext(), getString(R.string.enter_confirm_password));
            requestFocus(etConfirmPassword);
        }
        else if (!Password.equals(ConfirmPassword)) {
            clearErrors();
            Toast.makeText(getApplicationContext(), getString(R.string.pass_match), Toast.LENGTH_LONG).show();
            requestFocus(etConfirmPassword);
        }

        else if (!chkTermsCondition.isChecked()) {
            clearErrors();
            Toast.makeText(getApplicationContext(), getString(R.string.check_terms_condition), Toast.LENGTH_LONG).show();
        }
        else {
            Utils.keyBoardHide(btnRegister, this);
            if (Utils.isNetworkAvailable(this, true)) {
                FileName = Constants.generate_otp;
                new RegisterOperation().execute();
            }
        }
    }

    /**
     * Clears error marks on the form inputs; the OTP input is not touched.
     */
    private void clearErrors()
    {
        etName.setError(null);
        etReferralCode.setError(null);
        etPassword.setError(null);
        etConfirmPassword.setError(null);
        etMobileNumber.setError(null);
    }

    /**
     * Shows the soft keyboard only when the view actually took focus.
     */
    private void requestFocus(View view)
    {
        if (view.requestFocus())
        {
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Runs one POST for either step: the progress dialog opens first, the request runs on a
     * background thread, and the reply is parsed back on the main thread.
     */
    private class RegisterOperation extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            Utils.pdialog(RegisterActivity.this);
        }

        @Override
        protected String doInBackground(Void... arg0)
        {
            // Every request carries the same keys whatever FileName is; Name is sent both as name
            // and as user_name.
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.otp, otp);
            KeyParams.put(Constants.mob_imei, MobileImi1);
            KeyParams.put(Constants.mob_imei2, MobileImi2);
            KeyParams.put(Constants.name, Name);
            KeyParams.put(Constants.refrell_code, ReferralCode);
            KeyParams.put(Constants.user_name, Name);
            KeyParams.put(Constants.user_password, Password);
            KeyParams.put(Constants.mobile_no, MobileNo);
            KeyParams.put(Constants.gcm_id, reg_id);
            KeyParams.put(Constants.key, Utils.getKey(getApplicationContext()));
            // Returns the raw reply string, which onPostExecute parses.
            return Utils.ResponsePostMethod(FileName, KeyParams);
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            Utils.pdialog_dismiss();
            JSONObject Response;
            try {


                // A null or non-JSON result throws JSONException, which is logged and toasted. The
                // progress dialog has already been dismissed above.
                Response = new JSONObject(result);
                // flag is compared as the string "true"; any other value, such as "false", takes
                // the error branch.
                if (Response.getString(Constants.flag).equals("true"))
                {
                    saveUserAndOpenHome(RegisterActivity.this, Response);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                    // Code "3" hides the other two panels and shows the OTP panel, whichever
                    // request produced it.
                    if(Response.getString(Constants.code).equals("3"))
                    {
                        llytReferrralCode.setVisibility(View.GONE);
                        llytDetail.setVisibility(View.GONE);
                        llytOtp.setVisibility(View.VISIBLE);
                    }

                    // Code "10" after the registration request runs getGcmId again, refreshing
                    // reg_id before the user retries.
                    if (FileName.equals(Constants.user_registration) && Response.getString(Constants.code).equals("10"))
                    {
                        getGcmId();
                    }
                }

            }
            catch (JSONException e) {
                e.printStackTrace();
                Utils.ShowToast(getApplicationContext(), getString(R.string.server_error));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Stores a successful registration or log in reply and opens HomeActivity in a new task.
     */
    static void saveUserAndOpenHome(Activity activity, JSONObject Response) throws JSONException, IOException
    {
        // Clears the skip flag before any user data is stored.
        Preferences.setIsSkipUser(false);
        Toast.makeText(activity.getApplicationContext(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
        // The data object is stored whole as a string; a missing data, key1 to key4 or unique_id
        // throws JSONException to the caller before the screen changes.
        Preferences.setUserDetails(Response.getJSONObject(Constants.data).toString());
        if (Response.has(Constants.Maximum_Fake_Click))
        {
            // Maximum_Fake_Click arrives as a string and is parsed with Integer.valueOf, so "5"
            // gives 5.
            Preferences.setMaxAdClick(Integer.valueOf(Response.getString(Constants.Maximum_Fake_Click)));
        }
        Preferences.setKey1(Response.getJSONArray(Constants.key1).toString());
        Preferences.setKey2(Response.getJSONArray(Constants.key2).toString());
        Preferences.setKey3(Response.getJSONArray(Constants.key3).toString());
        Preferences.setKey4(Response.getJSONArray(Constants.key4).toString());

        // key5 and key6 are stored only when both are present; either one alone is ignored.
        if (Response.has(Constants.key5) && Response.has(Constants.key6)) {
            Preferences.setKey5(Response.getJSONArray(Constants.key5).toString());
            Preferences.setKey6(Response.getJSONArray(Constants.key6).toString());
        }
        Preferences.setUserId(Response.getJSONObject(Constants.data).getString(Constants.unique_id));
        if (Response.has(Constants.balance)) {
            // Prefixes the balance with the currency string from resources, so a balance of "120"
            // is stored as that string followed by 120.
            Preferences.setMainBalance(activity.getString(R.string.rs)+Response.getString(Constants.balance));
        }
        Preferences.setGCMID(Response.getJSONObject(Constants.data).getString(Constants.gcm_id));

        Intent i = new Intent(activity.getApplicationContext(), HomeActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("isFromNotification","");
        // setFlags replaces the CLEAR_TOP flags set above, so HomeActivity starts with only
        // NEW_TASK and CLEAR_TASK, which removes earlier screens from the back stack.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.finish();
    }

    /**
     * Uses the stored id unless it is empty or the literal text "null"; otherwise it starts a
     * fresh registration through GetRegisterID.
     */
    public void getGcmId()
    {
        if ((!Preferences.getGCMID().equals(""))
                && (!Preferences.getGCMID().equals("null")))
        {
            reg_id = Preferences.getGCMID();
        }
        else
        {
            reg_id = GetRegisterID(this);
        }
    }

    /**
     * Shows the terms page in a non-cancelable dialog whose width is 99% of the screen; 1080 px
     * gives 1069 after truncation. The progress dialog opened here is closed by myWebClient when
     * the page finishes loading, and only the close button dismisses the dialog.
     */
    private void openTermsConditionDialog()
    {
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        int dialog_width = (int) (displaymetrics.widthPixels * 0.99);

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_terms_condition);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(dialog_width, ViewGroup.LayoutParams.WRAP_CONTENT);
        WebView wvTermsCondition=(WebView)dialog.findViewById(R.id.wvTermsCondition);

        Utils.pdialog(this);
        wvTermsCondition.setWebViewClient(new myWebClient());
        wvTermsCondition.getSettings().setJavaScriptEnabled(true);
        wvTermsCondition.loadUrl(getString(R.string.terms_link));

        ImageButton ibtnClose=(ImageButton)dialog.findViewById(R.id.ibtnClose);
        ibtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
            }
        });
        dialog.show();

    }

    /**
     * Keeps link navigation inside the dialog's WebView and closes the shared progress dialog each
     * time a page finishes.
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Loading the URL here and returning true keeps every followed link in this WebView
            // instead of passing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            Utils.pdialog_dismiss();
        }
    }
}
