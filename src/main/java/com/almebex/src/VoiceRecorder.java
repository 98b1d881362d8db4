package com.almebex.src;

/**
 * Hands what the microphone hears while someone speaks to its callback (Live_CallFragment starts it
 * when live translation is on). Here only its shape; recording from the microphone comes with the
 * live-translation issue (12).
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
    final Callback callback;

    public VoiceRecorder(Callback callback) {
        this.callback = callback;
    }

    /** Starts listening (issue 12). */
    public void start() {
    }

    /** Stops listening (issue 12). */
    public void stop() {
    }

    /** Ends the current utterance (issue 12). */
    public void dismiss() {
    }

    public int getSampleRate() {
        return SAMPLE_RATE;
    }
}
