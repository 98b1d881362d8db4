/*
 * Shows five privacy settings from the shared "preferences" map, lets the user change each one in
 * ActivityPrivacyOption, and submits the whole map to the server when the user presses back.
 * initComponents fills the labels from the map's codes. Each row's click listener passes its
 * current label as SETT_OPT and starts the picker with its own request code. onActivityResult uses
 * that code to pick the row, then updates both its label and the matching map entry. The activity
 * closes only after the server answers 200; footer taps route to other screens through inherited
 * helpers.
 */
package com.soltadex.components.jomsocial;

import android.content.Intent;
import android.view.View;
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
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.library.jomsocial.JomPrivacyDataProvider;
import com.soltadex.weservice.WebCallListener;
import com.smart.framework.CustomAlertNeutral;
import com.widget.CustomFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivitySettingPrivacy extends JomMasterActivity implements FooterCallBack{

	private String IN_USERID;

	private String USER_AVATAR;
	
	
	private SoltadexTextView tvPriFriends;
	private SoltadexTextView tvPriPhotos;
	private SoltadexTextView tvPriVideos;
	private SoltadexTextView tvPriMyGrp;
	private SoltadexTextView tvPriOptions;
	
	private LinearLayout tvLayPriFriends;
	private LinearLayout tvLayPriPhotos;
	private LinearLayout tvLayPriVideos;
	private LinearLayout tvLayPriMyGrp;
	private LinearLayout tvLayPriOptions;
	

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to know which
	 * row and map key the picker's answer belongs to.
	 */
	public static final int FRIENDS = 31;
	public static final int PHOTOS = 32;
	public static final int VIDEOS = 33;
	public static final int MYGRP = 34;
	public static final int PRIVACYOPT = 35;
	
	
	private AQuery androidQuery;

	private JomPrivacyDataProvider provider;

	CustomFooter CUSTOM_FOOTER=null;
	
	/**
	 * Maps setting key to a numeric code ("0", "30", "40"); onActivityResult edits it and
	 * savePreferencesSettings sends every entry.
	 */
	private HashMap<String, String> LST_PRIVACY;
	
	@Override
	public int setLayoutId() {
		return R.layout.activity_setting_privacy;
	}

	@Override
	public void initComponents() {
		
		CUSTOM_FOOTER=findViewById(R.id.footer);
		// The footer reports taps back through callFooterClick, since this activity is passed as
		// the FooterCallBack.
		CUSTOM_FOOTER.initFooter(this,Constant.CONTEXT);
		
		androidQuery = new AQuery(this);

		provider = new JomPrivacyDataProvider(this);

		// Runs before the views are looked up; it only fills IN_USERID and USER_AVATAR, each
		// defaulting to "0".
		getIntentData();
		
		tvPriFriends=findViewById(R.id.tvPriFriends);
		tvPriPhotos=findViewById(R.id.tvPriPhotos);
		tvPriVideos=findViewById(R.id.tvPriVideos);
		tvPriMyGrp=findViewById(R.id.tvPriMyGrp);
		tvPriOptions=findViewById(R.id.tvPriOptions);
		
		tvLayPriFriends=findViewById(R.id.tvLayPriFriends);
		tvLayPriPhotos=findViewById(R.id.tvLayPriPhotos);
		tvLayPriVideos=findViewById(R.id.tvLayPriVideos);
		tvLayPriMyGrp=findViewById(R.id.tvLayPriMyGrp);
		tvLayPriOptions=findViewById(R.id.tvLayPriOptions);
		
		
		// Precondition: a "preferences" entry must exist, otherwise the keySet call below throws a
		// NullPointerException.
		LST_PRIVACY=Constant.LST_PREFERENCE.get("preferences");
		
		
		List<String> lstKey=new ArrayList<String>(LST_PRIVACY.keySet());
		
		// Four keys map to their own rows; any other key, such as privacyProfileView, lands in the
		// else branch and sets tvPriOptions. If the map holds several such keys, the one iterated
		// last decides that label.
		for(int i=0;i<lstKey.size();i++){
			if(lstKey.get(i).equals("privacyFriendsView")){
				tvPriFriends.setText(getPrivacyLabel(LST_PRIVACY.get(lstKey.get(i))));
			}
			else if(lstKey.get(i).equals("privacyPhotoView")){
				tvPriPhotos.setText(getPrivacyLabel(LST_PRIVACY.get(lstKey.get(i))));
			}
			else if(lstKey.get(i).equals("privacyGroupsView")){
				tvPriMyGrp.setText(getPrivacyLabel(LST_PRIVACY.get(lstKey.get(i))));
			}
			else if(lstKey.get(i).equals("privacyVideoView")){
				tvPriVideos.setText(getPrivacyLabel(LST_PRIVACY.get(lstKey.get(i))));
			}
			else{
				tvPriOptions.setText(getPrivacyLabel(LST_PRIVACY.get(lstKey.get(i))));
			}
			
		}
		
		
	}
	
	/**
	 * Turns a stored code into display text: "0" gives public and "30" gives friends only. Any
	 * other value, for example "40", gives only me. A null value throws at equals.
	 */
	private String getPrivacyLabel(String value) {
		
		String valueStr="";
		if(value.equals("0")){
			valueStr=getResources().getString(R.string.pripublic);
		}
		else if(value.equals("30")){
			valueStr=getResources().getString(R.string.onlymyfrn);
		}
		else{
			valueStr=getResources().getString(R.string.onlyme);
		}
		
		return valueStr;
	}

	private void getIntentData() {
		// A missing extra becomes "0", so later code never sees null here.
		IN_USERID = getIntent().getStringExtra("IN_USERID") == null ? "0"
				: getIntent().getStringExtra("IN_USERID");

		USER_AVATAR = getIntent().getStringExtra("USER_AVATAR") == null ? "0"
				: getIntent().getStringExtra("USER_AVATAR");
		
		
	}

	/**
	 * Hides the three notification icons and three counters inherited from the header, then shows
	 * the header title text for this screen.
	 */
	@Override
	public void prepareViews() {

		((ImageView) getHeaderView().findViewById(R.id.imgFriendNotification))
		.setVisibility(View.INVISIBLE);

		((ImageView) getHeaderView().findViewById(R.id.imgMessageNotification))
		.setVisibility(View.INVISIBLE);

		((ImageView) getHeaderView().findViewById(R.id.imgGlobalNotification))
		.setVisibility(View.INVISIBLE);

		((SoltadexTextView) getHeaderView().findViewById(R.id.txtGlobalNotification))
		.setVisibility(View.INVISIBLE);

		((SoltadexTextView) getHeaderView().findViewById(R.id.txtMessageNotification))
		.setVisibility(View.INVISIBLE);

		((SoltadexTextView) getHeaderView().findViewById(R.id.txtFriendNotification))
		.setVisibility(View.INVISIBLE);
		
		((TextView)getHeaderView().findViewById(R.id.tvNewHeader)).setVisibility(View.VISIBLE);
	((TextView)getHeaderView().findViewById(R.id.tvNewHeader)).setText(getResources().getString(R.string.privacyset));
		
		

	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		
		// super is not called, so back does not close the screen directly; closing happens only
		// through finish in the submit callback.
		savePreferencesSettings();
	}
	private void savePreferencesSettings() {
		// Each key becomes its own one-entry map, so a map with three keys yields a list of three
		// single-pair maps.
		ArrayList<HashMap<String, String>> submitFields = new ArrayList<HashMap<String, String>>();
		int size=LST_PRIVACY.size();
		List<String> lstKey=new ArrayList<String>(LST_PRIVACY.keySet());
		for (int i = 0;i<size; i++) {
			HashMap<String, String> field = new HashMap<String, String>();
			field.put(lstKey.get(i), LST_PRIVACY.get(lstKey.get(i)));
			submitFields.add(field);
		}
		
		// The dialog's SeekBar is advanced by onProgressUpdate while the request runs.
		final SeekBar proSeekBar = SoltadexUtilities.getLoadingDialog(getString(R.string.dialog_loading_privacy_setting));
		
		provider.submitPrivacySetting(submitFields,new WebCallListener() {
			
			@Override
			public void onProgressUpdate(int progressCount) {
				proSeekBar.setProgress(progressCount);
			}
			
			@Override
			public void onCallComplete(int responseCode, String errorMessage,
					ArrayList<HashMap<String, String>> responseData, Object extraData) {
				// Only 200 closes the screen; any other code shows an error dialog and leaves the
				// user here, with edits still in LST_PRIVACY.
				if (responseCode == 200) {
					finish();
				} else {
					responseErrorMessageHandler(responseCode, false);
				}
			}
		});
	}
	
	/**
	 * The message resource is found by name, e.g. code 404 looks up the string "code404". If no
	 * such string exists, getIdentifier returns 0 and getString then throws
	 * Resources.NotFoundException. The neutral button only dismisses the dialog.
	 */
	private void responseErrorMessageHandler(int responseCode,boolean finishActivityOnConnectionProblem) {
		SoltadexUtilities.getCustomOkDialog(
				getString(R.string.dialog_loading_profile),
				getString(getResources().getIdentifier("code"+responseCode, "string", getPackageName())),
				getString(R.string.ok),
				R.layout.soltadex_ok_dialog, new CustomAlertNeutral() {
					@Override
					public void NeutralMethod() {
					}
				});

	}
	@Override
	public void setActionListeners() {
		
		// The current choice is read back from the label text by comparing it to the same string
		// resources getPrivacyLabel uses, so those texts must stay distinct. Any label that is
		// neither only me nor friends is sent as "public".
		tvLayPriFriends.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i=new Intent(ActivitySettingPrivacy.this,ActivityPrivacyOption.class);
				
				if(tvPriFriends.getText().toString().equals(getResources().getString(R.string.onlyme))){
					i.putExtra("SETT_OPT", "onlyme");
				}else if(tvPriFriends.getText().toString().equals(getResources().getString(R.string.onlymyfrn))){
					i.putExtra("SETT_OPT", "onlymyfrn");
				}else{
					i.putExtra("SETT_OPT", "public");
				}
				
				// FRIENDS tells onActivityResult to update tvPriFriends and privacyFriendsView.
				startActivityForResult(i,FRIENDS);
			}
		});
		tvLayPriPhotos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(ActivitySettingPrivacy.this,ActivityPrivacyOption.class);
				
				if(tvPriPhotos.getText().toString().equals(getResources().getString(R.string.onlyme))){
					i.putExtra("SETT_OPT", "onlyme");
				}else if(tvPriPhotos.getText().toString().equals(getResources().getString(R.string.onlymyfrn))){
					i.putExtra("SETT_OPT", "onlymyfrn");
				}else{
					i.putExtra("SETT_OPT", "public");
				}
				
				startActivityForResult(i,PHOTOS);
			}
		});
		tvLayPriVideos.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(ActivitySettingPrivacy.this,ActivityPrivacyOption.class);
				
				if(tvPriVideos.getText().toString().equals(getResources().getString(R.string.onlyme))){
					i.putExtra("SETT_OPT", "onlyme");
				}else if(tvPriVideos.getText().toString().equals(getResources().getString(R.string.onlymyfrn))){
					i.putExtra("SETT_OPT", "onlymyfrn");
				}else{
					i.putExtra("SETT_OPT", "public");
				}
				
				startActivityForResult(i,VIDEOS);
			}
		});
		tvLayPriMyGrp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(ActivitySettingPrivacy.this,ActivityPrivacyOption.class);
				
				if(tvPriMyGrp.getText().toString().equals(getResources().getString(R.string.onlyme))){
					i.putExtra("SETT_OPT", "onlyme");
				}else if(tvPriMyGrp.getText().toString().equals(getResources().getString(R.string.onlymyfrn))){
					i.putExtra("SETT_OPT", "onlymyfrn");
				}else{
					i.putExtra("SETT_OPT", "public");
				}
				
				startActivityForResult(i,MYGRP);
			}
		});
		tvLayPriOptions.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i=new Intent(ActivitySettingPrivacy.this,ActivityPrivacyOption.class);
				
				if(tvPriOptions.getText().toString().equals(getResources().getString(R.string.onlyme))){
					i.putExtra("SETT_OPT", "onlyme");
				}else if(tvPriOptions.getText().toString().equals(getResources().getString(R.string.onlymyfrn))){
					i.putExtra("SETT_OPT", "onlymyfrn");
				}else{
					i.putExtra("SETT_OPT", "public");
				}
				
				startActivityForResult(i,PRIVACYOPT);
			}
		});
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Cancelled or failed picks go to super and leave both the label and the map unchanged.
		if (resultCode == RESULT_OK) {
			
			switch(requestCode)
			{
			case FRIENDS:
						// Precondition: an OK result must carry data with PRIVACY_SETT, or this
						// throws. "onlyme" stores "40" and "onlymyfriend" stores "30"; any other
						// answer stores "0", which is public.
						String friendsResult=data.getStringExtra("PRIVACY_SETT");
						if(friendsResult.equals("onlyme")){
							tvPriFriends.setText(getResources().getString(R.string.onlyme));
							LST_PRIVACY.put("privacyFriendsView","40");
						}else if(friendsResult.equals("onlymyfriend")){
							tvPriFriends.setText(getResources().getString(R.string.onlymyfrn));
							LST_PRIVACY.put("privacyFriendsView","30");
						}else{
							tvPriFriends.setText(getResources().getString(R.string.pripublic));
							LST_PRIVACY.put("privacyFriendsView","0");
						}
			break;
			case PHOTOS:
				String photosResult=data.getStringExtra("PRIVACY_SETT");
				if(photosResult.equals("onlyme")){
					tvPriPhotos.setText(getResources().getString(R.string.onlyme));
					LST_PRIVACY.put("privacyPhotoView","40");
				}else if(photosResult.equals("onlymyfriend")){
					tvPriPhotos.setText(getResources().getString(R.string.onlymyfrn));
					LST_PRIVACY.put("privacyPhotoView","30");
				}else{
					tvPriPhotos.setText(getResources().getString(R.string.pripublic));
					LST_PRIVACY.put("privacyPhotoView","0");
				}
			break;
			case VIDEOS:
				String videosResult=data.getStringExtra("PRIVACY_SETT");
				if(videosResult.equals("onlyme")){
					tvPriVideos.setText(getResources().getString(R.string.onlyme));
					LST_PRIVACY.put("privacyVideoView","40");
				}else if(videosResult.equals("onlymyfriend")){
					tvPriVideos.setText(getResources().getString(R.string.onlymyfrn));
					LST_PRIVACY.put("privacyVideoView","30");
				}else{
					tvPriVideos.setText(getResources().getString(R.string.pripublic));
					LST_PRIVACY.put("privacyVideoView","0");
				}
			break;
			case MYGRP:
				String groupsResult=data.getStringExtra("PRIVACY_SETT");
				if(groupsResult.equals("onlyme")){
					tvPriMyGrp.setText(getResources().getString(R.string.onlyme));
					LST_PRIVACY.put("privacyGroupsView","40");
				}else if(groupsResult.equals("onlymyfriend")){
					tvPriMyGrp.setText(getResources().getString(R.string.onlymyfrn));
					LST_PRIVACY.put("privacyGroupsView","30");
				}else{
					tvPriMyGrp.setText(getResources().getString(R.string.pripublic));
					LST_PRIVACY.put("privacyGroupsView","0");
				}
			break;
			case PRIVACYOPT:
				String profileResult=data.getStringExtra("PRIVACY_SETT");
				if(profileResult.equals("onlyme")){
					tvPriOptions.setText(getResources().getString(R.string.onlyme));
					// This row writes privacyProfileView, a key that initComponents shows only
					// through its else branch.
					LST_PRIVACY.put("privacyProfileView","40");
				}else if(profileResult.equals("onlymyfriend")){
					tvPriOptions.setText(getResources().getString(R.string.onlymyfrn));
					LST_PRIVACY.put("privacyProfileView","30");
				}else{
					tvPriOptions.setText(getResources().getString(R.string.pripublic));
					LST_PRIVACY.put("privacyProfileView","0");
				}
			break;
			}
			
			
			
		}
		else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	public void callFooterClick(int item) {
		// Footer items 1 to 5 map to screens; any other number does nothing.
		switch (item) {
			case 1:
					callActivityScreen();
				break;
					
				case 2:
					callFreindsScreen();
				break;
				case 3:
					callMessageScreen();
				break;
				case 4:
					startLiveActivity();
				break;
				
				case 5:
					try
					{
					// Any Throwable from loadNew is printed and swallowed, so the user stays on
					// this screen.
					loadNew(ActivityDiscover.class,this, true);
					}catch (Throwable e) {
					e.printStackTrace();
				   }
				break;
		}
	}
	/*********activity screen***********/
private void callActivityScreen()
{
	// Marks the footer tab, then finishes without calling savePreferencesSettings, so unsaved
	// edits in this screen are not submitted.
	CUSTOM_FOOTER.setActivity();
	try
	{
	finish();
	}catch (Throwable e) {
	e.printStackTrace();
   }
}


/*********notification screen***********/
private void callNotificationScreen()
{
	CUSTOM_FOOTER.setNotification();
	showPopup(2);
	// popup is the inherited field that showPopup sets up, so the listener is attached only after
	// the popup exists; the listener does nothing.
	popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			
		}
	});
}

/*******************friends screen*********************/	
private void callFreindsScreen()
{
	CUSTOM_FOOTER.setFriends();
	// Index 0 is passed to the inherited showPopup; the empty dismiss listener below relies on
	// popup being set by that call.
	showPopup(0);
	popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			
		}
	});
}

private void callMessageScreen()
{
	CUSTOM_FOOTER.setMessage();
	try
	{
		// The same swallowing as item 5 applies; the footer tab is marked even if loading fails.
		loadNew(JomMessageActivity.class,this, true);
	}catch (Throwable e) {
		e.printStackTrace();
	}
}



	

}
