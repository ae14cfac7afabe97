/*
 * Robolectric test of the first screen's three buttons. Register and Login only start their
 * activities; Skip marks the user as a skip user and stores the ad keys before finishing, and the
 * HomeActivity it starts then runs in its reduced mode with a locked drawer, a visible login
 * button and a share text without a sponsor code.
 */
package com.alnefen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;

import com.alnefen.AppTest;
import com.alnefen.R;
import com.alnefen.fragment.HomeFragment;
import com.alnefen.utils.Preferences;

import org.junit.Test;

public class FirstScreenActivityTest extends AppTest {

    @Test
    public void skipLandsOnHomeAsSkipUser() throws Exception {
        FirstScreenActivity first = start(FirstScreenActivity.class, intent(FirstScreenActivity.class));
        // started passes over intents from earlier clicks until it finds one for the named class.
        first.findViewById(R.id.btnRegister).performClick();
        assertNotNull(started(RegisterActivity.class));
        first.findViewById(R.id.btnLogin).performClick();
        assertNotNull(started(LoginActivity.class));

        first.findViewById(R.id.btnSkip).performClick();
        // Skip finishes only after the work that stores the keys, so the test waits rather than
        // asserting at once.
        waitFor(first::isFinishing);
        assertTrue(Preferences.getIsSkipUser());
        assertEquals("[\"full-screen-1\",\"full-screen-2\",\"full-screen-3\"]", Preferences.getKey3());

        HomeActivity home = start(HomeActivity.class, started(HomeActivity.class));
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Skip users cannot open the navigation drawer.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.START));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnLogin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.llytRefreshWallet).getVisibility());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) instanceof HomeFragment);

        click(home.findViewById(R.id.ibtnShare));
        Intent chooser = nextStarted();
        // Other intents may have started before the share, so the loop passes over them until it
        // reaches the chooser.
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = nextStarted();
        }
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Use This Link : https://play.google.com/store/apps/details?id=com.alnefen"));
    }
}
