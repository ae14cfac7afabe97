/*
 * Shows the splash screen and asks for READ_PHONE_STATE when needed. After two chained delays it
 * routes to FirstScreenActivity or HomeActivity, depending on whether user details are stored. In
 * parallel, GetSplashService fetches settings for the stored user id and writes them into
 * Preferences and Utils statics; navigation does not wait for it. isPermission gates routing: it
 * is set at once when the permission is held or a rationale applies, and otherwise the permission
 * result starts routing.
 */
package com.alnefen.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.alnefen.R;
import com.alnefen.utils.Constants;
import com.alnefen.utils.Preferences;
import com.alnefen.utils.Utils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends Activity
{
    /**
     * Length of each of the two chained delays in nextActivityCall; with 750 ms the route opens
     * about 1500 ms after scheduling.
     */
    private static int SPLASH_TIME_OUT = 750;
    /**
     * Starts false so that, while the permission dialog is up, the first nextActivityCall
     * schedules nothing.
     */
    private Boolean isPermission = false;
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 120;
    /**
     * Holds the routing runnables, so that leaving the screen before they run drops them.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Started before the permission check and not awaited; its reply updates stored settings
        // whenever it arrives.
        splashServiceCall();

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Screen size is copied into Utils statics for use elsewhere.
        Utils.screenWidth = metrics.widthPixels;
        Utils.screenHeight = metrics.heightPixels;

        // Must run before nextActivityCall, since it decides whether routing starts now or after
        // the permission result.
        marshmallowPermission();
        nextActivityCall();
    }

    private void splashServiceCall()
    {
        if (Utils.isNetworkAvailable(this, true))
        {
            new GetSplashService().execute();
        }
    }

    private void marshmallowPermission()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED)
        {
            // When a rationale would apply, no dialog is shown and routing goes ahead at once.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE))
            {
                isPermission = true;
            } else
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_PHONE_STATE},
                        MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
            }
        } else
        {
            isPermission = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:
            {
                // A denial is not asked again: navigation goes ahead without the permission, as
                // it does when a rationale would be shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    isPermission = true;
                    nextActivityCall();
                } else
                {
                    isPermission = true;
                    nextActivityCall();
                }
            }
        }
    }

    /**
     * Schedules routing only when isPermission is set; the outer runnable posts the inner one, so
     * the two SPLASH_TIME_OUT delays add up.
     */
    private void nextActivityCall()
    {
        if (isPermission)
        {
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    handler.postDelayed(new Runnable()
                    {
                        @SuppressLint("NewApi")
                        @Override
                        public void run()
                        {
                            try
                            {

                                // saveUserAndOpenHome stores these details, so an empty value
                                // routes to the first screen and any stored value goes straight to
                                // HomeActivity.
                                if (Preferences.getUserDetails().isEmpty())
                                {
                                    Intent i = new Intent(getApplicationContext(), FirstScreenActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(i);
                                    finish();
                                } else
                                {
                                    Intent i = new Intent(getApplicationContext(), HomeActivity.class);
                                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    i.putExtra("isFromNotification","");
                                    startActivity(i);
                                    finish();
                                }

                            } catch (ClassNotFoundException e)
                            {
                                e.printStackTrace();
                            } catch (IOException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, SPLASH_TIME_OUT);
                }
            }, SPLASH_TIME_OUT);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // A null token removes every pending runnable and message of this handler.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Fetches server settings for the stored user id, with no progress dialog.
     */
    private class GetSplashService extends AsyncTask<Void, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params)
        {
            HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
            return Utils.ResponsePostMethod(Constants.get_detail, KeyParams);
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // The outer catch takes what the JSONException catch does not, such as a
            // NumberFormatException from Integer.valueOf.
            try
            {
                try
                {
                    JSONObject Response = new JSONObject(result);

                    if (Response.has(Constants.Maximum_Fake_Click))
                    {
                        Preferences.setMaxAdClick(Integer.valueOf(Response.getString(Constants.Maximum_Fake_Click)));
                    }

                    // key1 gates key1 to key4 together; a reply with key1 but without one of the
                    // others throws and stops the remaining updates.
                    if(Response.has(Constants.key1))
                    {
                        Preferences.setKey1(Response.getJSONArray(Constants.key1).toString());
                        Preferences.setKey2(Response.getJSONArray(Constants.key2).toString());
                        Preferences.setKey3(Response.getJSONArray(Constants.key3).toString());
                        Preferences.setKey4(Response.getJSONArray(Constants.key4).toString());
                    }

                    // key5 likewise gates key6.
                    if(Response.has(Constants.key5))
                    {
                        Preferences.setKey5(Response.getJSONArray(Constants.key5).toString());
                        Preferences.setKey6(Response.getJSONArray(Constants.key6).toString());
                    }
                    if (Response != null && Response.has(Constants.version_code))
                    {
                        Utils.active_version_code = Response.getInt(Constants.version_code);
                    }
                    if (Response != null && Response.has(Constants.is_hard_update))
                    {
                        Utils.is_hard_update = Response.getInt(Constants.is_hard_update);
                    }

                    if(Response.has(Constants.download_status))
                    {
                        Utils.isStoreInstallRequired = Response.getBoolean(Constants.download_status);
                    }
                    if(Response.has(Constants.package_name))
                    {
                        // Strips brackets and quotes from the JSON array text, so ["a.b","c.d"]
                        // becomes a.b,c.d.
                        Utils.remove_packageName = Response.getString(Constants.package_name).
                                replace("[", "").replace("]", "").
                                replace("\"", "");
                    }

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
