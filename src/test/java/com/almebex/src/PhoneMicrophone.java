package com.almebex.src;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The phone's microphone, for the app's MediaRecorder (Robolectric's recorder writes nothing): a
 * recording that stops is written to its output file, a second of what the microphone heard. For
 * the app's AudioRecord (16-bit sound at 16 kHz): the sound it was last given (hears), then the
 * speaker's pause of 3 s, then silence at the pace a microphone gives it.
 */
@Implements(MediaRecorder.class)
public class PhoneMicrophone extends ShadowMediaRecorder {

    private static volatile ByteBuffer heard = ByteBuffer.allocate(0);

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

    /** Someone near the phone makes that sound, then pauses. */
    public static void hears(byte[] sound) {
        heard = (ByteBuffer) ByteBuffer.allocate(sound.length + 96000).put(sound).rewind();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                ByteBuffer sound = heard;
                if (sound.hasRemaining()) {
                    size = Math.min(size, sound.remaining());
                    sound.get(data, offset, size);
                    return size;
                }
                Arrays.fill(data, offset, offset + size, (byte) 0);
                try {
                    Thread.sleep(size / 32);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }
}
