/*
 * Tests of live pairing and in-call translation over the shared Firebase live-users reference
 * LIVE. live() writes another member's node from the stub server's user record, and node() reads a
 * node once, the way another phone would. liveScreen opens the live screen from the landing footer
 * and runs the location service it starts. callWithBruno sets language, translation and user id
 * preferences, links node 1 to node 2 and opens the call screen. Translation tests wait with
 * await, because the microphone, the speech service and media playback finish on other threads.
 */
package com.quadenex;

import android.content.Intent;
import android.view.View;

import com.almebex.src.AppTestBase;
import com.almebex.src.PhoneMicrophone;
import com.almebex.src.R;
import com.almebex.src.SpeechService;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.soltadex.components.clsPrefs;
import com.soltadex.components.jomsocial.Constant;
import com.soltadex.components.jomsocial.JomActivitiesActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.VoiceTasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Live calls: the live screen pairs available users; live translation in the call. */
public class LiveCallsTest extends AppTestBase {

    /**
     * Resolved once when the class loads, and used by every helper and test to read and write
     * live-user nodes.
     */
    private static final DatabaseReference LIVE = FirebaseDatabase.getInstance().getReference(LiveConstant.LIVE_USERS);

    @Before
    public void signInAlice() {
        signIn("alice", "alice123");
        runsBoundService(SpeechService.class);
    }

    /** That member's phone is live, available ("1") or not, in its own room. */
    private void live(String username, String status) {
        // The node's fields are taken from the stub server's record for that username; the room
        // name "room-" + username lets tests recognise which room a call joins.
        Map<String, String> node = new HashMap<>();
        com.google.gson.JsonObject user = server.user(username);
        node.put("uid", user.get("id").getAsString());
        node.put("username", user.get("name").getAsString());
        node.put("usercity", user.get("city").getAsString());
        node.put("userLanguage", user.get("language").getAsString());
        node.put("userStatus", status);
        node.put("roomname", "room-" + username);
        LIVE.child(node.get("uid")).setValue(node);
    }

    /** A node of the live users, as another phone reads it. */
    private static Map<?, ?> node(String uid) {
        // A one-element array lets the anonymous listener hand its snapshot back; it stays null if
        // nothing is delivered during settle().
        final Map<?, ?>[] read = {null};
        LIVE.child(uid).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(Map.class);
                // The listener removes itself after its first delivery, so later writes neither
                // overwrite the result nor leave listeners behind.
                LIVE.child(uid).removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return read[0];
    }

    /** Alice opens the live screen from her landing screen's footer; the phone runs the service it starts. */
    private static ActivityController<ConnectActivity> liveScreen() {
        // The footer click starts the live screen; nextStarted() hands that intent to the
        // controller that builds it.
        Robolectric.buildActivity(JomActivitiesActivity.class).setup().get().findViewById(R.id.footerLive).performClick();
        ActivityController<ConnectActivity> live = Robolectric.buildActivity(ConnectActivity.class, nextStarted()).setup();
        Intent service = null;
        // Started services are taken in order, and any that are not the location service are
        // skipped until its intent appears.
        while (service == null || !service.getComponent().getClassName().equals(srvLocationLive.class.getName())) {
            service = shadowOf(app()).getNextStartedService();
        }
        // Only create() is run, with the intent the screen sent, so the service's own setup takes
        // part in pairing.
        Robolectric.buildService(srvLocationLive.class, service).create();
        settle();
        return live;
    }

    @Test
    public void theLiveScreenPairsTheUserWithAnAvailableUserAndJoinsItsRoom() {
        // Member "bruno" is available ("1") and "farid" is not ("0"), so after one second of clock
        // only "bruno" can be paired.
        live("bruno", "1");
        live("farid", "0");
        liveScreen();
        advance(1000);
        Intent call = nextStarted();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("room-bruno", call.getStringExtra("org.appspot.apprtc.ROOMID"));
        // Pairing writes both sides: the partner's node names "1" as buddy and becomes
        // unavailable, and the member's node names "2" and carries city and language from the
        // server record.
        assertEquals("1", node("2").get("buddyID"));
        assertEquals("0", node("2").get("userStatus"));
        Map<?, ?> alice = node("1");
        assertEquals("2", alice.get("buddyID"));
        assertEquals("Paris", alice.get("usercity"));
        assertEquals("English", alice.get("userLanguage"));

        CallActivity screen = Robolectric.buildActivity(CallActivity.class, call).setup().get();
        settle();
        assertEquals("Bruno Silva", text(screen, R.id.contact_name_call));
        assertEquals("Madrid", text(screen, R.id.contact_city));
    }

    @Test
    public void aWaitingUserPairedByAnotherPhoneTakesTheCallInHisRoomAndLeavingMakesHimUnavailable() {
        // With only an unavailable user live, three seconds pass without a call, and the member's
        // own node is marked available.
        live("farid", "0");
        ActivityController<ConnectActivity> live = liveScreen();
        advance(3000);
        assertEquals(null, nextStarted());
        Map<?, ?> alice = node("1");
        assertEquals("1", alice.get("userStatus"));

        live("bruno", "0");
        // Setting both buddy ids stands in for pairing done by the other phone; the call must join
        // the member's own room, and the member becomes unavailable.
        LIVE.child("2").child("buddyID").setValue("1");
        LIVE.child("1").child("buddyID").setValue("2");
        Intent call = nextStarted();
        assertEquals(alice.get("roomname"), call.getStringExtra("org.appspot.apprtc.ROOMID"));
        assertEquals("0", node("1").get("userStatus"));

        // Pausing and resuming the live screen makes the member available again in a new room, and
        // destroying it makes the member unavailable.
        live.pause().resume();
        assertEquals("1", node("1").get("userStatus"));
        assertNotEquals(alice.get("roomname"), node("1").get("roomname"));
        live.pause().stop().destroy();
        assertEquals("0", node("1").get("userStatus"));
    }

    /** Waits (in real time) until it holds: the microphone and the speech service work on threads of their own. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms sleep plus settle(), about 5 s, before the final assert.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            settle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void withTranslationOnThePartnersWordsAreTranslatedAndSpokenAndTheUsersWordsReachThePartner() throws Exception {
        ActivityController<CallActivity> controller = callWithBruno(true);
        CallActivity call = controller.get();
        // With translation on, the switch that offers to enable it is hidden.
        assertEquals(View.GONE, call.findViewById(R.id.layEnableTranslate).getVisibility());

        // A message written to the member's own translatedString must be shown translated into
        // French and spoken. The player's data source is the text-to-speech request built from the
        // text "bonjour ami" and target "fr".
        LIVE.child("1").child("translatedString").setValue("hola amigo");
        final Live_CallFragment controls = (Live_CallFragment) call.getFragmentManager().findFragmentById(R.id.call_fragment_container);
        await(() -> controls.mediaPlayer != null && controls.mediaPlayer.isPlaying());
        assertEquals("bonjour ami", text(call, R.id.tvTranslate));
        assertEquals(DataSource.toDataSource("http://translate.google.com/translate_tts?ie=UTF-8&total=1&idx=0&textlen=32"
                + "&client=tw-ob&q=bonjour%20ami&tl=fr"), shadowOf(controls.mediaPlayer).getDataSource());

        // Speech heard by the microphone must be written to the partner's node 2 under
        // translatedString.
        PhoneMicrophone.hears(VoiceTasks.said("bonjour ami"));
        await(() -> "bonjour ami".equals(node("2").get("translatedString")));
        controller.pause().stop().destroy();
    }

    /** Alice, in French and with translation on as she chooses, in a call with Bruno. */
    private ActivityController<CallActivity> callWithBruno(boolean translation) {
        settle();
        // "speech_lang" French is the member's language, which is why incoming Spanish appears in
        // French.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("speech_lang", "French").commit();
        new clsPrefs(app()).putBoolean(Constant.TRANSLATION_ENABLE, translation);
        // Gives every data source a duration of 3000 ms and a preparation delay of 100 ms, so the
        // shadow player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
        new clsPrefsLive(app()).putString(LiveConstant.USER_ID, "1");
        live("bruno", "0");
        LIVE.child("1").child("buddyID").setValue("2");
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class,
                new Intent().setData(android.net.Uri.parse("https://appr.tc")).putExtra("org.appspot.apprtc.ROOMID", "room-bruno")).setup();
        settle();
        return controller;
    }

    @Test
    public void theUsersWordsReachOnlyThePartnerOfTheMomentNotALaterOne() throws Exception {
        ActivityController<CallActivity> controller = callWithBruno(true);
        PhoneMicrophone.hears(VoiceTasks.said("bonjour ami"));
        await(() -> "bonjour ami".equals(node("2").get("translatedString")));
        live("farid", "0");
        // After words reached node 2, the partner changes to 6; node 6 must not receive a
        // translatedString, so only the partner of the moment gets words.
        LIVE.child("1").child("buddyID").setValue("6");
        settle();
        assertNull(node("6").get("translatedString"));
        controller.pause().stop().destroy();
    }

    @Test
    public void aNewMessageStopsAndReleasesTheEarlierMessagesPlayer() throws Exception {
        // Translation is off here, yet incoming messages are still translated and played.
        ActivityController<CallActivity> controller = callWithBruno(false);
        final Live_CallFragment controls = (Live_CallFragment) controller.get().getFragmentManager().findFragmentById(R.id.call_fragment_container);
        LIVE.child("1").child("translatedString").setValue("hola amigo");
        await(() -> controls.mediaPlayer != null && controls.mediaPlayer.isPlaying());
        final android.media.MediaPlayer first = controls.mediaPlayer;
        // A second message must create a new player, and the first one must end in the END state,
        // which release() puts a player into.
        LIVE.child("1").child("translatedString").setValue("gracias");
        await(() -> controls.mediaPlayer != first && controls.mediaPlayer.isPlaying());
        assertEquals("merci", text(controller.get(), R.id.tvTranslate));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        controller.pause().stop().destroy();
    }

    @Test
    public void afterTheAppWasInTheBackgroundTheUsersWordsStillReachThePartner() throws Exception {
        ActivityController<CallActivity> controller = callWithBruno(true);
        // A full background cycle (pause, stop, restart, resume) must leave the microphone's words
        // still reaching node 2.
        controller.pause().stop().restart().resume();
        settle();
        PhoneMicrophone.hears(VoiceTasks.said("merci"));
        await(() -> "merci".equals(node("2").get("translatedString")));
        controller.pause().stop().destroy();
    }
}
