/*
 * Drives the JsInterface bridge of a launched MainActivity the way the pages do, and checks the
 * settings, intents and memory figures it produces under Robolectric's shadows. started() pops the
 * intents the bridge starts one at a time, so each assertion has to take them in the order the
 * calls made them. The last test also scans the bundled pages to check that each call they make
 * names a bridge method marked @JavascriptInterface.
 */
package com.MivoDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AppOpsManager;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.webkit.JavascriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowResolveInfo;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class JsInterfaceTest {
    MainActivity activity;
    JsInterface bridge;

    @Before
    public void launch() throws InterruptedException {
        activity = MainActivityTest.launch(Robolectric.buildActivity(MainActivity.class));
        // The bridge is the object registered on the WebView, the same one the pages call.
        bridge = MainActivityTest.bridge(activity);
    }

    int setting(String name) {
        // -1 marks a setting that was never written.
        return Settings.System.getInt(activity.getContentResolver(), name, -1);
    }

    Intent started() {
        // Pops the intent, so a second call returns the next one, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void togglesFlipWifiDataAndBluetooth() {
        String before = bridge.getWifiStatus() + bridge.getDataStatus() + bridge.getBluetooth();
        bridge.toggleWifiStatus();
        bridge.toggleDataNetwork();
        bridge.toggleBluetooth();
        // The placeholder swap flips each word: "truefalsetrue" becomes "-false-", then "-true-",
        // then "falsetruefalse".
        assertEquals(before.replace("true", "-").replace("false", "true").replace("-", "false"),
                bridge.getWifiStatus() + bridge.getDataStatus() + bridge.getBluetooth());
    }

    @Test
    public void gpsAndAirplaneModeReportAndOpenTheirSettings() {
        shadowOf(activity.getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Both states are forced on so the two getters can be checked together as "truetrue".
        ShadowSettings.setAirplaneMode(true);
        assertEquals("truetrue", bridge.getGPSStatus() + bridge.getAirplaneModeStatus());
        bridge.openGPSWindow();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started().getAction());
        bridge.toggleAirplaneMode();
        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, started().getAction());
    }

    @Test
    public void lockTimeoutAndBrightnessAreWrittenAndReadBack() {
        bridge.changeLockTimeout(120000);
        assertEquals(120000, bridge.getLockTimeout());

        // Page level 50 is expected to store system brightness 127 in manual mode, which
        // GetScreenLevel turns back into round(12700 / 255f) = round(49.8) = 50.
        bridge.changeScreenLevel(50);
        assertEquals("127 " + Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
                setting(Settings.System.SCREEN_BRIGHTNESS) + " " + setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(50, bridge.getScreenLevel());
        // Running the dummy activity with the started intent applies the brightness extra, 0.5 for
        // level 50, to its window; it finishes in onCreate.
        DummyBrightnessActivity shown = Robolectric.buildActivity(DummyBrightnessActivity.class, started()).create().get();
        assertEquals(0.5f, shown.getWindow().getAttributes().screenBrightness, 0);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void withoutWriteAccessAsksForIt() {
        // An errored WRITE_SETTINGS op makes the app see no write access, so settingPermission
        // should ask for it with request code 200.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OP_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        activity.settingPermission();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS + " 200", asked.intent.getAction() + " " + asked.requestCode);
    }

    @Test
    public void memoryFiguresAndClearMemory() {
        ActivityManager manager = activity.getSystemService(ActivityManager.class);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // 1200 << 20 bytes is 1200 × 1048576, which availableMemory divides back to exactly 1200
        // MB.
        info.availMem = 1200L << 20;
        shadowOf(manager).setMemoryInfo(info);
        // getTotalRAM reads the host's /proc/meminfo, so the total varies by machine; with 8000 MB
        // the page should see 6800 used and 6800 × 100 / 8000 = 85 percent.
        int total = ClearMemory.getTotalRAM(), used = total - 1200;
        // A host without /proc/meminfo gives a total of 0 and fails here instead of producing a
        // negative used figure.
        assertTrue(used > 0);
        assertEquals(used + "mb of " + total + "mb", bridge.useMemory() + " of " + bridge.getTotalRAM());
        assertEquals(used * 100 / total, bridge.MemoryUsageP());

        // One foreign process and one for the app itself; ClearMemory must end only the foreign
        // package.
        shadowOf(manager).setProcesses(Arrays.asList(new RunningAppProcessInfo("other", 2, new String[] {"com.other"}),
                new RunningAppProcessInfo("own", 1, new String[] {activity.getPackageName()})));
        bridge.openClearMemoryAct();
        assertTrue(Robolectric.buildActivity(ClearMemory.class, started()).create().get().isFinishing());
        // getBackgroundPackage reports the package last passed to killBackgroundProcesses, which
        // stays com.other only if the app's own package was skipped.
        assertEquals("com.other", shadowOf(manager).getBackgroundPackage());
    }

    @Test
    public void pagesCallOnlyBridgeMethods() throws Exception {
        Set<String> names = new HashSet<>();
        for (Method method : JsInterface.class.getMethods())
            if (method.isAnnotationPresent(JavascriptInterface.class))
                names.add(method.getName());
        for (String page : new String[] {"battery.html", "index.html", "BatterySettings.html"}) {
            // Matches only direct calls spelled JSInterface.name(, the name under which the bridge
            // is registered.
            Matcher call = Pattern.compile("JSInterface\\.(\\w+)\\(")
                    .matcher(new String(activity.getAssets().open(page).readAllBytes(), "UTF-8"));
            // The failure message names the page and the method that is missing.
            while (call.find())
                assertTrue(page + " calls " + call.group(1), names.contains(call.group(1)));
        }
    }

    @Test
    public void powerUsageAndMarket() {
        bridge.OpenPowerUsage();
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, started().getAction());
        bridge.openMarket(bridge.getPackName());
        // Without the activity check, the market: link is started as it is.
        assertEquals("market://details?id=com.MivoDex", started().getDataString());

        String web = "http://play.google.com/store/apps/details?id=com.MivoDex";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
                ShadowResolveInfo.newResolveInfo("Browser", "browser", "browser.Main"));
        // Once activities are checked, only the http address has a handler, so the bridge is
        // expected to fall back to the web store link.
        shadowOf(activity.getApplication()).checkActivities(true);
        bridge.openMarket(bridge.getPackName());
        assertEquals(web, started().getDataString());
    }
}
