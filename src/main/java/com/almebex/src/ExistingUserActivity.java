/*
 * Serves the screen for a user whose account already exists. Depending on the static flag
 * Constant.aleady_register, the user either logs in with an existing password or, on a first
 * visit, sets a new password that is submitted together with the general privacy settings.
 * setActionListeners fetches the general settings into LST_GENERAL. The proceed button then either
 * submits that map or authenticates the stored user name and loads the global configuration. After
 * success, shared preferences decide the next screen: a saved last activity, a plain finish for a
 * pending login, a default landing screen, or JomActivitiesActivity.
 */
package com.almebex.src;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.content.Intent;

import com.androidquery.AQuery;
import com.soltadex.common.classes.SoltadexLoginMaster;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.common.configuration.SoltadexGlobalConfiguration;
import com.soltadex.components.jomsocial.Constant;
import com.soltadex.components.jomsocial.JomActivitiesActivity;
import com.soltadex.components.jomsocial.UtilsStore;
import com.soltadex.customviews.SoltadexButton;
import com.soltadex.customviews.SoltadexEditText;
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.customviews.RoundedImageView;
import com.soltadex.library.jomsocial.JomPrivacyDataProvider;
import com.soltadex.oauth.SoltadexOauth;
import com.soltadex.weservice.WebCallListener;
import com.smart.framework.CustomAlertNeutral;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * prepareViews and setActionListeners dereference the views that initComponents finds, so they
 * depend on initComponents having run first.
 */
public class ExistingUserActivity extends SoltadexLoginMaster {
	private RoundedImageView imgUser;
	private SoltadexTextView txtUserName, txtDesc1, txtDesc2, txtSetPassword;
	private AQuery androidQuery;
	SoltadexGlobalConfiguration globalConfiguration;
	JomPrivacyDataProvider provider;
	SoltadexEditText edtPassword;
	private SoltadexButton btnProceed; 
	/**
	 * Starts as an empty map and is replaced only when the privacy fetch returns 200, so a click
	 * before that reply submits just the password entry.
	 */
	HashMap<String, String> LST_GENERAL = new HashMap<String, String>();

	@Override
	public int setLayoutId() {
		return R.layout.activity_existing_user;
	}


	@Override
	public void initComponents() {
		// Lets the layout draw behind the system status bar.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, 
				WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		globalConfiguration = new SoltadexGlobalConfiguration(this);
		androidQuery = new AQuery(this);

		imgUser = findViewById(R.id.imgUserImage);
		txtUserName = findViewById(R.id.txtUserName);
		txtDesc1 = findViewById(R.id.txtDesc1);
		txtDesc2 = findViewById(R.id.txtDesc2);
		txtSetPassword = findViewById(R.id.txtSetPassword);
		edtPassword = findViewById(R.id.edtPassword);
		btnProceed = findViewById(R.id.btnProceed);

		Log.e("SharedPref", "Existingset");
		// Loads the image at Constant.REG_SELIMG into the avatar with memory and file caching,
		// using the device width as target width and resource id 0 as fallback.
		androidQuery.id(imgUser).image(Constant.REG_SELIMG,true,true,getDeviceWidth(),0);

	}


	@Override
	public void prepareViews() {
		// Falls back to an empty name when no first name has been stored.
		txtUserName.setText(getSmartApplication().readSharedPreferences().getString("firstName", ""));
		// The same flag later picks the branch in the button handler, so the texts shown here must
		// stay in step with that behaviour.
		if(Constant.aleady_register){
			txtDesc1.setText(getResources().getString(R.string.welcome_back)+" :)");
			txtDesc2.setText(getResources().getString(R.string.enter_odle_pwd));
			btnProceed.setText("Login");
			txtSetPassword.setText(getResources().getString(R.string.odle_password));
		}else{
			txtDesc1.setText(getResources().getString(R.string.awsome_odler)+" :)");
			txtDesc2.setText(getResources().getString(R.string.odle_pwd));
			btnProceed.setText(getResources().getString(R.string.proceed_to_app));
			txtSetPassword.setText(getResources().getString(R.string.set_new_pwd));
		}
	}


	@Override
	public void setActionListeners() {
		// One provider instance serves both the settings fetch here and the submit in the click
		// handler.
		provider = new JomPrivacyDataProvider(this);
		provider.getPrivacySettingCustom(new WebCallListener() {
			
			@Override
			public void onProgressUpdate(int progressCount) {
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onCallComplete(int responseCode, String errorMessage,
					ArrayList<HashMap<String, String>> data, Object extraData) {
				// On 200 the map is taken from the "general" entry of the shared
				// Constant.LST_PREFERENCE; any other code only shows the profile error dialog.
				if(responseCode== 200){
					LST_GENERAL = Constant.LST_PREFERENCE.get("general");
				}else{
					responseErrorMessageHandler(responseCode, true);
				}
			}
		});
		
		btnProceed.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("Its called", "Its called");
				// First-time path: the password travels as one field of the privacy settings
				// instead of through authentication.
				if(!Constant.aleady_register){//user set password again for only first time
					// Overwrites any existing general_password value with the trimmed field text.
					LST_GENERAL.put("general_password", edtPassword.getText().toString().trim());
					
					ArrayList<HashMap<String,String>> lstSubmitFields = new ArrayList<HashMap<String,String>>();
					// Each map entry becomes its own one-entry map, so {a=1, b=2} is sent as
					// [{a=1}, {b=2}], in key-set order.
					int size = LST_GENERAL.size();
					List<String> lstKey = new ArrayList<String>(LST_GENERAL.keySet());
					for(int i=0;i<size;i++){
						HashMap<String, String> field =new HashMap<String, String>();
						if(lstKey.get(i).equals("general_birthdate")){
							// A date without a time part gets midnight appended, e.g. "1990-05-12"
							// becomes "1990-05-12 00:00:00"; a value already holding "00:00:00" is
							// sent unchanged.
							if(!LST_GENERAL.get("general_birthdate").contains("00:00:00"))
								field.put(lstKey.get(i), LST_GENERAL.get(lstKey.get(i))+" 00:00:00");
							else
								field.put(lstKey.get(i), LST_GENERAL.get(lstKey.get(i)));
						} else{
							field.put(lstKey.get(i), LST_GENERAL.get(lstKey.get(i)));
						}

						lstSubmitFields.add(field);
					}
					UtilsStore _utils = new UtilsStore(ExistingUserActivity.this);
					Log.e("MotherSet", ""+LST_GENERAL.get("general_language"));
					// The mother language is stored only when the preference is absent or empty
					// and the settings carry a language, so an earlier choice is never
					// overwritten.
					if(!(_utils.getPreference("_MOTHER_LANG")!=null && _utils.getPreference("_MOTHER_LANG").length()>0) && LST_GENERAL.get("general_language")!=null){
						_utils.setPreference("_MOTHER_LANG", LST_GENERAL.get("general_language").trim());
					}
					// The returned SeekBar belongs to the loading dialog and receives the submit
					// progress below.
					final SeekBar proSeekBar = SoltadexUtilities.getLoadingDialog(getString(R.string.dialog_loading_privacy_setting));
					provider.submitPrivacySetting(lstSubmitFields, new WebCallListener() {

						@Override
						public void onProgressUpdate(int progressCount) {
							proSeekBar.setProgress(progressCount);
						}

						@Override
						public void onCallComplete(int responseCode,
								String errorMessage,
								ArrayList<HashMap<String, String>> data,
								Object extraData) {

							if (responseCode == 200) {
								// Clears the stored password once the new one has been accepted.
								getSmartApplication().writeSharedPreferences("password", null);
								try {
									// Navigation precedence: saved lastActivity first, then the
									// dologin flag, then defaultLandingScreen, and otherwise the
									// activity feed.
									if (getSmartApplication().readSharedPreferences().getString("lastActivity", "").length() > 0) {
										try {
											Intent intent = new Intent();
											// The class comes from a stored string; if starting it
											// throws, the catch opens the activity feed instead,
											// and finally closes this screen in both cases.
											intent.setClassName(ExistingUserActivity.this, getSmartApplication().readSharedPreferences().getString("lastActivity", ""));
											intent.putExtra("IN_OBJ", getSmartApplication().readSharedPreferences().getString("lastActivityIntent", ""));
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											// Clears the saved activity before starting it, so it
											// is resumed only once.
											getSmartApplication().writeSharedPreferences("lastActivity", "");
											startActivity(intent);
											getSmartApplication().writeSharedPreferences("isLoggedOut", false);
										} catch (Exception e) {
											try {
												loadNew(JomActivitiesActivity.class, ExistingUserActivity.this, true, "IN_USERID", "0");
											} catch (Throwable e1) {
												e1.printStackTrace();
											}
										} finally {
											finish();
										}
									}else if(getSmartApplication().readSharedPreferences().getBoolean("dologin", false)){
										// A pending login just finishes back to the caller, after
										// flagging both article screens to reload.
										getSmartApplication().writeSharedPreferences("dologin", false);
										getSmartApplication().writeSharedPreferences("reloadarticledetails", true);//set reload on load articles details
										getSmartApplication().writeSharedPreferences("reloadarticles", true);//set reload on load articles
										finish();
									}else if (getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", "").length() > 0) {
										try {
											Intent intent = new Intent();
											// In this path the stored landing screen class is
											// started, while the login path's matching branch
											// opens the activity feed instead.
											intent.setClassName(ExistingUserActivity.this, getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", ""));
											intent.putExtra("IN_OBJ", getSmartApplication().readSharedPreferences().getString("lastActivityIntent", ""));
											intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
											startActivity(intent);
										} catch (Exception e) {
											try {
												loadNew(JomActivitiesActivity.class, ExistingUserActivity.this, true, "IN_USERID", "0");
											} catch (Throwable e1) {
												e1.printStackTrace();
											}
										} finally {
											finish();
										}
									} else {
										try {
											// Fallback with no saved destination; this branch does
											// not call finish.
											loadNew(JomActivitiesActivity.class, ExistingUserActivity.this, true, "IN_USERID", "0");
										} catch (Throwable e) {
											e.printStackTrace();
										}
									}
								} catch (Throwable e) {
									e.printStackTrace();
								}
							} else {
								// A failed submit shows the profile error dialog and leaves the
								// screen open for another try.
								responseErrorMessageHandler(responseCode, false);
							}
						}
					});
				}else{
					final SeekBar proSeekBar = SoltadexUtilities.getLoadingDialog(getString(R.string.authenticating_user));
					// Authenticates the user name from shared preferences with the typed password,
					// trimmed.
					SoltadexOauth.getInstance(ExistingUserActivity.this).authenticateUser( getSmartApplication().readSharedPreferences().getString("userName", ""),
							edtPassword.getText().toString().trim(),	new WebCallListener() {

								@Override
								public void onCallComplete(int responseCode,
										String message,
										ArrayList<HashMap<String, String>> data,
										Object extraData) {

									if (responseCode == 200) {
										// Records the credentials in the static Constant fields
										// and clears the register flag before loading
										// configuration.
										SoltadexLoginActivity.IS_REGISTER = false;
										Constant.USERNAME = getSmartApplication().readSharedPreferences().getString("userName", "");
										Constant.PASSWORD = edtPassword.getText().toString().trim(); 
										// Navigation waits until the global configuration has
										// loaded, so both calls must succeed.
										globalConfiguration.loadGlobalConfiguration(new WebCallListener() {

											@Override
											public void onProgressUpdate(
													int progressCount) {
												// Progress is split between the two calls:
												// authentication moves the bar while below 91 and
												// configuration loading only above 90, so the bar
												// never jumps backwards. Errors from the bar are
												// swallowed.
												if (progressCount > 90) {
													try{
													proSeekBar.setProgress(progressCount);
													}catch(Throwable e){}
												}
											}

											@Override
											public void onCallComplete(int responseCode,
													String message,
													ArrayList<HashMap<String, String>> data,
													Object extraData) {
												// Forces the bar to full whether configuration
												// loading succeeded or failed.
												proSeekBar.setProgress(100);
												if (responseCode == 200) {
													try {
														if (getSmartApplication().readSharedPreferences().getString("lastActivity", "").length() > 0) {
															try {
																Intent intent = new Intent();
																intent.setClassName(ExistingUserActivity.this, getSmartApplication().readSharedPreferences().getString("lastActivity", ""));
																intent.putExtra("IN_OBJ", getSmartApplication().readSharedPreferences().getString("lastActivityIntent", ""));
																intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																getSmartApplication().writeSharedPreferences("lastActivity", "");
																startActivity(intent);
																getSmartApplication().writeSharedPreferences("isLoggedOut", false);
															} catch (Exception e) {
																try {
																	loadNew(JomActivitiesActivity.class, ExistingUserActivity.this, true, "IN_USERID", "0");
																} catch (Throwable e1) {
																	e1.printStackTrace();
																}
															} finally {
																finish();
															}
														} else if (getSmartApplication().readSharedPreferences().getBoolean("dologin", false)){
															getSmartApplication().writeSharedPreferences("dologin", false);
															getSmartApplication().writeSharedPreferences("reloadarticledetails", true);//set reload on load articles details
															getSmartApplication().writeSharedPreferences("reloadarticles", true);//set reload on load articles 
															finish();
														} else if (getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", "").length() > 0) {
															try {
																loadNew(JomActivitiesActivity.class, ExistingUserActivity.this, true, "IN_USERID", "0");
															} catch (Exception e) {
																e.printStackTrace();
															} finally {
																finish();
															}
														} else {
															try {
																loadNew(JomActivitiesActivity.class, ExistingUserActivity.this, true, "IN_USERID", "0");
															} catch (Throwable e) {
																e.printStackTrace();
															}
														}
													} catch (Throwable e) {
														e.printStackTrace();
													}
													// Runs after any of the navigation branches on a 200
													// reply, even if one of them threw.
													getSmartApplication().writeSharedPreferences("isLoggedOut", false);
												} else {
													// A configuration failure shows the login dialog for
													// that response code.
													responseMessageHandler(responseCode,true);
												}
											}
										});
									} else {
										// Authentication failure completes the bar and reports the
										// code through the login dialog.
										proSeekBar.setProgress(100);
										responseMessageHandler(responseCode,true);
									}
								}

								@Override
								public void onProgressUpdate(int progressCount) {
									if (progressCount < 91) {
										proSeekBar.setProgress(progressCount);
									}
								}
							});
				}
				
			}
		});
	}



	/**
	 * Shows an OK dialog with the message for the given response code.
	 * 
	 * @param responseCode
	 *            response code from server.
	 * @param finishActivityOnConnectionProblem
	 *            not used.
	 */
	final void responseErrorMessageHandler(int responseCode, boolean finishActivityOnConnectionProblem) {
		// The message is looked up as the string resource named "code" plus the response code,
		// e.g. 404 maps to "code404", so each expected code needs such a resource. The neutral
		// callback does nothing.
		SoltadexUtilities.getCustomOkDialog(getString(R.string.dialog_loading_profile),
				getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())),
				getString(R.string.ok), R.layout.soltadex_ok_dialog, new CustomAlertNeutral() {
					@Override
					public void NeutralMethod() {
					}
				});
	}

	/**
	 * Shows a login OK dialog with the message for the given response code.
	 * 
	 * @param responseCode
	 *            Response code got from server.
	 * @param finishActivityOnConnectionProblem
	 *            not used.
	 */
	final void responseMessageHandler(int responseCode, boolean finishActivityOnConnectionProblem) {
		// Same lookup as responseErrorMessageHandler, but the dialog title uses the login string.
		SoltadexUtilities.getCustomOkDialog(getString(R.string.login),
				getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())),
				getString(R.string.ok), R.layout.soltadex_ok_dialog, new CustomAlertNeutral() {
					@Override
					public void NeutralMethod() {
					}
				});
	}
}
