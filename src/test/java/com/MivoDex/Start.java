/*
 * Runs the app headless on the JVM with a chosen battery state. It prints the page shown, the
 * notification's title and icon, and the values the page reads. main passes its arguments to the
 * single test through system properties and exits with 0 when the test passes and 1 otherwise.
 */
package com.MivoDex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on Robolectric, which stands in for the phone, and prints what a user would see.
 * Arguments: [battery level, 80 by default] [plugged: 0 (the default) on battery, 1 while charging].
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Missing arguments fall back to level 80 on battery; for example, arguments 15 1 mean 15
        // % while charging.
        System.setProperty("start.level", args.length > 0 ? args[0] : "80");
        System.setProperty("start.plugged", args.length > 1 ? args[1] : "0");
        // The test runs in this JVM, so it sees the properties set above.
        Result result = JUnitCore.runClasses(Start.class);
        // Failure traces go to stderr, so stdout holds only the report.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = MainActivityTest.launch(Robolectric.buildActivity(MainActivity.class));
        Robolectric.buildService(MyService.class, shadowOf(activity).getNextStartedService()).create();
        // Integer.getInteger gives null for a missing or non-numeric property, and the int cast
        // then throws, so this test relies on main having set both properties.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, (int) Integer.getInteger("start.level"))
                .putExtra(BatteryManager.EXTRA_PLUGGED, (int) Integer.getInteger("start.plugged")));
        // Delivers the queued broadcast before anything is read.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Page: " + MainActivityTest.webView(activity).getLastLoadedUrl());
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
        System.out.println("Notification: " + notification.extras.getString(Notification.EXTRA_TITLE)
                + " (icon " + activity.getResources().getResourceEntryName(notification.icon) + ")");
        // The bridge values come from the same broadcast, so they should match the arguments.
        JsInterface bridge = MainActivityTest.bridge(activity);
        System.out.println("The page reads: level " + bridge.getBatteryLevel() + ", charging " + bridge.getIsChanrging());
    }
}
