/*
 * Resolves a string resource by its name at run time through ResourceUtil and reads it from the
 * current Unity activity's resources.
 */
package com.valvalix.unitysdk;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class Localization {
    /**
     * Returns the app's string resource named stringId.
     */
    public static String Get(String stringId) {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        int resId = ResourceUtil.getResourceId(context, stringId, "string");
        return UnityPlayer.currentActivity.getResources().getString(resId);
    }
}
