package com.almebex.src;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * Hands what the microphone hears while someone speaks to its callback (Live_CallFragment starts it
 * when live translation is on): 16-bit mono sound at 16 kHz, read on a thread of its own. An
 * utterance starts with the first loud sound and ends after 2 s of quiet (or 30 s of speech); the
 * time is the sound's own, counted in samples.
 */
public class VoiceRecorder {

    public static abstract class Callback {
        public void onVoiceStart() {
        }

        public void onVoice(byte[] data, int size) {
        }

        public void onVoiceEnd() {
        }
    }

    private static final int SAMPLE_RATE = 16000;
    private static final int LOUD = 1500;
    private static final long QUIET_ENDS = 2 * SAMPLE_RATE, LONGEST = 30 * SAMPLE_RATE;
    final Callback callback;
    private AudioRecord record;
    private Thread thread;
    /** Where the utterance started and where voice was last heard (in samples); heard is -1 between utterances. */
    private long started, heard = -1;

    public VoiceRecorder(Callback callback) {
        this.callback = callback;
    }

    /** Starts listening. */
    public void start() {
        stop();
        final int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord microphone = record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
        microphone.startRecording();
        thread = new Thread() {
            @Override
            public void run() {
                byte[] buffer = new byte[size];
                long position = 0;
                for (int read; !isInterrupted() && (read = microphone.read(buffer, 0, size)) > 0; ) {
                    synchronized (VoiceRecorder.this) {
                        position += read / 2;
                        if (loud(buffer, read)) {
                            if (heard < 0) {
                                started = position;
                                callback.onVoiceStart();
                            }
                            heard = position;
                        }
                        if (heard >= 0) {
                            callback.onVoice(buffer, read);
                            if (position - heard > QUIET_ENDS || position - started > LONGEST) {
                                dismiss();
                            }
                        }
                    }
                }
            }
        };
        thread.start();
    }

    private static boolean loud(byte[] buffer, int size) {
        for (int i = 0; i + 1 < size; i += 2) {
            if (Math.abs((short) ((buffer[i] & 0xFF) | (buffer[i + 1] << 8))) > LOUD) {
                return true;
            }
        }
        return false;
    }

    /** Stops listening. */
    public synchronized void stop() {
        dismiss();
        if (record != null) {
            thread.interrupt();
            record.stop();
            record.release();
            record = null;
        }
    }

    /** Ends the current utterance, if one is going on. */
    public synchronized void dismiss() {
        if (heard >= 0) {
            heard = -1;
            callback.onVoiceEnd();
        }
    }

    public int getSampleRate() {
        return SAMPLE_RATE;
    }
}
