package com.elrador.onlinebris;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.List;

import bankserver.BankServer;

/**
 * Not a test: the start command. `mvn -q test -Dtest=AppStart` starts the bank server stand-in,
 * launches the manifest's launcher activity, waits as a user does, follows each activity that is
 * started and prints the screen it lands on (view tree and target/screens/start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void startServer() throws Exception {
        BankServer.start();
    }

    @AfterClass
    public static void stopServer() {
        BankServer.get().stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        String name = found.get(0).activityInfo.name;
        System.out.println("starting " + name);
        // The device this run stands for: Android gives each one an id.
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f3a9c0e7d1b2468");
        Activity screen = AppDriver.start((Class<? extends Activity>) Class.forName(name), launcher);
        // The splash waits 3 s after it gains focus, then asks the server for the version.
        AppDriver.pass(Duration.ofSeconds(3));
        screen = AppDriver.followAll(screen);
        AppDriver.dump(screen, "target/screens/start.png");
    }
}
