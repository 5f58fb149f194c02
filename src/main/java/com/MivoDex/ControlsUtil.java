/*
 * Wraps the system services and settings behind the phone's quick controls. Each toggle reads the
 * current state and writes its opposite, while GPS and airplane mode are only reported and their
 * settings screens opened. All but the two Bluetooth methods read the static context, so it must
 * be set before the first such call or they throw a NullPointerException.
 */
package com.MivoDex;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Reads and switches the phone's controls for JsInterface, on the context that its constructor
 * sets.
 */
public class ControlsUtil {
    /**
     * Shared by every caller, so the last value assigned is the one all methods use.
     */
    public static Context context;

    private static WifiManager wifi() {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean IsWifiOn() {
        return wifi().isWifiEnabled();
    }

    public static void toggleWifi() {
        // Reads and then writes in two steps, so the new state is the opposite of whatever the
        // service reported just before.
        wifi().setWifiEnabled(!IsWifiOn());
    }

    private static TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static boolean IsDataNetworkOn() {
        return telephony().isDataEnabled();
    }

    public static void toggleDataNetwork() {
        telephony().setDataEnabled(!IsDataNetworkOn());
    }

    public static boolean IsGPSOn() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void openGPSSettingsIntent() {
        context.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    public static boolean isAirplaneModeOn() {
        // A missing setting reads as 0, so an unset value reports airplane mode as off.
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
    }

    /** Apps can't write the airplane-mode setting, so this opens its settings screen. */
    public static void toggleAirplaneMode() {
        context.startActivity(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS));
    }

    /** In milliseconds. */
    public static int getScreenLockTimeout() {
        // 30000 ms (30 s) is returned only when the setting is missing.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
    }

    public static void setScreenLockTimeout(int value) {
        // Writing system settings needs the write-settings permission that
        // MainActivity.settingPermission requests; the value is in milliseconds, for example
        // 120000 for two minutes.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, value);
    }

    public static boolean IsBluetoothOn() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter, which reads as off here and makes
        // toggleBluetooth do nothing.
        return adapter != null && adapter.isEnabled();
    }

    public static void toggleBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null)
            return;
        if (adapter.isEnabled())
            adapter.disable();
        else
            adapter.enable();
    }

    /** The system's 0–255 brightness on the page's 0–100 scale. */
    public static int GetScreenLevel() {
        int level = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
        // Multiplying before the float division keeps precision: the default 128 gives 12800 / 255
        // = 50.2, rounded to 50, and 255 gives 100.
        return Math.round(level * 100 / 255f);
    }
}
