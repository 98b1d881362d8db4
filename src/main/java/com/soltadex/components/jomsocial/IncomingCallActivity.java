/*
 * Shows a full-screen incoming video call over the lock screen, rings and vibrates, and lets the
 * user accept or decline it. Call state is exchanged through a Firebase node per user under
 * Constant.USER_POST: the screen writes ringing and connecting into its own node's message field,
 * and listens on that node so it can close when the caller's record clears. Accept asks for camera
 * and microphone permission and then reads WebRTC settings from shared preferences into extras for
 * CallActivity. Decline, a 15-second timeout and a local disconnect broadcast all run through the
 * same reject click handler, which blanks both users' records and then closes the screen.
 */
package com.soltadex.components.jomsocial;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.almebex.src.R;
import com.almebex.src.User;
import com.quadenex.CallActivity;
import com.quadenex.UnhandledExceptionHandler;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.soltadex.customviews.RoundedImageView;

import java.util.Random;

public class IncomingCallActivity extends Activity {

	/**
	 * Public static, so each incoming-call screen overwrites it and other classes can read the
	 * last value; an empty id makes both buttons and the Firebase listener do nothing.
	 */
	public static String user_id = "";
	/**
	 * Caller's id from the intent; createUserSender and removeSender use it as the key of the
	 * caller's Firebase node.
	 */
	public static String buddyId="";
	public static String buddyName="";
	public static String buddyCity="";

	String usercity = "", username = "";
	private RoundedImageView imgUser;
	private TextView txtName, txtCountry;
	private Vibrator vibrator;
	private MediaPlayer mPlayer;
	private ImageButton btnAccept;
	/**
	 * Static copy of the flag last passed to connectToRoom; it is forwarded to CallActivity as the
	 * CMDLINE extra.
	 */
	private static boolean commandLineRun = false;
	private SharedPreferences sharedPref;
	private String keyprefResolution;
	private String keyprefFps;
	private String keyprefVideoBitrateType;
	private String keyprefVideoBitrateValue;
	private String keyprefAudioBitrateType;
	private String keyprefAudioBitrateValue;
	private static final int CONNECTION_REQUEST = 1;
	private String keyprefRoomServerUrl;
	private AQuery androidQuery;
	private String keyprefRoom;
	private UtilsStore UTILS;
	private FirebaseDatabase mFirebaseInstance;
	private DatabaseReference mFirebaseDatabase;
	String buddyImage="";
	String Roomname = "";
	ImageButton btnReject;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Installs a process-wide default handler for uncaught exceptions on every thread,
		// replacing any handler set before this screen was created.
		Thread.setDefaultUncaughtExceptionHandler(new UnhandledExceptionHandler(this));
		// These flags let the call screen show and turn the display on while the device is locked,
		// and keep it on while ringing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to run before setContentView; the platform throws if the
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.incoming_call);

		// Registered before anything else in onCreate and unregistered in onDestroy; a broadcast
		// whose key equals DISCONNECT runs the reject handler.
		LocalBroadcastManager.getInstance(this).registerReceiver(mBroadCastReceiver, new IntentFilter(com.soltadex.components.jomsocial.Constant.DISCONNECT_INCOMMING));

		// Get setting keys and read default values from resource file.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		// sharedPref is used later by connectToRoom and the sharedPrefGet helpers, and onPause
		// writes the room name back to it.
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		keyprefResolution = getString(R.string.pref_resolution_key);
		keyprefFps = getString(R.string.pref_fps_key);
		keyprefVideoBitrateType = getString(R.string.pref_maxvideobitrate_key);
		keyprefVideoBitrateValue =
				getString(R.string.pref_maxvideobitratevalue_key);
		keyprefAudioBitrateType = getString(R.string.pref_startaudiobitrate_key);
		keyprefAudioBitrateValue =
				getString(R.string.pref_startaudiobitratevalue_key);
		keyprefRoomServerUrl = getString(R.string.pref_room_server_url_key);
		keyprefRoom = getString(R.string.pref_room_key);

		//Get Intent data
		Intent confIntent = getIntent();
		// Caller details come from the launching intent; any missing extra leaves its field null.
		buddyId = confIntent.getStringExtra("buddyId");
		buddyName=confIntent.getStringExtra("buddyName");
		buddyCity=confIntent.getStringExtra("buddyCity");
		buddyImage=confIntent.getStringExtra("buddyImage");
		Roomname=confIntent.getStringExtra("Roomname");
		usercity=confIntent.getStringExtra("usercity");
		username=confIntent.getStringExtra("username");

		//Utils to get values from application prefrences
		UTILS = new UtilsStore(getBaseContext());
		// The local user's id, read from the stored preference; it names this device's Firebase
		// node for all reads and writes below.
		user_id = UTILS.getPreference("COMETCHAT_ID");

		//Post Ringing on Firebase
		mFirebaseInstance = FirebaseDatabase.getInstance();
		mFirebaseDatabase = mFirebaseInstance.getReference(com.soltadex.components.jomsocial.Constant.USER_POST);
		// Writes only the message child of <USER_POST>/<user_id>, leaving the other fields of that
		// record unchanged.
		mFirebaseDatabase.child(String.valueOf(user_id)).child("message").setValue(com.soltadex.components.jomsocial.Constant.ringing);

		// Create UI controls.
		txtName = findViewById(R.id.contact_name_call);
		txtCountry = findViewById(R.id.contact_country_call);
		imgUser = findViewById(R.id.imgUserImage);
		btnAccept=findViewById(R.id.btn_answer);
		btnReject=findViewById(R.id.btn_reject);


		//Hanler to disconnect call if user not pick call;
		cancelCallHandler=new Handler();
		// The timeout clicks reject rather than duplicating its steps, so a call left unanswered
		// is cleaned up exactly like one the user declined.
		cancelCallRunnable=new Runnable() {
			@Override
			public void run() {
				btnReject.performClick();
			}
		};
		// 15000 ms, so an unanswered call is declined 15 seconds after the screen opens unless
		// accept removes this callback first.
		cancelCallHandler.postDelayed(cancelCallRunnable, 15000);

		androidQuery = new AQuery(this);
		txtName.setText(buddyName);
		txtCountry.setText(buddyCity);
		// Stores the caller image in another class's static field for that class to read later.
		CometSingleChatActivity.friendChatProfile=buddyImage;

		Log.e("BuddyImage",""+buddyImage);
		// AQuery loads the caller image asynchronously with memory and file caching on, scaled to
		// the width of the default display.
		androidQuery.id(imgUser).image(buddyImage, true, true, getWindowManager().getDefaultDisplay().getWidth(), 0);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		//Vibration pattern
		long[] pattern = {0, 1000, 1000};

		//Start the vibration
		if (vibrator.hasVibrator()) {
			vibrator.vibrate(pattern, -1);
		}

		//MediaPlayer to Play incoming call sound
		mPlayer = MediaPlayer.create(this, R.raw.incoming_call);
		// Looping keeps the ring tone going until accept, reject, onStop or the Firebase listener
		// stops it.
		mPlayer.setLooping(true);
		mPlayer.start();

		// Attached after the ringing write above; it watches the same node and closes the screen
		// once the caller's id there becomes empty.
		addUserChangeListener();

		btnAccept.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Removing the timeout first keeps the 15-second auto-reject from firing while
				// permissions are being requested or the call is joining.
				cancelCallHandler.removeCallbacks(cancelCallRunnable);
				if(vibrator != null)
					vibrator.cancel();
				if(mPlayer!=null)
					mPlayer.stop();
				mFirebaseInstance = FirebaseDatabase.getInstance();
				mFirebaseDatabase = mFirebaseInstance.getReference(com.soltadex.components.jomsocial.Constant.USER_POST);
				// Replaces the ringing state in this user's message field with the connecting
				// state.
				mFirebaseDatabase.child(String.valueOf(user_id)).child("message").setValue(com.soltadex.components.jomsocial.Constant.connectiong);

				// With no local user id nothing more happens after the ringing stops, so the
				// screen stays open.
				if(!user_id.equalsIgnoreCase("")){

					int videopermission= ContextCompat.checkSelfPermission(IncomingCallActivity.this, Manifest.permission.CAMERA);
					int Audiopermission= ContextCompat.checkSelfPermission(IncomingCallActivity.this, Manifest.permission.RECORD_AUDIO);

					// Both permissions are needed; if either is missing, both are requested
					// together under code 1, which onRequestPermissionsResult handles.
					if(videopermission== PackageManager.PERMISSION_GRANTED && Audiopermission== PackageManager.PERMISSION_GRANTED)
					{
						PermissionGranted();
					}
					else
					{
						ActivityCompat.requestPermissions(IncomingCallActivity.this,new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},1);
					}

				}
			}
		});

		btnReject.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Reject silences the ringing unconditionally, but the Firebase writes and closing
				// below happen only when a local user id exists.
				if(vibrator != null)
					vibrator.cancel();

				if(mPlayer!=null)
					mPlayer.stop();

				if(!user_id.equalsIgnoreCase("")){

					// Setting iscall_disconnect before the writes matters: the blank record
					// written to this user's node fires the listener, and the flag stops it from
					// posting a missed-call notification.
					com.soltadex.components.jomsocial.Constant.iscall_disconnect=true;
					com.soltadex.components.jomsocial.Constant.IS_AUDIO=false;
					mFirebaseInstance = FirebaseDatabase.getInstance();
					// The helpers write relative to mFirebaseDatabase, so it is pointed back at
					// the USER_POST root before they run.
					mFirebaseDatabase = mFirebaseInstance.getReference(com.soltadex.components.jomsocial.Constant.USER_POST);
					// Blank record for this user's node; its empty buddyID makes the listener in
					// addUserChangeListener stop the ringing and finish.
					createUserReceiver("", "", "","", "", "", "", "","");
					// Blank record for the caller's node with message "1"; the listener in this
					// class skips its missed-call notification when message is "1".
					createUserSender("", "", "","", "", "", "", "","1");
					// Closes the screen after 2000 ms, giving the Firebase writes a head start and
					// covering the case where the listener does not fire.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							finish();
						}
					}, 2000);

				}
			}
		});
	}

	/**
	 * Replaces the whole record at <USER_POST>/<user_id> with a new User, so every field, message
	 * included, takes the values passed in.
	 */
	private void createUserReceiver(String roomname, String buddyName, String buddyImage, String buddyCity, String buddyID, String UID, String usercity, String username, String message) {
		User user = new User(roomname, buddyName,buddyImage,buddyCity,buddyID, UID,usercity,username,message);
		mFirebaseDatabase.child(String.valueOf(user_id)).setValue(user);
	}

	/**
	 * Same as createUserReceiver but writes to the caller's node, keyed by buddyId.
	 */
	private void createUserSender(String roomname, String buddyName, String buddyImage, String buddyCity, String buddyID, String UID, String usercity, String username, String message) {
		User user = new User(roomname, buddyName,buddyImage,buddyCity,buddyID, UID,usercity,username,message);
		mFirebaseDatabase.child(buddyId).setValue(user);
	}

	/**
	 * Deletes this user's whole record under the reference currently held in mFirebaseDatabase.
	 */
	private void removeReceiver()
	{
		mFirebaseDatabase.child(String.valueOf(user_id)).removeValue();
	}

	/**
	 * Deletes the caller's whole record, keyed by buddyId.
	 */
	private void removeSender()
	{
		mFirebaseDatabase.child(buddyId).removeValue();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch(requestCode)
		{
			case 1:
				// The room is joined only when both CAMERA and RECORD_AUDIO are granted. A denial
				// leaves the screen open, where accept asks again and reject declines the call.
				if (grantResults.length == 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED
						&& grantResults[1] == PackageManager.PERMISSION_GRANTED)
				{
					PermissionGranted();
				}
				else {

					// Asked with request code 2, which joins no room and asks nothing further.
					ActivityCompat.requestPermissions(this,
							new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
									Manifest.permission.READ_EXTERNAL_STORAGE,
									Manifest.permission.ACCESS_COARSE_LOCATION,
									Manifest.permission.ACCESS_FINE_LOCATION},
							2);
				}
				break;
		}
	}

	/**
	 * Joins the room named in the launching intent with all settings from shared preferences: no
	 * loopback, no command-line mode, and no run-time limit.
	 */
	public void PermissionGranted()
	{
		connectToRoom(Roomname,false, false, false, 0);
	}

	@Override
	protected void onStop()
	{
		// Only stops the ringing; the 15-second timeout stays posted until onDestroy, so a screen
		// that stops unanswered still runs the reject path when it fires.
		if(vibrator != null)
			vibrator.cancel();
		if(mPlayer!=null)
			mPlayer.stop();
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		// The timeout, the disconnect receiver and the Firebase listener would otherwise outlive
		// the screen and act on a later call.
		cancelCallHandler.removeCallbacks(cancelCallRunnable);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadCastReceiver);
		if (userChangeListener != null)
			mFirebaseDatabase.child(String.valueOf(user_id)).removeEventListener(userChangeListener);
		super.onDestroy();
	}
	// Get a value from the shared preference or from the intent, if it does not
	// exist the default is used.
	private String sharedPrefGetString(
			int attributeId, String intentName, int defaultId, boolean useFromIntent) {
		// The default is read from resources first and returned whenever the intent extra is
		// absent or the preference key is unset.
		String defaultValue = getString(defaultId);
		if (useFromIntent) {
			String value = getIntent().getStringExtra(intentName);
			if (value != null) {
				return value;
			}
			return defaultValue;
		} else {
			String attributeName = getString(attributeId);
			return sharedPref.getString(attributeName, defaultValue);
		}
	}

	// Get a value fom the shared preference or from the intent, if it does not
	// exist the default is used.
	private boolean sharedPrefGetBoolean(
			int attributeId, String intentName, int defaultId, boolean useFromIntent) {
		// Boolean.valueOf yields true only for the text "true" in any letter case; any other
		// default string gives false.
		boolean defaultValue = Boolean.valueOf(getString(defaultId));
		if (useFromIntent) {
			return getIntent().getBooleanExtra(intentName, defaultValue);
		} else {
			String attributeName = getString(attributeId);
			return sharedPref.getBoolean(attributeName, defaultValue);
		}
	}


	// Get a value fom the shared preference or from the intent, if it does not
	// exist the default is used.
	private int sharedPrefGetInteger(
			int attributeId, String intentName, int defaultId, boolean useFromIntent) {
		String defaultString = getString(defaultId);
		// The default resource is parsed before anything else, so it has to hold an integer in
		// both modes.
		int defaultValue = Integer.parseInt(defaultString);
		if (useFromIntent) {
			return getIntent().getIntExtra(intentName, defaultValue);
		} else {
			String attributeName = getString(attributeId);
			String value = sharedPref.getString(attributeName, defaultString);
			try {
				// A stored value such as "abc" fails here, is logged, and the parsed default is
				// returned instead.
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
				Log.e("CometSingleChatActivity", "Wrong setting for: " + attributeName + ":" + value);
				return defaultValue;
			}
		}
	}

	private void connectToRoom(String roomId, boolean commandLineRun, boolean loopback,
							   boolean useValuesFromIntent, int runTimeMs) {
		// Stores the caller's flag in the static field, which the CMDLINE extra below reads.
		IncomingCallActivity.commandLineRun = commandLineRun;
		// Cleared before joining so the flag left by an earlier reject does not carry into this
		// call.
		com.soltadex.components.jomsocial.Constant.iscall_disconnect=false;
		// roomId is random for loopback.
		if (loopback) {
			// Loopback picks a random room number from 0 to 99,999,999; PermissionGranted never
			// asks for loopback.
			roomId = Integer.toString((new Random()).nextInt(100000000));
		}

		// The room server URL comes from preferences, with the value from Constant.setRTCUrl as
		// the fallback; validateUrl checks it before any call starts.
		String roomUrl = sharedPref.getString(keyprefRoomServerUrl, Constant.setRTCUrl(this));

		boolean videoCallEnabled = sharedPrefGetBoolean(R.string.pref_videocall_key,
				"org.appspot.apprtc.VIDEO_CALL",
				R.string.pref_videocall_default,
				useValuesFromIntent);
		boolean useScreencapture = sharedPrefGetBoolean(R.string.pref_screencapture_key,
				"org.appspot.apprtc.SCREENCAPTURE",
				R.string.pref_screencapture_default,
				useValuesFromIntent);
		boolean useCamera2 = sharedPrefGetBoolean(R.string.pref_camera2_key, "org.appspot.apprtc.CAMERA2",
				R.string.pref_camera2_default, useValuesFromIntent);
		String videoCodec = sharedPrefGetString(R.string.pref_videocodec_key,
				"org.appspot.apprtc.VIDEOCODEC",
				R.string.pref_videocodec_default,
				useValuesFromIntent);
		String audioCodec = sharedPrefGetString(R.string.pref_audiocodec_key,
				"org.appspot.apprtc.AUDIOCODEC",
				R.string.pref_audiocodec_default,
				useValuesFromIntent);
		boolean hwCodec =
				sharedPrefGetBoolean(R.string.pref_hwcodec_key, "org.appspot.apprtc.HWCODEC",
						R.string.pref_hwcodec_default, useValuesFromIntent);
		boolean captureToTexture = sharedPrefGetBoolean(R.string.pref_capturetotexture_key,
				"org.appspot.apprtc.CAPTURETOTEXTURE", R.string.pref_capturetotexture_default,
				useValuesFromIntent);
		boolean flexfecEnabled = sharedPrefGetBoolean(R.string.pref_flexfec_key,
				"org.appspot.apprtc.FLEXFEC",
				R.string.pref_flexfec_default, useValuesFromIntent);
		boolean noAudioProcessing = sharedPrefGetBoolean(R.string.pref_noaudioprocessing_key,
				"org.appspot.apprtc.NOAUDIOPROCESSING", R.string.pref_noaudioprocessing_default,
				useValuesFromIntent);
		boolean aecDump = sharedPrefGetBoolean(R.string.pref_aecdump_key,
				"org.appspot.apprtc.AECDUMP", R.string.pref_aecdump_default, useValuesFromIntent);
		boolean useOpenSLES = sharedPrefGetBoolean(R.string.pref_opensles_key,
				"org.appspot.apprtc.OPENSLES", R.string.pref_opensles_default, useValuesFromIntent);
		boolean disableBuiltInAEC = sharedPrefGetBoolean(R.string.pref_disable_built_in_aec_key,
				"org.appspot.apprtc.DISABLE_BUILT_IN_AEC", R.string.pref_disable_built_in_aec_default,
				useValuesFromIntent);
		boolean disableBuiltInAGC = sharedPrefGetBoolean(R.string.pref_disable_built_in_agc_key,
				"org.appspot.apprtc.DISABLE_BUILT_IN_AGC", R.string.pref_disable_built_in_agc_default,
				useValuesFromIntent);
		boolean disableBuiltInNS = sharedPrefGetBoolean(R.string.pref_disable_built_in_ns_key,
				"org.appspot.apprtc.DISABLE_BUILT_IN_NS", R.string.pref_disable_built_in_ns_default,
				useValuesFromIntent);
		boolean enableLevelControl = sharedPrefGetBoolean(R.string.pref_enable_level_control_key,
				"org.appspot.apprtc.ENABLE_LEVEL_CONTROL", R.string.pref_enable_level_control_default,
				useValuesFromIntent);


		int videoWidth = 0;
		int videoHeight = 0;
		// Intent values are read only in intent mode; a result of 0 by 0 then falls back to the
		// resolution preference.
		if (useValuesFromIntent) {
			videoWidth = getIntent().getIntExtra("org.appspot.apprtc.VIDEO_WIDTH", 0);
			videoHeight = getIntent().getIntExtra("org.appspot.apprtc.VIDEO_HEIGHT", 0);
		}
		// If only one dimension is non-zero, the preference is skipped and the pair is passed on
		// unchanged.
		if (videoWidth == 0 && videoHeight == 0) {
			String resolution =
					sharedPref.getString(keyprefResolution, getString(R.string.pref_resolution_default));
			// Splits on runs of spaces or the letter x: "1280 x 720" gives ["1280", "720"], so
			// width 1280 and height 720; any other piece count leaves both at 0.
			String[] dimensions = resolution.split("[ x]+");
			if (dimensions.length == 2) {
				try {
					videoWidth = Integer.parseInt(dimensions[0]);
					videoHeight = Integer.parseInt(dimensions[1]);
				} catch (NumberFormatException e) {
					videoWidth = 0;
					videoHeight = 0;
					Log.e("CometSingleChatActivity", "Wrong video resolution setting: " + resolution);
				}
			}
		}

		int cameraFps = 0;
		if (useValuesFromIntent) {
			cameraFps = getIntent().getIntExtra("org.appspot.apprtc.VIDEO_FPS", 0);
		}
		if (cameraFps == 0) {
			String fps = sharedPref.getString(keyprefFps, getString(R.string.pref_fps_default));
			// A value such as "30 fps" splits into ["30", "fps"], giving 30; only the first piece
			// is parsed, but exactly two pieces are required.
			String[] fpsValues = fps.split("[ x]+");
			if (fpsValues.length == 2) {
				try {
					cameraFps = Integer.parseInt(fpsValues[0]);
				} catch (NumberFormatException e) {
					cameraFps = 0;
					Log.e("CometSingleChatActivity", "Wrong camera fps setting: " + fps);
				}
			}
		}

		boolean captureQualitySlider =
				sharedPrefGetBoolean(R.string.pref_capturequalityslider_key,
						"org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER",
						R.string.pref_capturequalityslider_default, useValuesFromIntent);

		int videoStartBitrate = 0;
		if (useValuesFromIntent) {
			videoStartBitrate = getIntent().getIntExtra("org.appspot.apprtc.VIDEO_BITRATE", 0);
		}
		if (videoStartBitrate == 0) {
			String bitrateTypeDefault = getString(R.string.pref_maxvideobitrate_default);
			String bitrateType = sharedPref.getString(keyprefVideoBitrateType, bitrateTypeDefault);
			// A custom bitrate is read only when the type preference differs from its default;
			// otherwise the start bitrate stays 0.
			if (!bitrateType.equals(bitrateTypeDefault)) {
				String bitrateValue = sharedPref.getString(
						keyprefVideoBitrateValue, getString(R.string.pref_maxvideobitratevalue_default));
				// Parsed with no catch, so the stored bitrate value has to be a plain integer.
				videoStartBitrate = Integer.parseInt(bitrateValue);
			}
		}

		int audioStartBitrate = 0;
		if (useValuesFromIntent) {
			audioStartBitrate = getIntent().getIntExtra("org.appspot.apprtc.AUDIO_BITRATE", 0);
		}
		if (audioStartBitrate == 0) {
			String bitrateTypeDefault = getString(R.string.pref_startaudiobitrate_default);
			String bitrateType = sharedPref.getString(keyprefAudioBitrateType, bitrateTypeDefault);
			// Same rule as the video bitrate: the value preference is used only when the type
			// preference is not its default.
			if (!bitrateType.equals(bitrateTypeDefault)) {
				String bitrateValue = sharedPref.getString(
						keyprefAudioBitrateValue, getString(R.string.pref_startaudiobitratevalue_default));
				audioStartBitrate = Integer.parseInt(bitrateValue);
			}
		}

		boolean displayHud = sharedPrefGetBoolean(R.string.pref_displayhud_key,
				"org.appspot.apprtc.DISPLAY_HUD",
				R.string.pref_displayhud_default, useValuesFromIntent);

		boolean tracing = sharedPrefGetBoolean(R.string.pref_tracing_key, "org.appspot.apprtc.TRACING",
				R.string.pref_tracing_default, useValuesFromIntent);

		boolean dataChannelEnabled = sharedPrefGetBoolean(R.string.pref_enable_datachannel_key,
				"org.appspot.apprtc.DATA_CHANNEL_ENABLED",
				R.string.pref_enable_datachannel_default, useValuesFromIntent);
		boolean ordered = sharedPrefGetBoolean(R.string.pref_ordered_key, "org.appspot.apprtc.ORDERED",
				R.string.pref_ordered_default, useValuesFromIntent);
		boolean negotiated = sharedPrefGetBoolean(R.string.pref_negotiated_key,
				"org.appspot.apprtc.NEGOTIATED",
				R.string.pref_negotiated_default, useValuesFromIntent);
		int maxRetrMs = sharedPrefGetInteger(R.string.pref_max_retransmit_time_ms_key,
				"org.appspot.apprtc.MAX_RETRANSMITS_MS",
				R.string.pref_max_retransmit_time_ms_default, useValuesFromIntent);
		int maxRetr =
				sharedPrefGetInteger(R.string.pref_max_retransmits_key, "org.appspot.apprtc.MAX_RETRANSMITS",
						R.string.pref_max_retransmits_default, useValuesFromIntent);
		int id = sharedPrefGetInteger(R.string.pref_data_id_key, "org.appspot.apprtc.ID",
				R.string.pref_data_id_default, useValuesFromIntent);
		String protocol =
				sharedPrefGetString(R.string.pref_data_protocol_key,
						"org.appspot.apprtc.PROTOCOL",
						R.string.pref_data_protocol_default, useValuesFromIntent);

		// Start the call activity.
		Log.d("CometSingleChatActivity", "Connecting to room " + roomId + " at URL " + roomUrl);
		// If the URL is not http or https, validateUrl shows a dialog and no activity starts,
		// leaving this screen open.
		if (validateUrl(roomUrl)) {
			Uri uri = Uri.parse(roomUrl);
			// Cleared here before the call activity is launched.
			com.soltadex.components.jomsocial.Constant.sender_calling=false;
			Intent intent = new Intent(this, CallActivity.class);
			intent.setData(uri);
			intent.putExtra("org.appspot.apprtc.ROOMID", roomId);
			intent.putExtra("org.appspot.apprtc.LOOPBACK", loopback);
			intent.putExtra("org.appspot.apprtc.VIDEO_CALL", videoCallEnabled);
			intent.putExtra("org.appspot.apprtc.SCREENCAPTURE", useScreencapture);
			intent.putExtra("org.appspot.apprtc.CAMERA2", useCamera2);
			intent.putExtra("org.appspot.apprtc.VIDEO_WIDTH", videoWidth);
			intent.putExtra("org.appspot.apprtc.VIDEO_HEIGHT", videoHeight);
			intent.putExtra("org.appspot.apprtc.VIDEO_FPS", cameraFps);
			intent.putExtra("org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER", captureQualitySlider);
			intent.putExtra("org.appspot.apprtc.VIDEO_BITRATE", videoStartBitrate);
			intent.putExtra("org.appspot.apprtc.VIDEOCODEC", videoCodec);
			intent.putExtra("org.appspot.apprtc.HWCODEC", hwCodec);
			intent.putExtra("org.appspot.apprtc.CAPTURETOTEXTURE", captureToTexture);
			intent.putExtra("org.appspot.apprtc.FLEXFEC", flexfecEnabled);
			intent.putExtra("org.appspot.apprtc.NOAUDIOPROCESSING", noAudioProcessing);
			intent.putExtra("org.appspot.apprtc.AECDUMP", aecDump);
			intent.putExtra("org.appspot.apprtc.OPENSLES", useOpenSLES);
			intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_AEC", disableBuiltInAEC);
			intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_AGC", disableBuiltInAGC);
			intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_NS", disableBuiltInNS);
			intent.putExtra("org.appspot.apprtc.ENABLE_LEVEL_CONTROL", enableLevelControl);
			intent.putExtra("org.appspot.apprtc.AUDIO_BITRATE", audioStartBitrate);
			intent.putExtra("org.appspot.apprtc.AUDIOCODEC", audioCodec);
			intent.putExtra("org.appspot.apprtc.DISPLAY_HUD", displayHud);
			intent.putExtra("org.appspot.apprtc.TRACING", tracing);
			intent.putExtra("org.appspot.apprtc.CMDLINE", commandLineRun);
			intent.putExtra("org.appspot.apprtc.RUNTIME", runTimeMs);
			intent.putExtra("org.appspot.apprtc.DATA_CHANNEL_ENABLED", dataChannelEnabled);

			// The data channel settings are added only when the channel is enabled; the rest of
			// the intent is the same either way.
			if (dataChannelEnabled) {
				intent.putExtra("org.appspot.apprtc.ORDERED", ordered);
				intent.putExtra("org.appspot.apprtc.MAX_RETRANSMITS_MS", maxRetrMs);
				intent.putExtra("org.appspot.apprtc.MAX_RETRANSMITS", maxRetr);
				intent.putExtra("org.appspot.apprtc.PROTOCOL", protocol);
				intent.putExtra("org.appspot.apprtc.NEGOTIATED", negotiated);
				intent.putExtra("org.appspot.apprtc.ID", id);
			}

			// PermissionGranted passes false, so from this screen these file-related extras are
			// never copied.
			if (useValuesFromIntent) {
				if (getIntent().hasExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA")) {
					String videoFileAsCamera =
							getIntent().getStringExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA");
					intent.putExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA", videoFileAsCamera);
				}

				if (getIntent().hasExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE")) {
					String saveRemoteVideoToFile =
							getIntent().getStringExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE");
					intent.putExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE", saveRemoteVideoToFile);
				}

				if (getIntent().hasExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH")) {
					int videoOutWidth =
							getIntent().getIntExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH", 0);
					intent.putExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH", videoOutWidth);
				}

				if (getIntent().hasExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT")) {
					int videoOutHeight =
							getIntent().getIntExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT", 0);
					intent.putExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT", videoOutHeight);
				}
			}

			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(intent);
			// The incoming-call screen finishes once CallActivity has been started, so it is not
			// left behind it in the back stack.
			finish();
		}
	}


	private boolean validateUrl(String url) {
		// Only http and https URLs pass; anything else, including null, gets the blocking dialog
		// below.
		if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
			return true;
		}

		// Not cancelable from outside, so only the OK button dismisses it; after that the user is
		// back on the incoming-call screen.
		new AlertDialog.Builder(this)
				.setTitle(getText(R.string.invalid_url_title))
				.setMessage(getString(R.string.invalid_url_text, url))
				.setCancelable(false)
				.setNeutralButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).create().show();
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// commit writes synchronously, so the room name is saved before the screen can be
			// stopped; failures are only printed.
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString(keyprefRoom, Roomname);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}


	private void addUserChangeListener() {
		Log.e("Event called","Event called");
		mFirebaseInstance = FirebaseDatabase.getInstance();
		// Replaces the reference held in mFirebaseDatabase with the USER_POST root, the same one
		// the reject and accept handlers use.
		mFirebaseDatabase = mFirebaseInstance.getReference(com.soltadex.components.jomsocial.Constant.USER_POST);
		if (!String.valueOf(user_id).equalsIgnoreCase("")) {

			// The returned listener is kept so onDestroy can detach it from this user's node.
			userChangeListener = mFirebaseDatabase.child(String.valueOf(user_id)).addValueEventListener(new ValueEventListener() {
				@Override
				public void onDataChange(DataSnapshot dataSnapshot) {
					// Each change to this user's record arrives as one snapshot; a missing record
					// gives a null user and no action.
					User user = dataSnapshot.getValue(User.class);
					Log.e("11Firebase Database","11User data is null!");
					// An empty buddy id means the caller hung up.
					if (user != null && user.buddyID.equalsIgnoreCase("")) {
						if(vibrator != null)
							vibrator.cancel();
						if(mPlayer!=null)
							mPlayer.stop();
						// Posts the missed call at most once per screen, only when IS_IN_COMMING
						// is set, not after a local reject, which sets iscall_disconnect, and not
						// when message is "1".
						if(!isNotified && com.soltadex.components.jomsocial.Constant.IS_IN_COMMING && !com.soltadex.components.jomsocial.Constant.iscall_disconnect && !user.message.equalsIgnoreCase("1"))
							notifyUser();
						// Finishes whether or not a notification was posted.
						finish();
					}


				}

				@Override
				public void onCancelled(DatabaseError databaseError) {
					Log.e("Firebase Database", "Failed to read user", databaseError.toException());
				}
			});
		}
	}

	/**
	 * Posted in onCreate and removed by accept and onDestroy.
	 */
	Handler cancelCallHandler;
	Runnable cancelCallRunnable;
	private ValueEventListener userChangeListener;
	/**
	 * Set by notifyUser so repeated changes to the record cannot post the missed-call notification
	 * twice.
	 */
	private boolean isNotified=false;

	public void notifyUser()
	{
		isNotified=true;
		// Tapping the notification opens MissedCallActivity with the caller details; the flags
		// reuse an existing instance on top of the task.
		Intent notificationIntent = new Intent(this, MissedCallActivity.class);
		notificationIntent.putExtra("buddyName", buddyName);
		notificationIntent.putExtra("buddyCity", buddyCity);
		notificationIntent.putExtra("buddyImage", buddyImage);
		notificationIntent.putExtra("buddyID", buddyId);
		notificationIntent.putExtra("usercity", usercity);
		notificationIntent.putExtra("username", username);
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);

		// Request code 0 with FLAG_UPDATE_CURRENT means a pending intent already created this way
		// gets the new caller's extras instead of a new one being made.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this);
		notificationBuilder.setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL)
				.setWhen(System.currentTimeMillis())
				.setSmallIcon(R.drawable.soltadex_luncher_icon)
				.setContentTitle("Odle")
				.setContentText("Missed Call from "+buddyName)
				.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
				.setContentIntent(pendingIntent);

		NotificationManager notificationManager =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 is fixed, so a later missed call replaces the earlier notification
		// instead of adding another.
		notificationManager.notify(1, notificationBuilder.build());
	}

	public  BroadcastReceiver mBroadCastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				String key = intent.getStringExtra("key");
				// Routes a local disconnect through the reject handler, so the ringing stops and
				// both Firebase records are blanked in the same way as a user decline.
				if (key.equalsIgnoreCase(com.soltadex.components.jomsocial.Constant.DISCONNECT)) {
					btnReject.performClick();
				}
			}
		}
	};
}
