package com.solberix.cometchat.sdk;

import android.content.Context;
import android.util.Base64;

import com.solberix.callbacks.Callbacks;
import com.soltadex.weservice.SoltadexWebCall;
import com.soltadex.weservice.WebCallListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the chat service SDK (not served): one-to-one messages of the signed-in user,
 * kept by the app's server (the stub server's tasks chatConversations, chatMessages, chatSend),
 * reached through the app's web call with its session. Answers come on the main thread:
 * successCallback with the server's extra, failCallback with {code, message}.
 */
public class CometChat {

    private final Context context;

    private CometChat(Context context) {
        this.context = context;
    }

    public static CometChat getInstance(Context context, String apiKey) {
        return new CometChat(context);
    }

    /** {conversations: [{id, name, avatar, status, text, type, time, unread}]}, newest first. */
    public void getConversations(Callbacks callbacks) {
        call("chatConversations", new JSONObject(), callbacks);
    }

    /** {messages: [{id, from, to, type, text, time, read}]} with that user; marks them read. */
    public void getMessages(String buddyId, Callbacks callbacks) {
        call("chatMessages", params("to", buddyId), callbacks);
    }

    /** Sends a text message; {id} of the new message. */
    public void sendMessage(String buddyId, String message, Callbacks callbacks) {
        JSONObject params = params("to", buddyId);
        put(params, "type", "10");
        put(params, "text", message);
        call("chatSend", params, callbacks);
    }

    /** Sends a voice clip (uploaded with the message); {id} of the new message. */
    public void sendAudioFile(File file, String buddyId, Callbacks callbacks) {
        JSONObject params = params("to", buddyId);
        put(params, "type", "16");
        put(params, "text", file.getName());
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            put(params, "file", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            callbacks.failCallback(put(put(new JSONObject(), "code", 400), "message", String.valueOf(e)));
            return;
        }
        call("chatSend", params, callbacks);
    }

    private void call(String task, JSONObject params, final Callbacks callbacks) {
        SoltadexWebCall.call(context, task, params, new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
            }

            @Override
            public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> data, Object extra) {
                if (responseCode == 200) {
                    callbacks.successCallback(extra instanceof JSONObject ? (JSONObject) extra : new JSONObject());
                } else {
                    callbacks.failCallback(put(put(new JSONObject(), "code", responseCode), "message", message));
                }
            }
        });
    }

    private static JSONObject params(String key, String value) {
        return put(new JSONObject(), key, value);
    }

    private static JSONObject put(JSONObject object, String key, Object value) {
        try {
            return object.put(key, value);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }
}
