package com.almebex.src;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.widget.ListView;

import com.google.auth.oauth2.AccessToken;
import com.google.cloud.speech.v1.RecognitionConfig;
import com.soltadex.components.clsPrefs;
import com.soltadex.components.jomsocial.CometTranslatePojo;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Recognises the words of a voice clip with Google Cloud Speech (v1 recognize, with the access
 * token that AccessTokenLoader got); headless, tag "local_audio_api". The words are stored with
 * the clip's URL (clsPrefs AUDIOLIST), so that the next tap on the clip takes the stored path, and
 * handed to the conversation's adapter to translate as that path does.
 */
public class LocalAudioFileApiFragment extends Fragment {

    private static final String RECOGNIZE_URL = "https://speech.googleapis.com/v1/speech:recognize";

    /** The conversation's adapter: the clip being recognised, and the translation of its words. */
    public interface Translation {
        String clipUrl();

        void translate(String words);
    }

    private AccessToken accessToken;

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void startRecognizing(final InputStream audio, final int sampleRate, final RecognitionConfig.AudioEncoding encoding) {
        final Context context = getActivity();
        final Translation chat = (Translation) ((ListView) getActivity().findViewById(R.id.lstChat)).getAdapter();
        final String url = chat.clipUrl();
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... nothing) {
                try {
                    JSONObject request = new JSONObject()
                            .put("config", new JSONObject().put("encoding", encoding.name()).put("sampleRateHertz", sampleRate)
                                    .put("languageCode", Locale.getDefault().toLanguageTag()))
                            .put("audio", new JSONObject().put("content", Base64.encodeToString(IOUtils.toByteArray(audio), Base64.NO_WRAP)));
                    audio.close();
                    HttpURLConnection connection = (HttpURLConnection) new URL(RECOGNIZE_URL).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    connection.setRequestProperty("Authorization", "Bearer " + accessToken.getTokenValue());
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(request.toString().getBytes("UTF-8"));
                    }
                    JSONArray results = new JSONObject(IOUtils.toString(connection.getInputStream(), "UTF-8")).getJSONArray("results");
                    return results.getJSONObject(0).getJSONArray("alternatives").getJSONObject(0).getString("transcript");
                } catch (Exception e) {
                    return null; // no token, no answer or no words heard
                }
            }

            @Override
            protected void onPostExecute(String words) {
                if (words == null) {
                    return;
                }
                clsPrefs prefs = new clsPrefs(context);
                ArrayList<CometTranslatePojo> stored = prefs.getAudioList() == null ? new ArrayList<CometTranslatePojo>() : prefs.getAudioList();
                stored.add(new CometTranslatePojo(url, words));
                prefs.putAudioList(context, stored);
                chat.translate(words);
            }
        }.execute();
    }
}
