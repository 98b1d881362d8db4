package com.quadenex;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.almebex.src.R;

import org.json.JSONObject;
import org.webrtc.RendererCommon;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * The call screen that InitializeVideoCallParams, IncomingCallActivity and MissedCallActivity
 * start: data = the room server's URL, extra org.appspot.apprtc.ROOMID = the room, the other
 * org.appspot.apprtc.* extras the call's settings, which Live_CallFragment (the controls on top)
 * gets as its arguments. It joins the room on the room server (POST <url>/join/<room>) and leaves
 * it when it closes (POST <url>/leave/<room>/<client id>). Camera, microphone and the video are
 * devices that are not rebuilt here: the controls change the call's state only.
 */
public class CallActivity extends Activity implements Live_CallFragment.OnCallEvents {

    private static final String TAG = "CallActivity";

    private String roomUrl, roomId, clientId;
    boolean micEnabled = true, frontCamera = true;
    RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_call);
        roomUrl = getIntent().getDataString();
        roomId = getIntent().getStringExtra("org.appspot.apprtc.ROOMID");
        if (savedInstanceState == null) {
            Live_CallFragment controls = new Live_CallFragment();
            controls.setArguments(getIntent().getExtras());
            getFragmentManager().beginTransaction().add(R.id.call_fragment_container, controls).commit();
        }
        roomServer("/join/" + roomId, true);
    }

    @Override
    protected void onDestroy() {
        if (clientId != null) {
            roomServer("/leave/" + roomId + "/" + clientId, false);
        }
        super.onDestroy();
    }

    /** Posts to the room server off the main thread; a join keeps its client id, or tells why it failed. */
    private void roomServer(final String path, final boolean join) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... none) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(roomUrl + path).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.getOutputStream().close();
                    Scanner answer = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
                    return answer.hasNext() ? answer.next() : "";
                } catch (Exception e) {
                    Log.e(TAG, "room server " + path + ": " + e);
                    return String.valueOf(e.getMessage());
                }
            }

            @Override
            protected void onPostExecute(String answer) {
                JSONObject json = null;
                try {
                    json = new JSONObject(answer);
                } catch (Exception notJson) {
                    // the reason of a failed call
                }
                if (!join) {
                    return;
                }
                if (json != null && json.optString("result").equals("SUCCESS")) {
                    clientId = json.optJSONObject("params").optString("client_id");
                } else {
                    Toast.makeText(CallActivity.this, getString(R.string.call_failed,
                            json == null ? answer : json.optString("result")), Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

    @Override
    public void onCallHangUp() {
        finish();
    }

    @Override
    public void onCameraSwitch() {
        frontCamera = !frontCamera;
    }

    @Override
    public void onVideoScalingSwitch(RendererCommon.ScalingType scalingType) {
        this.scalingType = scalingType;
    }

    @Override
    public void onCaptureFormatChange(int width, int height, int framerate) {
        // no camera to capture with
    }

    /** The heart: the call goes on (nothing in the app gives it more to do). */
    @Override
    public void swipeRight() {
    }

    @Override
    public boolean onToggleMic() {
        micEnabled = !micEnabled;
        return micEnabled;
    }
}
