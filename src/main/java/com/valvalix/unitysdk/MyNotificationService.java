/*
 * Builds a system notification from each FCM message's data payload, using its title and body
 * keys, the default notification sound and a big-text style. Tapping the notification opens
 * MainActivityFCM through a PendingIntent. NotificationID is a process-wide counter that supplies
 * both the PendingIntent request code and the notification id.
 */
package com.valvalix.unitysdk;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.concurrent.atomic.AtomicInteger;

public class MyNotificationService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    @Override
    public void onMessageReceived(RemoteMessage message) {

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent intent = new Intent(getApplicationContext(), MainActivityFCM.class);

        // A fresh request code for each message keeps each PendingIntent distinct, so
        // FLAG_UPDATE_CURRENT does not overwrite the one behind an earlier notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), NotificationID.getID(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext())
                .setSmallIcon(getNotificationIcon())
                .setContentTitle(message.getData().get("title"))
                .setContentText(message.getData().get("body"))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message.getData().get("body")))
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // getID is called a second time here, so the notification id is one above the request
        // code, e.g. request code 1 with id 2. Ids never repeat, so older notifications are not
        // replaced.
        notificationManager.notify(NotificationID.getID() /* ID of notification */, notificationBuilder.build());
    }

    private int getNotificationIcon() {
        // From API 21 the white icon is used and earlier releases get the coloured one; both are
        // looked up by drawable name.
        boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? ResourceUtil.getResourceId(this, "app_icon_custom_white", "drawable")
                : ResourceUtil.getResourceId(this, "app_icon_custom_coloured", "drawable");
    }

    public static class NotificationID {
        private final static AtomicInteger c = new AtomicInteger(0);
        public static int getID() {
            return c.incrementAndGet();
        }
    }
}
