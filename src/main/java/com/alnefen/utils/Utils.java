/*
 * Static helpers shared by the app's screens: JSON posts to the server through RestClient, network
 * and keyboard checks, dialogs, formatting, and ad loading. The ad helpers read JSON arrays of
 * unit ids from the Preferences keys, load banners and full-screen ads, and report clicks and
 * impression seconds through postInBackground, which calls ResponsePostMethod off the main thread.
 * Public static flags such as checkFullscreen, isImpressionRun and isSpecificFullScreenLoad are
 * state that screens set and the ad callbacks read. Both ad timers run on one main-looper Handler,
 * so the runnables and the ad callbacks share that state on the UI thread.
 */
package com.alnefen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alnefen.AmazingNavratriApplication;
import com.alnefen.R;
import com.alnefen.utils.https.RestClient;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

@SuppressWarnings({"ALL", "deprecation"})
public class Utils {

    // Nothing in this class assigns these, so they stay 0 until a caller sets them.
    public static int screenWidth, screenHeight;
    /**
     * True while a screen that may be covered by a full-screen ad is showing.
     */
    public static boolean checkFullscreen = false;
    // Set when a full-screen ad opens and cleared once its close is reported; impressionCount only
    // keeps ticking while this holds, so clearing it elsewhere stops both the count and the
    // report.
    public static boolean isImpressionRun = false;
    // Starts at 1 on open and gains one per second: an ad closed about 4.5 s after opening ticks
    // at 1, 2, 3 and 4 s and reports 5.
    public static int impressionSecond = 1;
    // None of these four is read in this class; the tests set them before starting HomeActivity to
    // drive its blocked-app, update and store-install dialogs.
    public static String remove_packageName = "";
    public static int active_version_code = 0;
    public static int is_hard_update = 0;
    public static boolean isStoreInstallRequired = false;
    public static boolean isSpecificFullScreenLoad = false;
    // The GCM project number that registration ids are asked for.
    public static String GOOGLE_SENDER_ID = "100000000000";

    // A full-screen ad every few minutes for skip users.
    private static final long SPECIFIC_MINUTE_MILLIS = 3 * 60 * 1000;
    // Bound to the main looper, so the impression count and the periodic full-screen load run on
    // the UI thread, the same thread as the ad callbacks that touch the same fields.
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static ProgressDialog pDialog;

    /**
     * Posts the params as one JSON object to Constants.MainUrl + fileName and returns the reply,
     * or "" when the request fails.
     */
    public static String ResponsePostMethod(String fileName, HashMap<String, String> params) {
        try {
            // Each map entry becomes one string member of the object; a HashMap cannot hold a key
            // twice, so no member repeats.
            JSONStringer jsonStringer = new JSONStringer().object();
            for (Map.Entry<String, String> param : params.entrySet()) {
                jsonStringer.key(param.getKey()).value(param.getValue());
            }
            // The base URL is read on every call, so changing Constants.MainUrl, as the tests do,
            // redirects every later post.
            return RestClient.getInstance().postRequestToServer(Constants.MainUrl + fileName, jsonStringer.endObject());
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context, boolean showToast) {
        // getActiveNetworkInfo gives null when there is no default network, and that counts as
        // unavailable, as does a network that is still connecting.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        boolean isAvailable = info != null && info.isConnected();
        // Background callers can pass false to check quietly without showing a toast.
        if (!isAvailable && showToast) {
            ShowToast(context, context.getString(R.string.no_internet));
        }
        return isAvailable;
    }

    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void keyBoardHide(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token, so any view attached to the same window works.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * One progress dialog is shared by every screen: a new one replaces the one showing.
     */
    public static void pdialog(Context context) {
        // Dismissing first keeps an earlier dialog from staying on screen with nothing left to
        // close it.
        pdialog_dismiss();
        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Please wait...");
        // Not cancelable, so the dialog stays until pdialog_dismiss runs.
        pDialog.setCancelable(false);
        pDialog.show();
    }

    public static void pdialog_dismiss() {
        // Dismiss can throw once the owning activity's window is gone; the error is only logged.
        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getFormatAndTwoDigit(double value) {
        // Locale.US keeps a dot as the decimal separator whatever the device language: 10 gives
        // "10.00", 1.5 gives "1.50".
        return String.format(Locale.US, "%.2f", value);
    }

    // Milliseconds, as text, to a date such as 05-03-2026.
    public static String longToDate(String milliSecond) {
        // The date is taken in the device's time zone, so one instant can fall on different days
        // elsewhere; text that is not a number throws NumberFormatException.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(Long.parseLong(milliSecond)));
    }

    public static String getKey(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getPackagenameToAppname(String packageName) {
        // Uses the application context, so it works without an activity.
        PackageManager pm = AmazingNavratriApplication.getAppContext().getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed falls back to its own name, so callers always get
            // some text.
            return packageName;
        }
    }

    public static boolean isDownloadFromStore(Context context) {
        // The installer name is null for an app that was not installed from a store; calling
        // equals on the constant keeps that case from throwing.
        return "com.android.vending".equals(context.getPackageManager().getInstallerPackageName(context.getPackageName()));
    }

    private static DialogInterface.OnClickListener openStore(final Activity activity) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
            }
        };
    }

    public static void DownloadApplication(Activity activity) {
        // Not cancelable and with a single button, so the dialog only goes away through the store
        // button.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.download_from_store)
                .setCancelable(false)
                .setPositiveButton(R.string.Download, openStore(activity))
                .show();
    }

    /**
     * A hard update (isHardUpdate 1) offers only the button to the store listing.
     */
    public static void showUpdateDialog(Activity activity, int isHardUpdate, String message, String buttonText) {
        // Any value other than 1, such as 0 or 2, counts as a soft update that can be cancelled.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setCancelable(isHardUpdate != 1)
                .setPositiveButton(buttonText, openStore(activity));
        if (isHardUpdate != 1) {
            // A null listener means Cancel only dismisses the dialog.
            builder.setNegativeButton(R.string.Cancel, null);
        }
        builder.show();
    }

    public static void displayAlertFinish(final Activity activity, String title, String htmlMessage, final boolean finish) {
        // The message may carry HTML markup; since the dialog cannot be cancelled, OK is the only
        // way out, and finish decides whether the activity closes with it.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(Html.fromHtml(htmlMessage))
                .setCancelable(false)
                .setPositiveButton(R.string.Ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (finish) {
                            activity.finish();
                        }
                    }
                })
                .show();
    }

    //========================================================================================================================================================
    //========Ads========================================================================================================
    //========================================================================================================================================================

    /**
     * The ad unit id at index, wrapping round, of the first stored key array that holds any; ""
     * when none does.
     */
    private static String adUnitId(int index, String... keys) {
        // Keys are tried in order, so a later key is only a fallback when the earlier ones are
        // empty or not valid JSON.
        for (String key : keys) {
            try {
                JSONArray ids = new JSONArray(key);
                if (ids.length() > 0) {
                    // Index wraps: with three ids, index 4 gives 4 % 3 = 1, the second id. A
                    // negative index gives a negative remainder, getString throws, and the loop
                    // moves on to the next key.
                    return ids.getString(index % ids.length());
                }
            } catch (JSONException e) {
                // an empty key holds no ids
            }
        }
        // An empty id tells showBanner to hide the layout and FullScreenAdLoad to load nothing.
        return "";
    }

    /**
     * banner1 shows the unit from key1 (else key2) and banner the unit from key5 (else key6); a
     * layout with no unit is hidden. button and button1 show only when isClick is true and today's
     * clicks are below Preferences.getMaxAdClick(); each tap counts one.
     */
    public static void BannerAdLoad(int index, LinearLayout banner, LinearLayout banner1, final Button button, final Button button1, Context context, boolean isClick) {
        showBanner(banner1, adUnitId(index, Preferences.getKey1(), Preferences.getKey2()), context);
        showBanner(banner, adUnitId(index, Preferences.getKey5(), Preferences.getKey6()), context);

        // One listener serves both buttons, so a tap on either counts against the same daily
        // limit.
        View.OnClickListener countClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is checked before counting, so the count never passes the maximum:
                // with a maximum of 3 and a count of 2, the tap stores 3, and the check on the
                // next line then hides both buttons.
                if (isClickLeft()) {
                    Preferences.setCurrentClick(Preferences.getCurrentClick() + 1);
                    // A report is sent only when the tap was counted.
                    postInBackground(Constants.advertise_fack_view, userParams());
                }
                // After a tap, visibility depends only on the clicks left, not on isClick.
                showClickButtons(button, button1, isClickLeft());
            }
        };
        button.setOnClickListener(countClick);
        button1.setOnClickListener(countClick);
        // Initially shown only when the caller allows clicks and today's limit has not been
        // reached.
        showClickButtons(button, button1, isClick && isClickLeft());
    }

    private static void showBanner(LinearLayout layout, String adUnitId, Context context) {
        // A banner from an earlier call sits at index 0; removing it keeps repeated calls from
        // stacking ads.
        if (layout.getChildAt(0) instanceof AdView) {
            layout.removeViewAt(0);
        }
        layout.setVisibility(adUnitId.isEmpty() ? View.GONE : View.VISIBLE);
        if (!adUnitId.isEmpty()) {
            AdView adView = new AdView(context);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(adUnitId);
            layout.addView(adView, 0);
            // The request is made after the view is in the layout, so the loaded ad has a place to
            // show.
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    private static void showClickButtons(Button button, Button button1, boolean show) {
        button.setVisibility(show ? View.VISIBLE : View.GONE);
        button1.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // The count starts again on a new day.
    private static boolean isClickLeft() {
        // Local calendar day as text, e.g. "20260305"; it is compared with the stored date as a
        // plain string.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // The first check of a new day, or with no stored date, resets the count to 0 and stores
        // today's date.
        if (!today.equals(Preferences.getDate())) {
            Preferences.setDate(today);
            Preferences.setCurrentClick(0);
        }
        // A maximum of 0 means no clicks are ever left.
        return Preferences.getCurrentClick() < Preferences.getMaxAdClick();
    }

    /**
     * Loads the full-screen ad for the unit at index of key3 (else key4) and, when show is true,
     * shows it once loaded if checkFullscreen holds. While it is open the impression runs, one
     * count a second; closing it reports the seconds unless the impression was stopped.
     */
    public static void FullScreenAdLoad(int index, Context context, final boolean show) {
        String adUnitId = adUnitId(index, Preferences.getKey3(), Preferences.getKey4());
        // With no unit, no ad is made and none of the callbacks below ever run.
        if (adUnitId.isEmpty()) {
            return;
        }
        final InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(adUnitId);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // checkFullscreen is read when loading ends, not when it started, so a screen that
                // cleared the flag in the meantime keeps the ad from showing.
                if (show && checkFullscreen) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdOpened() {
                isImpressionRun = true;
                impressionSecond = 1;
                // Removing any pending tick first keeps a second open from running two counters at
                // once.
                mainHandler.removeCallbacks(impressionCount);
                mainHandler.postDelayed(impressionCount, 1000);
            }

            @Override
            public void onAdClosed() {
                // Reports only once per open; a close after the flag was cleared elsewhere sends
                // nothing.
                if (isImpressionRun) {
                    HashMap<String, String> KeyParams = userParams();
                    // The count is sent as text alongside the user id.
                    KeyParams.put(Constants.second, String.valueOf(impressionSecond));
                    postInBackground(Constants.impression_view, KeyParams);
                    isImpressionRun = false;
                    impressionSecond = 1;
                }
            }
        });
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    // Reposts itself every second only while the flag holds; the first run after the flag is
    // cleared ends the chain.
    private static final Runnable impressionCount = new Runnable() {
        @Override
        public void run() {
            if (isImpressionRun) {
                impressionSecond++;
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * While isSpecificFullScreenLoad holds, shows a full-screen ad every few minutes. The time of
     * the last one is kept in Preferences, so a restart waits out the rest of the interval.
     */
    public static void showFullscreenSpecificMinuteLoad() {
        // Clears any pending run so that two loops never run side by side.
        mainHandler.removeCallbacks(specificMinuteLoad);
        // Last ad at T and now at T plus 60 s gives 180000 - 60000 = 120000 ms to wait; a last ad
        // more than three minutes back gives a negative wait, which is clamped to 0, so the load
        // runs at once.
        long wait = Preferences.getTimer() + SPECIFIC_MINUTE_MILLIS - System.currentTimeMillis();
        mainHandler.postDelayed(specificMinuteLoad, Math.max(wait, 0));
    }

    private static final Runnable specificMinuteLoad = new Runnable() {
        @Override
        public void run() {
            // When the flag is false the loop ends without rescheduling; calling
            // showFullscreenSpecificMinuteLoad again restarts it.
            if (isSpecificFullScreenLoad) {
                // The time is stored before loading, so the next interval counts from this attempt
                // even if no ad loads.
                Preferences.setTimer(System.currentTimeMillis());
                // Index 0 always picks the first unit of key3, or key4 as fallback; show is true,
                // so the ad appears only if checkFullscreen still holds once it has loaded.
                FullScreenAdLoad(0, AmazingNavratriApplication.getAppContext(), true);
                showFullscreenSpecificMinuteLoad();
            }
        }
    };

    private static HashMap<String, String> userParams() {
        // A new map on every call lets callers add entries, as onAdClosed adds the seconds,
        // without touching other reports.
        HashMap<String, String> KeyParams = new HashMap<>();
        KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
        return KeyParams;
    }

    // Reports to the server without waiting for its reply.
    private static void postInBackground(final String fileName, final HashMap<String, String> KeyParams) {
        // The reply is dropped, as there is no onPostExecute.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return ResponsePostMethod(fileName, KeyParams);
            }
        }.execute();
    }
}
