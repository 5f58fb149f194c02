/*
 * Posts and removes a single ongoing notification whose tap opens a given activity. Both methods
 * use the same id, so each new post replaces the last one and a cancel removes whichever is shown.
 */
package com.privenia;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

/** The app's one ongoing notification, id 1 on channel "my_channel_01". */
public class NotificationUtil {

    public static void setNotification(Context context, String title, String text, int icon, Class<?> activity) {
        // FLAG_IMMUTABLE keeps whoever fires the intent from changing it; the intent only names
        // the activity class to open.
        PendingIntent tap = PendingIntent.getActivity(context, 0, new Intent(context, activity),
                PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "my_channel_01")
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setContentIntent(tap);
        // notify with an id already shown updates that notification in place rather than adding a
        // second one.
        manager(context).notify(1, builder.build());
    }

    public static void CancelNotification(Context context) {
        manager(context).cancel(1);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
