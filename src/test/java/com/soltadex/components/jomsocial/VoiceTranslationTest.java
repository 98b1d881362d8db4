/*
 * Exercises translation of voice messages in a conversation with Bruno while the mother-language
 * settings target French. Setup signs in, turns translation on and fakes media so players and the
 * recording's metadata see a 3000 ms clip. clip() reopens the chat each time and returns the
 * translate view of the clip's row. The first test long-clicks it to get the recognised text
 * translated into a dialog and stored in clsPrefs' audio list, then clicks to hear the
 * translation. The second test pre-stores a transcript, so a click translates without recognition,
 * and checks that the view is hidden while translation is off.
 */
package com.soltadex.components.jomsocial;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;

import com.almebex.src.AppTestBase;
import com.almebex.src.R;
import com.soltadex.components.clsPrefs;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import stubserver.ChatTasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice-message translation in a conversation. */
public class VoiceTranslationTest extends AppTestBase {

    private UtilsStore utils;

    @Before
    public void signInWithTranslationIntoFrench() {
        signIn("alice", "alice123");
        utils = new UtilsStore(app());
        utils.setBoolPrefrences("_MOTHER_ENABLE", true);
        utils.setPreference("_MOTHER_LANG", "French");
        // Every MediaPlayer data source reports a 3000 ms duration and a 100 ms preparation delay,
        // so playback can start without real audio.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
        ShadowMediaMetadataRetriever.addMetadata(Environment.getExternalStorageDirectory() + "/record1.flac",
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
    }

    /** The second row of the conversation with Bruno: his voice clip. */
    private static View clip() {
        // A fresh activity is built on each call, so the row is rendered against whatever
        // preferences are set at that moment.
        Robolectric.buildActivity(CometSingleChatActivity.class, new Intent().putExtra("friendId", "2")
                .putExtra("user_name", "Bruno").putExtra("user_profile", "")).setup();
        settle();
        ListView list = CometSingleChatActivity.listview;
        // Position 1 is the clip's row; the view is fetched straight from the adapter rather than
        // from the laid-out list.
        return list.getAdapter().getView(1, null, list).findViewById(R.id.pbLanguageConvert1);
    }

    private static void assertSpoken(String url) throws InterruptedException {
        // Joins the adapter's speaking thread so the data source and play state are settled before
        // they are compared.
        CometSingleChatActivity.adapter.speakThread.join();
        assertEquals(DataSource.toDataSource(url), shadowOf(CometSingleChatActivity.adapter.mediaPlayer).getDataSource());
        assertTrue(CometSingleChatActivity.adapter.mediaPlayer.isPlaying());
    }

    @Test
    public void aReceivedClipIsRecognisedStoredAndTranslatedIntoTheDialogThenSpoken() throws Exception {
        ChatTasks.send(server, "bruno", "alice", "voice", "hola.wav hola amigo");
        View translate = clip();
        translate.performLongClick();
        settle();
        assertEquals("bonjour ami", text(shownDialog(), R.id.txtTranslatedText));
        // The recognised text is stored under the clip's server URL, which is what lets a later
        // click reuse it without recognition.
        assertEquals(server.fileUrl("hola.wav"), new clsPrefs(app()).getAudioList().get(0).getUrl());
        assertEquals("hola amigo", new clsPrefs(app()).getAudioList().get(0).getMessage());

        advance(30000);
        translate.performClick();
        settle();
        assertSpoken("http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=32&client=tw-ob&q=bonjour%20ami&tl=fr");
    }

    @Test
    public void aStoredTranscriptIsTranslatedWithoutRecognitionAndTheIconNeedsTranslationOn() throws Exception {
        ChatTasks.send(server, "bruno", "alice", "voice", "silence.wav");
        ArrayList<CometTranslatePojo> stored = new ArrayList<CometTranslatePojo>();
        stored.add(new CometTranslatePojo(server.fileUrl("silence.wav"), "gracias amigo"));
        new clsPrefs(app()).putAudioList(app(), stored);
        // With translation off, the translate view must be GONE even though a transcript is stored
        // for this clip.
        utils.setBoolPrefrences("_MOTHER_ENABLE", false);
        assertEquals(View.GONE, clip().getVisibility());

        utils.setBoolPrefrences("_MOTHER_ENABLE", true);
        clip().performClick();
        settle();
        assertSpoken("http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=32&client=tw-ob&q=merci%20ami&tl=fr");
        // Still one entry: translating the stored transcript added no second record.
        assertEquals(1, new clsPrefs(app()).getAudioList().size());
    }
}
