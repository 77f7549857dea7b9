/*
 * Reschedules saved local notifications after the app package is replaced. Three parallel JSON
 * arrays (saved ids, payloads and time values) are read from one private preferences file, and
 * LocalNotification reschedules each entry. Entries are matched by index and the loop length comes
 * from the payload array, so the three arrays must stay aligned in order and length. If the
 * scheduler reports that an entry was not added, that entry's saved id is removed through
 * LocalNotification.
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
 * Broadcast receiver that will receive replaced package
 * Then add all alarms
 */
public class AlarmReplacedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();
        // Only the package-replaced action triggers rescheduling; any other action delivered to
        // this receiver does nothing.
        if(action.equals(Intent.ACTION_PACKAGE_REPLACED))
        {
            // Get the notification id keys, data and time
            JSONArray notificationKeys =  SharedPreferencesUtility.getJsonArray("np-saved-notification-keys-data", Context.MODE_PRIVATE, context, "notification-meta-info");
            JSONArray notificationData = SharedPreferencesUtility.getJsonArray("np-saved-notification-keys-data", Context.MODE_PRIVATE, context, "notification-meta-data");
            JSONArray notificationTime =  SharedPreferencesUtility.getJsonArray("np-saved-notification-keys-data", Context.MODE_PRIVATE, context, "notification-meta-data-time");

            // Schedule all previously saved alarm again
            for(int i = 0; i < notificationData.length(); i++)
            {
                // The try wraps one entry at a time, so a JSONException at one index, such as an
                // index past the end of the id or time array, skips only that entry and the loop
                // goes on.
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
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
        }
    }
}
