package com.almebex.src;

import android.support.v4.app.Fragment;

import com.google.auth.oauth2.AccessToken;
import com.google.cloud.speech.v1.RecognitionConfig;

import java.io.InputStream;

/**
 * Recognises the words of a voice clip with the speech service (headless, tag
 * "local_audio_api"). The recognition, and what it hands on, is the voice-translation part's
 * (issue 10); until then startRecognizing does nothing.
 */
public class LocalAudioFileApiFragment extends Fragment {

    private AccessToken accessToken;

    public void setAccessToken(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public void startRecognizing(InputStream audio, int sampleRate, RecognitionConfig.AudioEncoding encoding) {
    }
}
