/*
 * Robolectric tests for the voice plug-in: STT speech recognition, TTS speech output and Common's
 * toast. Recognition results are read back as UnitySendMessage lines through UnityLog. A
 * MainActivityFCM is launched first, and the plug-in's static engine fields are cleared by
 * reflection so that no recognizer or speech engine carries over between tests. Recognition
 * results, errors and speech-engine readiness are triggered by hand through the SpeechRecognizer
 * and TextToSpeech shadows.
 */
package com.valvalix.voicesdk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;

import com.valvalix.unitysdk.MainActivityFCM;
import com.valvalix.unitysdk.UnityLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private MainActivityFCM activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivityFCM.class).setup().get();
        // The plug-in's engines are static, as in the game's process; each test starts without them.
        ReflectionHelpers.setStaticField(TTS.class, "m_tts", null);
        ReflectionHelpers.setStaticField(STT.class, "m_intent", null);
        ReflectionHelpers.setStaticField(STT.class, "m_Recognizer", null);
    }

    /**
     * Builds a bundle shaped like SpeechRecognizer's results, with the candidate texts under
     * RESULTS_RECOGNITION.
     */
    private static Bundle results(String... texts) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return bundle;
    }

    @Test
    public void speechEventsReachUnityAndAnErrorDestroysTheRecognizer() {
        ComponentName service = new ComponentName("com.example.speech", "com.example.speech.Recognizer");
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        // Registers a service that answers RecognitionService's interface, so the package manager
        // can report a recognizer.
        pm.addServiceIfNotPresent(service);
        pm.addIntentFilterForService(service, new IntentFilter(RecognitionService.SERVICE_INTERFACE));

        // The first Init returns true; a second returns false, yet later messages go to its
        // [GVoice2] target and OnSTT2 method.
        assertTrue(STT.Init("[GVoice]", "OnSTT", "ko-KR", false, true, 0, 500, 0));
        assertFalse(STT.Init("[GVoice2]", "OnSTT2", "en-US", true, true, 0, 0, 0));
        // The next recording uses the language set here, ja-JP, rather than either Init's
        // language.
        STT.SetLanguage("ja-JP");
        STT.BeginRecording();
        ShadowSpeechRecognizer recognizer = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Intent asked = recognizer.getLastRecognizerIntent();
        assertEquals("ja-JP", asked.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The 500 ms silence length from the first Init must remain, though the second Init passed
        // 0 in that place, and no minimum-length extra may be set.
        assertEquals(500L, asked.getLongExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 0));
        assertFalse(asked.hasExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS));

        // Results are sent with state 4 and the candidate texts; an error is sent with state 0 and
        // the error code as text, 7 being ERROR_NO_MATCH.
        recognizer.triggerOnResults(results("안녕", "안녕하세요"));
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(Arrays.asList(
                UnityLog.message("[GVoice2]", "OnSTT2", "{\"state\":4,\"data\":[\"안녕\",\"안녕하세요\"]}"),
                UnityLog.message("[GVoice2]", "OnSTT2", "{\"state\":0,\"data\":[\"7\"]}")), UnityLog.received());
        // An error must destroy the recognizer, so the next BeginRecording creates a new one, and
        // EndRecording(true) destroys that one too.
        assertTrue(recognizer.isDestroyed());

        STT.BeginRecording();
        ShadowSpeechRecognizer next = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertNotSame(recognizer, next);
        STT.EndRecording(true);
        assertTrue(next.isDestroyed());
    }

    @Test
    public void speakingInKoreanAndANewEngineAfterStop() throws InterruptedException {
        // Speak before Init must not throw, and the text is not spoken later either: the first
        // engine's list ends up holding only the second text.
        TTS.Speak("없음", 1.0f, 1.0f);
        TTS.Init();
        TextToSpeech first = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The engine counts as ready only once onInit reports SUCCESS, fired here by hand; Korean
        // must then be its language.
        shadowOf(first).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(Locale.KOREA, shadowOf(first).getCurrentLanguage());
        TTS.Speak("안녕", 1.2f, 0.8f);
        assertEquals("안녕", shadowOf(first).getLastSpokenText());

        // Stop must shut the engine down; a later Init makes a new engine, Speak uses it, and the
        // first engine's list stays unchanged.
        TTS.Stop();
        assertTrue(shadowOf(first).isShutdown());
        TTS.Init();
        TTS.Speak("안녕", 1.0f, 1.0f);
        TextToSpeech second = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotSame(first, second);
        assertEquals("안녕", shadowOf(second).getLastSpokenText());
        assertEquals(Arrays.asList("안녕"), shadowOf(first).getSpokenTextList());

        // Speak is called from a thread other than the main one; this call and the following Stop
        // only need to run without throwing once the looper is idled.
        Thread unity = new Thread(() -> TTS.Speak("다시", 1.0f, 1.0f));
        unity.start();
        unity.join();
        TTS.Stop();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void toastMessage() {
        Common.ToastMessage("녹음 시작");
        ShadowLooper.idleMainLooper();
        // The toast text is read only after idling the main looper.
        assertEquals("녹음 시작", ShadowToast.getTextOfLatestToast());
    }
}
