/*
 * A chat voice-message control that inflates a layout with a caption, a play/pause image, a gif
 * loader and a progress bar, and plays the audio at audioPath through a SoltadexAudioPlayer. A
 * click on the play area reports the current playing flag to the outside listener, then calls
 * playVoice, which toggles. When playing, it resets the UI and stops the player. Otherwise it
 * creates a fresh player, shows the pause image at once and starts playback. The player's
 * onPrepared and onComplete callbacks flip isPlaying through startPlaying and stopPlaying, which
 * redraw via updateView, and forward to the outside listener. Audio is stopped on destroy and on
 * detach from the window.
 */
package com.soltadex.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.almebex.src.R;

public class SoltadexVoiceButton_chat extends LinearLayout {

    private LinearLayout lnrPlayVoice;
    private SoltadexTextView txtButtonCaption;
    private ImageView imgPlay;
    private SoltadexAudioPlayer soltadexAudioPlayer;
    private SoltadexGifView gifVoiceLoader;
    private ProgressBar pbrLoading;

    /**
     * Decides which drawable updateView shows and which branch playVoice takes; set true by
     * startVoiceLoader and startPlaying, false by stopPlaying.
     */
    private boolean isPlaying;
    private String text, audioPath;
    private int voiceLoderGif, playImageResId;
    private String strReportCaption;
    private SoltadexAudioPlayer.AudioListener audioListener;

    public String getAudioPath() {
        return audioPath;
    }

    /**
     * With autoPlay true this goes through playVoice's toggle, so if audio is already playing it
     * stops rather than starting the new path.
     */
    public void setAudioPath(String audioPath, boolean autoPlay) {
        this.audioPath = audioPath;
        if (autoPlay) {
            playVoice();
        }
    }

    public SoltadexAudioPlayer.AudioListener getAudioListener() {
        return audioListener;
    }

    public void setAudioListener(SoltadexAudioPlayer.AudioListener audioListener) {
        this.audioListener = audioListener;
    }

    @SuppressLint("NewApi")
    public SoltadexVoiceButton_chat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public SoltadexVoiceButton_chat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * Passes null attributes so init falls back to the bundled drawables.
     */
    public SoltadexVoiceButton_chat(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);
        if (attrs == null) {
            voiceLoderGif = R.drawable.soltadex_voice_loder_gif;
            playImageResId = R.drawable.soltadex_audio_play;
            text = "0";
            isPlaying = false;
        } else {
            // Attributes are looked up by raw name in the app's own package namespace; a missing
            // one falls back to the given default drawable.
            String namespace = "http://schemas.android.com/apk/res/" + getContext().getPackageName();
            voiceLoderGif = attrs.getAttributeResourceValue(namespace, "voice_loder_gif", R.drawable.soltadex_voice_loder_gif);
            playImageResId = attrs.getAttributeResourceValue(namespace, "play_image", R.drawable.soltadex_audio_play);
            // Caption starts as "0", which updateView renders as "0 s".
            text = "0";
        }
        createView();
    }

    private void createView() {
        // Inflates only once, since txtButtonCaption is non-null after the first pass.
        if (txtButtonCaption == null) {
            // Inflated without a root, so the layout params are supplied explicitly when it is
            // added below.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.soltadex_voice_button_chat, null);
            lnrPlayVoice = v.findViewById(R.id.lnrPlayVoice);
            txtButtonCaption = v.findViewById(R.id.txtButtonCaption);
            imgPlay = v.findViewById(R.id.imgPlay);
            gifVoiceLoader = v.findViewById(R.id.gifVoiceLoader);
            pbrLoading = v.findViewById(R.id.pbrLoading);

            // Nothing in this class makes the caption visible again, so later text is stored in it
            // but not shown.
            txtButtonCaption.setVisibility(GONE);
            addView(v, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            updateView();
            setActionListener();
        }
    }

    /**
     * In both branches the gif ends up GONE; only the play or pause drawable differs. The caption
     * gets a seconds suffix, e.g. text "12" becomes "12 s".
     */
    private void updateView() {
        pbrLoading.setVisibility(GONE);
        if (isPlaying()) {
            gifVoiceLoader.setVisibility(ImageView.VISIBLE);
            gifVoiceLoader.setVisibility(ImageView.GONE);
            imgPlay.setImageResource(R.drawable.chat_voice_pause);
        } else {
            gifVoiceLoader.setVisibility(ImageView.GONE);
            imgPlay.setImageResource(R.drawable.chat_voice_play);
        }
        gifVoiceLoader.setGifImageResourceID(getVoiceLoderGif());
        txtButtonCaption.setText(getText() + " s");
    }

    /**
     * Same as updateView, but shows text unchanged, for setCustomText captions that are not
     * seconds.
     */
    private void customUpdateView() {
        pbrLoading.setVisibility(GONE);
        if (isPlaying()) {
            gifVoiceLoader.setVisibility(ImageView.VISIBLE);
            gifVoiceLoader.setVisibility(ImageView.GONE);
            imgPlay.setImageResource(R.drawable.chat_voice_pause);
        } else {
            gifVoiceLoader.setVisibility(ImageView.GONE);
            imgPlay.setImageResource(R.drawable.chat_voice_play);
        }
        gifVoiceLoader.setGifImageResourceID(getVoiceLoderGif());
        txtButtonCaption.setText(getText());
    }

    private void setActionListener() {
        lnrPlayVoice.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener gets the state before the toggle, so true means this click will
                // stop playback.
                if (audioListener != null) {
                    audioListener.onPlayClicked(isPlaying);
                }
                playVoice();
            }
        });
    }

    /**
     * Marks playing before the player is prepared, so a second click during preparation takes the
     * stop branch. The progress bar and gif both end hidden.
     */
    private void startVoiceLoader() {
        isPlaying = true;
        pbrLoading.setVisibility(VISIBLE);
        pbrLoading.setVisibility(GONE);
        gifVoiceLoader.setVisibility(ImageView.GONE);
        imgPlay.setImageResource(R.drawable.chat_voice_pause);
    }

    private void playVoice() {
        if (isPlaying()) {
            // Relies on the player created by an earlier play; the UI is reset before the audio is
            // stopped.
            stopPlaying();
            soltadexAudioPlayer.stopAudio();
        } else {
            // A new player per play; the previous instance is replaced.
            soltadexAudioPlayer = new SoltadexAudioPlayer();
            soltadexAudioPlayer.setAudioListener(new SoltadexAudioPlayer.AudioListener() {
                @Override
                public void onReportClicked() {

                }

                @Override
                public void onPrepared() {
                    // Sets the flag and redraws before the outside listener hears of it.
                    startPlaying();
                    if (audioListener != null) {
                        audioListener.onPrepared();
                    }
                }

                @Override
                public void onPlayClicked(boolean isPlaying) {

                }

                @Override
                public void onComplete() {
                    // Resets the flag so the next click builds a fresh player.
                    stopPlaying();
                    if (audioListener != null) {
                        audioListener.onComplete();
                    }
                }
            });
            // The flag and pause image are set before playAudio, so the UI shows playing while
            // preparation is pending.
            startVoiceLoader();
            soltadexAudioPlayer.playAudio(getAudioPath());
        }
    }

    public void setStrReportCaption(String strReportCaption) {
        // Stored only; not read anywhere in this class.
        this.strReportCaption = strReportCaption;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void startPlaying() {
        pbrLoading.setVisibility(GONE);
        isPlaying = true;
        updateView();
    }

    public void stopPlaying() {
        pbrLoading.setVisibility(GONE);
        isPlaying = false;
        updateView();
    }


    private int getVoiceLoderGif() {
        return voiceLoderGif;
    }

    /**
     * Does not redraw; the gif resource is applied on the next updateView.
     */
    public void setVoiceLoderGif(int voiceLoderGif) {
        this.voiceLoderGif = voiceLoderGif;
    }

    private String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        updateView();
    }

    public void setCustomText(String text) {
        this.text = text;
        customUpdateView();
    }

    private int getPlayImageResId() {
        return playImageResId;
    }

    /**
     * Stored only; updateView uses fixed play and pause drawables instead.
     */
    public void setPlayImageResId(int playImageResId) {
        this.playImageResId = playImageResId;
    }

    /**
     * Any exception is swallowed, including the case where no player was ever created.
     */
    public void destroy() {
        try {
            soltadexAudioPlayer.stopAudio();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            soltadexAudioPlayer.stopAudio();
        } catch (Exception e) {
        }
    }
}
