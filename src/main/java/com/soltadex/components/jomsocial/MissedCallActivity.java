/*
 * Shows a missed-call screen for one contact, whose name, city, picture and id come from the
 * launching intent's extras, and offers two follow-ups: calling back, or sending a recorded voice
 * message. Call back writes two User records to the Firebase node named by Constant.USER_POST. One
 * goes under the contact's id and one under the local CometChat id. It then builds a CallActivity
 * intent from room-server preferences and finishes. The mic button checks audio and storage
 * permissions and opens a recording dialog, where the record button starts and stops a
 * MediaRecorder while a Handler-driven timer updates the label. Dismissing that dialog hands the
 * finished file to CometChat for the contact. The recorder, file path, flags and timer values are
 * fields shared by the dialog listeners, the timer Runnable and onDismiss.
 */
package com.soltadex.components.jomsocial;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.Ringtone;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.almebex.src.R;
import com.almebex.src.User;
import com.quadenex.CallActivity;
import com.quadenex.UnhandledExceptionHandler;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.soltadex.customviews.RoundedImageView;
import com.solberix.callbacks.Callbacks;
import com.solberix.cometchat.sdk.CometChat;
import com.solberix.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

/**
 * Registered as each recording dialog's dismiss listener, so closing the dialog decides whether a
 * take is uploaded.
 */
public class MissedCallActivity extends Activity implements
		DialogInterface.OnDismissListener {

	private TextView txtName, txtCountry;
	private RoundedImageView imgUser;
	private ImageButton btnAccept;
	/**
	 * Preference key names, resolved from string resources in onCreate; connectToRoom reads values
	 * with them and onPause writes the room name under keyprefRoom.
	 */
	private String keyprefResolution;
	private String keyprefFps;
	private String keyprefVideoBitrateType;
	private String keyprefVideoBitrateValue;
	private String keyprefAudioBitrateType;
	private String keyprefAudioBitrateValue;
	private String keyprefRoomServerUrl;
	private String keyprefRoom;
	/**
	 * Points at the Constant.USER_POST node and is set only in PermissionGranted, so both
	 * createUser methods need that method to have run first.
	 */
	private DatabaseReference mFirebaseDatabase;
	private FirebaseDatabase mFirebaseInstance;
	private SharedPreferences sharedPref;
	private static final int CONNECTION_REQUEST = 1;
	/**
	 * Static, so the last value passed to connectToRoom is shared by every instance of this
	 * activity.
	 */
	private static boolean commandLineRun = false;
	private CometChat cometchat;
	/**
	 * Local CometChat id read from UtilsStore; it prefixes the room name and is the Firebase child
	 * key of the sender record.
	 */
	String user_id = "";
	/**
	 * Contact details taken from the launching intent; buddyId is also the CometChat recipient of
	 * the voice message and the child key of the receiver record.
	 */
	public String buddyName = "";
	public String buddyCity = "";
	public String buddyId = "";
	/**
	 * Stays empty until call back builds a room name; onPause stores whatever it holds at that
	 * moment.
	 */
	String roomname = "";
	String buddyImage = "";
	String username = "";
	String usercity = "";
	private AQuery androidQuery;
	private Vibrator vibrator;

	Ringtone ringtone;
	private MediaRecorder myAudioRecorder;
	private UtilsStore UTILS;
	/**
	 * Path of the current take; null means the dialog's dismissal uploads nothing.
	 */
	private String RECORD_outputFile = null;
	/**
	 * IS_RECORDING flips on each record-button press and picks the start or stop branch;
	 * ISRECORDING turns true only once the recorder has actually started, and it blocks playback
	 * while set.
	 */
	private boolean IS_RECORDING = false;
	private boolean ISRECORDING = false;
	/**
	 * Replaced by each RecordAudioDialog call; callers attach the dismiss listener right after
	 * that call returns.
	 */
	Dialog AUDIO_DIALOG;

	/**
	 * Order matters here: SharedPreferenceHelper is initialised before its API_KEY is read for
	 * CometChat, and the intent extras and UtilsStore values are read before the views are filled
	 * with them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Installs a process-wide handler for uncaught exceptions on any thread that has none of
		// its own.
		Thread.setDefaultUncaughtExceptionHandler(new UnhandledExceptionHandler(
				MissedCallActivity.this));

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.missed_call);
		// With readAgain false, defaults from the preferences XML are applied only if they have
		// not been applied before, so values the user changed are kept.
		PreferenceManager.setDefaultValues(this, R.xml.preferences, false);
		sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferenceHelper.initialize(this);
		cometchat = CometChat.getInstance(getApplicationContext(),
				SharedPreferenceHelper.get("API_KEY"));

		// Only key names are resolved here; the values behind them are read later, when a call is
		// started.
		keyprefResolution = getString(R.string.pref_resolution_key);
		keyprefFps = getString(R.string.pref_fps_key);

		keyprefVideoBitrateType = getString(R.string.pref_maxvideobitrate_key);
		keyprefVideoBitrateValue = getString(R.string.pref_maxvideobitratevalue_key);

		keyprefAudioBitrateType = getString(R.string.pref_startaudiobitrate_key);
		keyprefAudioBitrateValue = getString(R.string.pref_startaudiobitratevalue_key);

		  keyprefRoomServerUrl = getString(R.string.pref_room_server_url_key);
		keyprefRoom = getString(R.string.pref_room_key);

		Intent i = getIntent();

		// Any extra missing from the intent leaves its field null.
		buddyName = i.getStringExtra("buddyName");
		buddyCity = i.getStringExtra("buddyCity");
		buddyImage = i.getStringExtra("buddyImage");
		buddyId = i.getStringExtra("buddyID");
		username = i.getStringExtra("username");
		usercity = i.getStringExtra("usercity");

		UTILS = new UtilsStore(getBaseContext());
		user_id = UTILS.getPreference("COMETCHAT_ID");
		// user_profile is declared further down; call back sends it as the picture in the
		// contact's record.
		user_profile = UTILS.getPreference("user_missed_avatar");

		txtName = findViewById(R.id.contact_name_call);
		txtCountry = findViewById(R.id.contact_country_call);
		imgUser = findViewById(R.id.imgUserImage);
		ImageButton btnReconnect = findViewById(R.id.button_reconnect);
		final ImageButton btnMic = findViewById(R.id.button_mic);
		final ImageButton btnCancel = findViewById(R.id.button_cancel);

		this.androidQuery = new AQuery(this);

		txtName.setText(buddyName);
		txtCountry.setText(buddyCity);

		// Loads the contact picture with memory and file caching, scaled to the screen width, with
		// no fallback image.
		androidQuery
				.id(imgUser)
				.image(buddyImage, true, true,
						this.getWindowManager().getDefaultDisplay().getWidth(),
						0);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		// Call back: writes both Firebase records and starts the call screen.
		btnReconnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PermissionGranted();
			}
		});

		btnMic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// check permissions
				int audio = ContextCompat.checkSelfPermission(
						MissedCallActivity.this,
						Manifest.permission.RECORD_AUDIO);
				// All three permissions must already be granted to open the recorder; otherwise
				// they are requested with code 1, and onRequestPermissionsResult opens the dialog
				// once the user grants them.
				int readStorage = ContextCompat.checkSelfPermission(
						MissedCallActivity.this,
						Manifest.permission.READ_EXTERNAL_STORAGE);

				int writeStorage = ContextCompat.checkSelfPermission(
						MissedCallActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);

				try {
					if (audio == PackageManager.PERMISSION_GRANTED
							&& readStorage == PackageManager.PERMISSION_GRANTED
							&& writeStorage == PackageManager.PERMISSION_GRANTED) {
						RecordAudioDialog();

						// Must follow RecordAudioDialog, because that method creates AUDIO_DIALOG;
						// set earlier, it would reach the previous dialog or null.
						AUDIO_DIALOG.setOnDismissListener(MissedCallActivity.this);

					} else {
						ActivityCompat.requestPermissions(
								MissedCallActivity.this, new String[] {
										Manifest.permission.WRITE_EXTERNAL_STORAGE,
										Manifest.permission.READ_EXTERNAL_STORAGE,
										Manifest.permission.RECORD_AUDIO },
								1);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		// Leaves the screen without calling back or sending anything.
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Only request code 1 is handled, the code both request paths use; other codes pass through
	 * without any action.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 1: {
			// The recorder opens only when all three permissions asked for are granted. A denial
			// asks again, unless the user refused for good; the mic button asks again then.
			if (grantResults.length == 3
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED
					&& grantResults[1] == PackageManager.PERMISSION_GRANTED
					&& grantResults[2] == PackageManager.PERMISSION_GRANTED) {

				RecordAudioDialog();

				AUDIO_DIALOG
						.setOnDismissListener(MissedCallActivity.this);

			} else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
					|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
					|| ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
				ActivityCompat.requestPermissions(MissedCallActivity.this,
						new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.RECORD_AUDIO }, 1);

			}
			break;
		}

		}

	}

	/**
	 * Label of the current dialog's timer, written by updateTimerThread on each tick.
	 */
	TextView timerValue;

	/**
	 * Builds and shows a new recording dialog; the caller must attach the dismiss listener
	 * afterwards. Stop, play and save start hidden, stop and play start disabled, and the path is
	 * reset to null so that a take from an earlier dialog is not uploaded when this one closes.
	 */
	public void RecordAudioDialog() {
		AUDIO_DIALOG = new Dialog(MissedCallActivity.this,
				R.style.NewDialog);
		AUDIO_DIALOG.setContentView(R.layout.recording_audio);

		final ImageView btnRecord = AUDIO_DIALOG
				.findViewById(R.id.btnRecord);
		final Button btnStop = AUDIO_DIALOG.findViewById(R.id.btnStop);
		final Button btnPlay = AUDIO_DIALOG.findViewById(R.id.btnPlay);
		final Button btnSave = AUDIO_DIALOG.findViewById(R.id.btnSave);

		btnStop.setVisibility(View.GONE);
		btnPlay.setVisibility(View.GONE);
		btnSave.setVisibility(View.GONE);
		timerValue = AUDIO_DIALOG.findViewById(R.id.timerValue);

		btnStop.setEnabled(false);
		btnPlay.setEnabled(false);
		RECORD_outputFile = null;

		// Returns the path to this activity's caller only when play is enabled, which happens only
		// after a successful stop-button stop; otherwise the user is asked to record.
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (btnPlay.isEnabled()) {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("AUDIO_PATH", RECORD_outputFile);
					setResult(RESULT_OK, returnIntent);
					finish();
				} else {
					Toast.makeText(MissedCallActivity.this, "Please record",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		btnRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IS_RECORDING == false) {
					// The file name is the day-month-year text followed by the second, the hour on
					// the 12-hour clock and the minute, joined without padding; second 7, hour 3
					// and minute 45 give the suffix 7345 after the date text.
					Calendar cal = Calendar.getInstance();
					int sec = cal.get(Calendar.SECOND);
					int hr = cal.get(Calendar.HOUR);
					int minutes = cal.get(Calendar.MINUTE);
					String date = new SimpleDateFormat("ddMMMyyyy")
							.format(new Date());
					String timestamp = date + "" + sec + hr + minutes;

					// The file is written directly in the external storage root, which needs the
					// storage permissions checked before the dialog opens.
					RECORD_outputFile = Environment.getExternalStorageDirectory()
							.getAbsolutePath();
					RECORD_outputFile += ("/Audio_" + timestamp + ".mp3");

					// Set before the recorder is tried, so the next press always takes the stop
					// branch, even if starting fails.
					IS_RECORDING = true;

					try {
						// MediaRecorder needs source, format and encoder set in this order, and
						// its parameters and output file set before prepare and start, or it
						// throws IllegalStateException; here that means AAC at 16 kHz and 128
						// kbps.
						myAudioRecorder = new MediaRecorder();
						myAudioRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
						myAudioRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
						myAudioRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
						myAudioRecorder.setAudioSamplingRate(16000);
						myAudioRecorder.setAudioEncodingBitRate(128000);
						myAudioRecorder.setOutputFile(RECORD_outputFile);
						myAudioRecorder.prepare();
						myAudioRecorder.start();
						ISRECORDING = true;

						// The timer measures from this uptime and posts its first tick at once.
						startTime = SystemClock.uptimeMillis();
						customHandler.postDelayed(updateTimerThread, 0);
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

					// A recorder that failed to start leaves no file to send on dismiss.
					if (!ISRECORDING)
						RECORD_outputFile = null;
					Toast.makeText(MissedCallActivity.this, ISRECORDING ? "Recording Started"
							: "Please record again", Toast.LENGTH_LONG).show();
				} else {
					// Stop branch: stop throws when no valid audio was captured; both catches
					// release the recorder, stop the timer, clear ISRECORDING and return before
					// the dialog is dismissed.
					IS_RECORDING = false;

					if (myAudioRecorder != null) {
						try {
							myAudioRecorder.stop();
							myAudioRecorder.release();
							myAudioRecorder = null;
							customHandler.removeCallbacks(updateTimerThread);
						} catch (IllegalStateException e) {
							myAudioRecorder.release();
							myAudioRecorder = null;
							Toast.makeText(MissedCallActivity.this,
									"Please record again", Toast.LENGTH_SHORT)
									.show();
							customHandler.removeCallbacks(updateTimerThread);
							ISRECORDING = false;
							return;
						} catch (RuntimeException e) {
							myAudioRecorder.release();
							myAudioRecorder = null;
							Toast.makeText(MissedCallActivity.this,
									"Please record again", Toast.LENGTH_SHORT)
									.show();
							customHandler.removeCallbacks(updateTimerThread);
							ISRECORDING = false;
							return;
						}
					}

					// Adds the length of this take to the running total kept across takes.
					timeSwapBuff += timeInMilliseconds;
					customHandler.removeCallbacks(updateTimerThread);

					ISRECORDING = false;
					// onBackPressed finishes the activity; the dialog is then dismissed, which
					// runs onDismiss with IS_RECORDING false and the path set, so the take is
					// uploaded to the contact.
					onBackPressed();

					Toast.makeText(MissedCallActivity.this, "Recorded successfully.",
							Toast.LENGTH_LONG).show();

					AUDIO_DIALOG.dismiss();
				}
				// Runs after a start attempt and after a stop that did not throw.
				btnStop.setEnabled(true);

			}

		});

		// Runs the same stop sequence as the record button, but does not dismiss the dialog
		// itself; it re-enables record and enables play, which in turn unlocks save. It also calls
		// onBackPressed.
		btnStop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Null when no take is running; the controls are still reset below.
				if (myAudioRecorder != null) {
					try {
						myAudioRecorder.stop();
						myAudioRecorder.release();
						myAudioRecorder = null;
						customHandler.removeCallbacks(updateTimerThread);
					} catch (IllegalStateException e) {
						myAudioRecorder.release();
						myAudioRecorder = null;
						Toast.makeText(MissedCallActivity.this,
								"Please record again", Toast.LENGTH_SHORT)
								.show();

						btnStop.setEnabled(false);
						btnPlay.setEnabled(false);
						btnRecord.setEnabled(true);
						customHandler.removeCallbacks(updateTimerThread);
						ISRECORDING = false;
						return;
					} catch (RuntimeException e) {
						myAudioRecorder.release();
						myAudioRecorder = null;
						Toast.makeText(MissedCallActivity.this,
								"Please record again", Toast.LENGTH_SHORT)
								.show();

						btnStop.setEnabled(false);
						btnPlay.setEnabled(false);
						btnRecord.setEnabled(true);
						customHandler.removeCallbacks(updateTimerThread);
						ISRECORDING = false;
						return;
					}
				}
				btnStop.setEnabled(false);
				btnPlay.setEnabled(true);
				btnRecord.setEnabled(true);

				timeSwapBuff += timeInMilliseconds;
				customHandler.removeCallbacks(updateTimerThread);

				ISRECORDING = false;
				onBackPressed();
				Toast.makeText(MissedCallActivity.this, "Recorded successfully.",
						Toast.LENGTH_LONG).show();

			}

		});

		// Plays the take from RECORD_outputFile only while nothing is recording; failures in
		// setDataSource or prepare are only printed, and start is still called.
		btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) throws IllegalArgumentException,
					SecurityException, IllegalStateException {

				if (ISRECORDING == false) {

					// A new MediaPlayer is built for each press and is not kept in a field.
					MediaPlayer mediaPlayer = new MediaPlayer();
					try {
						mediaPlayer.setDataSource(RECORD_outputFile);
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						mediaPlayer.prepare();
					} catch (IOException e) {
						e.printStackTrace();
					}
					mediaPlayer.start();

					Toast.makeText(MissedCallActivity.this, "Playing Audio",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		AUDIO_DIALOG.show();
	}

	/**
	 * Finishes the activity and then runs the default back handling; both stop paths call this to
	 * close the screen.
	 */
	@Override
	public void onBackPressed() {
		finish();
		Log.e("Back pressed called", "Back pressed called");
		super.onBackPressed();

	}

	/**
	 * Timer values: startTime is the uptime when recording began, timeInMilliseconds the elapsed
	 * time of the running take, and timeSwapBuff the sum of takes already stopped.
	 */
	private long startTime = 0L;
	/**
	 * Built during construction on the main thread, so its callbacks run there and may update
	 * views.
	 */
	private Handler customHandler = new Handler();
	long timeInMilliseconds = 0L;
	long timeSwapBuff = 0L;
	long updatedTime = 0L;

	// Updates the recording timer label as m:ss while recording.
	private Runnable updateTimerThread = new Runnable() {

		public void run() {
			// Example: 75,300 ms elapsed gives 75 seconds, which is 1 minute and 15 seconds and
			// shows as 1:15; 9,000 ms shows as 0:09.
			timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
			updatedTime = timeInMilliseconds;
			int secs = (int) (updatedTime / 1000);
			int mins = secs / 60;
			secs = secs % 60;

			timerValue.setText("" + mins + ":" + String.format("%02d", secs));
			// Reschedules itself each second until removeCallbacks is called from the stop paths.
			customHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Call back sequence: binds the Firebase node, builds the room name, writes both User records,
	 * then starts the call. The room name is the local id, the letters tes, and the clock in
	 * milliseconds modulo 1000, unpadded; id 42 at a time ending in 737 ms gives 42tes737.
	 */
	private void PermissionGranted() {

		mFirebaseInstance = FirebaseDatabase.getInstance();
		mFirebaseDatabase = mFirebaseInstance
				.getReference(Constant.USER_POST);

		roomname = user_id + "test".substring(0, 3)
				+ (System.currentTimeMillis() % 1000);

		Log.e("Roomname", "Roomname=" + roomname);

		Log.e("Roomname", "Roomname=" + roomname);
		Log.e("buddyname", "buddyname=" + buddyName);
		Log.e("buddyImg", "buddyImg=" + buddyImage);
		Log.e("buddyCity", "buddyCity=" + buddyCity);
		Log.e("buddyID", "buddyID=" + buddyId);
		Log.e("uid", "uid=" + user_id);
		Log.e("username", "username=" + username);
		Log.e("usercity", "usercity=" + usercity);
		Log.e("userimg", "userimg=" + user_profile);

		// Receiver record goes under buddyId and carries the room name together with the local
		// user's name, picture, city and id.
		createUserReceiever(roomname, username, user_profile, usercity, user_id,
				buddyId, buddyCity, buddyName, "");
		// Sender record goes under the local id with an empty room name and the contact's name,
		// picture, city and id.
		createUserSender("", buddyName, buddyImage, buddyCity, buddyId, user_id,
				usercity, username, "");
		// useValuesFromIntent is false, so every call setting comes from preferences, not from
		// this activity's intent.
		connectToRoom(roomname, false, false, false, 0);

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Returns the intent extra when asked to and present, else the resource default; otherwise it
	 * returns the preference stored under the resource key, with the same default.
	 */
	private String sharedPrefGetString(int attributeId, String intentName,
			int defaultId, boolean useFromIntent) {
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

	/**
	 * The default is parsed from a string resource, so any text other than true, in any case,
	 * gives false.
	 */
	private boolean sharedPrefGetBoolean(int attributeId, String intentName,
			int defaultId, boolean useFromIntent) {
		boolean defaultValue = Boolean.valueOf(getString(defaultId));
		if (useFromIntent) {
			return getIntent().getBooleanExtra(intentName, defaultValue);
		} else {
			String attributeName = getString(attributeId);
			return sharedPref.getBoolean(attributeName, defaultValue);
		}
	}

	/**
	 * Integer settings are stored as strings and parsed here; a malformed stored value is logged
	 * and replaced by the default, while a malformed default resource throws from the first
	 * parseInt.
	 */
	private int sharedPrefGetInteger(int attributeId, String intentName,
			int defaultId, boolean useFromIntent) {
		String defaultString = getString(defaultId);
		int defaultValue = Integer.parseInt(defaultString);
		if (useFromIntent) {
			return getIntent().getIntExtra(intentName, defaultValue);
		} else {
			String attributeName = getString(attributeId);
			String value = sharedPref.getString(attributeName, defaultString);
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
				Log.e("MissedCallActivity", "Wrong setting for: " + attributeName
						+ ":" + value);
				return defaultValue;
			}
		}
	}

	/**
	 * Gathers each call setting from preferences or, when useValuesFromIntent is true, from this
	 * activity's intent. If the room server URL is http or https, it starts CallActivity with the
	 * settings as extras and finishes; otherwise it shows an alert and starts nothing.
	 */
	private void connectToRoom(String roomId, boolean commandLineRun,
			boolean loopback, boolean useValuesFromIntent, int runTimeMs) {
		// The parameter shadows the static field, so the class name is needed to copy the value
		// into it.
		MissedCallActivity.commandLineRun = commandLineRun;
		// Cleared before the URL check, so it is reset even when no call starts.
		Constant.iscall_disconnect = false;
		// Loopback replaces the room id with a random number from 0 to 99,999,999.
		if (loopback) {
			roomId = Integer.toString(new Random().nextInt(100000000));
		}
		// A stored URL wins; Constant.setRTCUrl supplies the value only when none is stored.
		String roomUrl = sharedPref.getString(keyprefRoomServerUrl,
				Constant.setRTCUrl(this));

		// Video call enabled flag.
		boolean videoCallEnabled = sharedPrefGetBoolean(
				R.string.pref_videocall_key,
				"org.appspot.apprtc.VIDEO_CALL",
				R.string.pref_videocall_default, useValuesFromIntent);

		// Use screencapture option.
		boolean useScreencapture = sharedPrefGetBoolean(
				R.string.pref_screencapture_key,
				"org.appspot.apprtc.SCREENCAPTURE",
				R.string.pref_screencapture_default, useValuesFromIntent);

		// Use Camera2 option.
		boolean useCamera2 = sharedPrefGetBoolean(R.string.pref_camera2_key,
				"org.appspot.apprtc.CAMERA2", R.string.pref_camera2_default,
				useValuesFromIntent);

		// Get default codecs.
		String videoCodec = sharedPrefGetString(R.string.pref_videocodec_key,
				"org.appspot.apprtc.VIDEOCODEC",
				R.string.pref_videocodec_default, useValuesFromIntent);
		String audioCodec = sharedPrefGetString(R.string.pref_audiocodec_key,
				"org.appspot.apprtc.AUDIOCODEC",
				R.string.pref_audiocodec_default, useValuesFromIntent);

		// Check HW codec flag.
		boolean hwCodec = sharedPrefGetBoolean(R.string.pref_hwcodec_key,
				"org.appspot.apprtc.HWCODEC",
				R.string.pref_hwcodec_default, useValuesFromIntent);

		// Check Capture to texture.
		boolean captureToTexture = sharedPrefGetBoolean(
				R.string.pref_capturetotexture_key,
				"org.appspot.apprtc.CAPTURETOTEXTURE",
				R.string.pref_capturetotexture_default, useValuesFromIntent);

		// Check FlexFEC.
		boolean flexfecEnabled = sharedPrefGetBoolean(
				R.string.pref_flexfec_key, "org.appspot.apprtc.FLEXFEC",
				R.string.pref_flexfec_default, useValuesFromIntent);

		// Check Disable Audio Processing flag.
		boolean noAudioProcessing = sharedPrefGetBoolean(
				R.string.pref_noaudioprocessing_key,
				"org.appspot.apprtc.NOAUDIOPROCESSING",
				R.string.pref_noaudioprocessing_default, useValuesFromIntent);

		boolean aecDump = sharedPrefGetBoolean(R.string.pref_aecdump_key,
				"org.appspot.apprtc.AECDUMP",
				R.string.pref_aecdump_default, useValuesFromIntent);

		boolean useOpenSLES = sharedPrefGetBoolean(R.string.pref_opensles_key,
				"org.appspot.apprtc.OPENSLES",
				R.string.pref_opensles_default, useValuesFromIntent);

		// Check Disable built-in AEC flag.
		boolean disableBuiltInAEC = sharedPrefGetBoolean(
				R.string.pref_disable_built_in_aec_key,
				"org.appspot.apprtc.DISABLE_BUILT_IN_AEC",
				R.string.pref_disable_built_in_aec_default, useValuesFromIntent);

		// Check Disable built-in AGC flag.
		boolean disableBuiltInAGC = sharedPrefGetBoolean(
				R.string.pref_disable_built_in_agc_key,
				"org.appspot.apprtc.DISABLE_BUILT_IN_AGC",
				R.string.pref_disable_built_in_agc_default, useValuesFromIntent);

		// Check Disable built-in NS flag.
		boolean disableBuiltInNS = sharedPrefGetBoolean(
				R.string.pref_disable_built_in_ns_key,
				"org.appspot.apprtc.DISABLE_BUILT_IN_NS",
				R.string.pref_disable_built_in_ns_default, useValuesFromIntent);

		// Check level control flag.
		boolean enableLevelControl = sharedPrefGetBoolean(
				R.string.pref_enable_level_control_key,
				"org.appspot.apprtc.ENABLE_LEVEL_CONTROL",
				R.string.pref_enable_level_control_default, useValuesFromIntent);

		// Get video resolution from settings.
		int videoWidth = 0;
		// Zero width and height mean nothing came from the intent, so the preference is parsed: a
		// value such as 1280 x 720 splits on spaces and x into two numbers, and any split that
		// does not give exactly two parts leaves 0 x 0.
		int videoHeight = 0;
		if (useValuesFromIntent) {
			videoWidth = getIntent().getIntExtra(
					"org.appspot.apprtc.VIDEO_WIDTH", 0);
			videoHeight = getIntent().getIntExtra(
					"org.appspot.apprtc.VIDEO_HEIGHT", 0);
		}
		if (videoWidth == 0 && videoHeight == 0) {
			String resolution = sharedPref.getString(keyprefResolution,
					getString(R.string.pref_resolution_default));
			String[] dimensions = resolution.split("[ x]+");
			if (dimensions.length == 2) {
				try {
					videoWidth = Integer.parseInt(dimensions[0]);
					videoHeight = Integer.parseInt(dimensions[1]);
				} catch (NumberFormatException e) {
					videoWidth = 0;
					videoHeight = 0;
					Log.e("MissedCallActivity", "Wrong video resolution setting: "
							+ resolution);
				}
			}
		}

		// Get camera fps from settings.
		int cameraFps = 0;
		if (useValuesFromIntent) {
			cameraFps = getIntent().getIntExtra("org.appspot.apprtc.VIDEO_FPS", 0);
		}
		// A value such as 30 fps splits into 30 and fps, and the first part is used; a value that
		// splits into one part or more than two leaves 0.
		if (cameraFps == 0) {
			String fps = sharedPref.getString(keyprefFps,
					getString(R.string.pref_fps_default));
			String[] fpsValues = fps.split("[ x]+");
			if (fpsValues.length == 2) {
				try {
					cameraFps = Integer.parseInt(fpsValues[0]);
				} catch (NumberFormatException e) {
					cameraFps = 0;
					Log.e("MissedCallActivity", "Wrong camera fps setting: " + fps);
				}
			}
		}

		// Check capture quality slider flag.
		boolean captureQualitySlider = sharedPrefGetBoolean(
				R.string.pref_capturequalityslider_key,
				"org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER",
				R.string.pref_capturequalityslider_default, useValuesFromIntent);

		// Get video and audio start bitrate.
		int videoStartBitrate = 0;
		if (useValuesFromIntent) {
			videoStartBitrate = getIntent().getIntExtra(
					"org.appspot.apprtc.VIDEO_BITRATE", 0);
		}
		// A custom start bitrate is read only when the type preference differs from its default;
		// otherwise 0 is passed on. The audio bitrate below follows the same rule.
		if (videoStartBitrate == 0) {
			String bitrateTypeDefault = getString(R.string.pref_maxvideobitrate_default);
			String bitrateType = sharedPref.getString(keyprefVideoBitrateType,
					bitrateTypeDefault);
			if (!bitrateType.equals(bitrateTypeDefault)) {
				String bitrateValue = sharedPref
						.getString(
								keyprefVideoBitrateValue,
								getString(R.string.pref_maxvideobitratevalue_default));
				videoStartBitrate = Integer.parseInt(bitrateValue);
			}
		}
		int audioStartBitrate = 0;
		if (useValuesFromIntent) {
			audioStartBitrate = getIntent().getIntExtra(
					"org.appspot.apprtc.AUDIO_BITRATE", 0);
		}
		if (audioStartBitrate == 0) {
			String bitrateTypeDefault = getString(R.string.pref_startaudiobitrate_default);
			String bitrateType = sharedPref.getString(keyprefAudioBitrateType,
					bitrateTypeDefault);
			if (!bitrateType.equals(bitrateTypeDefault)) {
				String bitrateValue = sharedPref
						.getString(keyprefAudioBitrateValue,
								getString(R.string.pref_startaudiobitratevalue_default));
				audioStartBitrate = Integer.parseInt(bitrateValue);
			}
		}

		// Check statistics display option.
		boolean displayHud = sharedPrefGetBoolean(R.string.pref_displayhud_key,
				"org.appspot.apprtc.DISPLAY_HUD",
				R.string.pref_displayhud_default, useValuesFromIntent);

		boolean tracing = sharedPrefGetBoolean(R.string.pref_tracing_key,
				"org.appspot.apprtc.TRACING", R.string.pref_tracing_default,
				useValuesFromIntent);

		// Get datachannel options
		boolean dataChannelEnabled = sharedPrefGetBoolean(
				R.string.pref_enable_datachannel_key,
				"org.appspot.apprtc.DATA_CHANNEL_ENABLED",
				R.string.pref_enable_datachannel_default, useValuesFromIntent);
		boolean ordered = sharedPrefGetBoolean(R.string.pref_ordered_key,
				"org.appspot.apprtc.ORDERED", R.string.pref_ordered_default,
				useValuesFromIntent);
		boolean negotiated = sharedPrefGetBoolean(R.string.pref_negotiated_key,
				"org.appspot.apprtc.NEGOTIATED", R.string.pref_negotiated_default,
				useValuesFromIntent);
		int maxRetrMs = sharedPrefGetInteger(
				R.string.pref_max_retransmit_time_ms_key,
				"org.appspot.apprtc.MAX_RETRANSMITS_MS",
				R.string.pref_max_retransmit_time_ms_default,
				useValuesFromIntent);
		int maxRetr = sharedPrefGetInteger(R.string.pref_max_retransmits_key,
				"org.appspot.apprtc.MAX_RETRANSMITS",
				R.string.pref_max_retransmits_default, useValuesFromIntent);
		int id = sharedPrefGetInteger(R.string.pref_data_id_key,
				"org.appspot.apprtc.ID", R.string.pref_data_id_default,
				useValuesFromIntent);
		String protocol = sharedPrefGetString(R.string.pref_data_protocol_key,
				"org.appspot.apprtc.PROTOCOL",
				R.string.pref_data_protocol_default, useValuesFromIntent);

		// Start the call activity.
		Log.d("MissedCallActivity",
				"Connecting to room " + roomId + " at URL " + roomUrl);

		// Constant.sender_calling is raised only when a call is actually started.
		if (validateUrl(roomUrl)) {
			Uri uri = Uri.parse(roomUrl);
			Constant.sender_calling = true;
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
			intent.putExtra(
					"org.appsopt.apprtc.VIDEO_CAPTUREQUALITYSLIDER",
					captureQualitySlider);
			intent.putExtra("org.appspot.apprtc.VIDEO_BITRATE", videoStartBitrate);
			intent.putExtra("org.appspot.apprtc.VIDEOCODEC", videoCodec);
			intent.putExtra("org.appspot.apprtc.HWCODEC", hwCodec);
			intent.putExtra("org.appspot.apprtc.CAPTURETOTEXTURE",
					captureToTexture);
			intent.putExtra("org.appspot.apprtc.FLEXFEC", flexfecEnabled);
			intent.putExtra("org.appspot.apprtc.NOAUDIOPROCESSING",
					noAudioProcessing);
			intent.putExtra("org.appspot.apprtc.AECDUMP", aecDump);
			intent.putExtra("org.appspot.apprtc.OPENSLES", useOpenSLES);
			intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_AEC",
					disableBuiltInAEC);
			intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_AGC",
					disableBuiltInAGC);
			intent.putExtra("org.appspot.apprtc.DISABLE_BUILT_IN_NS",
					disableBuiltInNS);
			intent.putExtra("org.appspot.apprtc.ENABLE_LEVEL_CONTROL",
					enableLevelControl);
			intent.putExtra("org.appspot.apprtc.AUDIO_BITRATE", audioStartBitrate);
			intent.putExtra("org.appspot.apprtc.AUDIOCODEC", audioCodec);
			intent.putExtra("org.appspot.apprtc.DISPLAY_HUD", displayHud);
			intent.putExtra("org.appspot.apprtc.TRACING", tracing);
			intent.putExtra("org.appspot.apprtc.CMDLINE", commandLineRun);
			intent.putExtra("org.appspot.apprtc.RUNTIME", runTimeMs);
			intent.putExtra("org.appspot.apprtc.DATA_CHANNEL_ENABLED",
					dataChannelEnabled);

			// The data channel's details are added only when the channel is enabled.
			if (dataChannelEnabled) {
				intent.putExtra("org.appspot.apprtc.ORDERED", ordered);
				intent.putExtra("org.appspot.apprtc.MAX_RETRANSMITS_MS", maxRetrMs);
				intent.putExtra("org.appspot.apprtc.MAX_RETRANSMITS", maxRetr);
				intent.putExtra("org.appspot.apprtc.PROTOCOL", protocol);
				intent.putExtra("org.appspot.apprtc.NEGOTIATED", negotiated);
				intent.putExtra("org.appspot.apprtc.ID", id);
			}

			// Video file and recording extras are forwarded only when the launching intent carries
			// them.
			if (useValuesFromIntent) {
				if (getIntent().hasExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA")) {
					String videoFileAsCamera = getIntent().getStringExtra(
							"org.appspot.apprtc.VIDEO_FILE_AS_CAMERA");
					intent.putExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA",
							videoFileAsCamera);
				}

				if (getIntent().hasExtra(
						"org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE")) {
					String saveRemoteVideoToFile = getIntent().getStringExtra(
							"org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE");
					intent.putExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE",
							saveRemoteVideoToFile);
				}

				if (getIntent().hasExtra(
						"org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH")) {
					int videoOutWidth = getIntent().getIntExtra(
							"org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH", 0);
					intent.putExtra(
							"org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH",
							videoOutWidth);
				}

				if (getIntent().hasExtra(
						"org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT")) {
					int videoOutHeight = getIntent().getIntExtra(
							"org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT", 0);
					intent.putExtra(
							"org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT",
							videoOutHeight);
				}
			}

			// OR-ing in 0 leaves the intent's flags as they are.
			intent.addFlags(0);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so leaving the call does not
			// return here.
			finish();
		}
	}

	/**
	 * Accepts only http and https URLs; anything else shows an alert that can't be cancelled, with
	 * an OK button, and returns false.
	 */
	private boolean validateUrl(String url) {
		if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
			return true;
		}

		new AlertDialog.Builder(this)
				.setTitle(getText(R.string.invalid_url_title))
				.setMessage(getString(R.string.invalid_url_text, url))
				.setCancelable(false)
				.setNeutralButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						}).create().show();
		return false;
	}

	/**
	 * Stores the current room name under the room key on every pause; commit writes synchronously,
	 * and any exception is only printed.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putString(keyprefRoom, roomname);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Both createUser methods build the same User and write it under the child named by their uid
	 * parameter, replacing what was there; they differ only in the arguments PermissionGranted
	 * passes.
	 */
	private void createUserReceiever(String Roomname, String buddyname,
			String buddyImg, String buddyCity, String buddyID, String uid,
			String usercity, String username, String message) {

		User user = new User(Roomname, buddyname, buddyImg, buddyCity, buddyID,
				uid, usercity, username, message);

		mFirebaseDatabase.child(uid).setValue(user);
	}

	private void createUserSender(String Roomname, String buddyname,
			String buddyImg, String buddyCity, String buddyID, String uid,
			String usercity, String username, String message) {

		User user = new User(Roomname, buddyname, buddyImg, buddyCity, buddyID,
				uid, usercity, username, message);

		mFirebaseDatabase.child(uid).setValue(user);
	}

	private String user_profile;

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Closed while still recording (Back): the recorder and its timer are let go and the
		// unfinished take is dropped, not sent.
		if (IS_RECORDING) {
			myAudioRecorder.release();
			myAudioRecorder = null;
			customHandler.removeCallbacks(updateTimerThread);
			IS_RECORDING = false;
			ISRECORDING = false;
			RECORD_outputFile = null;
		}
		// Null means no recording was started in this dialog, so nothing is sent. The upload
		// outcome is only logged, and the file is sent to buddyId.
		if (RECORD_outputFile != null) {
			// Shows the full file path briefly before the upload is requested.
			Toast.makeText(MissedCallActivity.this, RECORD_outputFile,
					Toast.LENGTH_SHORT).show();

			final File file = new File(RECORD_outputFile);
			cometchat.sendAudioFile(file, String.valueOf(buddyId),
					new Callbacks() {
						@Override
						public void successCallback(JSONObject response) {
							try {
								Logger.error("success " + response);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						@Override
						public void failCallback(JSONObject response) {
							Logger.error("fail " + response);
						}
					});
		}
	}
}
