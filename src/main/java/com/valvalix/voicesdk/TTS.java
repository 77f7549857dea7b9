/*
 * Speaks text aloud through one shared TextToSpeech engine. Init creates the engine and sets
 * Korean once the engine reports it is ready. Speak sets pitch and rate and replaces any queued
 * speech. Stop shuts the engine down and clears it so that a later Init builds a new one.
 */
package com.valvalix.voicesdk;

import android.os.Build;
import android.speech.tts.TextToSpeech;

import com.unity3d.player.UnityPlayer;

import java.util.Locale;

public class TTS
{
    private static TextToSpeech m_tts;

    static public void Init()
    {
        // A second call does nothing while an engine exists; after Stop a new one is made.
        if(m_tts != null)
            return;

        m_tts = new TextToSpeech(UnityPlayer.currentActivity, new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int status)
            {
                // Any status other than ERROR is treated as ready.
                if(TextToSpeech.ERROR != status)
                {
                    m_tts.setLanguage(Locale.KOREA);
                }
                else
                {
                    Common.ToastMessage("TTS 에러");
                }
            }
        });

        return;
    }

    static public void Speak(final String text, final float pitch, final float speed)
    {
        // Before Init or after Stop, the request is dropped.
        if(m_tts == null)
            return;

        UnityPlayer.currentActivity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Stop may have dropped the engine before this runs.
                if(m_tts == null)
                    return;

                m_tts.setPitch(pitch);
                m_tts.setSpeechRate(speed);

                // Lollipop and later use the four-argument speak with an utterance id; older
                // releases use the three-argument form. QUEUE_FLUSH makes each call cut off the
                // previous speech.
                if(Build.VERSION_CODES.LOLLIPOP <= Build.VERSION.SDK_INT)
                    m_tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
                else
                    m_tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }
        });
    }

    static public void Stop()
    {
        if(m_tts != null)
        {
            m_tts.stop();
            m_tts.shutdown();
            m_tts = null;
        }
    }
}
