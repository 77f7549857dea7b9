/*
 * Unity activity that forwards each new intent to MyNotificationService as an FCM receive action.
 * It also quits any Unity player still held in the inherited mUnityPlayer field before the base
 * onCreate runs.
 */
package com.valvalix.unitysdk;

import android.content.Intent;
import android.os.Bundle;

public class MainActivityFCM extends MainActivityPermission {

    @Override
    protected void onNewIntent(Intent intent) {
        Intent msgrcv = new Intent(this, MyNotificationService.class);
        msgrcv.setAction("com.google.android.c2dm.intent.RECEIVE");
        msgrcv.putExtras(intent);
        msgrcv.setData(intent.getData());
        this.startService(msgrcv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (mUnityPlayer != null) {
            mUnityPlayer.quit();
            mUnityPlayer = null;
        }
        super.onCreate(savedInstanceState);
    }
}
