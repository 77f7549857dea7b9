/*
 * Drives Android speech recognition for Unity through static state shared by all callers. Init
 * records the Unity object and method that receive events, then builds one recognizer intent and
 * one listener. BeginRecording lazily creates the recognizer on the UI thread and starts listening
 * with that intent. EndRecording stops it and can also tear it down. Init must run before
 * BeginRecording, because the recognizer is bound to the listener and intent that Init stores.
 */
package com.valvalix.voicesdk;

import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.unity3d.player.UnityPlayer;

public class STT
{
    /**
     * Target object and method for the listener's UnitySendMessage calls; these are reassigned on
     * every Init call, even one that returns false.
     */
    public static String name;
    public static String callback;
    private static Intent m_intent;
    private static STTListener m_listener;
    private static SpeechRecognizer m_Recognizer;

    //boolean PartialResults 부분적인 결과가 발생하면 즉시 알려줍니다.(네트워크에 따라 달라질수 있습니다.)
    //boolean PreferOffline 인터넷 연결의 유무와 연관 없이 음성인식을 처리할지 유무를 결정하는 인자값입니다.
    //long MinimumLengthMillis 음성이 인식되는 최소한의 시간을 밀리초 단위로 지정할수 있습니다.
    //long CompleteSilenceLengthMillis 사용자가 언제 말을 멈출 뿐인지 알아내기 위한 침묵 지속시간을 설정합니다.
    //long PossiblyCompleteSilenceLengthMillis 있을 수 있는 완성된 입력미니트를 나타내는 입력의 최소시간을 밀리초 단위로 입력합니다
    static public boolean Init(String name, String callback, String language, boolean PreferOffline, boolean PartialResults, long MinimumLengthMillis, long CompleteSilenceLengthMillis, long PossiblyCompleteSilenceLengthMillis)
    {
        STT.name = name;
        STT.callback = callback;

        // After the first successful Init, later calls keep the old intent and listener and return
        // false, so their language and timing options are ignored; SetLanguage is the only later
        // change to the intent.
        if(m_intent != null)
            return false;

        m_intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        m_intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, UnityPlayer.currentActivity.getPackageName());

        m_intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
        m_intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, PartialResults);
        m_intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, PreferOffline);

        // A zero or negative length leaves the extra unset, so the recognizer uses its own
        // default.
        if(0 < MinimumLengthMillis)
            m_intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, MinimumLengthMillis);

        if(0 < CompleteSilenceLengthMillis)
            m_intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, CompleteSilenceLengthMillis);

        if(0 < PossiblyCompleteSilenceLengthMillis)
            m_intent.putExtra(RecognizerIntent.EXTRA_SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS, PossiblyCompleteSilenceLengthMillis);

        m_listener = new STTListener();
        return true;
    }

    static public void SetLanguage(String language)
    {
        if (m_intent == null)
            return;

        m_intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
    }

    static public void BeginRecording()
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // When recognition is unavailable on the device, nothing starts and no event is
                // sent.
                if(true == SpeechRecognizer.isRecognitionAvailable(UnityPlayer.currentActivity))
                {
                    // The recognizer is reused across recordings until Destroy clears it.
                    if(m_Recognizer == null)
                    {
                        m_Recognizer = SpeechRecognizer.createSpeechRecognizer(UnityPlayer.currentActivity);
                        m_Recognizer.setRecognitionListener(m_listener);
                    }

                    m_Recognizer.startListening(m_intent);
                }
            }
        });
    }

    static public void EndRecording(final boolean isDestroy)
    {
        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                if(m_Recognizer != null)
                    m_Recognizer.stopListening();

                if(true == isDestroy)
                    Destroy();
            }
        });
    }

    static public void Destroy()
    {
        if (m_Recognizer == null)
            return;

        // The listener also calls this on any recognition error, so the next BeginRecording
        // creates a fresh recognizer.
        m_Recognizer.destroy();
        m_Recognizer = null;
    }
}
