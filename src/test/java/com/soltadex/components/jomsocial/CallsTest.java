/*
 * Tests of one-to-one calls built on per-user User records under Constant.USER_POST: each node
 * holds a room name, the buddy's name, city and id, and a message code. ringingScreen writes both
 * records the way the calling phone would; the landing screen reacts by starting
 * IncomingCallActivity. post() reads a record back once. Tests move the clock with advance() to
 * reach timeouts, feed permission results by hand and inspect posted notifications.
 * MissedCallActivity is built directly from extras for the call-back and voice message tests.
 */
package com.soltadex.components.jomsocial;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;

import com.almebex.src.AppTestBase;
import com.almebex.src.R;
import com.almebex.src.SpeechService;
import com.almebex.src.User;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quadenex.CallActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One-to-one video calls: a call from a conversation, the incoming call, the missed call. */
public class CallsTest extends AppTestBase {

    private static final String ROOM_ID = "org.appspot.apprtc.ROOMID";

    @Before
    public void signInAlice() {
        signIn("alice", "alice123");
        // Clearing the database root keeps records from an earlier test from ringing or being read
        // back.
        FirebaseDatabase.getInstance().getReference("").removeValue();
        // Gives every data source a duration of 3000 ms and a preparation delay of 100 ms, so the
        // shadow player can prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
        runsBoundService(SpeechService.class);
    }

    private static DatabaseReference posts() {
        return FirebaseDatabase.getInstance().getReference(Constant.USER_POST);
    }

    /** The call record under that user's node, as another phone reads it. */
    private static User post(String userId) {
        // The record is read through a one-shot listener that removes itself after its first
        // snapshot; it stays null if nothing arrives during settle().
        final User[] read = {null};
        posts().child(userId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(User.class);
                posts().child(userId).removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return read[0];
    }

    /** Bruno's phone calls Alice, who is on her landing screen: her incoming call screen. */
    private static IncomingCallActivity ringing() {
        return ringingScreen().get();
    }

    private static ActivityController<IncomingCallActivity> ringingScreen() {
        // The landing screen's own start at setup is discarded, so the next started intent is the
        // one the records trigger.
        Robolectric.buildActivity(JomActivitiesActivity.class).setup();
        nextStarted();
        // Node 1, the member called, gets room "2tes7" and buddy 2; node 2 gets an empty room and
        // buddy 1.
        posts().child("1").setValue(new User("2tes7", "Bruno Silva", "", "Madrid", "2", "1", "Paris", "Alice Martin", ""));
        posts().child("2").setValue(new User("", "Alice Martin", "", "Paris", "1", "2", "Madrid", "Bruno Silva", ""));
        Intent incoming = nextStarted();
        assertEquals(IncomingCallActivity.class.getName(), incoming.getComponent().getClassName());
        ActivityController<IncomingCallActivity> screen = Robolectric.buildActivity(IncomingCallActivity.class, incoming).setup();
        settle();
        return screen;
    }

    /** Bruno cancels the call; the screen that closes on it is destroyed, and he calls again in another room. */
    private static void cancelledAndCalledAgain(ActivityController<IncomingCallActivity> screen) {
        // Clearing the callee's buddy id is how a cancel arrives. The screen must finish, and it
        // is destroyed before a second call in room "2tes8" is written.
        posts().child("1").child("buddyID").setValue("");
        settle();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        posts().child("1").setValue(new User("2tes8", "Bruno Silva", "", "Madrid", "2", "1", "Paris", "Alice Martin", ""));
        posts().child("2").setValue(new User("", "Alice Martin", "", "Paris", "1", "2", "Madrid", "Bruno Silva", ""));
        settle();
    }

    private static MissedCallActivity missedCall() {
        return Robolectric.buildActivity(MissedCallActivity.class, new Intent().putExtra("buddyName", "Bruno Silva")
                .putExtra("buddyCity", "Madrid").putExtra("buddyImage", "").putExtra("buddyID", "2")
                .putExtra("username", "Alice Martin").putExtra("usercity", "Paris")).setup().get();
    }

    @Test
    public void aCallFromTheConversationWritesBothRecordsAndOpensTheCallScreenInItsRoom() {
        CometSingleChatActivity chat = Robolectric.buildActivity(CometSingleChatActivity.class, new Intent()
                .putExtra("friendId", "2").putExtra("user_name", "Bruno Silva").putExtra("user_profile", "")).setup().get();
        settle();
        chat.findViewById(R.id.btnVideoCall).performClick();
        Intent call = nextStarted();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("https://appr.tc", call.getDataString());
        User callee = post("2");
        assertEquals(call.getStringExtra(ROOM_ID), callee.roomname);
        assertEquals("Alice Martin|Paris|1|Bruno Silva", callee.buddyName + "|" + callee.buddyCity + "|" + callee.buddyID + "|" + callee.username);
        User caller = post("1");
        assertEquals("|Bruno Silva|Madrid|2", caller.roomname + "|" + caller.buddyName + "|" + caller.buddyCity + "|" + caller.buddyID);
    }

    @Test
    public void anIncomingCallRingsWithTheCallerAndAcceptJoinsItsRoom() {
        IncomingCallActivity screen = ringing();
        assertEquals("Bruno Silva", text(screen, R.id.contact_name_call));
        assertEquals("Madrid", text(screen, R.id.contact_country_call));
        // While ringing, the callee's record carries message "503"; accepting replaces it with
        // "504" and clears Constant.sender_calling.
        assertEquals("503", post("1").message);

        // Both permissions are granted up front, so answering starts the call without a request.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        screen.findViewById(R.id.btn_answer).performClick();
        Intent call = nextStarted();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("2tes7", call.getStringExtra(ROOM_ID));
        assertEquals("504", post("1").message);
        assertFalse(Constant.sender_calling);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rejectAndTheTimeoutClearBothRecordsAndAnswerOneWithoutAMissedCall() {
        IncomingCallActivity rejected = ringing();
        // Rejecting clears the callee's room and buddy id and leaves message "1" in the caller's
        // record.
        rejected.findViewById(R.id.btn_reject).performClick();
        settle();
        assertTrue(rejected.isFinishing());
        assertEquals("|", post("1").roomname + "|" + post("1").buddyID);
        assertEquals("1", post("2").message);

        IncomingCallActivity unanswered = ringing();
        // Fifteen seconds unanswered ends the same way as a reject, and no missed-call
        // notification is posted.
        advance(15000);
        assertTrue(unanswered.isFinishing());
        assertEquals("1", post("2").message);
        assertEquals(0, shadowOf(app().getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void denyingTheCameraOrMicrophoneOnAcceptJoinsNoRoom() {
        IncomingCallActivity screen = ringing();
        // Without granted permissions, answering asks for camera and microphone; the first result
        // denies the camera.
        screen.findViewById(R.id.btn_answer).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals("[android.permission.CAMERA, android.permission.RECORD_AUDIO]", Arrays.toString(asked.requestedPermissions));
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        screen.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{denied, granted});
        // the storage and location asked for then are granted: still no camera, so no room
        ShadowActivity.PermissionsRequest storage = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(storage.requestCode, storage.requestedPermissions, new int[]{granted, granted, granted, granted});
        // The same request object means no further permission was asked after the storage and
        // location results.
        assertSame(storage, shadowOf(screen).getLastRequestedPermission());
        // A denied microphone is the second case, and it must also start no call.
        screen.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{granted, denied});
        // Every started intent is drained; implicit intents have no component, so null stands in
        // for their class name.
        for (Intent started; (started = nextStarted()) != null; ) {
            assertNotEquals(CallActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
        assertFalse(screen.isFinishing());

        // Once both permissions are held, answering starts the call screen.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        screen.findViewById(R.id.btn_answer).performClick();
        assertEquals(CallActivity.class.getName(), startedClass());
    }

    @Test
    public void theTimeoutOfAScreenThatClosedLeavesTheNextCallAlone() {
        ActivityController<IncomingCallActivity> screen = ringingScreen();
        // The first screen's 15-second timeout would fall at 16 s, after it closed, and must not
        // clear the second call's records.
        advance(5000);
        cancelledAndCalledAgain(screen);
        advance(11000);
        assertEquals("2tes8|2", post("1").roomname + "|" + post("1").buddyID);
        assertEquals("Bruno Silva", post("2").username);
    }

    @Test
    public void aDisconnectBroadcastAfterTheScreenClosedLeavesTheNextCallAlone() {
        cancelledAndCalledAgain(ringingScreen());
        // A disconnect broadcast that arrives after the first screen closed must not touch the
        // second call.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent(Constant.DISCONNECT_INCOMMING).putExtra("key", Constant.DISCONNECT));
        settle();
        assertEquals("2tes8|2", post("1").roomname + "|" + post("1").buddyID);
    }

    @Test
    public void anAnsweredCallThatTheCallerEndsLaterPostsNoMissedCall() {
        ActivityController<IncomingCallActivity> screen = ringingScreen();
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO);
        screen.get().findViewById(R.id.btn_answer).performClick();
        assertEquals(CallActivity.class.getName(), startedClass());
        // The incoming screen is destroyed after the answer, so a later cancel from the caller
        // must post no notification.
        screen.pause().stop().destroy();
        posts().child("1").child("buddyID").setValue("");
        settle();
        assertEquals(0, shadowOf(app().getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void theCallerCancellingAfterARejectedCallStillPostsAMissedCallThatOpensTheMissedCallScreen() {
        // A rejected first call must not stop the next call, cancelled while it rings, from
        // posting a missed-call notification with id 1.
        ringing().findViewById(R.id.btn_reject).performClick();
        settle();
        IncomingCallActivity screen = ringing();
        posts().child("1").child("buddyID").setValue("");
        settle();
        assertTrue(screen.isFinishing());
        Notification missed = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1);
        assertEquals("Missed Call from Bruno Silva", missed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens the missed-call screen with the caller's id and city and
        // the member's city as extras.
        Intent tap = shadowOf(missed.contentIntent).getSavedIntent();
        assertEquals(MissedCallActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("2|Madrid|Paris", tap.getStringExtra("buddyID") + "|" + tap.getStringExtra("buddyCity") + "|" + tap.getStringExtra("usercity"));
    }

    @Test
    public void aDeniedMicrophoneOpensNoRecorderForTheVoiceMessage() {
        MissedCallActivity screen = missedCall();
        // Only storage is granted, so the microphone is asked for; its denial in the third slot
        // must open no recorder dialog.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.button_mic).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        int granted = PackageManager.PERMISSION_GRANTED;
        screen.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{granted, granted, PackageManager.PERMISSION_DENIED});
        assertNull(shownDialog());
    }

    @Test
    public void permissionsDeniedForGoodAreNotAskedForAgainUntilTheMicIsTapped() {
        MissedCallActivity screen = missedCall();
        screen.findViewById(R.id.button_mic).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // All three permissions are asked for together; denying all three triggers no new request
        // and no dialog until the mic is tapped again.
        assertEquals(3, asked.requestedPermissions.length);
        int denied = PackageManager.PERMISSION_DENIED;
        screen.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{denied, denied, denied});
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        assertNull(shownDialog());
        screen.findViewById(R.id.button_mic).performClick();
        assertNotSame(asked, shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void backWhileRecordingDropsTheTakeAndStopsTheTimerAndTheMicRecordsAnew() {
        MissedCallActivity screen = missedCall();
        shadowOf(app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int before = server.db().getAsJsonArray("messages").size();
        screen.findViewById(R.id.button_mic).performClick();
        Dialog recorder = shownDialog();
        recorder.findViewById(R.id.btnRecord).performClick();
        // The timer shows whole seconds, so 2500 ms reads 0:02 and 1500 ms reads 0:01.
        advance(2500);
        // Back during recording closes the dialog; the timer stays at 0:02 through two more
        // seconds, no message is sent and the screen stays open.
        recorder.onBackPressed();
        settle();
        assertFalse(recorder.isShowing());
        advance(2000);
        assertEquals("0:02", text(recorder, R.id.timerValue));
        assertEquals(before, server.db().getAsJsonArray("messages").size());
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.button_mic).performClick();
        Dialog again = shownDialog();
        again.findViewById(R.id.btnRecord).performClick();
        advance(1500);
        assertEquals("0:01", text(again, R.id.timerValue));
        // The second tap on the record button stops and sends: the screen finishes and exactly one
        // message is added.
        again.findViewById(R.id.btnRecord).performClick();
        settle();
        assertTrue(screen.isFinishing());
        assertEquals(before + 1, server.db().getAsJsonArray("messages").size());
    }

    @Test
    public void theMissedCallScreenCallsBackInANewRoom() {
        MissedCallActivity screen = missedCall();
        assertEquals("Bruno Silva", text(screen, R.id.contact_name_call));
        // Calling back writes the callee record with a room starting "1tes" and matching the call
        // intent, sets the member's buddy id to 2 with an empty room, and closes the screen.
        screen.findViewById(R.id.button_reconnect).performClick();
        Intent call = nextStarted();
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        assertTrue(call.getStringExtra(ROOM_ID).startsWith("1tes"));
        User callee = post("2");
        assertEquals(call.getStringExtra(ROOM_ID), callee.roomname);
        assertEquals("Alice Martin|Paris|1", callee.buddyName + "|" + callee.buddyCity + "|" + callee.buddyID);
        assertEquals("|2", post("1").roomname + "|" + post("1").buddyID);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aVoiceMessageRecordedOnTheMissedCallScreenArrivesInTheConversation() {
        MissedCallActivity screen = missedCall();
        shadowOf(app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.button_mic).performClick();
        Dialog recorder = shownDialog();
        recorder.findViewById(R.id.btnRecord).performClick();
        advance(2500);
        assertEquals("0:02", text(recorder, R.id.timerValue));
        recorder.findViewById(R.id.btnRecord).performClick();
        settle();
        assertTrue(screen.isFinishing());
        JsonArray messages = server.db().getAsJsonArray("messages");
        // The newest stored message must go from member 1 to member 2 with type 16.
        JsonObject sent = messages.get(messages.size() - 1).getAsJsonObject();
        assertEquals("1>2 16", sent.get("from").getAsString() + ">" + sent.get("to").getAsString() + " " + sent.get("type").getAsString());
    }
}
