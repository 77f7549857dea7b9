/*
 * Walks one start-up path and prints each step rather than asserting. It resolves the launch
 * intent, starts MainActivityFCM with it, asks PermissionManager for the microphone and presses OK
 * on the notice. It then answers the permission request as granted, and ends by printing every
 * UnitySendMessage line collected by UnityLog.
 */
package com.valvalix.unitysdk;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (README): launches the game's main activity as Android would, then plays the
 * part of a Unity script asking for the microphone. Not part of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
    @Test
    public void start() {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager's launch intent decides which activity starts; the cast below fails
        // if that is not MainActivityFCM.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MainActivityFCM activity = (MainActivityFCM) Robolectric.buildActivity(MainActivityFCM.class, launch).setup().get();
        System.out.println("Launched " + launch.getComponent().getClassName() + "; UnityPlayer.currentActivity is it: " + (UnityPlayer.currentActivity == activity));

        String permissions = "[\"android.permission.RECORD_AUDIO\"]";
        System.out.println("PermissionManager.ShowDialog(" + permissions + ") = " + PermissionManager.ShowDialog(permissions));
        ShadowLooper.idleMainLooper();
        Dialog notice = ShadowDialog.getLatestDialog();
        System.out.println("Notice shown: " + notice.isShowing() + "; pressing OK");
        notice.findViewById(R.id.button_ok).performClick();

        // Reads back what the OK press requested, grants it in the shadow, and reports the grant
        // to the activity with request code 0.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity).grantPermissions(asked);
        activity.onRequestPermissionsResult(0, asked, new int[] {PackageManager.PERMISSION_GRANTED});

        for (String message : UnityLog.received()) {
            System.out.println("Unity received: " + message);
        }
    }
}
