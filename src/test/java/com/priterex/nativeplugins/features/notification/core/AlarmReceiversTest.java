/*
 * Robolectric tests for the alarms that are set again after a reboot or package replacement, and
 * for LocalNotification.AddAlarmManager. Each reboot case writes the three parallel JSON arrays
 * (ids, data and trigger times) into the preferences file and keys that LocalNotification reads.
 * It then hands a broadcast to the matching receiver. Finally it reads back both the alarms
 * recorded by the AlarmManager shadow and the arrays left in preferences. Entries still in the
 * future are expected to get an RTC_WAKEUP alarm, and entries already past are expected to leave
 * all three arrays.
 */
package com.priterex.nativeplugins.features.notification.core;

import android.app.AlarmManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.priterex.nativeplugins.features.notification.LocalNotification;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmReceiversTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One hour ahead, so entries built from it stay in the future for the whole test; later -
     * 7_200_000L is one hour in the past.
     */
    private final long later = System.currentTimeMillis() + 3_600_000L;

    private SharedPreferences saved() {
        return app.getSharedPreferences("np-saved-notification-keys-data", Context.MODE_PRIVATE);
    }

    /**
     * Index i of each list describes one notification, so callers must pass lists that line up; a
     * shorter ids list is used on purpose below.
     */
    private void save(List<String> ids, List<String> data, List<Long> times) {
        saved().edit().putString("notification-meta-info", new JSONArray(ids).toString())
                .putString("notification-meta-data", new JSONArray(data).toString())
                .putString("notification-meta-data-time", new JSONArray(times).toString()).commit();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /**
     * Returns the trigger times in the shadow's order, and fails the test at once if any alarm is
     * not RTC_WAKEUP.
     */
    private List<Long> alarmTimes() {
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
            times.add(alarm.getTriggerAtMs());
        }
        return times;
    }

    private void rebootPutsBackDueAlarms(Intent broadcast) throws Exception {
        // b's time lies an hour in the past, so only a and c may get alarms, and b's id, data and
        // time must all go from the same index.
        save(Arrays.asList("a", "b", "c"), Arrays.asList("da", "db", "dc"), Arrays.asList(later, later - 7_200_000L, later + 1));
        // Delivered to the receivers that the manifest registers for it (Robolectric's own dispatch
        // drops the filter's data scheme).
        List<BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(broadcast);
        // Exactly one receiver must match this broadcast before it is called directly.
        assertEquals(1, receivers.size());
        receivers.get(0).onReceive(app, broadcast);

        // Only later and later + 1 in that order; b's past time was never scheduled.
        assertEquals(Arrays.asList(later, later + 1), alarmTimes());
        assertEquals("[\"a\",\"c\"]", saved().getString("notification-meta-info", null));
        assertEquals("[\"da\",\"dc\"]", saved().getString("notification-meta-data", null));
        // Compared through JSONArray's own string form so the long values serialize the same way
        // they were saved.
        assertEquals(new JSONArray(Arrays.asList(later, later + 1)).toString(), saved().getString("notification-meta-data-time", null));
    }

    @Test
    public void bootCompletedPutsBackDueAlarms() throws Exception {
        rebootPutsBackDueAlarms(new Intent(Intent.ACTION_BOOT_COMPLETED));
    }

    @Test
    public void packageReplacedPutsBackDueAlarms() throws Exception {
        rebootPutsBackDueAlarms(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName())));
    }

    @Test
    public void otherActionsAndEmptySavesSetNothing() {
        // The first two calls use each receiver's own action on empty preferences; the last two
        // swap the actions with one future entry saved; no call may set an alarm.
        new AlarmRootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        new AlarmReplacedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED));
        save(Arrays.asList("a"), Arrays.asList("da"), Arrays.asList(later));
        new AlarmRootReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED));
        new AlarmReplacedReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void anEntryWithoutAnIdIsSkipped() {
        // Data and times hold one more entry than ids, so the second entry has no id and must be
        // skipped rather than scheduled.
        save(Arrays.asList("a"), Arrays.asList("da", "db"), Arrays.asList(later, later + 1));
        new AlarmReplacedReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED));
        assertEquals(Arrays.asList(later), alarmTimes());
    }

    @Test
    public void addingAnIdAgainReplacesItsAlarm() {
        // The PendingIntent is keyed by the id's hashCode with FLAG_UPDATE_CURRENT, so adding a
        // again moves its alarm from later to later + 2 instead of adding a third, and b stays at
        // later + 1.
        assertTrue(LocalNotification.AddAlarmManager(app, "a", "da", later));
        assertTrue(LocalNotification.AddAlarmManager(app, "b", "db", later + 1));
        assertTrue(LocalNotification.AddAlarmManager(app, "a", "da2", later + 2));
        assertEquals(Arrays.asList(later + 1, later + 2), alarmTimes());
    }
}
