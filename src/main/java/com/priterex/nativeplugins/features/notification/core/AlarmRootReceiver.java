/*
 * Rebuilds saved local notification alarms when the device finishes booting. It uses the same
 * rescheduling steps as the package-replaced receiver, reading the same three index-aligned arrays
 * of ids, payloads and time values from the same preferences file and keys. Each entry is handed
 * to LocalNotification to schedule. If the scheduler reports an entry was not added, that entry's
 * saved id is dropped through LocalNotification.
 */
package com.priterex.nativeplugins.features.notification.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priterex.nativeplugins.features.notification.LocalNotification;
import com.priterex.nativeplugins.utilities.SharedPreferencesUtility;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Broadcast receiver that will receive boot completed event
 * Then add all alarms
 */
public class AlarmRootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Only the boot-completed action is handled; other actions reaching this receiver are
        // ignored.
        if(action.equals(Intent.ACTION_BOOT_COMPLETED))
        {
            // Get the notification id keys, data and time
            JSONArray notificationKeys =  SharedPreferencesUtility.getJsonArray("np-saved-notification-keys-data", Context.MODE_PRIVATE, context, "notification-meta-info");
            JSONArray notificationData = SharedPreferencesUtility.getJsonArray("np-saved-notification-keys-data", Context.MODE_PRIVATE, context, "notification-meta-data");
            JSONArray notificationTime =  SharedPreferencesUtility.getJsonArray("np-saved-notification-keys-data", Context.MODE_PRIVATE, context, "notification-meta-data-time");

            // Schedule all previously saved alarm again
            for(int i = 0; i < notificationData.length(); i++)
            {
                // A JSONException on one entry, for example a missing id or time at that index, is
                // printed and skipped without stopping the remaining entries.
                try
                {
                    String notificationId = notificationKeys.getString(i);
                    String data = notificationData.getString(i);
                    long timeDiff = notificationTime.getLong(i);

                    // Add notification to the alaram
                    boolean isAlarmAdded = LocalNotification.AddAlarmManager(context, notificationId, data, timeDiff);

                    // Remove saved data if not required
                    if (!isAlarmAdded)
                        LocalNotification.removeNotificationId(context, notificationId);

                } catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
