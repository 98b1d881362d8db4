package com.soltadex.customviews;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one audio clip (a file path or URL) with the phone's media player and tells the listener
 * when it is ready and when it has ended.
 */
public class SoltadexAudioPlayer {

    /** What the player tells about the clip. */
    public interface AudioListener {
        void onReportClicked();

        void onPrepared();

        void onPlayClicked(boolean isPlaying);

        void onComplete();
    }

    private AudioListener audioListener;
    private MediaPlayer player;

    public void setAudioListener(AudioListener audioListener) {
        this.audioListener = audioListener;
    }

    public void playAudio(String url) {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                audioListener.onPrepared();
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopAudio();
                audioListener.onComplete();
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            stopAudio();
            audioListener.onComplete();
        }
    }

    public void stopAudio() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
