package com.valvalix.unitysdk;

import android.content.Context;

import com.unity3d.player.UnityPlayer;

public class Localization {
    /**
     * stringId is ignored; this always returns the permission_notice_ok string.
     */
    public static String Get(String stringId) {
        Context context = UnityPlayer.currentActivity.getApplicationContext();
        int resId = ResourceUtil.getResourceId(context, "permission_notice_ok", "string");
        return UnityPlayer.currentActivity.getResources().getString(resId);
    }
}
