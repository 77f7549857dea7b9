/*
 * Static helpers that Unity calls through the current activity: device country, a hash of the
 * app's signing certificate, a one-button alert whose click is reported back to Unity, a centered
 * short toast, and free storage bytes. Dialog and toast work is posted to the UI thread with
 * runOnUiThread, and the single dialog stored in m_dlg links _ShowMessageBox to _CloseMessageBox.
 */
package com.valvalix.unitysdk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;
import android.view.Gravity;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtil {
    /**
     * Holds the most recently created message box. It is written and cleared only inside UI-thread
     * runnables, so a later _ShowMessageBox replaces the reference to an earlier one.
     */
    private static AlertDialog m_dlg = null;

    public static String _GetCountry() {
        return UnityPlayer.currentActivity.getResources().getConfiguration().locale.getCountry();
    }

    public static String _GetKeyHash() {
        PackageInfo info;
        String hashKey = "";
        try {
            info = UnityPlayer.currentActivity.getPackageManager()
                    .getPackageInfo(UnityPlayer.currentActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (0 < info.signatures.length) {
                Signature signature = info.signatures[0];
                // Only the first signature is digested, with SHA, and Base64.DEFAULT appends a
                // line break to the encoded text. A missing package or algorithm leaves the result
                // empty.
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                hashKey = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
        return hashKey;
    }

    public static void _ShowMessageBox(final String title, final String msg, final String ok, final String callbackMethod, final String callbackTag) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity, R.style.ClafAlertDialogTheme);
                builder.setTitle(title);
                builder.setMessage(msg);
                builder.setCancelable(false);
                builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        // UnitySendMessage takes the target object name, then the method name,
                        // then the message. So callbackMethod names the object, callbackTag names
                        // the method, and the button label ok is the text sent.
                        UnityPlayer.UnitySendMessage(callbackMethod, callbackTag, ok);
                    }
                });
                m_dlg = builder.create();
                m_dlg.show();
            }
        });
    }

    /**
     * Runs through runOnUiThread, after any box that _ShowMessageBox has posted, and does nothing
     * when no dialog is stored.
     */
    public static void _CloseMessageBox() {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                if (null != m_dlg) {
                    m_dlg.dismiss();
                    m_dlg = null;
                }
            }
        });
    }

    public static long _GetAvailableInternalMemorySize() {
        // Measures external storage when it is mounted, otherwise the data partition.
        File path = (true == _IsExternalMemoryAvailable()) ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());

        long availableLong = 0;
        // Above API 18 the long-returning StatFs getters are used; older releases only have the
        // int versions.
        if (Build.VERSION_CODES.JELLY_BEAN_MR2 < Build.VERSION.SDK_INT) {
            long blockSize = stat.getBlockSizeLong();
            long availableBlocks = stat.getAvailableBlocksLong();
            availableLong = availableBlocks * blockSize;
        } else {
            int blockSize = stat.getBlockSize();
            int availableBlocks = stat.getAvailableBlocks();
            // Widening to long before multiplying matters: 1,000,000 free blocks of 4096 bytes
            // give 4,096,000,000, which is beyond the int maximum of 2,147,483,647.
            availableLong = (long) availableBlocks * blockSize;
        }

        return availableLong;
    }

    private static boolean _IsExternalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static void _ToastMessage(final String msg) {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
            public void run() {
                Toast toast = Toast.makeText(UnityPlayer.currentActivity.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
