package com.quadenex;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.almebex.src.AppTestBase;
import com.almebex.src.R;
import com.almebex.src.SpeechService;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonElement;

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

/** J29: the call screen with Live_CallFragment's controls. */
public class CallScreenTest extends AppTestBase {

    @Test
    public void theCallScreenJoinsItsRoomShowsThePartnerAndItsControlsWork() {
        signIn("alice", "alice123");
        runsBoundService(SpeechService.class);
        app().getSharedPreferences("OdleLive", 0).edit().putString("uid", "1").commit();
        DatabaseReference live = FirebaseDatabase.getInstance().getReference(LiveConstant.LIVE_USERS);
        live.removeValue();
        live.child("1").child(LiveConstant.BUDDY_ID).setValue("6");
        Map<String, String> farid = new HashMap<>();
        farid.put("username", "Farid Haddad");
        farid.put("usercity", "Cairo");
        farid.put("cometChatId", "6");
        farid.put("userLanguage", "Arabic");
        live.child("6").setValue(farid);

        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class,
                new Intent().setData(Uri.parse("https://appr.tc")).putExtra("org.appspot.apprtc.ROOMID", "r1")).setup();
        CallActivity call = controller.get();
        settle();
        assertEquals(1, server.db().getAsJsonObject("rooms").getAsJsonArray("r1").size());
        assertEquals("Farid Haddad", text(call, R.id.contact_name_call));
        assertEquals("Cairo", text(call, R.id.contact_city));
        assertEquals(View.VISIBLE, call.findViewById(R.id.layEnableTranslate).getVisibility());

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
        boolean asked = false;
        for (JsonElement request : server.db().getAsJsonArray("requests")) {
            asked |= request.getAsJsonObject().get("from").getAsString().equals("1")
                    && request.getAsJsonObject().get("to").getAsString().equals("6");
        }
        assertTrue(asked);

        call.findViewById(R.id.btn_setting).performClick();
        Dialog settings = shownDialog();
        assertEquals("English", text(settings, R.id.txtLanguage));
        settings.findViewById(R.id.btnDone).performClick();

        call.findViewById(R.id.button_call_disconnect).performClick();
        assertTrue(call.isFinishing());
        controller.pause().stop().destroy();
        settle();
        assertFalse(server.db().getAsJsonObject("rooms").has("r1"));
    }
}
