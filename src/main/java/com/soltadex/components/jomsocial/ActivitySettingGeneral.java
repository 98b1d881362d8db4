/*
 * Shows the user's general account settings (name, email, gender, birthdate, password, language
 * and translation) and saves them to the server. The values live in the "general" map of
 * Constant.LST_PREFERENCE. initComponents fills the rows from that map, and the edit dialogs, the
 * date picker and the two sub-activities write changes back into it. Pressing back sends every
 * entry through JomPrivacyDataProvider. Only an HTTP 200 reply closes the screen and updates the
 * stored password; any other code shows an error dialog and the screen stays open. Footer taps go
 * to callFooterClick because this activity passes itself to the footer as its FooterCallBack.
 */
package com.soltadex.components.jomsocial;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Ralbebex.FooterCallBack;
import com.androidquery.AQuery;
import com.almebex.src.R;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.common.configuration.SoltadexApplicationConfiguration;
import com.soltadex.customviews.SoltadexEditText;
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.library.jomsocial.JomPrivacyDataProvider;
import com.soltadex.weservice.WebCallListener;
import com.smart.framework.CustomAlertNeutral;
import com.widget.CustomFooter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class ActivitySettingGeneral extends JomMasterActivity implements FooterCallBack{

	/**
	 * Built once, at today's date, in setDateTimeField; tapping the birthday row shows it.
	 */
	private DatePickerDialog fromDatePickerDialog;

	/**
	 * dateFormatter uses the app's configured display pattern; fromFormatter reads the yyyy-MM-dd
	 * birthdate that the map holds when the screen opens.
	 */
	private SimpleDateFormat dateFormatter, fromFormatter;
	private SoltadexTextView  tvGenBday,tvGenName,tvGenEmail,tvGenGender,tvGenPwd,tvGenLanNTra;
	private LinearLayout layGenBday,layGenName,layGenEmail,layGenGender,layGenPwd,layGenLanNTra,layChat;
	/**
	 * PRE_PASS holds the stored password as it was when the screen opened, so the success callback
	 * can tell whether it changed.
	 */
	private String USER_AVATAR, IN_USERID,PRE_PASS;
	/**
	 * This is the same map object held in Constant.LST_PREFERENCE, so edits made here also show in
	 * that shared map before anything is submitted.
	 */
	private HashMap<String, String> LST_GENERAL;
	private JomPrivacyDataProvider provider;
	private AQuery androidQuery;
	private SeekBar proSeekBar;
	/**
	 * Request codes that onActivityResult uses to tell the language result (38) from the password
	 * result (39).
	 */
	public static final int LANGCHANGE=38;
	public static final int PWDCHANGE=39;
	/****************** Custom FooterBar Instance Declaration *****************************/
	
	CustomFooter CUSTOM_FOOTER = null;
	
	@Override
	public int setLayoutId() {
		return R.layout.activity_setting_general;
	}

	@Override
	public void initComponents() {

		/****************** Custom FooterBar Instance Creation *****************************/
		
		CUSTOM_FOOTER = findViewById(R.id.footer);
		// Passing this registers the activity as the footer's FooterCallBack.
		CUSTOM_FOOTER.initFooter(this,Constant.CONTEXT);
		
		androidQuery = new AQuery(this);
		
		dateFormatter = new SimpleDateFormat(SoltadexApplicationConfiguration.dateFormat,Locale.US);
		fromFormatter = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
		getIntentData();

		tvGenName = findViewById(R.id.tvGenName);
		layGenName = findViewById(R.id.layGenName);

		tvGenEmail = findViewById(R.id.tvGenEmail);
		layGenEmail = findViewById(R.id.layGenEmail);

		tvGenGender = findViewById(R.id.tvGenGender);
		layGenGender = findViewById(R.id.layGenGender);

		layGenPwd = findViewById(R.id.layGenPwd);
		
		layGenLanNTra=findViewById(R.id.layGenLanNTra);

		tvGenBday = findViewById(R.id.tvGenBday);
		layGenBday = findViewById(R.id.layGenBday);
		provider=new JomPrivacyDataProvider(ActivitySettingGeneral.this);

		LST_GENERAL = Constant.LST_PREFERENCE.get("general");

		// Copies the stored password into the map so it is submitted with the other fields.
		LST_GENERAL.put("general_password", getSmartApplication().readSharedPreferences().getString("password", ""));
		PRE_PASS = getSmartApplication().readSharedPreferences().getString("password", "");
		// Only the four keys below change the views; any other key in the map is left alone here
		// but is still submitted on save.
		List<String> lstKey = new ArrayList<String>(LST_GENERAL.keySet());
		for (int i = 0; i < lstKey.size(); i++) {
			if (lstKey.get(i).equals("general_name"))
				tvGenName.setText(LST_GENERAL.get(lstKey.get(i)));
			else if (lstKey.get(i).equals("general_email"))
				tvGenEmail.setText(LST_GENERAL.get(lstKey.get(i)));
			else if (lstKey.get(i).equals("general_gender"))

			{
				if (LST_GENERAL.containsKey(lstKey.get(i)))
				tvGenGender.setText(LST_GENERAL.get(lstKey.get(i)));
			} else if (lstKey.get(i).equals("general_birthdate")) {
				String birthdateKey = lstKey.get(i).split(" ")[0];
				String _date = LST_GENERAL.get(birthdateKey);
				String reformattedStr = _date;
				try {
					// Converts the server form to the display form, e.g. "1990-05-17" is parsed
					// and then printed in the configured pattern. If parsing fails, the raw string
					// is shown unchanged.
					reformattedStr = dateFormatter.format(fromFormatter.parse(_date));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				tvGenBday.setText(reformattedStr);
			}
		}

		setDateTimeField();

	}

	private void setDateTimeField() {

		Calendar newCalendar = Calendar.getInstance();
		// The listener runs only when a date is picked, so the dialog can be built before any
		// birthday is known.
		fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
				// monthOfYear is zero-based, the same as Calendar's month field, so it is passed
				// on without adjusting.
				newDate.set(year, monthOfYear, dayOfMonth);
				tvGenBday.setText(dateFormatter.format(newDate.getTime()));
				// From here on the map holds the birthdate in display format, not yyyy-MM-dd.
				LST_GENERAL.put("general_birthdate", tvGenBday.getText().toString().trim());
			}

		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

	}

	private void getIntentData() {
		// A missing extra becomes "0" instead of null.
		IN_USERID = (getIntent().getStringExtra("IN_USERID") == null) ? "0" : getIntent().getStringExtra("IN_USERID");
		USER_AVATAR = (getIntent().getStringExtra("USER_AVATAR") == null) ? "0" : getIntent().getStringExtra("USER_AVATAR");
	}

	/**
	 * Hides the notification icons and counters in the shared header and shows the screen title
	 * instead.
	 */
	@Override
	public void prepareViews() {
		
		((ImageView) getHeaderView().findViewById(R.id.imgFriendNotification)).setVisibility(View.INVISIBLE);
		((ImageView) getHeaderView().findViewById(R.id.imgMessageNotification)).setVisibility(View.INVISIBLE);
		((ImageView) getHeaderView().findViewById(R.id.imgGlobalNotification)).setVisibility(View.INVISIBLE);
		((SoltadexTextView) getHeaderView().findViewById(R.id.txtGlobalNotification)).setVisibility(View.INVISIBLE);
		((SoltadexTextView) getHeaderView().findViewById(R.id.txtMessageNotification)).setVisibility(View.INVISIBLE);
		((SoltadexTextView) getHeaderView().findViewById(R.id.txtFriendNotification)).setVisibility(View.INVISIBLE);
		((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setVisibility(View.VISIBLE);
		((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(getResources().getString(R.string.generalset));
		
	}

	@Override
	protected void onResume() {
		// Adds nothing to the superclass behaviour.
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back does not close the screen; it closes only through finish()
		// after a successful save.
		savePreferencesSettings();
	}

	private void savePreferencesSettings() {

		// Each map entry becomes its own one-entry map. For example {general_name:"A",
		// general_birthdate:"1990-05-17"} becomes [{general_name:"A"},
		// {general_birthdate:"1990-05-17 00:00:00"}], in HashMap key order.
		ArrayList<HashMap<String, String>> submitFields = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> field;
		
		int size   = LST_GENERAL.size();
		List<String> lstKey = new ArrayList<String>(LST_GENERAL.keySet());
		
		for(int i=0;i<size;i++){
			field = new HashMap<String, String>();
			if (lstKey.get(i).equals("general_birthdate")) {
				// The suffix is added only when the value does not already contain the time, so it
				// is never doubled.
				if (!LST_GENERAL.get("general_birthdate").contains("00:00:00"))
					field.put(lstKey.get(i), LST_GENERAL.get(lstKey.get(i)) + " 00:00:00");
				else
					field.put(lstKey.get(i), LST_GENERAL.get(lstKey.get(i)));
			} else
				field.put(lstKey.get(i), LST_GENERAL.get(lstKey.get(i)));
			submitFields.add(field);
		}
		
		final UtilsStore _utils = new UtilsStore(ActivitySettingGeneral.this);
		// Stored locally before the request, so the language preference is kept even if the submit
		// fails.
		_utils.setPreference("_MOTHER_LANG", LST_GENERAL.get("general_language").trim());

		// This local SeekBar hides the field of the same name; the progress callback updates this
		// one.
		final SeekBar proSeekBar = SoltadexUtilities.getLoadingDialog(getString(R.string.dialog_loading_privacy_setting));

		provider.submitPrivacySetting(submitFields,new WebCallListener() {

			@Override 
			public void onProgressUpdate(int progressCount) { 
				proSeekBar.setProgress(progressCount);
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage,ArrayList<HashMap<String, String>> data, Object extra) {
				

				// finish() is called first, but the preference writes below still run in this same
				// callback.
				if (responseCode == 200) {
					finish();
					// The new password is saved first; if it differs from PRE_PASS, the block
					// below then clears it.
					getSmartApplication().writeSharedPreferences("password",
							LST_GENERAL.get("general_password").trim());
					// A changed password requires logging in again
					if (!LST_GENERAL.get("general_password").trim().equals(PRE_PASS.trim())) {
						getSmartApplication().writeSharedPreferences("password", null);
						getSmartApplication().writeSharedPreferences("isLoggedOut", true);
						getSmartApplication().writeSharedPreferences("loginReqObject", null);
					}
				} else {
					responseErrorMessageHandler(responseCode, false);
				}
			}
		});
	}

	private void responseErrorMessageHandler(int responseCode, boolean finishActivityOnConnectionProblem) {
		// The message resource is looked up by name, so response code 404 reads the string
		// "code404".
		SoltadexUtilities.getCustomOkDialog(getString(R.string.dialog_loading_profile), getString(getResources().getIdentifier("code"+ responseCode, "string", getPackageName())), getString(R.string.ok), R.layout.soltadex_ok_dialog,new CustomAlertNeutral() {
			
			@Override 
			public void NeutralMethod() { }
		});
	}

	@Override
	public void setActionListeners() {

		layGenName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				changeUserNameDialog(ActivitySettingGeneral.this);
			}
		});
		layGenPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(ActivitySettingGeneral.this, ActivityGeneralChangePwd.class);
				// The result comes back to onActivityResult under PWDCHANGE.
				startActivityForResult(i, PWDCHANGE);
				
			}
		});
		layGenEmail.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				changeEmailDialog(ActivitySettingGeneral.this);
			}
		});
		layGenGender.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			changeGenderDialog(ActivitySettingGeneral.this);
			}
		});
		layGenBday.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				fromDatePickerDialog.show();
			}
		});
		layGenLanNTra.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent i=new Intent(ActivitySettingGeneral.this, ActivityLanguageTranslation.class);
				// An empty language is sent as "English".
				if(LST_GENERAL.get("general_language").equals(""))
					i.putExtra("LANG", "English");
				else
					i.putExtra("LANG", LST_GENERAL.get("general_language"));
				
				// Only the exact value "Disable" turns translation off; any other value, including
				// "Enable", sends "true".
				if(LST_GENERAL.get("general_mother").equals("Disable"))
					i.putExtra("TRANS_LANG", "false");
				else
					i.putExtra("TRANS_LANG", "true");
				
				startActivityForResult(i, LANGCHANGE);
			}
		});
	}
	

	/**
	 * No action is taken for radio group changes on this screen.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		// Only RESULT_OK results are handled here; all other results go to the superclass.
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
			case LANGCHANGE:
				String result=data.getStringExtra("LANSET");
				String transtate=data.getStringExtra("TRANSTATE");
				// The sub-activity's "true"/"false" result is turned back into the map's
				// "Enable"/"Disable" values.
				LST_GENERAL.put("general_language", result.trim());
				if(transtate.equals("true"))
					LST_GENERAL.put("general_mother", "Enable");
				else
					LST_GENERAL.put("general_mother", "Disable");
				break;	
				
			case PWDCHANGE:
				result=data.getStringExtra("PWD");
				// The new password is only staged in the map; it is saved on back press and
				// compared with PRE_PASS there.
				LST_GENERAL.put("general_password", result.trim());
				break;
			}
		}else
			super.onActivityResult(requestCode, resultCode, data);
	};

	/**
	 * The tapped option's own text is used both as the shown value and as the stored value, so the
	 * map holds whatever the layout labels say.
	 */
	public void changeGenderDialog(Context context) {
		final Dialog dialog = new Dialog(context,	R.style.NewDialog);
		dialog.setContentView(R.layout.dialog_general_setting_gender);

		final SoltadexTextView tvGenMale = dialog.findViewById(R.id.tvGenMale);
		final SoltadexTextView tvGenFemale = dialog.findViewById(R.id.tvGenFemale);

		tvGenMale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				tvGenGender.setText(tvGenMale.getText().toString().trim());

				LST_GENERAL.put("general_gender", tvGenMale.getText().toString().trim());
				dialog.dismiss();

			}
		});
		tvGenFemale.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				tvGenGender.setText(tvGenFemale.getText().toString().trim());

				LST_GENERAL.put("general_gender", tvGenFemale.getText().toString().trim());
				dialog.dismiss();

			}
		});
		dialog.show();
	}

	public void changeUserNameDialog(Context context) {
		final Dialog dialog = new Dialog(context,R.style.NewDialog);
		dialog.setContentView(R.layout.dialog_general_setting_username);

		final SoltadexEditText tvGenUserName = dialog.findViewById(R.id.tvGenUserName);
		final SoltadexTextView btngenUserNameOk = dialog.findViewById(R.id.btngenUserNameOk);
		final SoltadexTextView btngenUserNameCancel = dialog.findViewById(R.id.btngenUserNameCancel);

		// The dialog opens pre-filled with the name currently shown.
		tvGenUserName.setText(tvGenName.getText().toString());

		btngenUserNameOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blank or whitespace-only input is ignored and the dialog stays open.
				if (!tvGenUserName.getText().toString().trim().equals("")) {
					tvGenName.setText(tvGenUserName.getText().toString().trim());

					LST_GENERAL.put("general_name", tvGenUserName.getText().toString().trim());
					dialog.dismiss();
				}
			}
		});
		btngenUserNameCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tvGenUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The Done action is always consumed, even when blank input keeps the dialog open;
				// any other action returns false so the default handling runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (!tvGenUserName.getText().toString().trim().equals("")) {
						tvGenName.setText(tvGenUserName.getText().toString().trim());

						LST_GENERAL.put("general_name", tvGenUserName.getText().toString().trim());
						dialog.dismiss();
					}
					return true;

				}
				return false;
			}
		});
		dialog.show();
	}

	public void changeEmailDialog(Context context) {
		final Dialog dialog = new Dialog(context,R.style.NewDialog);
		dialog.setContentView(R.layout.dialog_general_setting_email);

		final SoltadexEditText tvGendialogEmail = dialog.findViewById(R.id.tvGendialogEmail);
		final SoltadexTextView btngenEmailOk = dialog.findViewById(R.id.btngenEmailOk);
		final SoltadexTextView btngenEmailCancel = dialog.findViewById(R.id.btngenEmailCancel);

		// The dialog opens pre-filled with the email currently shown.
		tvGendialogEmail.setText(tvGenEmail.getText().toString());

		btngenEmailOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// As with the name, blank input leaves the value and the dialog unchanged.
				if (!tvGendialogEmail.getText().toString().trim().equals("")) {
					tvGenEmail.setText(tvGendialogEmail.getText().toString().trim());

					// This reads back the view that was just set, so it stores the trimmed input.
					LST_GENERAL.put("general_email", tvGenEmail.getText().toString().trim());
					dialog.dismiss();
				}
			}
		});
		btngenEmailCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tvGendialogEmail.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done saves non-blank input the same way the OK button does.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (!tvGendialogEmail.getText().toString().trim().equals("")) {
						tvGenEmail.setText(tvGendialogEmail.getText().toString().trim());

						LST_GENERAL.put("general_email", tvGenEmail.getText().toString().trim());
						dialog.dismiss();
					}
					return true;

				}
				return false;
			}
		});
		dialog.show();
	}
	
	/******************* Implemented Custom FooterBar Methods *****************************/
	
		@Override
		public void callFooterClick(int item) {
		
		// Item numbers come from the footer: 1 activity, 2 friends, 3 messages, 4 notifications, 5
		// discover; any other value does nothing.
		switch (item) {
		case 1: // activity
			callActivityScreen();
			break;
			
		case 2: // friends
			callFreindsScreen();
			break;

		case 3: // messages
			callMessageScreen();
			break;

		case 4: // notifications
			callNotificationScreen();
			break;
			
		case 5: // discover
			try {
				// A failure to open the screen is printed and ignored, so the footer tap does
				// nothing.
				loadNew(ActivityDiscover.class,ActivitySettingGeneral.this, true);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		}

		/**
		 * Marks the activity tab, then closes this screen without saving the settings.
		 */
		private void callActivityScreen() {
			CUSTOM_FOOTER.setActivity();
			try {
				finish();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

		private void callNotificationScreen() {
			
			CUSTOM_FOOTER.setNotification();

			// Opens popup index 2 for notifications; the friends footer uses index 0.
			showPopup(2);
			
			// The dismiss listener does nothing, so closing the popup leaves this screen
			// unchanged.
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});
		}
		
		private void callFreindsScreen() {
			CUSTOM_FOOTER.setFriends();

			showPopup(0);
			
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {

				}
			});
		}
		
		private void callMessageScreen(){
			
			CUSTOM_FOOTER.setMessage();
			
			try {
				// As with discover, an error while opening the message screen is printed and
				// ignored.
				loadNew(JomMessageActivity.class,ActivitySettingGeneral.this, true);
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
}
