// Stand-in for Unity's player activity (com.unity3d.player), which no registry serves: it makes the
// player for the activity in onCreate, as Unity does.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No view shown, unlike Unity's.
        mUnityPlayer = new UnityPlayer(this);
    }
}
