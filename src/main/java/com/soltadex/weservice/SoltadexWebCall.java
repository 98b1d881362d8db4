package com.soltadex.weservice;

import android.content.Context;
import android.os.AsyncTask;

import com.soltadex.common.configuration.SoltadexApplicationConfiguration;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One call to the app's server, off the main thread. The request is a JSON object {task,
 * params, session} posted to the server URL setting; the answer is {code, message, data, extra,
 * notification}, where data is a list of flat rows, extra any JSON value and notification the
 * user's counts. The listener gets the progress and
 * then onCallComplete on the main thread.
 */
public class SoltadexWebCall extends AsyncTask<Void, Integer, Void> {

    public static final int NO_CONNECTION = 599;

    private static String session = "";
    private static JSONObject notificationData = new JSONObject();

    private final String url;
    private final JSONObject request = new JSONObject();
    private final WebCallListener listener;
    private int code = NO_CONNECTION;
    private String message = "";
    private ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
    private Object extra;

    /** Starts the call; params may be null. */
    public static void call(Context context, String task, JSONObject params, WebCallListener listener) {
        new SoltadexWebCall(context, task, params, listener).execute();
    }

    /** The session that the server gave at sign-in; it goes with every later call. */
    public static void setSession(String sessionId) {
        session = sessionId == null ? "" : sessionId;
    }

    /**
     * The signed-in user's counts (friendNotification, messageNotification, globalNotification)
     * from the last answer that carried them.
     */
    public static JSONObject getNotificationData() {
        return notificationData;
    }

    private SoltadexWebCall(Context context, String task, JSONObject params, WebCallListener listener) {
        this.url = SoltadexApplicationConfiguration.getServerUrl(context);
        this.listener = listener;
        try {
            request.put("task", task);
            request.put("params", params == null ? new JSONObject() : params);
            request.put("session", session);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    protected Void doInBackground(Void... nothing) {
        publishProgress(10);
        String body;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.toString().getBytes(StandardCharsets.UTF_8));
            }
            publishProgress(50);
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = NO_CONNECTION;
            message = String.valueOf(e.getMessage());
            return null;
        }
        try {
            JSONObject answer = new JSONObject(body);
            code = answer.getInt("code");
            message = answer.optString("message");
            JSONArray data = answer.optJSONArray("data");
            for (int i = 0; data != null && i < data.length(); i++) {
                rows.add(toRow(data.getJSONObject(i)));
            }
            extra = answer.opt("extra");
            if (answer.optJSONObject("notification") != null) {
                notificationData = answer.getJSONObject("notification");
            }
        } catch (Exception e) {
            code = NO_CONNECTION;
            message = "unreadable answer: " + e.getMessage();
        }
        return null;
    }

    /** A JSON object as a flat row; nested values stay JSON text. */
    public static HashMap<String, String> toRow(JSONObject object) {
        HashMap<String, String> row = new HashMap<String, String>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            row.put(key, object.isNull(key) ? "" : String.valueOf(object.opt(key)));
        }
        return row;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        listener.onProgressUpdate(values[0]);
    }

    @Override
    protected void onPostExecute(Void nothing) {
        listener.onProgressUpdate(100);
        listener.onCallComplete(code, message, rows, extra == JSONObject.NULL ? null : extra);
    }
}
