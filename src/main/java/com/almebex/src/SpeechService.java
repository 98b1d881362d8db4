package com.almebex.src;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The speech recognition service that the call screen binds (Live_CallFragment): listeners are told
 * the text recognised in the audio it is given. Here only the binding and the listeners; the
 * recognition (startRecognizing, recognize, finishRecognizing) comes with the live-translation
 * issue (12), which sends the audio to the recogniser.
 */
public class SpeechService extends Service {

    public interface Listener {
        void onSpeechRecognized(String text, boolean isFinal);
    }

    private final List<Listener> listeners = new ArrayList<Listener>();

    private class SpeechBinder extends Binder {
        SpeechService service() {
            return SpeechService.this;
        }
    }

    public static SpeechService from(IBinder binder) {
        return ((SpeechBinder) binder).service();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new SpeechBinder();
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** An utterance at that sample rate begins (issue 12). */
    public void startRecognizing(int sampleRate) {
    }

    /** The next size bytes of the utterance (issue 12). */
    public void recognize(byte[] data, int size) {
    }

    /** The utterance ends (issue 12). */
    public void finishRecognizing() {
    }
}
