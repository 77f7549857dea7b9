/*
 * Logs a message and shows it as a short toast, posting the toast to the UI thread so it can be
 * called from any thread.
 */
package com.valvalix.voicesdk;

import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class Common {
    static public void ToastMessage(final String text)
    {
        Log.d("Unity", text);

        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Toast.makeText(UnityPlayer.currentActivity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
