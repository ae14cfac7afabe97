/*
 * Reads the two fields when the button is tapped and stops at the first failed check, with a toast
 * and focus on that field. Otherwise it hides the keyboard and posts the number and password to
 * the login-check endpoint. The values are copied into MobileNo and Password before the task
 * starts, and the task reads those fields, not the views. A true flag hands the reply to
 * RegisterActivity, which stores the user and opens the home screen. Any other flag toasts the
 * server's message.
 */
package com.alnefen.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alnefen.R;
import com.alnefen.utils.Constants;
import com.alnefen.utils.Utils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Log in with the mobile number and password given at registration.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * These are written on the UI thread in onClick and read in doInBackground, so they hold the
     * values from the tap that started the task.
     */
    private String MobileNo = "", Password = "";
    private EditText etMobileNumber, etPassword;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViews();
        setTitle(getString(R.string.Login));
    }

    private void findViews()
    {
        etMobileNumber = (EditText) findViewById(R.id.etMobileNumber);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
    }

    /**
     * The mobile number and password are checked as RegisterActivity checks them.
     */
    @Override
    public void onClick(View v)
    {
        // Only the number is trimmed. The password is sent exactly as typed, spaces included.
        MobileNo = etMobileNumber.getText().toString().trim();
        Password = etPassword.getText().toString();

        if (MobileNo.isEmpty()) {
            Utils.ShowToast(getApplicationContext(), getString(R.string.enter_mobileno));
            requestFocus(etMobileNumber);
        }
        else if (MobileNo.length() != 10) {
            Utils.ShowToast(getApplicationContext(), getString(R.string.enter_mobileno10));
            requestFocus(etMobileNumber);
        }
        else if (Password.isEmpty()) {
            Utils.ShowToast(getApplicationContext(), getString(R.string.enter_password));
            requestFocus(etPassword);
        }
        else {
            Utils.keyBoardHide(btnLogin, this);
            if (Utils.isNetworkAvailable(this, true)) {
                new LoginOperation().execute();
            }
        }
    }

    private void requestFocus(View view)
    {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus())
        {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private class LoginOperation extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            Utils.pdialog(LoginActivity.this);
        }

        @Override
        protected String doInBackground(Void... params)
        {
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.mobile_no, MobileNo);
            KeyParams.put(Constants.user_password, Password);
            return Utils.ResponsePostMethod(Constants.check_login, KeyParams);
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            Utils.pdialog_dismiss();
            try {
                JSONObject Response = new JSONObject(result);
                if (Response.getString(Constants.flag).equals("true"))
                {
                    // saveUserAndOpenHome declares IOException, which is caught below.
                    RegisterActivity.saveUserAndOpenHome(LoginActivity.this, Response);
                }
                else
                {
                    Toast.makeText(getApplicationContext(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not JSON, or lacks flag or message, shows the generic server
                // error.
                Utils.ShowToast(getApplicationContext(), getString(R.string.server_error));
            } catch (IOException e) {
                // An IOException while saving the user is only logged. No toast is shown and the
                // screen stays open.
                e.printStackTrace();
            }
        }
    }
}
