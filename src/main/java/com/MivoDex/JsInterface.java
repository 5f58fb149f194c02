/*
 * Exposes device controls and status to JavaScript running in the app's WebView, where
 * MainActivity registers it as "JSInterface". Getters return strings or ints read from MyService's
 * static battery fields or from the ControlsUtil and ClearMemory helpers. Setters forward to those
 * helpers or open system screens through the hosting activity. The constructor must run before any
 * ControlsUtil call, because it hands the activity to ControlsUtil's static context. The
 * notification choice is saved to a file that MyService reads back, and changing it starts or
 * stops the service through MainActivity.
 */
package com.MivoDex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.privenia.SettingsOnFile;

public class JsInterface {
    private MainActivity context;
    private WebView webView;

    public JsInterface(MainActivity c, WebView w) {
        this.webView = w;
        this.context = c;
        // ControlsUtil keeps the activity in a static field, so each new bridge replaces the
        // context that every later ControlsUtil call uses.
        ControlsUtil.context = this.context;
    }

    @JavascriptInterface
    public String getBatteryLevel() {
        // Returns the last level written by MyService's battery receiver, as a string; until the
        // first broadcast it is the initial "1".
        return MyService.BatLevel;
    }

    @JavascriptInterface
    public String getIsChanrging() {
        // Returns "true" or "false"; the receiver sets the flag whenever the plug extra is
        // nonzero.
        return String.valueOf(MyService.isCharging);
    }

    //region JS functions

    @JavascriptInterface
    public void OpenPowerUsage() {
        // ACTION_POWER_USAGE_SUMMARY opens the system battery usage screen.
        Intent intent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY);
        context.startActivity(intent);
    }

    //endregion


    //region WiFi controls

    @JavascriptInterface
    public String getWifiStatus() {
        return String.valueOf(ControlsUtil.IsWifiOn());
    }

    @JavascriptInterface
    public void toggleWifiStatus() {
        // The toast only gives feedback; the new state is not returned here, and the page must
        // read it again through getWifiStatus.
        Toast.makeText(context, "Processing...", Toast.LENGTH_SHORT).show();
        ControlsUtil.toggleWifi();
    }

    //endregion


    //region DataNetwork controls

    @JavascriptInterface
    public String getDataStatus() {
        return String.valueOf(ControlsUtil.IsDataNetworkOn());
    }

    @JavascriptInterface
    public void toggleDataNetwork() {
        Toast.makeText(context, "Processing...", Toast.LENGTH_SHORT).show();
        ControlsUtil.toggleDataNetwork();
    }

    //endregion


    //region GPS controls

    @JavascriptInterface
    public String getGPSStatus() {
        // GPS is only reported here; there is no toggle, and openGPSWindow sends the user to the
        // system settings screen instead.
        return String.valueOf(ControlsUtil.IsGPSOn());
    }

    @JavascriptInterface
    public void openGPSWindow() {
        ControlsUtil.openGPSSettingsIntent();
    }

    //endregion


    //region AirPlane controls

    @JavascriptInterface
    public String getAirplaneModeStatus() {
        return String.valueOf(ControlsUtil.isAirplaneModeOn());
    }

    @JavascriptInterface
    public void toggleAirplaneMode() {
        ControlsUtil.toggleAirplaneMode();
    }

    //endregion


    //region LockScreen Timeout controls

    @JavascriptInterface
    public int getLockTimeout() {
        // Returns the int that ControlsUtil reads for the screen timeout, with no conversion here.
        return ControlsUtil.getScreenLockTimeout();
    }

    @JavascriptInterface
    public void changeLockTimeout(int value) {
        try {
            // settingPermission only opens the system permission screen and returns at once. Until
            // access is granted on API 23+, the write below can throw, and the user is told.
            context.settingPermission();
            ControlsUtil.setScreenLockTimeout(value);
        } catch (Exception ex) {
            Toast.makeText(context, "Not changed: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //endregion


    //region Bluetooth controls

    @JavascriptInterface
    public String getBluetooth() {
        return String.valueOf(ControlsUtil.IsBluetoothOn());
    }

    @JavascriptInterface
    public void toggleBluetooth() {
        ControlsUtil.toggleBluetooth();
        Toast.makeText(context, "Processing...", Toast.LENGTH_SHORT).show();
    }

    //endregion


    // region ScreenBrightness controls

    @JavascriptInterface
    public int getScreenLevel() {
        return ControlsUtil.GetScreenLevel();
    }

    @JavascriptInterface
    public void changeScreenLevel(int val) {
        try {
            context.settingPermission();
            // val is a percentage: 50 becomes 0.5f, and 0.5 × 255 = 127.5, which the cast cuts to
            // 127 for SCREEN_BRIGHTNESS and its 0–255 range.
            float brightness = (val + 0.00f) / 100;
            // Manual mode is written first so that automatic brightness does not override the
            // fixed level written next.
            android.provider.Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            android.provider.Settings.System.putInt(context.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS,
                    (int) (brightness * 255));
            Intent dummy = new Intent(context, DummyBrightnessActivity.class);
            // DummyBrightnessActivity receives the 0–1 fraction, not the 0–255 value, under the
            // key "brightness value".
            dummy.putExtra("brightness value", brightness);
            context.startActivity(dummy);
        } catch (Exception ex) {
            Toast.makeText(context, "Not changed: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //endregion


    // region Clear Memory functions

    @JavascriptInterface
    public int MemoryUsageP() {
        int avMem = (int) ClearMemory.availableMemory(context);
        int totMem = ClearMemory.getTotalRAM();
        int usedMem = totMem - avMem;
        // Integer percent of RAM in use: with a total of 4000 and 1000 available, used is 3000,
        // and 3000 × 100 / 4000 = 75. Multiplying before dividing keeps the digits, and a total of
        // zero makes the division throw ArithmeticException.
        return (usedMem * 100) / totMem;
    }

    @JavascriptInterface
    public String useMemory() {
        int avMem = (int) ClearMemory.availableMemory(context);
        int totMem = ClearMemory.getTotalRAM();
        int mem = totMem - avMem;
        // Same subtraction as MemoryUsageP, returned with an "mb" suffix, for example "3000mb".
        return mem + "mb";
    }

    @JavascriptInterface
    public String getTotalRAM() {
        return ClearMemory.getTotalRAM() + "mb";
    }

    @JavascriptInterface
    public void openClearMemoryAct() {
        context.startActivity(new Intent(context, ClearMemory.class));
    }

    //endregion



    @JavascriptInterface
    public void setNotfStat(String stat) {

        SettingsOnFile settingsFile = new SettingsOnFile();
        // MyService.createNotification reads this file back. Only "1" keeps the notification shown.
        settingsFile.WriteToFile(stat, "noftStat.txt", context);
        // Only the exact string "1" starts the service thread. Any other value, including an empty
        // string, stops the service through the intent MainActivity saved.
        if (stat.equals("1"))
            context.startServiceThread();
        else
            context.stopService(context.serviceIntent);
    }

    @JavascriptInterface
    public String getPackName(){

        return context.getPackageName();
    }

    @JavascriptInterface
    public void openMarket(String packageName)
    {

        try {
            // Tries the store app's market: scheme first. If no activity handles it,
            // ActivityNotFoundException falls back to the web page for the same package.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
