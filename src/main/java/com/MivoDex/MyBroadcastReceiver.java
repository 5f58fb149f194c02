package com.MivoDex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Starts MyService at boot, unless the menu's Close was the last thing the user did. */
public class MyBroadcastReceiver extends BroadcastReceiver {
    public static Intent startServiceIntent = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getSharedPreferences("closeApp", Context.MODE_PRIVATE).getBoolean("closeApp", false))
            return;
        startServiceIntent = new Intent(context, MyService.class);
        context.startService(startServiceIntent);
    }
}
