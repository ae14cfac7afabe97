package com.alnefen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnefen.activity.HomeActivity;
import com.alnefen.backend.BackendServer;
import com.alnefen.utils.Constants;
import com.alnefen.utils.Preferences;
import com.alnefen.utils.Utils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Each test gets a fresh backend stand-in that the app's Constants point at. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String SEED_MOBILE = "9000000001";
    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = new BackendServer(0);
        Constants.MainUrl = backend.url();
        Constants.ImageMainUrl = backend.url();
        Utils.checkFullscreen = false;
        Utils.isSpecificFullScreenLoad = false;
        Utils.isImpressionRun = false;
        Utils.impressionSecond = 1;
        Utils.remove_packageName = "";
        Utils.active_version_code = 0;
        Utils.isStoreInstallRequired = false;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Idles the main looper until the condition holds, while AsyncTasks run on their threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Stores the seed user of the data file as a log in leaves it. */
    protected void storeSeedUser() throws Exception {
        Preferences.setUserDetails(new JSONObject().put(Constants.mobile_no, SEED_MOBILE).put(Constants.unique_id, "U1").toString());
        Preferences.setUserId("U1");
        Preferences.setIsSkipUser(false);
        HomeActivity.saveKeys(backend.settings());
    }

    /** Registers a user with the seed user's mobile number as referral code, as the app posts it. */
    protected JSONObject join(String name, String mobile) throws Exception {
        HashMap<String, String> KeyParams = new HashMap<>();
        KeyParams.put(Constants.name, name);
        KeyParams.put(Constants.user_name, name);
        KeyParams.put(Constants.mobile_no, mobile);
        KeyParams.put(Constants.user_password, "pass1234");
        KeyParams.put(Constants.refrell_code, SEED_MOBILE);
        KeyParams.put(Constants.gcm_id, "gcm-test");
        Utils.ResponsePostMethod(Constants.generate_otp, KeyParams);
        KeyParams.put(Constants.otp, backend.lastSms(mobile).replaceAll("\\D", ""));
        return new JSONObject(Utils.ResponsePostMethod(Constants.user_registration, KeyParams));
    }

    /** HomeActivity for the stored seed user, started as after log in. */
    protected HomeActivity home() throws Exception {
        storeSeedUser();
        return start(HomeActivity.class, intent(HomeActivity.class).putExtra("isFromNotification", ""));
    }

    protected static void select(HomeActivity home, int itemId) {
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer item's screen, once its views exist. */
    protected static View open(HomeActivity home, int itemId) {
        select(home, itemId);
        return screen(home);
    }

    /** The view of the screen HomeActivity shows. */
    protected static View screen(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe).getView();
    }

    /** Clicks the view and runs what the click posted. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Pulls the screen's list down, as a swipe to refresh does. */
    protected static void swipe(View screen) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(screen.findViewById(R.id.swipe_refresh_layout))).onRefresh();
    }

    /** The latest shown dialog that holds a view with that id. */
    protected static Dialog dialogWith(int viewId) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            found = dialog.findViewById(viewId) != null ? dialog : found;
        }
        return found;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    protected static Intent intent(Class<?> activityClass) {
        return new Intent(RuntimeEnvironment.getApplication(), activityClass);
    }

    /** The first started activity of that class, passing over the others; null when none. */
    protected static Intent started(Class<?> activityClass) {
        for (Intent next = nextStarted(); next != null; next = nextStarted()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(activityClass.getName())) {
                return next;
            }
        }
        return null;
    }

    /** The next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every text shown in the view tree, one a line. */
    public static String texts(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view.getVisibility() == View.VISIBLE && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
