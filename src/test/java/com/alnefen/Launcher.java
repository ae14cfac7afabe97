package com.alnefen;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alnefen.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (mvn -q test -Dtest=Launcher; the test suite leaves it out). Robolectric is the
 * host: it starts the backend stand-in, grants READ_PHONE_STATE as the user does at the prompt,
 * launches SplashActivity, lets it route, and prints the activity reached and the texts it shows.
 */
public class Launcher extends AppTest {

    @Test
    public void launch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        start(SplashActivity.class, intent(SplashActivity.class));
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        Intent next = nextStarted();
        Activity reached = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        System.out.println("Activity reached: " + reached.getClass().getSimpleName());
        System.out.print(texts(reached.getWindow().getDecorView()));
    }
}
