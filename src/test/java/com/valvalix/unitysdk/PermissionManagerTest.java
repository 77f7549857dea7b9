/*
 * Robolectric tests for PermissionManager, which takes permission lists as JSON arrays. They check
 * how grants are tested, the notice dialog shown before asking, what its Quit and OK buttons do,
 * and how MainActivityFCM.onRequestPermissionsResult reports back to the game. Each test launches
 * a fresh activity, and permissions stay ungranted until they are granted through the application
 * shadow.
 */
package com.valvalix.unitysdk;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {
    /**
     * A JSON array holding one permission, the form that ShowDialog, HasPermissions and
     * RequestPermissions take.
     */
    private static final String AUDIO = "[\"" + Manifest.permission.RECORD_AUDIO + "\"]";
    private MainActivityFCM activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivityFCM.class).setup().get();
    }

    private Dialog showNotice() {
        // While the permission is missing, ShowDialog must return false and show the notice; the
        // looper is idled so the dialog exists before it is read.
        assertFalse(PermissionManager.ShowDialog(AUDIO));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void grantRules() {
        // Text that is not a JSON array counts as not granted, while an empty array counts as
        // granted.
        assertFalse(PermissionManager.HasPermissions("not json"));
        assertTrue(PermissionManager.HasPermissions("[]"));
        assertFalse(PermissionManager.HasPermission(Manifest.permission.RECORD_AUDIO));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        assertTrue(PermissionManager.HasPermissions(AUDIO));
        // Once the permission is granted, ShowDialog returns true without a notice, and
        // RequestPermissions asks for nothing.
        assertTrue(PermissionManager.ShowDialog(AUDIO));
        assertNull(ShadowDialog.getLatestDialog());
        PermissionManager.RequestPermissions(AUDIO);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void noticeQuitFinishesTheActivity() {
        Dialog notice = showNotice();
        assertEquals("Permission needed", ((TextView) notice.findViewById(R.id.textView_title)).getText().toString());
        assertEquals(activity.getString(R.string.permission_notice_desc), ((TextView) notice.findViewById(R.id.textView_desc)).getText().toString());
        assertEquals("Quit", ((TextView) notice.findViewById(R.id.button_quit)).getText().toString());

        // Quit must close the notice and finish the activity without requesting anything.
        notice.findViewById(R.id.button_quit).performClick();
        assertFalse(notice.isShowing());
        assertTrue(activity.isFinishing());
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void noticeOkRequestsAndTheAnswerReachesUnity() {
        Dialog notice = showNotice();
        assertEquals("OK", ((TextView) notice.findViewById(R.id.button_ok)).getText().toString());
        notice.findViewById(R.id.button_ok).performClick();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // OK must request exactly the listed permission, with request code 0.
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);

        // A result for request code 1 must send nothing; a result for code 0 is sent as a JSON
        // object mapping each permission to its grant result, here -1 for PERMISSION_DENIED.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertTrue(UnityLog.received().isEmpty());
        activity.onRequestPermissionsResult(0, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        assertEquals(UnityLog.message("[GPermissionManager]", "OnRequestPermissionCB", "{\"android.permission.RECORD_AUDIO\":-1}"),
                UnityLog.received().get(0));
    }
}
