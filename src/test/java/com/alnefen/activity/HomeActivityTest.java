package com.alnefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.alnefen.AppTest;
import com.alnefen.R;
import com.alnefen.fragment.HomeFragment;
import com.alnefen.fragment.WalletFragment;
import com.alnefen.utils.Preferences;
import com.alnefen.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeActivityTest extends AppTest {

    @Test
    public void refreshShareAndBack() throws Exception {
        // The friend registers with the seed user's number as referral code, which is what later
        // lifts the seed's wallet from Rs.0 to Rs.10.00.
        join("Friend", "9222222222");
        HomeActivity home = home();
        assertEquals("Rs.0", ((TextView) home.findViewById(R.id.tvMainBalance)).getText().toString());
        assertEquals("Rs.0", HomeActivity.tvDrawerWallet.getText().toString());
        home.findViewById(R.id.ibtnRefresh).performClick();
        // The refresh fetches the balance in the background, so the test waits until the text
        // changes.
        waitFor(() -> "Rs.10.00".equals(HomeActivity.tvMainBalance.getText().toString()));

        home.findViewById(R.id.ibtnShare).performClick();
        Intent share = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        // A logged-in user's share text ends with the mobile number as sponsor code, unlike a skip
        // user's.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.alnefen With " + SEED_MOBILE + " this Sponsor Code."));

        select(home, R.id.nav_Wallet);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) instanceof WalletFragment);
        // The first back from another screen returns to HomeFragment without finishing; only a
        // back pressed on Home finishes the activity.
        home.onBackPressed();
        waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) instanceof HomeFragment);
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void ratingDialogOnALaterDay() throws Exception {
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        // A stored date earlier than today makes the rating dialog show on start.
        Preferences.setRatingDateDialog("20000101");
        home();
        // Remind me later stores today, so the dialog waits for another day, and leaves the
        // open/close flag false.
        click(dialogWith(R.id.btnRemindMeLater).findViewById(R.id.btnRemindMeLater));
        assertEquals(today, Preferences.getRatingDateDialog());
        assertFalse(Preferences.getRatingDialogOpenClose());

        Preferences.setRatingDateDialog("20000101");
        home();
        // The dialog is found by its No thanks button, but the Yes button inside it is clicked;
        // that sets the flag and opens the market listing.
        click(dialogWith(R.id.btnNoThanks).findViewById(R.id.btnYes));
        assertTrue(Preferences.getRatingDialogOpenClose());
        assertEquals("market://details?id=com.alnefen", nextStarted().getDataString());

        // Clearing the shown dialogs means dialogWith sees only dialogs from the next start, and
        // with the flag set none appears.
        ShadowDialog.reset();
        home();
        assertNull(dialogWith(R.id.btnNoThanks));
    }

    @Test
    public void blockedAppUpdateAndDownloadChecks() throws Exception {
        PackageInfo blocked = new PackageInfo();
        blocked.packageName = "com.example.autoclicker";
        blocked.applicationInfo = new android.content.pm.ApplicationInfo();
        blocked.applicationInfo.packageName = blocked.packageName;
        blocked.applicationInfo.nonLocalizedLabel = "Auto Clicker";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(blocked);
        // A comma-and-space separated list; only the installed package matches, and the alert
        // lists its label after a dash.
        Utils.remove_packageName = "com.example.other, com.example.autoclicker";
        HomeActivity home = home();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().contains("- Auto Clicker"));
        // OK on the blocked-app alert finishes the activity.
        click(alert.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(home.isFinishing());

        Utils.remove_packageName = "";
        // With is_hard_update at 1, the update dialog has no Cancel button and cannot be
        // cancelled, so the store button is the only way on.
        Utils.active_version_code = 2;
        Utils.is_hard_update = 1;
        home();
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(update).getMessage().toString().startsWith("Please Update the Earn Rewards"));
        assertFalse(update.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
        assertFalse(shadowOf(update).isCancelable());
        click(update.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("https://play.google.com/store/apps/details?id=com.alnefen", nextStarted().getDataString());

        // The test app was not installed by the store, so requiring a store install shows the
        // download dialog.
        Utils.isStoreInstallRequired = true;
        home();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.download_from_store),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
