/*
 * Runs in the background to keep BatLevel and isCharging current from ACTION_BATTERY_CHANGED
 * broadcasts and to show a battery notification. On API 26+, onCreate creates a channel and goes
 * foreground with notification ID 1, then registers the receiver. Each broadcast updates the
 * static fields that JsInterface reads, builds the text, calls createNotification and resets the
 * closeApp preference to false. createNotification reads the flag file written by
 * JsInterface.setNotfStat and then either posts the notification or stops the service.
 */
package com.MivoDex;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.privenia.NotificationUtil;
import com.privenia.SettingsOnFile;

public class MyService extends Service{

	
	/**
	 * Holds the raw EXTRA_LEVEL as a string so it can be appended to drawable names.
	 */
	public static String BatLevel="1";
	public static boolean isCharging=false;
	String notificationText ="";
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
    public void onCreate() {
        super.onCreate();

		 try{
		// Run as a foreground service on API 26+
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// The user-visible name of the channel.
			CharSequence name = "Title";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			// The channel must exist before startForeground uses its ID on API 26+.
			NotificationChannel mChannel = new NotificationChannel("my_channel_01", name, importance);
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.createNotificationChannel(mChannel);
			startForeground(1, new NotificationCompat.Builder(this, "my_channel_01")
					.setContentTitle("")
					.setContentText("").build());
		}
		 } catch (Exception ex){
			 Log.d("DEBUG", ex.toString() );
		 }

        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current state at once and
        // the first notification follows right away.
        registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }
	
	 @Override
	    public void onStart(Intent intent, int startid) {
		 super.onStart(intent, startid);
	    }
	
	private BroadcastReceiver batteryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
			try {

            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            BatLevel = String.valueOf(level);
            // EXTRA_PLUGGED is 0 on battery and a nonzero plug type otherwise; a missing extra
            // also reads as 0.
            if (plugged == 0) {
                isCharging = false;
            } else {
                isCharging = true;
            }

            // For level 80 while plugged in, the text becomes "Battery: 80%, Charging".
            notificationText = "Battery: " + level + "%";
            if (isCharging) {
                notificationText += ", Charging";
            }

            createNotification();
            SharedPreferences pref;
            pref = getSharedPreferences("closeApp", MODE_PRIVATE);
            SharedPreferences.Editor edit = pref.edit();
            // Undoes the true that the Close menu saved, because a running receiver means the
            // service is active again.
            edit.putBoolean("closeApp", false);
            edit.commit();
        }
			catch (Exception ex){
				Log.d("DEBUG", ex.toString() );
			}
        }
    };

    public void createNotification()
    {
        // With BatLevel "80" and charging, the name is battery_circle_charge_80; getResId returns
        // 0 when no such drawable exists.
        int icon=MainActivity.getResId("battery_circle_"+BatLevel);
        if(isCharging)
            icon=MainActivity.getResId("battery_circle_charge_"+BatLevel);

        SettingsOnFile settingsFile = new SettingsOnFile();

        String notifStat=settingsFile.ReadFromFile(this,"noftStat.txt");
        // Any value other than "1" stops the service; onDestroy then removes the notification.
        if(notifStat.equals("1")){
            NotificationUtil.setNotification(this,notificationText,"",icon, MainActivity.class);
        }
        else{
            stopSelf();
        }
    }
    @Override
    public void onDestroy() {

		// Remove the foreground notification on API 26+
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// stopForeground(true) also removes the foreground notification.
			stopForeground(true);
		}

    	NotificationUtil.CancelNotification(this);
        // Pairs with the registration in onCreate; the receiver stops updating the static battery
        // fields after this.
        unregisterReceiver(batteryInfoReceiver);
        super.onDestroy();
    }
}
