/*
 * Launches MainActivity under Robolectric and checks its page flow, ad sizing, service startup and
 * the menu's Close. Its static helpers, which launch the activity, find the WebView and bridge,
 * and measure the ad, are shared by the other test classes. Because launch is the shared entry
 * point, every test that reads the started service finds it already recorded.
 */
package com.MivoDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.View;
import android.view.ViewGroup;

import com.privenia.NotificationUtil;
import com.privenia.SettingsOnFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String PAGES = "file:///android_asset/";

    /** Launches MainActivity and waits up to 5 s for its background thread to start the service. */
    static MainActivity launch(ActivityController<MainActivity> controller) throws InterruptedException {
        MainActivity activity = controller.setup().get();
        // Polls up to 500 times, 10 ms apart, and returns anyway when time runs out, leaving the
        // later assertions to fail. peek leaves the started-service record for the caller to pop.
        for (int i = 0; i < 500 && (activity.serviceIntent == null || shadowOf(activity).peekNextStartedService() == null); i++)
            Thread.sleep(10);
        return activity;
    }

    static ShadowWebView webView(MainActivity activity) {
        // Every page loads into the WebView with id webview, so the last URL its shadow loaded
        // tells which page is showing.
        return shadowOf(activity.<android.webkit.WebView>findViewById(R.id.webview));
    }

    static JsInterface bridge(MainActivity activity) {
        // JSInterface is the name the pages use in script, matching the pattern JsInterfaceTest
        // scans for.
        return (JsInterface) webView(activity).getJavascriptInterface("JSInterface");
    }

    static int adHeight(MainActivity activity) {
        View ad = activity.<ViewGroup>findViewById(R.id.linearLayoutAdMob).getChildAt(0);
        // measure(0, 0) passes unspecified specs, so the stub AdView reports its ad size times
        // density; dividing by density gives dp, for example 100 for LARGE_BANNER and 50 for
        // BANNER.
        ad.measure(0, 0);
        return Math.round(ad.getMeasuredHeight() / activity.getResources().getDisplayMetrics().density);
    }

    @Test
    public void launchShowsBatteryPageWithBridgeAdAndService() throws InterruptedException {
        MainActivity activity = launch(Robolectric.buildActivity(MainActivity.class));
        assertEquals(PAGES + "battery.html", webView(activity).getLastLoadedUrl());
        assertTrue(bridge(activity) != null);
        // A portrait launch expects the large banner; any configuration change after that, even
        // back to portrait, expects the 50 dp banner.
        assertEquals(100, adHeight(activity));
        RuntimeEnvironment.setQualifiers("land");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertEquals(50, adHeight(activity));
        RuntimeEnvironment.setQualifiers("port");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertEquals(50, adHeight(activity));
        // Launching stores notification state "1" in noftStat.txt.
        assertEquals("1", new SettingsOnFile().ReadFromFile(activity, "noftStat.txt"));
        assertEquals(MyService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backGoesBatteryIndexThenLeavesAndElsewhereBackInHistory() throws InterruptedException {
        MainActivity activity = launch(Robolectric.buildActivity(MainActivity.class));
        // Back from the battery page goes to the index page, and back from there ends the
        // activity.
        activity.onBackPressed();
        assertEquals(PAGES + "index.html", webView(activity).getLastLoadedUrl());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        // With history available on a third page, back is expected to call goBack once instead of
        // loading a page.
        webView(activity).setCanGoBack(true);
        activity.<android.webkit.WebView>findViewById(R.id.webview).loadUrl(PAGES + "BatterySettings.html");
        activity.onBackPressed();
        assertEquals(1, webView(activity).getGoBackInvocations());
    }

    @Test
    public void pauseShowsSettingsAndResumeRestoresThePage() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = launch(controller);
        // Pausing shows the settings page, and resuming brings back whichever page was shown
        // before, as the index check after a back press confirms.
        controller.pause();
        assertEquals(PAGES + "BatterySettings.html", webView(activity).getLastLoadedUrl());
        controller.resume();
        assertEquals(PAGES + "battery.html", webView(activity).getLastLoadedUrl());

        activity.onBackPressed();
        controller.pause().resume();
        assertEquals(PAGES + "index.html", webView(activity).getLastLoadedUrl());
    }

    @Test
    public void serviceThreadEndsOnTheNextStartAndOnDestroy() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        Thread first = launch(controller).startServiceThread;
        // Starting a new service thread must end the previous one; join waits at most 5 s, so a
        // stuck thread fails the test instead of hanging it.
        controller.get().startServiceThread();
        first.join(5000);
        assertFalse(first.isAlive());
        Thread second = controller.get().startServiceThread;
        // Destroying the activity must end the thread that is current at that time.
        controller.destroy();
        second.join(5000);
        assertFalse(second.isAlive());
    }

    @Test
    public void closeStopsServiceCancelsNotificationAndStoresCloseApp() throws InterruptedException {
        MainActivity activity = launch(Robolectric.buildActivity(MainActivity.class));
        // A notification is posted first, so a count of 0 afterwards shows that Close cancelled
        // it.
        NotificationUtil.setNotification(activity, "Battery: 42%", "", 0, MainActivity.class);
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Item 0 of the options menu is Close, which must set closeApp, stop MyService and remove
        // the notification.
        activity.onOptionsItemSelected(menu.getItem(0));

        assertTrue(activity.getSharedPreferences("closeApp", 0).getBoolean("closeApp", false));
        assertEquals(MyService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals(0, shadowOf(activity.getSystemService(NotificationManager.class)).size());
    }
}
