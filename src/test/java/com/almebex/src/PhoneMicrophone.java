package com.almebex.src;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's microphone, for the app's MediaRecorder (Robolectric's recorder writes nothing): a
 * recording that stops is written to its output file, a second of what the microphone heard.
 */
@Implements(MediaRecorder.class)
public class PhoneMicrophone extends ShadowMediaRecorder {

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            for (int i = 0; i < 16000; i++) {
                out.write(i % 40 < 20 ? 0x60 : 0xA0);
            }
        } catch (IOException e) {
            throw new IllegalStateException("the recording could not be written", e);
        }
    }
}
