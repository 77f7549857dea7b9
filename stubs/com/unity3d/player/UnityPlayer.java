// Stand-in for the Unity engine's player (com.unity3d.player), which no registry serves: only the
// members the plug-in calls. UnitySendMessage writes what the game would receive to the log, tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", "UnitySendMessage(" + gameObject + ", " + methodName + ", " + message + ")");
    }

    /**
     * Empty here; Unity's stops the player.
     */
    public void quit() {
    }
}
