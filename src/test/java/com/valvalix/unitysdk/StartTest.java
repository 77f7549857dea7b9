/*
 * Checks that MainActivityFCM and its MultiDex subclass each create their mUnityPlayer field on
 * setup and become UnityPlayer.currentActivity. Both run in one test, so the second launch must
 * replace the first as current.
 */
package com.valvalix.unitysdk;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void mainActivitiesMakeThePlayerAndBecomeCurrent() {
        for (Class<? extends MainActivityFCM> type : java.util.Arrays.asList(MainActivityFCM.class, MainActivityFCMMultiDex.class)) {
            MainActivityFCM activity = Robolectric.buildActivity(type).setup().get();
            assertSame(activity, UnityPlayer.currentActivity);
            assertNotNull(ReflectionHelpers.getField(activity, "mUnityPlayer"));
        }
    }
}
