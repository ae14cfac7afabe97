/*
 * Routes the three buttons. Register and log in open their screens on top of this one. Skip posts
 * the device key to the skip-registration endpoint in the background. A successful skip stores the
 * server's keys through HomeActivity, marks the user as a skip user in Preferences, opens the home
 * screen and finishes this screen. A refused skip toasts the server's message and stays here.
 */
package com.alnefen.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alnefen.R;
import com.alnefen.utils.Constants;
import com.alnefen.utils.Preferences;
import com.alnefen.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The first screen of a new install: register, log in, or skip joining.
 */
public class FirstScreenActivity extends AppCompatActivity implements View.OnClickListener
{
    private Button btnRegister, btnLogin, btnSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_screen);
        findViews();
    }

    private void findViews()
    {
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnSkip = (Button) findViewById(R.id.btnSkip);

        btnRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        // Buttons are told apart by identity against the fields set in findViews.
        if (v == btnRegister) {
            startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
        }
        else if (v == btnLogin) {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
        else if (v == btnSkip && Utils.isNetworkAvailable(this, true)) {
            new SkipOperation().execute();
        }
    }

    private class SkipOperation extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            Utils.pdialog(FirstScreenActivity.this);
        }

        @Override
        protected String doInBackground(Void... params)
        {
            HashMap<String, String> KeyParams = new HashMap<>();
            // The key from Utils.getKey is the only field posted.
            KeyParams.put(Constants.key, Utils.getKey(getApplicationContext()));
            return Utils.ResponsePostMethod(Constants.Skip_registration, KeyParams);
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
                    // The server's keys are saved before the home screen is started.
                    HomeActivity.saveKeys(Response);
                    Preferences.setIsSkipUser(true);
                    Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                    // An empty isFromNotification extra marks a normal start of the home screen.
                    i.putExtra("isFromNotification", "");
                    startActivity(i);
                    // finish takes this screen off the back stack, so back from home does not
                    // return to it.
                    finish();
                }
                else
                {
                    Toast.makeText(getApplicationContext(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e) {
                // An unparsable reply, or one without flag or message, is only logged. The dialog
                // is already dismissed and no toast is shown.
                e.printStackTrace();
            }
        }
    }
}
