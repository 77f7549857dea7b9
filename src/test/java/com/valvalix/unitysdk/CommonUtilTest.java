/*
 * Robolectric tests for CommonUtil's static helpers: the message box, the country code, the
 * signing-key hash, the free storage size and the toast. A MainActivityFCM is launched before each
 * test, and the helpers are called without any Context argument. Tests that show UI idle the main
 * looper before inspecting the latest dialog or toast, so anything posted there has already run.
 * Replies to the game are read back as UnitySendMessage lines through UnityLog.
 */
package com.valvalix.unitysdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.Signature;
import android.os.Environment;
import android.util.Base64;
import android.view.Gravity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.security.MessageDigest;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    private MainActivityFCM activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivityFCM.class).setup().get();
    }

    /**
     * Shows a box titled Raid whose OK reply goes to [GMessageBox]'s OnOk method, then idles the
     * looper and returns the newest dialog.
     */
    private AlertDialog showBox(String ok) {
        CommonUtil._ShowMessageBox("Raid", "Boss is up", ok, "[GMessageBox]", "OnOk");
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void messageBoxOkSendsTheOkTextAndCloseDismisses() {
        AlertDialog box = showBox("Fight");
        assertEquals("Raid", shadowOf(box).getTitle().toString());
        assertEquals("Boss is up", shadowOf(box).getMessage().toString());
        assertFalse(shadowOf(box).isCancelable());
        // The box must use the ClafAlertDialogTheme style; the theme id is read from its context
        // by reflection.
        assertEquals(R.style.ClafAlertDialogTheme, (int) ReflectionHelpers.callInstanceMethod(box.getContext(), "getThemeResId"));

        box.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(box.isShowing());
        // Pressing OK sends the button's own text, here Fight, and closes the box.
        assertEquals(Collections.singletonList(UnityLog.message("[GMessageBox]", "OnOk", "Fight")), UnityLog.received());

        AlertDialog second = showBox("OK");
        // Closing from code must dismiss the box without sending anything, so the log still holds
        // only the Fight message.
        CommonUtil._CloseMessageBox();
        assertFalse(second.isShowing());
        assertEquals(1, UnityLog.received().size());
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void countryComesFromTheLocale() {
        // The ko-rKR qualifier sets the locale, so the country expected is KR.
        assertEquals("KR", CommonUtil._GetCountry());
    }

    @Test
    public void keyHashIsTheFirstSignaturesDigest() throws Exception {
        android.content.pm.PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        info.signatures = new Signature[0];
        // With no signatures the hash is an empty string.
        assertEquals("", CommonUtil._GetKeyHash());

        byte[] certificate = {1, 2, 3, 4};
        info.signatures = new Signature[] {new Signature(certificate), new Signature(new byte[] {9})};
        // Only the first signature counts: the expected value is the Base64 (DEFAULT flags, so
        // with a trailing newline) of the SHA-1 digest of its bytes, and the second signature is
        // ignored.
        String expected = Base64.encodeToString(MessageDigest.getInstance("SHA-1").digest(certificate), Base64.DEFAULT);
        assertEquals(expected, CommonUtil._GetKeyHash());
    }

    @Test
    public void availableMemoryIsOnExternalStorageOnlyWhenMounted() {
        // External storage has 7 free blocks and the data directory 3, so the result shows which
        // volume was measured: 7 blocks while mounted, 3 once removed.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 10, 7);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 3);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals(7L * ShadowStatFs.BLOCK_SIZE, CommonUtil._GetAvailableInternalMemorySize());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(3L * ShadowStatFs.BLOCK_SIZE, CommonUtil._GetAvailableInternalMemorySize());
    }

    @Test
    public void toastIsCentred() {
        CommonUtil._ToastMessage("Saved");
        ShadowLooper.idleMainLooper();
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    }
}
