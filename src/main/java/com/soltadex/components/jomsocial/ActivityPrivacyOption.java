/*
 * Shows three privacy choices (only me, only my friends, public), marks the current one with a
 * visible image, and returns the tapped choice to the caller. initComponents reads the current
 * option from the SETT_OPT extra. Each label's click puts its code into the PRIVACY_SETT result
 * extra, sets RESULT_OK and finishes, so nothing is saved on this screen.
 */
package com.soltadex.components.jomsocial;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.almebex.src.R;
import com.soltadex.customviews.SoltadexTextView;

public class ActivityPrivacyOption extends JomMasterActivity {

	private AQuery androidQuery;
	
	private String IN_USERID;
	private String USER_AVATAR;
	private String SETT_OPT;
	
	private SoltadexTextView tvOnlyMe;
	private SoltadexTextView tvOnlyMyFrn;
	private SoltadexTextView tvPublic;
	
	private ImageView imgOnlyMe;
	private ImageView imgOnlyMyFrn;
	private ImageView imgPublic;
	
	@Override
	public int setLayoutId() {
		return R.layout.activity_privacy_option;
	}

	@Override
	public void initComponents() {
		androidQuery = new AQuery(this);
		getIntentData();
		
		tvOnlyMe = findViewById(R.id.tvOnlyMe);
		tvOnlyMyFrn = findViewById(R.id.tvOnlyMyFrn);
		tvPublic = findViewById(R.id.tvPublic);
		
		imgOnlyMe = findViewById(R.id.imgOnlyMe);
		imgOnlyMyFrn = findViewById(R.id.imgOnlyMyFrn);
		imgPublic = findViewById(R.id.imgPublic);
		
		// Exactly one of the three images ends up visible. Any value other than "onlyme" or
		// "onlymyfrn", including the "0" default, marks public.
		if(SETT_OPT.equals("onlyme")){
			imgOnlyMe.setVisibility(View.VISIBLE);
			imgOnlyMyFrn.setVisibility(View.INVISIBLE);
			imgPublic.setVisibility(View.INVISIBLE);
		} else if(SETT_OPT.equals("onlymyfrn")){
			imgOnlyMe.setVisibility(View.INVISIBLE);
			imgOnlyMyFrn.setVisibility(View.VISIBLE);
			imgPublic.setVisibility(View.INVISIBLE);
		} else {
			imgOnlyMe.setVisibility(View.INVISIBLE);
			imgOnlyMyFrn.setVisibility(View.INVISIBLE);
			imgPublic.setVisibility(View.VISIBLE);
		}
	}
	
	private void getIntentData(){
		IN_USERID = getIntent().getStringExtra("IN_USERID") == null ? "0" : getIntent().getStringExtra("IN_USERID");
		USER_AVATAR = getIntent().getStringExtra("USER_AVATAR") == null ? "0" : getIntent().getStringExtra("USER_AVATAR");
		// A missing extra becomes "0", which the option check in initComponents treats as public.
		SETT_OPT = getIntent().getStringExtra("SETT_OPT") == null ? "0" : getIntent().getStringExtra("SETT_OPT");
	}

	@Override
	public void prepareViews() {
		((ImageView)getHeaderView().findViewById(R.id.imgFriendNotification)).setVisibility(View.INVISIBLE);
		((ImageView)getHeaderView().findViewById(R.id.imgMessageNotification)).setVisibility(View.INVISIBLE);
		((ImageView)getHeaderView().findViewById(R.id.imgGlobalNotification)).setVisibility(View.INVISIBLE);
		((SoltadexTextView)getHeaderView().findViewById(R.id.txtGlobalNotification)).setVisibility(View.INVISIBLE);
		((SoltadexTextView)getHeaderView().findViewById(R.id.txtMessageNotification)).setVisibility(View.INVISIBLE);
		((SoltadexTextView)getHeaderView().findViewById(R.id.txtFriendNotification)).setVisibility(View.INVISIBLE);
		((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setVisibility(View.VISIBLE);
		((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(getResources().getString(R.string.privacyset));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void setActionListeners() {

		tvOnlyMe.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("PRIVACY_SETT","onlyme");
				// The result is set before finish so the calling activity receives it with the
				// chosen code.
				setResult(Activity.RESULT_OK,returnIntent); 
				finish();
			}
		});
		
		tvOnlyMyFrn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				// The friends choice is returned under the code "onlymyfriend".
				returnIntent.putExtra("PRIVACY_SETT","onlymyfriend");
				setResult(Activity.RESULT_OK,returnIntent); 
				finish();
			}
		});
		
		tvPublic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent returnIntent = new Intent();
				// The public choice is returned under the code "public".
				returnIntent.putExtra("PRIVACY_SETT","public");
				setResult(Activity.RESULT_OK,returnIntent); 
				finish();
			}
		});
		
	}
}
