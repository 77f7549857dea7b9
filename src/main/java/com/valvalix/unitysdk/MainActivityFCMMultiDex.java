/*
 * Installs MultiDex right after the base context is attached, ahead of onCreate, on top of the FCM
 * activity.
 */
package com.valvalix.unitysdk;

import android.content.Context;
import android.support.multidex.MultiDex;

// ADD multi dex support class
public class MainActivityFCMMultiDex extends MainActivityFCM {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
