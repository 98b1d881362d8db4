/*
 * Audio builds up under the service's lock through startRecognizing, recognize and
 * finishRecognizing. Finishing takes a copy of the bytes and clears the buffer, then fetches a
 * token on the main thread. transcribe posts the audio as base64 JSON from a background task, and
 * the answer reaches the listeners back on the main thread. Clients bind the service and reach it
 * with from(binder).
 */
package com.almebex.src;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.Loader;
import android.util.Base64;

import com.google.auth.oauth2.AccessToken;
import com.soltadex.components.jomsocial.Constant;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The speech recognition service that the call screen binds (Live_CallFragment): listeners are told
 * the text recognised in the audio it is given. Each utterance (16-bit sound) goes, once it ends, to
 * Google Cloud Speech (v1 recognize, in the user's speech language, with an access token that
 * AccessTokenLoader gets); its words come back final.
 */
public class SpeechService extends Service {

    public interface Listener {
        void onSpeechRecognized(String text, boolean isFinal);
    }

    private static final String RECOGNIZE_URL = "https://speech.googleapis.com/v1/speech:recognize";
    private final List<Listener> listeners = new ArrayList<Listener>();

    private class SpeechBinder extends Binder {
        SpeechService service() {
            return SpeechService.this;
        }
    }

    public static SpeechService from(IBinder binder) {
        // The cast works only for a binder this service's onBind returned in the same process.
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

    private ByteArrayOutputStream utterance;
    private int sampleRate;

    /** An utterance at that sample rate begins. */
    public synchronized void startRecognizing(int sampleRate) {
        this.sampleRate = sampleRate;
        // Replaces any utterance not yet finished, dropping its bytes.
        utterance = new ByteArrayOutputStream();
    }

    /** The next size bytes of the utterance. */
    public synchronized void recognize(byte[] data, int size) {
        // Bytes that arrive before startRecognizing or after finishRecognizing are dropped.
        if (utterance != null) {
            utterance.write(data, 0, size);
        }
    }

    /** The utterance ends: its words are asked for. */
    public synchronized void finishRecognizing() {
        if (utterance == null) {
            return;
        }
        // The copy and the rate are taken under the lock, so a new startRecognizing cannot change
        // what this utterance sends.
        final byte[] audio = utterance.toByteArray();
        final int rate = sampleRate;
        utterance = null;
        // Whatever thread calls finishRecognizing, the loader is created, registered and started
        // on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessTokenLoader tokenLoader = new AccessTokenLoader(SpeechService.this);
                tokenLoader.registerListener(0, new Loader.OnLoadCompleteListener<AccessToken>() {
                    @Override
                    public void onLoadComplete(Loader<AccessToken> loader, AccessToken token) {
                        // A null token, given when the server answers other than 200, drops this
                        // utterance without any listener being told.
                        if (token != null) {
                            transcribe(token, audio, rate);
                        }
                    }
                });
                tokenLoader.startLoading();
            }
        });
    }

    private void transcribe(final AccessToken token, final byte[] audio, final int rate) {
        String spoken = PreferenceManager.getDefaultSharedPreferences(this).getString("speech_lang", "");
        // An unset or empty "speech_lang" falls back to "English" before Constant.GetLangCode
        // turns it into the request's language code.
        final String language = Constant.GetLangCode(spoken.isEmpty() ? "English" : spoken);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... nothing) {
                try {
                    // LINEAR16 matches the 16-bit samples, and the rate goes through unchanged, so
                    // audio started at 16000 is sent as sampleRateHertz 16000.
                    JSONObject request = new JSONObject()
                            .put("config", new JSONObject().put("encoding", "LINEAR16").put("sampleRateHertz", rate)
                                    .put("languageCode", language))
                            .put("audio", new JSONObject().put("content", Base64.encodeToString(audio, Base64.NO_WRAP)));
                    HttpURLConnection connection = (HttpURLConnection) new URL(RECOGNIZE_URL).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setRequestProperty("Authorization", "Bearer " + token.getTokenValue());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.toString().getBytes("UTF-8"));
                    }
                    // Only the first result's first alternative is returned, and any further
                    // results are not read. Missing results, like a failed request, end up as
                    // null.
                    return new JSONObject(IOUtils.toString(connection.getInputStream(), "UTF-8")).getJSONArray("results")
                            .getJSONObject(0).getJSONArray("alternatives").getJSONObject(0).getString("transcript");
                } catch (Exception e) {
                    return null; // no answer, or no words heard
                }
            }

            @Override
            protected void onPostExecute(String words) {
                if (words != null) {
                    // Iterating over a copy lets a listener remove itself during its callback
                    // without a ConcurrentModificationException.
                    for (Listener listener : new ArrayList<Listener>(listeners)) {
                        // Words are only ever reported as final; no interim text is produced.
                        listener.onSpeechRecognized(words, true);
                    }
                }
            }
        }.execute();
    }
}
