package com.priterex.nativeplugins.features.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.priterex.nativeplugins.utilities.SharedPreferencesUtility;

import org.json.JSONArray;

/**
 * Schedules saved notifications with AlarmManager and keeps three saved JSON arrays (id, data,
 * time) aligned by index.
 */
public class LocalNotification {
    private static final String FILE_NAME = "np-saved-notification-keys-data";
    private static final String[] KEYS = {"notification-meta-info", "notification-meta-data", "notification-meta-data-time"};

    /**
     * Sets a one-shot alarm at time (milliseconds since the epoch) that broadcasts the id and data
     * to the app's own package; the id's request code makes adding it again replace its alarm.
     * Returns false, setting nothing, when the time has passed.
     */
    public static boolean AddAlarmManager(Context context, String notificationId, String data, long time)
    {
        if (time <= System.currentTimeMillis())
            return false;

        // Limits the broadcast to this app's package, so only its own receivers can get it.
        Intent intent = new Intent().setPackage(context.getPackageName());
        intent.putExtra(KEYS[0], notificationId);
        intent.putExtra(KEYS[1], data);
        // The same id gives the same request code, so the PendingIntent is reused with the new
        // extras and set() replaces the id's earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, notificationId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
        alarmManager.set(AlarmManager.RTC_WAKEUP, time, pendingIntent);
        return true;
    }

    /**
     * Takes the id, and the data and time at its index, out of the three saved parallel arrays.
     */
    public static void removeNotificationId(Context context, String notificationId)
    {
        JSONArray ids = SharedPreferencesUtility.getJsonArray(FILE_NAME, Context.MODE_PRIVATE, context, KEYS[0]);
        int index = -1;
        // Stops at the first match, so a duplicate id loses only its first entry.
        for (int i = 0; i < ids.length() && index < 0; i++)
        {
            if (notificationId.equals(ids.optString(i)))
                index = i;
        }
        if (index < 0)
            return;

        SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
        // All three arrays go through one editor and one commit, so they stay aligned by index.
        for (String key : KEYS)
        {
            JSONArray saved = SharedPreferencesUtility.getJsonArray(FILE_NAME, Context.MODE_PRIVATE, context, key);
            // Android's JSONArray.remove returns null for an index past the end, so a shorter
            // array is saved as it was.
            saved.remove(index);
            editor.putString(key, saved.toString());
        }
        editor.commit();
    }
}
