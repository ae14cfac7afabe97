/*
 * Main post-login screen. It hosts a navigation drawer whose items swap one fragment at a time
 * into the content frame, and most swaps are paired with Utils ad-loading calls keyed by a slot
 * number. onCreate picks the starting fragment from the "isFromNotification" intent extra and the
 * skip-user preference, then applies the skip-user UI rules last. onResume re-reads the cached
 * balance, hides banners that have no keys, and reruns the uninstall and update checks.
 * isBackFlag, shared by navigation and Back handling, decides whether Back returns to HomeFragment
 * or leaves the activity. GetMainBalanceOperation refreshes the balance and ad keys in Preferences
 * and writes the balance into a static text view.
 */
package com.alnefen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnefen.AmazingNavratriApplication;
import com.alnefen.R;
import com.alnefen.fragment.AdsAppReportFragment;
import com.alnefen.fragment.BankWithdrawFragment;
import com.alnefen.fragment.EarningReportFragment;
import com.alnefen.fragment.HomeFragment;
import com.alnefen.fragment.NetworkFragment;
import com.alnefen.fragment.NotificationFragment;
import com.alnefen.fragment.QueryFragment;
import com.alnefen.fragment.RechargeFragment;
import com.alnefen.fragment.RechargeHistoryFragment;
import com.alnefen.fragment.TermsConditionFragment;
import com.alnefen.fragment.TodayTaskFragment;
import com.alnefen.fragment.WalletFragment;
import com.alnefen.utils.Constants;
import com.alnefen.utils.HomeWatcher;
import com.alnefen.utils.Preferences;
import com.alnefen.utils.Utils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Fragment now in the content frame. Every navigation builds a new instance instead of reusing
     * one, so a fragment's state does not survive switching away and back.
     */
    private Fragment currentFragment;
    private ImageButton ibtnRefresh, ibtnShare;
    SimpleDateFormat dateCheckFormat;
    private NavigationView navigationView;
    /**
     * Static so other code can reach the balance views. They hold the views of the most recently
     * created instance, set in onCreate and headerLayout.
     */
    public static TextView tvMainBalance, tvDrawerWallet;
    /**
     * Static banner containers handed to Utils.BannerAdLoad on most navigations. onResume hides
     * banner1 when key1 and key2 are both empty, and banner when key5 and key6 are both empty.
     */
    public static LinearLayout banner, banner1;
    public static Button button, button1;
    /**
     * True while a non-home screen is shown, so Back goes to HomeFragment instead of finishing.
     * Home, Share and Logout set it back to false.
     */
    private Boolean isBackFlag = false;

    /**
     * Wallet refresh row. skipUserMaintain shows it only to users who did not skip login.
     */
    private LinearLayout llytRefreshWallet;
    private Button btnLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // Syncs the toolbar icon with the drawer's current open or closed state after the listener
        // is attached.
        toggle.syncState();


        // Starts a home-key watcher on every onCreate so that leaving by the Home key resets the
        // ad impression state.
        homeButtonClick();

        banner = (LinearLayout) findViewById(R.id.banner);
        banner1 = (LinearLayout) findViewById(R.id.banner1);

        button = (Button) findViewById(R.id.button);
        button1 = (Button) findViewById(R.id.button1);

        llytRefreshWallet = (LinearLayout) findViewById(R.id.llytRefreshWallet);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        ibtnShare = (ImageButton) findViewById(R.id.ibtnShare);
        ibtnRefresh = (ImageButton) findViewById(R.id.ibtnRefresh);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        tvMainBalance = (TextView) findViewById(R.id.tvMainBalance);
        // Shows the cached balance string until a refresh succeeds. onResume sets it again.
        tvMainBalance.setText(Preferences.getMainBalance());
        navigationView.setNavigationItemSelectedListener(this);
        // Needs navigationView already looked up, because it inflates the drawer header into it.
        headerLayout();

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), FirstScreenActivity.class);
                // Clears any activities above FirstScreenActivity if it is already in the task.
                // finish() then removes this screen as well.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        ibtnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh task starts only when Utils reports a network. Otherwise nothing is
                // sent.
                if (Utils.isNetworkAvailable(HomeActivity.this, true)) {
                    new GetMainBalanceOperation().execute();
                }
            }
        });

        ibtnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        String strTitle;

        // Picks the first screen from the extra. "notification" and "message" open
        // NotificationFragment with that title, and "recharge" opens recharge history. Any other
        // value falls through to the skip-user test. The extra is read and then compared directly,
        // so the launching intent must carry it.
        if (getIntent().getStringExtra("isFromNotification").equals("notification")) {
            strTitle = getString(R.string.Notifications);
            isBackFlag = true;
            currentFragment = new NotificationFragment(getString(R.string.Notifications));
            makeFragmentVisible(currentFragment, strTitle);
        }else if (getIntent().getStringExtra("isFromNotification").equals("message")) {
            strTitle = getString(R.string.Message);
            isBackFlag = true;
            currentFragment = new NotificationFragment(getString(R.string.Message));
            makeFragmentVisible(currentFragment, strTitle);
        } else if (getIntent().getStringExtra("isFromNotification").equals("recharge")) {
            strTitle = getString(R.string.RechargeTransaction);
            isBackFlag = true;
            currentFragment = new RechargeHistoryFragment();
            makeFragmentVisible(currentFragment, strTitle);
        } else if (Preferences.getIsSkipUser()) {
            isBackFlag = false;
            strTitle = getString(R.string.Home);
            currentFragment = new HomeFragment();
            makeFragmentVisible(currentFragment, strTitle);
        } else {
            isBackFlag = true;
            strTitle = getString(R.string.Notifications);
            currentFragment = new NotificationFragment(getString(R.string.Notifications));
            makeFragmentVisible(currentFragment, strTitle);
        }
        setTitle(strTitle);

        // The yyyyMMdd pattern gives one eight-digit string per calendar day. Because the
        // comparison below is plain string equality, any day other than the stored one counts as a
        // new day.
        dateCheckFormat = new SimpleDateFormat("yyyyMMdd");
        String strDate = dateCheckFormat.format(new Date());
        // On first run, today is stored, so the rating dialog cannot appear until a later day.
        if (Preferences.getRatingDateDialog().equals("")) {
            Preferences.setRatingDateDialog(strDate);
        }

        makeFragmentVisible(currentFragment, strTitle);
        // Loads slot 0 banners at startup with the false flag, the same combination the
        // Notifications menu item uses.
        Utils.BannerAdLoad(0, banner, banner1, button, button1, getApplicationContext(), false);

        // The dialog shows only when the stored day differs from today and the open/close flag is
        // false. Yes sets the flag true and stops it for good. Remind Me Later and No Thanks store
        // today, which only postpones it to the next day's onCreate.
        if (!strDate.equals(Preferences.getRatingDateDialog()) && !Preferences.getRatingDialogOpenClose()) {
            ratingAppDialog(HomeActivity.this);
        }

        // Runs last so its drawer lock and visibility changes apply after every view and listener
        // is set up.
        skipUserMaintain(toolbar, drawer);
    }

    /**
     * Skipped users get a locked drawer with no navigation icon, visible login and share buttons,
     * and no wallet refresh row. Signed-in users get the opposite visibility. Locking the drawer
     * and removing the icon together keep it from opening by either swipe or tap.
     */
    private void skipUserMaintain(Toolbar toolbar, DrawerLayout drawer) {
        if (Preferences.getIsSkipUser()) {
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            toolbar.setNavigationIcon(null);
            btnLogin.setVisibility(View.VISIBLE);
            ibtnShare.setVisibility(View.VISIBLE);
            llytRefreshWallet.setVisibility(View.GONE);

            // After this check the flag is true in every case, so showFullscreenSpecificMinuteLoad
            // always runs with it set.
            if (!Utils.isSpecificFullScreenLoad) {
                Utils.isSpecificFullScreenLoad = true;
            }
            Utils.showFullscreenSpecificMinuteLoad();

        } else {
            btnLogin.setVisibility(View.GONE);
            ibtnShare.setVisibility(View.GONE);
            llytRefreshWallet.setVisibility(View.VISIBLE);
        }
    }

    private void headerLayout() {
        // inflateHeaderView adds a new header view to the NavigationView on each call. In the
        // shown code it is called once, from onCreate.
        tvDrawerWallet = (TextView) navigationView.inflateHeaderView(R.layout.nav_header_home)
                .findViewById(R.id.tvDrawerWallet);
        tvDrawerWallet.setText(Preferences.getMainBalance());

        tvDrawerWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected void onResume() {
        // Sends analytics on every resume, so each return to this screen counts as one screen view
        // plus one event.
        GoogleAnalytic();
        // Re-reads the cached balance so a value changed while the activity was paused shows on
        // return.
        tvMainBalance.setText(Preferences.getMainBalance());

        // A banner is hidden only when both of its keys are empty strings. For example, key1 empty
        // but key2 set keeps banner1 as it was.
        if (Preferences.getKey1().isEmpty() && Preferences.getKey2().isEmpty()) {
            banner1.setVisibility(View.GONE);
        }
        if (Preferences.getKey5().isEmpty() && Preferences.getKey6().isEmpty()) {
            banner.setVisibility(View.GONE);
        }
        // Both checks run on every resume, so a prompt dismissed earlier can appear again when the
        // user comes back.
        removeAppCheck();
        updateAppAndPlaystoreAppDownloadDialog();
        super.onResume();
    }

    /**
     * Reads mob_imei, mobile_no and user_name in that order from the stored user-details JSON. A
     * failure at any step leaves that value and the later ones empty. For example, a missing
     * mob_imei key leaves all three empty. The hits are still sent with whatever was read.
     */
    private void GoogleAnalytic() {
        JSONObject jUserData = null;
        String strMobileno = "", strName = "", strDesc = "";
        try {
            jUserData = new JSONObject(Preferences.getUserDetails());
            strDesc = jUserData.getString(Constants.mob_imei);
            strMobileno = jUserData.getString(Constants.mobile_no);
            strName = jUserData.getString(Constants.user_name);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Builds a new tracker from the app_tracker XML config on every call.
        Tracker mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The event carries the mobile number as category, the name as action and the IMEI as
        // label.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory(strMobileno)
                .setAction(strName)
                .setLabel(strDesc)
                .build());
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Only a pause with the screen off resets the impression state. A pause with the screen
        // on, such as opening another activity, leaves it running.
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        boolean isScreenOn = powerManager.isScreenOn();
        if (!isScreenOn) {
            // Stops the impression run and sets impressionSecond back to 1, the same reset the
            // Home-key listener does.
            if (Utils.isImpressionRun) {
                Utils.isImpressionRun = false;
                Utils.impressionSecond = 1;
            }
        }
    }

    private void homeButtonClick() {
        // Built from the application context and started once per onCreate.
        HomeWatcher mHomeWatcher = new HomeWatcher(getApplicationContext());
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                // Pressing or long-pressing Home resets the impression run the same way a
                // screen-off pause does.
                if (Utils.isImpressionRun) {
                    Utils.isImpressionRun = false;
                    Utils.impressionSecond = 1;
                }
            }

            @Override
            public void onHomeLongPressed() {
                if (Utils.isImpressionRun) {
                    Utils.isImpressionRun = false;
                    Utils.impressionSecond = 1;
                }
            }
        });
        mHomeWatcher.startWatch();
    }

    // Asks the user to uninstall any installed app listed in Utils.remove_packageName.
    private void removeAppCheck() {
        // An empty remove list skips the whole check, including the installed-apps query.
        if (!Utils.remove_packageName.isEmpty()) {
            final PackageManager pm = getPackageManager();
            String matchpackage = "";

            // Fetched once and then scanned again for each entry of the remove list.
            List<ApplicationInfo> packageAppList = pm.getInstalledApplications(PackageManager.GET_META_DATA);

            // The regex also absorbs spaces around commas. For example, "a.b , c.d" yields "a.b"
            // and "c.d".
            List<String> removePackageList = Arrays.asList(Utils.remove_packageName.split("\\s*,\\s*"));

            // The outer loop goes over the listed names and the inner loop over installed apps.
            // The break stops after the first match, so each list entry adds at most one line. A
            // name listed twice is added twice.
            for (int i = 0; i < removePackageList.size(); i++) {
                for (ApplicationInfo packageInfo : packageAppList) {

                    // Logs every installed package once for each entry of the remove list.
                    Log.e("Mobile", "Installed package :" + packageInfo.packageName);

                    if (packageInfo.packageName.equals(removePackageList.get(i))) {
                        if (matchpackage.isEmpty()) {
                            // The first match starts with "\n- " and each later match with
                            // "\n<br/>- ", so the separator differs only after the first entry.
                            matchpackage = "\n- " + Utils.getPackagenameToAppname(packageInfo.packageName);
                        } else {
                            matchpackage = matchpackage + "\n<br/>- " + Utils.getPackagenameToAppname(packageInfo.packageName);
                        }
                        break;
                    }
                }
            }
            Log.e("MatchPackageName", ":-" + matchpackage);
            // The alert is shown only when at least one listed package is installed. The displayed
            // names come from Utils.getPackagenameToAppname.
            if (!matchpackage.isEmpty()) {
                String msg = "Please Remove Application Following " + getString(R.string.app_name) + " Application<h1>" + matchpackage + "</h1>";
                Utils.displayAlertFinish(this, getString(R.string.RemoveApplication), msg, true);
            }
        }
    }

    /**
     * The store-install check comes first. When the app did not come from the store and
     * isStoreInstallRequired is set, only the download prompt shows and the version check is
     * skipped.
     */
    private void updateAppAndPlaystoreAppDownloadDialog() {
        // Stays 0 if the app's own package lookup fails, and then any positive active_version_code
        // triggers the update prompt.
        int current_version_code = 0;
        try {
            current_version_code = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!Utils.isDownloadFromStore(this) && Utils.isStoreInstallRequired) {
            Utils.DownloadApplication(this);
        } else if (current_version_code < Utils.active_version_code && current_version_code != Utils.active_version_code) {
            Utils.showUpdateDialog(this, Utils.is_hard_update, "Please Update the " + getString(R.string.app_name) + ", to the latest version. Thanks for your support!", "Update");
        }
    }

    private void ratingAppDialog(Activity context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The dialog is 90% of the screen width. For example, a 1080 px wide screen gives
        // (int)(1080 * 0.9) = 972 px.
        int screenWidth = (int) (displayMetrics.widthPixels * 0.9);
        final Dialog pDialog = new Dialog(context);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.dialog_rating_app);
        pDialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        pDialog.show();
        // Called after show. Back and outside taps cannot dismiss the dialog, so the user must
        // press one of the three buttons.
        pDialog.setCancelable(false);
        pDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        // Captured when the dialog opens. A dialog left open past midnight therefore stores the
        // opening day.
        final String strDate = dateCheckFormat.format(new Date());

        Button btnYes = (Button) pDialog.findViewById(R.id.btnYes);
        Button btnRemindMeLater = (Button) pDialog.findViewById(R.id.btnRemindMeLater);
        Button btnNoThanks = (Button) pDialog.findViewById(R.id.btnNoThanks);


        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog.dismiss();
                // Tries the store app's market: URI first. If no activity handles it, the catch
                // opens the store's web details page for the same package.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                // Setting the flag true makes the onCreate check fail from now on, so the dialog
                // never shows again.
                Preferences.setRatingDialogOpenClose(true);
            }
        });

        btnRemindMeLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog.dismiss();
                // Remind Me Later and No Thanks do the same thing: store today and keep the flag
                // false. The dialog then comes back on a later day.
                Preferences.setRatingDateDialog(strDate);
                Preferences.setRatingDialogOpenClose(false);
            }
        });

        btnNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pDialog.dismiss();
                Preferences.setRatingDateDialog(strDate);
                Preferences.setRatingDialogOpenClose(false);
            }
        });
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Closing the drawer does not end the handler, so the same Back press also goes on to the
        // home-or-finish step below.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        // From a non-home screen, Back loads slot 0 ads, shows a new HomeFragment and checks the
        // first menu item. From home, it finishes the activity.
        if (isBackFlag) {
            Utils.FullScreenAdLoad(0, HomeActivity.this, true);
            Utils.BannerAdLoad(0, banner, banner1, button, button1, getApplicationContext(), true);
            currentFragment = new HomeFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Home));
            // Relies on the first drawer menu item being the Home entry so the checked item
            // matches the shown screen.
            navigationView.getMenu().getItem(0).setChecked(true);
            isBackFlag = false;
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both branches request sensor portrait, so the activity returns to portrait after any
        // orientation change.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // The uninstall check runs before every drawer choice, not only on resume.
        removeAppCheck();
        int id = item.getItemId();
        // Defaults to true so Back returns home from any chosen screen. Home, Share and Logout
        // reset it to false.
        isBackFlag = true;
        item.setChecked(true);
        // Each branch pairs a full-screen slot with a banner slot, and the numbers do not always
        // match. Earning Report, for example, uses full-screen 0 and banner 5. Message and
        // Notifications load only a banner, with the false flag, and no full-screen ad.
        if (id == R.id.nav_Home) {
            Utils.FullScreenAdLoad(0, HomeActivity.this, true);
            Utils.BannerAdLoad(0, banner, banner1, button, button1, getApplicationContext(), true);
            isBackFlag = false;
            currentFragment = new HomeFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Home));
        } else if (id == R.id.nav_TermsCondition) {
            Utils.FullScreenAdLoad(2, HomeActivity.this, true);
            Utils.BannerAdLoad(2, banner, banner1, button, button1, getApplicationContext(), true);
            currentFragment = new TermsConditionFragment(getString(R.string.terms_link));
            makeFragmentVisible(currentFragment, getString(R.string.TermsCondition));
        } else if (id == R.id.nav_RechargeTransaction) {
            Utils.FullScreenAdLoad(3, HomeActivity.this, true);
            Utils.BannerAdLoad(3, banner, banner1, button, button1, getApplicationContext(), true);
            currentFragment = new RechargeHistoryFragment();
            makeFragmentVisible(currentFragment, getString(R.string.RechargeTransaction));
        } else if (id == R.id.nav_YourTodayTask) {
            Utils.FullScreenAdLoad(2, HomeActivity.this, true);
            Utils.BannerAdLoad(2, banner, banner1, button, button1, getApplicationContext(), true);
            currentFragment = new TodayTaskFragment();
            makeFragmentVisible(currentFragment, getString(R.string.YourTodayTask));
        } else if (id == R.id.nav_DownloadReport) {
            Utils.FullScreenAdLoad(4, HomeActivity.this, true);
            Utils.BannerAdLoad(4, banner, banner1, button, button1, getApplicationContext(), true);
            currentFragment = new AdsAppReportFragment();
            makeFragmentVisible(currentFragment, getString(R.string.DownloadReport));
        } else if (id == R.id.nav_Recharge) {
            Utils.FullScreenAdLoad(4, HomeActivity.this, true);
            Utils.BannerAdLoad(4, banner, banner1, button, button1, getApplicationContext(), true);
            currentFragment = new RechargeFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Recharge));
        } else if (id == R.id.nav_EarningReport) {
            Utils.FullScreenAdLoad(0, HomeActivity.this, true);
            Utils.BannerAdLoad(5, banner, banner1, button, button1, getApplicationContext(), true);
            currentFragment = new EarningReportFragment();
            makeFragmentVisible(currentFragment, getString(R.string.EarningReport));
        } else if (id == R.id.nav_MyGroup) {
            Utils.FullScreenAdLoad(1, HomeActivity.this, true);
            Utils.BannerAdLoad(6, banner, banner1, button, button1, getApplicationContext(), true);
            currentFragment = new NetworkFragment();
            makeFragmentVisible(currentFragment, getString(R.string.MyGroup));
        } else if (id == R.id.nav_Message) {
            Utils.BannerAdLoad(9, banner, banner1, button, button1, getApplicationContext(), false);
            currentFragment = new NotificationFragment(getString(R.string.Message));
            makeFragmentVisible(currentFragment, getString(R.string.Message));
        } else if (id == R.id.nav_Notifications) {
            Utils.BannerAdLoad(0, banner, banner1, button, button1, getApplicationContext(), false);
            currentFragment = new NotificationFragment(getString(R.string.Notifications));
            makeFragmentVisible(currentFragment, getString(R.string.Notifications));
        } else if (id == R.id.nav_ShareApp) {
            // Share keeps the current fragment but clears isBackFlag. For example, a user on
            // Wallet (flag true) who taps Share will leave the activity on the next Back instead
            // of going home.
            isBackFlag = false;
            shareApp();
        } else if (id == R.id.nav_Query) {
            Utils.FullScreenAdLoad(3, HomeActivity.this, true);
            Utils.BannerAdLoad(1, banner, banner1, button, button1, getApplicationContext(), true);
            currentFragment = new QueryFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Query));
        } else if (id == R.id.nav_BankWithdraw) {
            Utils.FullScreenAdLoad(0, HomeActivity.this, true);
            Utils.BannerAdLoad(2, banner, banner1, button, button1, getApplicationContext(), true);
            currentFragment = new BankWithdrawFragment();
            makeFragmentVisible(currentFragment, getString(R.string.BankWithdraw));
        } else if (id == R.id.nav_Wallet) {
            Utils.FullScreenAdLoad(1, HomeActivity.this, true);
            Utils.BannerAdLoad(3, banner, banner1, button, button1, getApplicationContext(), true);
            currentFragment = new WalletFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Wallet));
        } else if (id == R.id.nav_Logout) {
            // Logs out without confirmation. It clears user details, id and all six keys and sets
            // the balance to "0". NEW_TASK with CLEAR_TASK empties the task, so Back from the
            // login screen cannot return here.
            isBackFlag = false;
            try {
                Preferences.setUserDetails("");
                Preferences.setUserId("");
                Preferences.setMainBalance("0");
                Preferences.setKey1("");
                Preferences.setKey2("");
                Preferences.setKey3("");
                Preferences.setKey4("");
                Preferences.setKey5("");
                Preferences.setKey6("");

                Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The drawer is closed after every choice, including Logout after finish() has been
        // called.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Skipped users share a plain store link. Signed-in users also get their stored mobile number
     * as the sponsor code. If the user details fail to parse, the catch blocks log it and no
     * chooser is shown.
     */
    private void shareApp() {

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));

            if (Preferences.getIsSkipUser()) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Your Friend Using Best Recharge App Would You like to Try Than Use This Link : " + "https://play.google.com/store/apps/details?id=" + getPackageName());
            } else {
                JSONObject jObjUserDetail = new JSONObject(Preferences.getUserDetails());
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Your Friend Using Best Recharge App Would You like to Try Than Use This Link : " + "https://play.google.com/store/apps/details?id=" + getPackageName() + " With " + jObjUserDetail.getString(Constants.mobile_no) + " this Sponsor Code.");
            }
            startActivity(Intent.createChooser(shareIntent, "Share App Link"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls popBackStack once for each current back-stack entry, then replaces the content frame
     * and adds one entry named after the title. The same title sets the action bar text and is
     * sent as the analytics screen name.
     */
    private void makeFragmentVisible(Fragment fragment, String stackName) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStack();
        }
        fragmentManager.beginTransaction()
                .replace(R.id.nav_contentframe, fragment)
                .addToBackStack(stackName)
                .commit();
        setTitle(stackName);
        AmazingNavratriApplication.getInstance().trackScreenView(stackName);
    }

    /**
     * Runs in three steps. onPreExecute opens the Utils progress dialog on the main thread.
     * doInBackground posts the stored user id to the balance endpoint. onPostExecute closes the
     * dialog and handles the response back on the main thread.
     */
    private class GetMainBalanceOperation extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utils.pdialog(HomeActivity.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            final HashMap<String, String> KeyParams = new HashMap<>();
            KeyParams.put(Constants.user_unique_id, Preferences.getUserId());
            // The raw response string goes straight to onPostExecute, where anything that does not
            // parse as JSON is caught.
            return Utils.ResponsePostMethod(Constants.get_main_balance, KeyParams);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // Dismisses the dialog before parsing, so it closes whether the response parses or
                // not.
                Utils.pdialog_dismiss();
                try {
                    JSONObject Response = new JSONObject(result);
                    // The flag is compared as the string "true". Any other value, including a
                    // missing message key in the else branch, goes to the error path.
                    if (Response.getString(Constants.flag).equals("true")) {
                        // Stores display text, not a number: the R.string.rs prefix followed by
                        // main_balance. Logout stores a bare "0" with no prefix.
                        Preferences.setMainBalance(getString(R.string.rs) + Response.getString(Constants.main_balance));
                        tvMainBalance.setText(Preferences.getMainBalance());
                    } else {
                        Toast.makeText(getApplicationContext(), Response.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }

                    // The ad keys are replaced whatever the flag says.
                    saveKeys(Response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not JSON or lacks the flag key shows the server_error
                    // toast. The balance and keys stay unchanged.
                    Utils.ShowToast(getApplicationContext(), getString(R.string.server_error));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The ad keys are replaced only when key1 is present. All six arrays must then be present. A
     * missing one throws at that point and leaves the earlier keys already written.
     */
    public static void saveKeys(JSONObject Response) throws JSONException {
        if (Response.has(Constants.key1)) {
            Preferences.setKey1(Response.getJSONArray(Constants.key1).toString());
            Preferences.setKey2(Response.getJSONArray(Constants.key2).toString());
            Preferences.setKey3(Response.getJSONArray(Constants.key3).toString());
            Preferences.setKey4(Response.getJSONArray(Constants.key4).toString());
            Preferences.setKey5(Response.getJSONArray(Constants.key5).toString());
            Preferences.setKey6(Response.getJSONArray(Constants.key6).toString());
        }
    }

    /**
     * Confirm-then-logout version of the drawer's Logout. It clears the same preferences and
     * starts LoginActivity in a cleared task.
     */
    private void LogoutDialog() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = (int) (displayMetrics.widthPixels * 0.9);
        final Dialog pDialog = new Dialog(HomeActivity.this, R.style.PauseDialog);
        pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pDialog.setContentView(R.layout.dialog_logout_account);
        pDialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        pDialog.show();
        pDialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        Button btnYes = (Button) pDialog.findViewById(R.id.btnYes);
        Button btnNo = (Button) pDialog.findViewById(R.id.btnNo);
        LinearLayout lytLogout = (LinearLayout) pDialog.findViewById(R.id.lytLogout);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Closes the dialog before preferences are cleared and the activity finishes.
                    pDialog.cancel();
                    Preferences.setUserDetails("");
                    Preferences.setUserId("");
                    Preferences.setMainBalance("0");
                    Preferences.setKey1("");
                    Preferences.setKey2("");
                    Preferences.setKey3("");
                    Preferences.setKey4("");
                    Preferences.setKey5("");
                    Preferences.setKey6("");

                    Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only closes the dialog. Nothing is cleared.
                pDialog.cancel();
            }
        });
    }
}
