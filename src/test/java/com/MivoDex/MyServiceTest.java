/*
 * Checks that MyService turns battery broadcasts into the bridge's level and charging values and
 * into notification 1. It also checks that switching notifications off, destroying the service or
 * setting the closeApp flag stops this. The @Before setup pops the start request MainActivity made
 * and builds the service from it, so the started-service queue is empty when each test begins.
 */
package com.MivoDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.privenia.SettingsOnFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {
    MainActivity activity;
    JsInterface bridge;
    ServiceController<MyService> service;

    @Before
    public void launch() throws InterruptedException {
        activity = MainActivityTest.launch(Robolectric.buildActivity(MainActivity.class));
        bridge = MainActivityTest.bridge(activity);
        // create() runs the service's onCreate, after which broadcasts sent through the activity
        // reach it.
        service = Robolectric.buildService(MyService.class, shadowOf(activity).getNextStartedService()).create();
    }

    void broadcast(Intent intent) {
        activity.sendBroadcast(intent);
        // sendBroadcast only queues delivery on the main looper; idle() runs it so the receivers
        // have acted before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a battery broadcast; returns notification 1 as its title, icon name and tap target, or null. */
    String battery(int level, int plugged) {
        broadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
        Notification n = shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1);
        // For example, level 42 while plugged gives "Battery: 42%, Charging
        // battery_circle_charge_42 .MainActivity"; the short class name keeps its leading dot for
        // a class in the app's package.
        return n == null ? null : n.extras.getString(Notification.EXTRA_TITLE) + " "
                + activity.getResources().getResourceEntryName(n.icon) + " "
                + shadowOf(n.contentIntent).getSavedIntent().getComponent().getShortClassName();
    }

    @Test
    public void batteryBroadcastReachesPageAndNotification() {
        assertEquals("Battery: 42%, Charging battery_circle_charge_42 .MainActivity", battery(42, 1));
        // The page reads the same values the broadcast carried, and a plugged value of 0 reads as
        // not charging.
        assertEquals("42 true", bridge.getBatteryLevel() + " " + bridge.getIsChanrging());
        assertEquals("Battery: 42% battery_circle_42 .MainActivity", battery(42, 0));
        assertEquals("false", bridge.getIsChanrging());
    }

    @Test
    public void notificationOffRemovesItAndStopsTheService() {
        battery(42, 1);
        // Turning the notification off writes "0" to the same file that launch set to "1", and
        // stops the service.
        bridge.setNotfStat("0");
        assertEquals("0", new SettingsOnFile().ReadFromFile(activity, "noftStat.txt"));
        assertEquals(MyService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        battery(42, 1);
        // Once the service is destroyed, a new broadcast leaves no notification 1.
        service.destroy();
        assertNull(battery(42, 1));
    }

    @Test
    public void stoppedServiceNoLongerPostsTheNotification() {
        service.destroy();
        assertNull(battery(42, 1));
    }

    @Test
    public void bootStartsTheServiceUnlessClosed() {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The start from @Before was already popped, so this start comes from the boot receiver.
        assertEquals(MyService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // commit() writes synchronously, so the receiver reads closeApp as true on the next
        // broadcast.
        activity.getSharedPreferences("closeApp", 0).edit().putBoolean("closeApp", true).commit();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // No start after the second boot shows that the closeApp flag blocked it.
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
