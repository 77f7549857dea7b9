/*
 * Robolectric tests for push messages: MyNotificationService started with a RECEIVE intent, and
 * MainActivityFCM forwarding a new intent to that service. FirebaseMessagingService turns the
 * RECEIVE intent's extras into RemoteMessage data. The first test reads the notifications that
 * NotificationManager recorded, and the second reads the service that the application recorded as
 * started.
 */
package com.valvalix.unitysdk;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private static Intent message(String title, String body) {
        // Only this action makes FirebaseMessagingService.onStartCommand call onMessageReceived;
        // title and body become the message data.
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("title", title).putExtra("body", body);
    }

    @Test
    public void eachPushMessagePostsItsOwnNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // Two messages, started with start ids 1 and 2, must post two notifications, so the second
        // must not replace the first.
        Robolectric.buildService(MyNotificationService.class, message("Raid", "Boss is up")).create().startCommand(0, 1);
        Robolectric.buildService(MyNotificationService.class, message("Raid", "Again")).create().startCommand(0, 2);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        Notification first = posted.get(0);
        assertEquals("Raid", first.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Boss is up", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The small icon must have resource id 0x7f040002, the same id resourcesAreFoundByFileName
        // expects for app_icon_custom_white.png.
        assertEquals(0x7f040002, first.getSmallIcon().getResId());
        // Tapping the notification must open MainActivityFCM.
        assertEquals(MainActivityFCM.class.getName(), shadowOf(first.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newIntentIsForwardedToTheMessageService() {
        ActivityController<MainActivityFCM> controller = Robolectric.buildActivity(MainActivityFCM.class).setup();
        // The new intent carries title and body extras but no action.
        controller.newIntent(new Intent().putExtra("title", "Raid").putExtra("body", "Boss is up"));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MyNotificationService.class.getName(), started.getComponent().getClassName());
        // The forwarded intent must carry the RECEIVE action, since the service ignores intents
        // without it.
        assertEquals("com.google.android.c2dm.intent.RECEIVE", started.getAction());
        assertEquals("Boss is up", started.getStringExtra("body"));
    }
}
