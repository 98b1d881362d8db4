/*
 * Shows a menu with two rows, one for voice and video translation and one for chat translation.
 * The chat row reads the shared "general" settings when it is clicked and forwards the user's
 * language and translation switch to ActivityLanguageTranslation. Intent extras are read into
 * fields with defaults, but the chat row does not use those fields.
 */
package com.soltadex.components.jomsocial;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almebex.src.R;

import java.util.HashMap;

public class ActivityTranslationMain extends JomMasterActivity {
	private String IN_USERID;
	private String USER_AVATAR;
	private String CURR_LANG;
	private String TRANS_LANG;
	LinearLayout layActivityChat;
	LinearLayout layVoiceVideo;
	private HashMap<String, String> LST_GENERAL;
	SharedPreferences.Editor editor;
	SharedPreferences preferences;

	@Override
	public int setLayoutId() {
		return R.layout.activity_translation_main;
	}

	public void initComponents() {
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		getIntentData();

	}

	private void getIntentData() {
		// Missing extras fall back to "0", "0", "English" and "false" in turn.
		IN_USERID = getIntent().getStringExtra("IN_USERID") == null ? "0" : getIntent().getStringExtra("IN_USERID");

		USER_AVATAR = getIntent().getStringExtra("USER_AVATAR") == null ? "0" : getIntent().getStringExtra(
				"USER_AVATAR");
		CURR_LANG = getIntent().getStringExtra("LANG") == null ? "English" : getIntent().getStringExtra("LANG");

		TRANS_LANG = getIntent().getStringExtra("TRANS_LANG") == null ? "false" : getIntent().getStringExtra(
				"TRANS_LANG");

	}

	public void prepareViews() {

		// setActionListeners dereferences these two fields, so it depends on prepareViews having
		// run first.
		layActivityChat = findViewById(R.id.layChatActivity);
		layVoiceVideo = findViewById(R.id.layVoiceVideo);

		((TextView) getHeaderView().findViewById(R.id.tvNewHeader))
				.setText(getResources().getString(R.string.genlangntrans));

	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	public void setActionListeners() {

		layVoiceVideo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ActivityTranslationMain.this, ActivityVoiceVideoTranslation.class);
				startActivity(i);
			}
		});

		layActivityChat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ActivityTranslationMain.this, ActivityLanguageTranslation.class);
				// The map is read on each click, so the latest general settings are used; a
				// missing "general" entry throws.
				LST_GENERAL = Constant.LST_PREFERENCE.get(("general"));

				// The user's own chat language and translation switch, as the general settings
				// pass them.
				i.putExtra("LANG", LST_GENERAL.get("general_language"));
				// Only the exact value "Disable" yields "false"; any other value yields "true",
				// and a missing key throws.
				i.putExtra("TRANS_LANG", String.valueOf(!LST_GENERAL.get("general_mother").equals("Disable")));

				startActivity(i);
			}
		});
	}

}
