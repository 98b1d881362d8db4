/*
 * Robolectric tests of the call activity, run against a Firebase live-users tree and the stub
 * server's JSON database read through server.db(). Each test seeds live-user nodes so that node 1,
 * the signed-in member, names a partner node through its buddy id. It then builds CallActivity
 * with a room id extra and calls settle() so listeners and requests run before it asserts on
 * views, fields and server records. callWithFarid and partner hold the shared setup, and await
 * polls in real time for work done on other threads. Controllers are paused, stopped and destroyed
 * at the end so the activity's teardown runs too.
 */
package com.quadenex;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.almebex.src.AppTestBase;
import com.almebex.src.R;
import com.almebex.src.SpeechService;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;
import com.soltadex.components.clsPrefs;
import com.soltadex.components.jomsocial.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.webrtc.RendererCommon;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The call screen with Live_CallFragment's controls. */
public class CallScreenTest extends AppTestBase {

    @Test
    public void theCallScreenJoinsItsRoomShowsThePartnerAndItsControlsWork() {
        // The speech service is bound for real, and uid "1" goes into the "OdleLive" preferences
        // so the member's own node is "1", which the tree below links to partner "6".
        signIn("alice", "alice123");
        runsBoundService(SpeechService.class);
        app().getSharedPreferences("OdleLive", 0).edit().putString("uid", "1").commit();
        DatabaseReference live = FirebaseDatabase.getInstance().getReference(LiveConstant.LIVE_USERS);
        // Clearing the whole live-users tree first keeps nodes written by other tests from being
        // picked up as partners.
        live.removeValue();
        live.child("1").child(LiveConstant.BUDDY_ID).setValue("6");
        Map<String, String> farid = new HashMap<>();
        farid.put("username", "Farid Haddad");
        farid.put("usercity", "Cairo");
        farid.put("cometChatId", "6");
        farid.put("userLanguage", "Arabic");
        live.child("6").setValue(farid);

        // setup() takes the activity through create, start and resume, so the room join and
        // partner lookup begin before settle() lets them finish.
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class,
                new Intent().setData(Uri.parse("https://appr.tc")).putExtra("org.appspot.apprtc.ROOMID", "r1")).setup();
        CallActivity call = controller.get();
        settle();
        // Joining the room leaves exactly one entry in the stub server's array for room "r1".
        assertEquals(1, server.db().getAsJsonObject("rooms").getAsJsonArray("r1").size());
        assertEquals("Farid Haddad", text(call, R.id.contact_name_call));
        assertEquals("Cairo", text(call, R.id.contact_city));
        assertEquals(View.VISIBLE, call.findViewById(R.id.layEnableTranslate).getVisibility());

        // Each control click flips one field. Muting the mic clears micEnabled and dims the button
        // to alpha 0.3 (checked within 0.01), the camera switch clears frontCamera, and the
        // scaling button moves to aspect-fit.
        call.findViewById(R.id.button_call_toggle_mic).performClick();
        assertFalse(call.micEnabled);
        assertEquals(0.3f, call.findViewById(R.id.button_call_toggle_mic).getAlpha(), 0.01);
        call.findViewById(R.id.button_call_switch_camera).performClick();
        assertFalse(call.frontCamera);
        call.findViewById(R.id.button_call_scaling_mode).performClick();
        assertEquals(RendererCommon.ScalingType.SCALE_ASPECT_FIT, call.scalingType);

        call.findViewById(R.id.btn_friend).performClick();
        settle();
        assertEquals("Friend request is sent.", ShadowToast.getTextOfLatestToast());
        // The flag is ORed over every stored request, so the check holds wherever the request from
        // "1" to "6" sits and whatever other requests exist.
        boolean asked = false;
        for (JsonElement request : server.db().getAsJsonArray("requests")) {
            asked |= request.getAsJsonObject().get("from").getAsString().equals("1")
                    && request.getAsJsonObject().get("to").getAsString().equals("6");
        }
        assertTrue(asked);

        call.findViewById(R.id.btn_setting).performClick();
        Dialog settings = shownDialog();
        // The settings dialog's language field must read "English" before it is closed with Done.
        assertEquals("English", text(settings, R.id.txtLanguage));
        settings.findViewById(R.id.btnDone).performClick();

        // Disconnecting only finishes the activity; the room is gone only after teardown and
        // settle(), and the key "r1" is removed rather than left as an empty array.
        call.findViewById(R.id.button_call_disconnect).performClick();
        assertTrue(call.isFinishing());
        controller.pause().stop().destroy();
        settle();
        assertFalse(server.db().getAsJsonObject("rooms").has("r1"));
    }

    /** Alice (id 1) in a call with Farid (id 6); Bruno (id 2) is live too. */
    private ActivityController<CallActivity> callWithFarid() {
        // Unlike the first test, this setup does not clear the live tree; it writes node 6 as the
        // current partner and node 2 as a second live user for the partner-switch tests.
        signIn("alice", "alice123");
        runsBoundService(SpeechService.class);
        app().getSharedPreferences("OdleLive", 0).edit().putString("uid", "1").commit();
        DatabaseReference live = FirebaseDatabase.getInstance().getReference(LiveConstant.LIVE_USERS);
        live.child("1").child(LiveConstant.BUDDY_ID).setValue("6");
        live.child("6").setValue(partner("Farid Haddad", "Cairo", "6", "Arabic"));
        live.child("2").setValue(partner("Bruno Silva", "Madrid", "2", "Spanish"));
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class,
                new Intent().setData(Uri.parse("https://appr.tc")).putExtra("org.appspot.apprtc.ROOMID", "r1")).setup();
        settle();
        return controller;
    }

    /**
     * Builds the four fields a live-user node carries, with the same keys the first test writes by
     * hand; a fresh map is made for each call.
     */
    private static Map<String, String> partner(String name, String city, String id, String language) {
        Map<String, String> node = new HashMap<>();
        node.put("username", name);
        node.put("usercity", city);
        node.put("cometChatId", id);
        node.put("userLanguage", language);
        return node;
    }

    /**
     * The preference is set to true before the call screen is built, so the dialog's checkbox
     * starts checked.
     */
    @Test
    public void turningTranslationOffStaysOffWhicheverButtonTheAlertTakes() {
        new clsPrefs(app()).putBoolean(Constant.TRANSLATION_ENABLE, true);
        ActivityController<CallActivity> controller = callWithFarid();
        CallActivity call = controller.get();
        // Both dialog buttons go through the same steps. The preference is reset to true at the
        // top of each pass so the second button starts from the same state, and unchecking must
        // leave it false whether the alert is accepted or cancelled.
        for (int button : new int[]{R.id.btnAccept, R.id.btnCancel}) {
            new clsPrefs(app()).putBoolean(Constant.TRANSLATION_ENABLE, true);
            call.findViewById(R.id.btn_setting).performClick();
            CheckBox enable = shownDialog().findViewById(R.id.chkEnableTranslation);
            assertTrue(enable.isChecked());
            enable.performClick();
            shownDialog().findViewById(button).performClick();
            assertFalse(new clsPrefs(app()).getBoolean(Constant.TRANSLATION_ENABLE));
        }
        controller.pause().stop().destroy();
    }

    @Test
    public void clearingTheLanguageSearchShowsAllLanguagesAgain() throws InterruptedException {
        ActivityController<CallActivity> controller = callWithFarid();
        controller.get().findViewById(R.id.btn_setting).performClick();
        shownDialog().findViewById(R.id.txtLanguage).performClick();
        Dialog languages = shownDialog();
        final ListView list = languages.findViewById(R.id.lstlang);
        ((android.widget.EditText) languages.findViewById(R.id.edtRegSelLang)).setText("fr");
        // Typing "fr" narrows the list to 2 languages; clearing the text must bring back the full
        // Constant.strLanguage length, not leave the last filter in place.
        await(() -> list.getAdapter().getCount() == 2);
        ((android.widget.EditText) languages.findViewById(R.id.edtRegSelLang)).setText("");
        await(() -> list.getAdapter().getCount() == Constant.strLanguage.length);
        controller.pause().stop().destroy();
    }

    @Test
    public void aNewPartnerIsShownAndTheEarlierPartnersChangesNoLongerReachTheScreen() {
        ActivityController<CallActivity> controller = callWithFarid();
        CallActivity call = controller.get();
        DatabaseReference live = FirebaseDatabase.getInstance().getReference(LiveConstant.LIVE_USERS);
        // Pointing node 1's buddy id at "2" makes the screen show the new partner once settle()
        // delivers the change.
        live.child("1").child(LiveConstant.BUDDY_ID).setValue("2");
        settle();
        assertEquals("Bruno Silva", text(call, R.id.contact_name_call));
        // A later change to the former partner's node must not redraw the screen, so the name and
        // city still belong to partner 2.
        live.child("6").child("userStatus").setValue("1");
        settle();
        assertEquals("Bruno Silva", text(call, R.id.contact_name_call));
        assertEquals("Madrid", text(call, R.id.contact_city));
        controller.pause().stop().destroy();
    }

    @Test
    public void aClosedCallScreenNoLongerTranslatesMessagesOrShowsPartners() {
        ActivityController<CallActivity> controller = callWithFarid();
        // The views are captured before teardown because the activity is destroyed before the
        // database writes they are checked against.
        TextView translation = controller.get().findViewById(R.id.tvTranslate);
        TextView partner = controller.get().findViewById(R.id.contact_name_call);
        controller.pause().stop().destroy();
        DatabaseReference live = FirebaseDatabase.getInstance().getReference(LiveConstant.LIVE_USERS);
        // After destroy, a translated string and a new buddy id arrive; the translation view must
        // stay empty and the name must stay the first partner's.
        live.child("1").child(LiveConstant.TRANSLATE_STRING).setValue("hola amigo");
        live.child("1").child(LiveConstant.BUDDY_ID).setValue("2");
        settle();
        assertEquals("", translation.getText().toString());
        assertEquals("Farid Haddad", partner.getText().toString());
    }

    @Test
    public void aCustomBitrateLeftEmptyOrNotANumberStartsTheCallWithTheDefaultBitrate() {
        // "Manual" with an empty value for video and "32k", which is not a plain integer, for
        // audio must both yield a bitrate of 0.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(app());
        settings.edit().putString("maxvideobitrate", "Manual").putString("maxvideobitratevalue", "")
                .putString("startaudiobitrate", "Manual").putString("startaudiobitratevalue", "32k").commit();
        Intent call = new InitializeVideoCallParams(app(), settings, new Intent()).InitRooomParams("r1", false, false, false, 0);
        assertEquals(CallActivity.class.getName(), call.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from an extra set to 0.
        assertEquals(0, call.getIntExtra("org.appspot.apprtc.VIDEO_BITRATE", -1));
        assertEquals(0, call.getIntExtra("org.appspot.apprtc.AUDIO_BITRATE", -1));
    }

    /** Waits (in real time) until it holds: the language list filters on a thread of its own. */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s in all, and calls settle() each round so
        // main-looper work queued by the background filter runs; the final assert fails if the
        // condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            settle();
        }
        assertTrue(done.getAsBoolean());
    }
}
