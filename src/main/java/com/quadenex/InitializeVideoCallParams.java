/*
 * Builds the Intent that starts CallActivity from a room id and a set of call settings.
 * InitRooomParams first loads the preference key names through initKeys, then reads each setting
 * through the sharedPrefGet helpers. Each helper takes the value from the caller's Intent extras
 * when useValuesFromIntent is true, and from SharedPreferences otherwise, with string resources
 * supplying the defaults. Resolution, fps and bitrates are parsed from preference strings only
 * when the Intent gave no nonzero value. The result is stored in the shared intent field only
 * after validateUrl accepts the room server URL.
 */
package com.quadenex;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.webkit.URLUtil;

import com.almebex.src.R;
import com.soltadex.components.jomsocial.Constant;

import java.security.SecureRandom;

public class InitializeVideoCallParams {

	/**
	 * Serves as the source of every string resource and as the parent of the invalid-URL dialog.
	 */
	Context mContext;
	/**
	 * mIntent is the incoming Intent whose extras are read when values come from the Intent.
	 * intent holds the last CallActivity Intent built and is what InitRooomParams returns, so it
	 * keeps its old value, or null before any success, when validation fails.
	 */
	Intent intent, mIntent;

	SharedPreferences sharedPref;
	private String keyprefResolution;
	private String keyprefFps;
	private String keyprefVideoBitrateType;
	private String keyprefVideoBitrateValue;
	private String keyprefAudioBitrateType;
	private String keyprefAudioBitrateValue;
	private String keyprefRoomServerUrl;
	private String keyprefRoom;

	/**
	 * Only stores its arguments; the preference key fields stay null until InitRooomParams calls
	 * initKeys.
	 */
	public InitializeVideoCallParams(Context context,
			SharedPreferences msharedPref, Intent getintent) {
		this.mContext = context;
		sharedPref = msharedPref;
		mIntent = getintent;
	}

	/**
	 * Builds the CallActivity intent from the intent extras or the shared
	 * preferences; returns the previous intent if the room URL is invalid.
	 */

	public Intent InitRooomParams(String roomId, boolean commandLineRun,
			boolean loopback, boolean useValuesFromIntent, int runTimeMs) {

		// Must run before any sharedPref lookup below, since those lookups use the keyprefXxx
		// fields that this call fills.
		initKeys();
		Constant.iscall_disconnect = false;

		// In loopback mode the caller's roomId is replaced by a random number in 0..99999999, for
		// example "4821337".
		if (loopback) {
			roomId = Integer.toString((new SecureRandom()).nextInt(100000000));
		}

		// The default argument Constant.setRTCUrl(mContext) is evaluated on every call, even when
		// a stored URL exists.
		String roomUrl = sharedPref.getString(keyprefRoomServerUrl,
				Constant.setRTCUrl(mContext));

		// Video call enabled flag.
		boolean videoCallEnabled = sharedPrefGetBoolean(
				R.string.pref_videocall_key, "org.appspot.apprtc.VIDEO_CALL",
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

		boolean flexfecEnabled = sharedPrefGetBoolean(R.string.pref_flexfec_key,
				"org.appspot.apprtc.FLEXFEC",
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
		int videoHeight = 0;
		// Intent mode fills width and height only from these extras; a missing extra leaves 0,
		// which sends the code to the preference below.
		if (useValuesFromIntent) {
			videoWidth = mIntent.getIntExtra("org.appspot.apprtc.VIDEO_WIDTH", 0);
			videoHeight = mIntent.getIntExtra("org.appspot.apprtc.VIDEO_HEIGHT",
					0);

		}
		// The preference is consulted only when both values are 0, so an Intent that sets only the
		// width keeps a height of 0.
		if (videoWidth == 0 && videoHeight == 0) {

			String resolution = sharedPref.getString(keyprefResolution,
					mContext.getString(R.string.pref_resolution_default));
			// Splits on runs of spaces and 'x', so "1280 x 720" gives ["1280", "720"], which
			// yields 1280 by 720.
			String[] dimensions = resolution.split("[ x]+");
			// Any other part count, such as a bare "1280", leaves both values at 0 without
			// logging.
			if (dimensions.length == 2) {
				try {
					videoWidth = Integer.parseInt(dimensions[0]);
					videoHeight = Integer.parseInt(dimensions[1]);
				} catch (NumberFormatException e) {
					videoWidth = 0;
					videoHeight = 0;
					Log.e("CometSingleChatActivity",
							"Wrong video resolution setting: " + resolution);
				}
			}
		}

		// Get camera fps from settings.
		int cameraFps = 0;
		if (useValuesFromIntent) {
			cameraFps = mIntent.getIntExtra("org.appspot.apprtc.VIDEO_FPS", 0);
		}

		// Same fallback as the resolution: an Intent value of 0 or a missing one means the
		// preference string is parsed.
		if (cameraFps == 0) {

			String fps = sharedPref.getString(keyprefFps,
					mContext.getString(R.string.pref_fps_default));
			// Only the first token is used and exactly two tokens are required, so "30 fps" gives
			// 30 while a bare "30" leaves 0.
			String[] fpsValues = fps.split("[ x]+");
			if (fpsValues.length == 2) {
				try {
					cameraFps = Integer.parseInt(fpsValues[0]);
				} catch (NumberFormatException e) {
					cameraFps = 0;
					Log.e("CometSingleChatActivity",
							"Wrong camera fps setting: " + fps);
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
			videoStartBitrate = mIntent.getIntExtra(
					"org.appspot.apprtc.VIDEO_BITRATE", 0);
		}
		// A preference bitrate is used only when the stored type differs from its default type.
		// Otherwise, or when the stored value is not a number, the value stays 0.
		if (videoStartBitrate == 0) {
			String bitrateTypeDefault = mContext
					.getString(R.string.pref_maxvideobitrate_default);
			String bitrateType = sharedPref.getString(keyprefVideoBitrateType,
					bitrateTypeDefault);
			if (!bitrateType.equals(bitrateTypeDefault)) {
				String bitrateValue = sharedPref.getString(
						keyprefVideoBitrateValue, mContext
								.getString(R.string.pref_maxvideobitratevalue_default));
				try {
					videoStartBitrate = Integer.parseInt(bitrateValue);
				} catch (NumberFormatException e) {
					Log.e("CometSingleChatActivity",
							"Wrong video bitrate setting: " + bitrateValue);
				}
			}
		}
		int audioStartBitrate = 0;
		if (useValuesFromIntent) {
			audioStartBitrate = mIntent.getIntExtra(
					"org.appspot.apprtc.AUDIO_BITRATE", 0);
		}
		// Mirrors the video bitrate rule, using the start-audio-bitrate type and value
		// preferences.
		if (audioStartBitrate == 0) {
			String bitrateTypeDefault = mContext
					.getString(R.string.pref_startaudiobitrate_default);
			String bitrateType = sharedPref.getString(keyprefAudioBitrateType,
					bitrateTypeDefault);
			if (!bitrateType.equals(bitrateTypeDefault)) {
				String bitrateValue = sharedPref.getString(
						keyprefAudioBitrateValue, mContext
								.getString(R.string.pref_startaudiobitratevalue_default));
				try {
					audioStartBitrate = Integer.parseInt(bitrateValue);
				} catch (NumberFormatException e) {
					Log.e("CometSingleChatActivity",
							"Wrong audio bitrate setting: " + bitrateValue);
				}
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
		// Retransmit limits, id and protocol are read in every call but are only put on the Intent
		// when the data channel is enabled.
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
				"org.appspot.apprtc.PROTOCOL", R.string.pref_data_protocol_default,
				useValuesFromIntent);

		// Build the CallActivity intent.
		Log.d("CometSingleChatActivity", "Connecting to room " + roomId + " at URL " + roomUrl);

		// A URL that fails validation skips the whole build, and the dialog shown by validateUrl
		// is the only feedback the user gets.
		if (validateUrl(roomUrl)) {
			Uri uri = Uri.parse(roomUrl);

			Constant.sender_calling = true;
			// A fresh Intent replaces the one from any earlier call, so callers must not rely on
			// extras they added to a previous result.
			intent = new Intent(mContext, CallActivity.class);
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

			intent.putExtra("org.appspot.apprtc.DATA_CHANNEL_ENABLED",
					dataChannelEnabled);

			// When the channel is disabled the receiver sees only DATA_CHANNEL_ENABLED=false and
			// none of these five keys.
			if (dataChannelEnabled) {
				intent.putExtra("org.appspot.apprtc.ORDERED", ordered);
				intent.putExtra("org.appspot.apprtc.MAX_RETRANSMITS_MS", maxRetrMs);
				intent.putExtra("org.appspot.apprtc.MAX_RETRANSMITS", maxRetr);
				intent.putExtra("org.appspot.apprtc.PROTOCOL", protocol);
				intent.putExtra("org.appspot.apprtc.NEGOTIATED", negotiated);
				intent.putExtra("org.appspot.apprtc.ID", id);
			}

			// The file-related extras are copied only if they are present on the incoming Intent,
			// so the 0 defaults in the getIntExtra calls are never returned.
			if (useValuesFromIntent) {
				if (mIntent.hasExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA")) {
					String videoFileAsCamera = mIntent
							.getStringExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA");
					intent.putExtra("org.appspot.apprtc.VIDEO_FILE_AS_CAMERA",
							videoFileAsCamera);
				}

				if (mIntent
						.hasExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE")) {
					String saveRemoteVideoToFile = mIntent
							.getStringExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE");
					intent.putExtra(
							"org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE",
							saveRemoteVideoToFile);
				}

				if (mIntent
						.hasExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH")) {
					int videoOutWidth = mIntent.getIntExtra(
							"org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH",
							0);
					intent.putExtra(
							"org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_WIDTH",
							videoOutWidth);
				}

				if (mIntent
						.hasExtra("org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT")) {
					int videoOutHeight = mIntent
							.getIntExtra(
									"org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT",
									0);
					intent.putExtra(
							"org.appspot.apprtc.SAVE_REMOTE_VIDEO_TO_FILE_HEIGHT",
							videoOutHeight);
				}
			}

			intent.addFlags(0);
		}
		return intent;
	}

	/**
	 * Resolves the preference key names from string resources; the returned names are the keys
	 * under which SharedPreferences stores each setting.
	 */
	private void initKeys() {

		keyprefResolution = mContext
				.getString(R.string.pref_resolution_key);
		keyprefFps = mContext.getString(R.string.pref_fps_key);
		keyprefVideoBitrateType = mContext
				.getString(R.string.pref_maxvideobitrate_key);
		keyprefVideoBitrateValue = mContext
				.getString(R.string.pref_maxvideobitratevalue_key);
		keyprefAudioBitrateType = mContext
				.getString(R.string.pref_startaudiobitrate_key);
		keyprefAudioBitrateValue = mContext
				.getString(R.string.pref_startaudiobitratevalue_key);
		keyprefRoomServerUrl = mContext
				.getString(R.string.pref_room_server_url_key);
		keyprefRoom = mContext.getString(R.string.pref_room_key);
	}

	/**
	 * Boolean.valueOf turns the resource default into true only for "true" in any case, so any
	 * other text gives false. In Intent mode preferences are never read, and a missing extra
	 * yields that default.
	 */
	private boolean sharedPrefGetBoolean(int attributeId, String intentName,
			int defaultId, boolean useFromIntent) {
		boolean defaultValue = Boolean.valueOf(mContext.getString(defaultId));
		if (useFromIntent) {
			return mIntent.getBooleanExtra(intentName, defaultValue);
		} else {
			String attributeName = mContext.getString(attributeId);
			return sharedPref.getBoolean(attributeName, defaultValue);
		}
	}

	/**
	 * Get a value from the shared preference or from the intent, if it does not
	 * exist the default is used.
	 */

	private String sharedPrefGetString(int attributeId, String intentName,
			int defaultId, boolean useFromIntent) {
		String defaultValue = mContext.getString(defaultId);
		// In Intent mode an absent extra comes back as null and falls back to the resource
		// default; preferences are not consulted.
		if (useFromIntent) {
			String value = mIntent.getStringExtra(intentName);
			if (value != null) {
				return value;
			}
			return defaultValue;
		} else {
			String attributeName = mContext.getString(attributeId);
			return sharedPref.getString(attributeName, defaultValue);
		}
	}

	/**
	 * Get a value from the shared preference or from the intent, if it does not
	 * exist the default is used.
	 */

	private int sharedPrefGetInteger(int attributeId, String intentName,
			int defaultId, boolean useFromIntent) {
		// The default is parsed before either branch, so a non-numeric default resource throws
		// NumberFormatException out of this method.
		String defaultString = mContext.getString(defaultId);
		int defaultValue = Integer.parseInt(defaultString);
		if (useFromIntent) {
			return mIntent.getIntExtra(intentName, defaultValue);
		} else {
			String attributeName = mContext.getString(attributeId);
			// Integer settings are stored as strings, so they are parsed here; an unparsable value
			// such as "abc" is logged and replaced by the default.
			String value = sharedPref.getString(attributeName, defaultString);
			try {
				return Integer.parseInt(value);
			} catch (NumberFormatException e) {
				Log.e("CometSingleChatActivity", "Wrong setting for: "
						+ attributeName + ":" + value);
				return defaultValue;
			}
		}
	}

	/**
	 * Accepts only URLs that URLUtil recognises as http or https, returning true immediately.
	 * Anything else shows a modal dialog naming the URL, which can be closed only with its OK
	 * button, and then returns false. mContext must therefore be able to host a dialog.
	 */
	private boolean validateUrl(String url) {
		if (URLUtil.isHttpsUrl(url) || URLUtil.isHttpUrl(url)) {
			return true;
		}

		new AlertDialog.Builder(mContext)
				.setTitle(mContext.getText(R.string.invalid_url_title))
				.setMessage(mContext.getString(R.string.invalid_url_text, url))
				.setCancelable(false)
				.setNeutralButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				}).create().show();
		return false;
	}
}
