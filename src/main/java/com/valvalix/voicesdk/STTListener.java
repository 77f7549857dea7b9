/*
 * Turns each speech recognition callback into a JSON message of the form {"state": n, "data":
 * [...]} and sends it to the Unity object and method stored in STT. The state numbers are the
 * static constants declared here. The data array holds the recognized strings, the error code as
 * text, or the raw buffer as text, and is empty for the other events. On an error, the recognizer
 * is also destroyed through STT.
 */
package com.valvalix.voicesdk;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class STTListener implements RecognitionListener
{
    /**
     * These numbers are what the receiver reads to tell events apart, so changing one changes the
     * meaning of sent messages.
     */
    static int StateError = 0;
    static int StateBeginOfSpeech = 1;
    static int StateEndOfSpeech = 2;
    static int StateReadyForSpeech = 3;
    static int StateResult = 4;
    static int StatePartialResult = 5;
    static int StateBuffer = 6;

    public STTListener()
    {
    }

    @Override
    public void onBeginningOfSpeech()
    {
        _SendMessage(StateBeginOfSpeech, null);
    }

    @Override
    public void onBufferReceived(byte[] msg)
    {
        JSONArray arr = new JSONArray();
        // The bytes are decoded with the platform default charset.
        arr.put(new String(msg));
        _SendMessage(StateBuffer, arr);
    }

    @Override
    public void onEndOfSpeech()
    {
        _SendMessage(StateEndOfSpeech, null);
    }

    @Override
    public void onError(int error)
    {
        JSONArray arr = new JSONArray();
        // For example, error code 5 is sent as {"state":0,"data":["5"]}.
        arr.put(String.valueOf(error));
        _SendMessage(StateError, arr);

        STT.Destroy();
    }

    @Override
    public void onEvent(int eventType, Bundle params)
    {
    }

    @Override
    public void onPartialResults(Bundle results)
    {
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        _SendMessage(StatePartialResult, new JSONArray(matches));
    }

    @Override
    public void onReadyForSpeech(Bundle params)
    {
        _SendMessage(StateReadyForSpeech, null);
    }

    @Override
    public void onResults(Bundle results)
    {
        ArrayList<String> matches = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

        _SendMessage(StateResult, new JSONArray(matches));
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    private void _SendMessage(int state, JSONArray data)
    {
        // Null becomes an empty array so every message carries a data field.
        if(null == data)
            data = new JSONArray();

        JSONObject json = null;
        try
        {
            json = new JSONObject();
            json.put("state", state);
            json.put("data", data);
            UnityPlayer.UnitySendMessage(STT.name, STT.callback, json.toString());
        }catch (JSONException e)
        {
            // On a JSON failure, a generic toast is shown and nothing is sent.
            Common.ToastMessage("Error");
        }
    }
}
