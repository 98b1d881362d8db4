/*
 * Lets the user pick a display language and switch translation on or off, then returns both to the
 * calling screen and sends the updated general preferences to the server. initComponents reads the
 * intent extras, shows the current language, stores it under receiver_lang and adds the saved
 * password to the general preference map. Tapping the language label opens a searchable dialog
 * backed by LanguageAdapter, and choosing a row updates the label and receiver_lang. Pressing back
 * puts the label and switch state into the result intent, local preferences and the preference
 * map, and savePreferencesSettings submits the map.
 */
package com.soltadex.components.jomsocial;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.almebex.src.R;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.customviews.SoltadexEditText;
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.customviews.MaterialAnimatedSwitch;
import com.soltadex.library.jomsocial.JomPrivacyDataProvider;
import com.soltadex.weservice.WebCallListener;
import com.smart.framework.CustomAlertNeutral;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ActivityLanguageTranslation extends JomMasterActivity {

	private AQuery androidQuery;
	private String IN_USERID;
	private String USER_AVATAR;
	private String CURR_LANG;
	private String TRANS_LANG;
	private SoltadexTextView tvGenlang;
	/**
	 * Filled from Constant.strLanguage each time initComponents runs; being static, it is one list
	 * for the whole process.
	 */
	public static List<String> LST_LANGUAGE;
	/**
	 * Map taken from Constant.LST_PREFERENCE under "general"; onBackPressed writes the language
	 * and general_mother into it, and savePreferencesSettings submits each of its entries as a
	 * separate field.
	 */
	private HashMap<String, String> LST_GENERAL;
	private JomPrivacyDataProvider provider;
	private SeekBar proSeekBar;
	private ListView LST_LANG;
	private LanguageAdapter ADAPTER;
	private SoltadexEditText edtRegSelLang;
	private MaterialAnimatedSwitch switchTranslation;
	
	SharedPreferences preferences;
	SharedPreferences.Editor editor;


	@Override
	public int setLayoutId() {
		return R.layout.activity_language_translation;
	}

	@Override
	public void initComponents() {
		preferences = PreferenceManager.getDefaultSharedPreferences(ActivityLanguageTranslation.this);
		editor = preferences.edit();
		
		androidQuery = new AQuery(this);
		provider = new JomPrivacyDataProvider(this);
		
		getIntentData();
		
		tvGenlang = findViewById(R.id.tvGenlang);
		switchTranslation = findViewById(R.id.switchTranslation);
		tvGenlang.setText(CURR_LANG);
		
		// commit writes synchronously, so receiver_lang holds the intent's language from the
		// start; a pick in the dialog overwrites it.
		editor.putString("receiver_lang", CURR_LANG);
		editor.commit();
		
        LST_LANGUAGE  = new ArrayList<>(Arrays.asList(Constant.strLanguage));
        LST_GENERAL = Constant.LST_PREFERENCE.get("general"); 
        // Uses the password saved in the application preferences, or an empty value when none is
        // saved.
        LST_GENERAL.put("general_password", getSmartApplication().readSharedPreferences().getString("password",""));
        
        // Posted to the switch's message queue so it runs after initComponents returns. The switch
        // is toggled only when TRANS_LANG is exactly "true", so it stays off for any other value,
        // including the default "false".
        switchTranslation.post(new Runnable() {
			
			@Override
			public void run() {
				if(TRANS_LANG.equals("true")){
					switchTranslation.toggle();
				}
			}

		});
	}

	private void getLanguage() {
		proSeekBar = null;
		if (!provider.isPrivacySettingExists()) {
			proSeekBar = SoltadexUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
		}
		provider.getLang(new WebCallListener() {

			@Override
			public void onProgressUpdate(int progressCount) {

				if (proSeekBar != null) {
					proSeekBar.setProgress(progressCount);
				}
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object extra) {

				if (responseCode != 200) {

					responseErrorMessageHandler(responseCode, true);

				}
			}

		});
	}

	private void responseErrorMessageHandler(int responseCode, final boolean finishActivityOnConnectionProblem) {
		SoltadexUtilities.getCustomOkDialog(getString(R.string.dialog_loading_privacy_setting),
				getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())), getString(R.string.ok), R.layout.soltadex_ok_dialog,
				new CustomAlertNeutral() {

					@Override
					public void NeutralMethod() {

					}
				});
	}

	/**
	 * Each missing extra falls back to a default: "0" for user id and avatar, "English" for the
	 * language and "false" for translation. TRANS_LANG stays a string and is later compared with
	 * "true".
	 */
	private void getIntentData() {
		IN_USERID = getIntent().getStringExtra("IN_USERID") == null ? "0" : getIntent().getStringExtra("IN_USERID");
		USER_AVATAR = getIntent().getStringExtra("USER_AVATAR") == null ? "0" : getIntent().getStringExtra("USER_AVATAR");
		CURR_LANG = getIntent().getStringExtra("LANG") == null ? "English" : getIntent().getStringExtra("LANG");
		TRANS_LANG = getIntent().getStringExtra("TRANS_LANG") == null ? "false" : getIntent().getStringExtra("TRANS_LANG");
	}

	@Override
	public void prepareViews() {
		((ImageView) getHeaderView().findViewById(R.id.imgFriendNotification)).setVisibility(View.INVISIBLE);
		((ImageView) getHeaderView().findViewById(R.id.imgMessageNotification)).setVisibility(View.INVISIBLE);
		((ImageView) getHeaderView().findViewById(R.id.imgGlobalNotification)).setVisibility(View.INVISIBLE);
		((SoltadexTextView) getHeaderView().findViewById(R.id.txtGlobalNotification)).setVisibility(View.INVISIBLE);
		((SoltadexTextView) getHeaderView().findViewById(R.id.txtMessageNotification)).setVisibility(View.INVISIBLE);
		((SoltadexTextView) getHeaderView().findViewById(R.id.txtFriendNotification)).setVisibility(View.INVISIBLE);
		((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setVisibility(View.VISIBLE);
		((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(getResources().getString(R.string.chat_and_activities));
	}


	@Override
	protected void onResume() {
		super.onResume();
	}
	

	/**
	 * super is not called, so back does not close the screen by itself. It closes only when the
	 * submit in savePreferencesSettings returns 200. Otherwise an error dialog is shown and the
	 * user stays here.
	 */
	@Override
	public void onBackPressed() {
		
		Intent returnIntent = new Intent();
		boolean state =  (switchTranslation.isChecked());
		Log.d("::::: STATE", String.valueOf(state));
		returnIntent.putExtra("LANSET",tvGenlang.getText().toString().trim());
		// The switch is sent as the text "true" or "false", not as a boolean extra.
		returnIntent.putExtra("TRANSTATE",String.valueOf(state));
		setResult(RESULT_OK, returnIntent);
		UtilsStore _utils = new UtilsStore(ActivityLanguageTranslation.this);
		// The same switch state is also stored locally as a boolean preference.
		_utils.setBoolPrefrences("_MOTHER_ENABLE", state); 
		
		LST_GENERAL.put("general_language", tvGenlang.getText().toString().trim());
        
        // general_mother becomes "Enable" when the switch is on and "Disable" otherwise.
        if(String.valueOf(state).equals("true")) {
        	LST_GENERAL.put("general_mother", "Enable");
        } else {
        	LST_GENERAL.put("general_mother", "Disable");
        }
        
        _utils.setPreference("_MOTHER_LANG", LST_GENERAL.get("general_language").trim());
		
		savePreferencesSettings();

	}
	
	/**
	 * Builds one single-entry map per preference key, in the HashMap's iteration order. For
	 * example, general_language=French and general_mother=Enable become two separate list items,
	 * not one map.
	 */
	private void savePreferencesSettings() {
		ArrayList<HashMap<String, String>> submitFields = new ArrayList<>();

		int size = LST_GENERAL.size();
		List<String> lstKey = new ArrayList<>(LST_GENERAL.keySet());
		
		for (int i = 0; i < size; i++) {
			
			HashMap<String, String> field = new HashMap<>();
			
			// A birthdate value X that lacks "00:00:00" is sent as X plus " 00:00:00". A value
			// that already contains it is sent unchanged.
			if (lstKey.get(i).equals("general_birthdate")) {
				
				if (!LST_GENERAL.get("general_birthdate").contains("00:00:00")) {
					field.put(lstKey.get(i), LST_GENERAL.get(lstKey.get(i)) + " 00:00:00");
				} else {
					field.put(lstKey.get(i), LST_GENERAL.get(lstKey.get(i)));
				}
				
			} else {
				
				field.put(lstKey.get(i), LST_GENERAL.get(lstKey.get(i)));
			}
			
			submitFields.add(field);
			
		}
		
		UtilsStore _utils = new UtilsStore(ActivityLanguageTranslation.this);
		
        _utils.setPreference("_MOTHER_LANG", LST_GENERAL.get("general_language").trim());
		
		// A new loading dialog is created for this submit and updated through this local variable,
		// not through the proSeekBar field.
		final SeekBar proSeekBar = SoltadexUtilities.getLoadingDialog(getString(R.string.dialog_loading_privacy_setting));
		provider.submitPrivacySetting(submitFields, new WebCallListener() {

			@Override
			public void onProgressUpdate(int progressCount) {

				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object extra) {

				// Only a 200 response finishes the activity; any other code shows the error dialog
				// and keeps the screen open.
				if (responseCode == 200) {
					finish();
				} else {
					responseErrorMessageHandler(responseCode, false);
				}
			}

		});
	}
	
	@Override
	public void setActionListeners() {

		// Relies on tvGenlang having been found in initComponents.
		tvGenlang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				selectLanguageDialog(ActivityLanguageTranslation.this);
			}
		});
	}
	
	/**
	 * Builds a new dialog and adapter on each call from the full Constant.strLanguage list, so
	 * earlier search text and filtering are not kept between openings.
	 */
	public void selectLanguageDialog(Context context) {
		final Dialog dialog = new Dialog(context, R.style.NewDialog);
		dialog.setContentView(R.layout.select_language_dialog);

		LST_LANG = dialog.findViewById(R.id.lstlang);
		edtRegSelLang = dialog.findViewById(R.id.edtRegSelLang);
		
		ADAPTER = new LanguageAdapter(ActivityLanguageTranslation.this, new ArrayList<> (Arrays.asList(Constant.strLanguage)));
		LST_LANG.setAdapter(ADAPTER);
		
		edtRegSelLang.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each text change starts a filter pass. Filter runs performFiltering off the UI
				// thread, then publishResults replaces the adapter's visible list.
				ADAPTER.getFilter().filter(s.toString());
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
                
			}
		});
		
		LST_LANG.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Takes the name from the tapped row's view rather than from the position, so it
				// matches the filtered list on screen.
				TextView tv = view.findViewById(R.id.tvSelLangItem);
				tvGenlang.setText(tv.getText().toString());
				editor.putString("receiver_lang", tvGenlang.getText().toString());
				editor.commit();
				dialog.dismiss();
			}
		});

		dialog.show();

	}

	/**
	 * Keeps the full list in LSTLANGUAGE_MAIN and the currently shown subset in lstLANG. getCount,
	 * getItem and getView read only lstLANG.
	 */
	public class LanguageAdapter extends BaseAdapter implements Filterable{
		android.content.Context CONTEXT;
		List<String> LSTLANGUAGE_MAIN;
		List<String> lstLANG;
		LayoutInflater INFLATOR;

		public LanguageAdapter(android.content.Context context, List<String> languages) {
			super();
			this.CONTEXT = context;
			LSTLANGUAGE_MAIN = new ArrayList<>();
			LSTLANGUAGE_MAIN = languages;
			// Copying into lstLANG lets filtering replace the visible list while LSTLANGUAGE_MAIN
			// keeps every name.
			lstLANG = new ArrayList<>(LSTLANGUAGE_MAIN);
			this.INFLATOR = (LayoutInflater) CONTEXT.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return lstLANG.size();
		}

		@Override
		public Object getItem(int position) {
			return lstLANG.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so click handling must rely on the view or the position.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row view is reused as is, and only its text is reset below.
			if (convertView == null) {
				convertView = INFLATOR.inflate(R.layout.select_language_dialog_item, null);
			}
			
			TextView tvLang = convertView.findViewById(R.id.tvSelLangItem);
			tvLang.setText(lstLANG.get(position));
		
			return convertView;
		}
		
		// One LocFilter for the adapter, so each new search text replaces the one still pending
		// and the results arrive in the order typed.
		Filter filter = null;

		@Override
		public Filter getFilter() {
			if (filter == null)
				filter = new LocFilter();
			return filter;
		}
		/*------Custom Filter------*/
		private class LocFilter extends Filter {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// Matches are case-insensitive substrings. For example, "ENG" and "eng" both match
				// "English", along with any other name containing those letters.
				if (constraint != null && constraint.length() != 0) {
					List<String> matches = new ArrayList<>();
					for (String lang : LSTLANGUAGE_MAIN) {
						if (lang.toUpperCase().contains(constraint.toString().toUpperCase())) {
							matches.add(lang);
						}
					}
					if(matches.size() == 0){
						matches.clear();
					}
					results.values = matches;
					results.count = matches.size();
				} else {
					// Empty search text shows the full language list again
					results.values = new ArrayList<>(LSTLANGUAGE_MAIN);
					results.count = LSTLANGUAGE_MAIN.size();
				}
				return results;
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void publishResults(CharSequence charSequence, FilterResults results) {
				// Swaps in the filtered list, and notifyDataSetChanged makes the ListView redraw
				// from it.
				lstLANG = (List<String>) results.values;
				notifyDataSetChanged();
			}
		}

	}
}
