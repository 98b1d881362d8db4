/*
 * Shows the community group lists, lets the user switch between them with tabs, search them, and
 * create a group in a dialog built from a field list the server returns. Each list is a fragment
 * made on first use and placed in lnrFragment by addFragment. currentList records which of the
 * all, my or pending lists is active, so clearing the search box and onResume go back to or
 * refresh that list. Creating a group runs: create button, field-list request,
 * showCreateGroupDialog, createForm, then updateGroupDetails on submit, which sets the shared
 * reload flag that onResume reads.
 */
package com.soltadex.components.jomsocial;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.Ralbebex.FooterCallBack;
import com.almebex.src.R;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.common.configuration.SoltadexApplicationConfiguration;
import com.soltadex.common.configuration.SoltadexGlobalConfiguration;
import com.soltadex.custom.interfaces.CustomClickListner;
import com.soltadex.customviews.SoltadexButton;
import com.soltadex.customviews.SoltadexCheckBox;
import com.soltadex.customviews.SoltadexEditText;
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.customviews.ProgressHUD;
import com.soltadex.library.jomsocial.JomEventDataProvider;
import com.soltadex.library.jomsocial.JomGroupDataProvider;
import com.soltadex.library.jomsocial.JomNotificationDataProvider;
import com.soltadex.weservice.WebCallListener;
import com.smart.framework.CustomAlertNeutral;
import com.widget.CustomFooter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Group list screen; as a FooterCallBack it receives the footer's item taps in callFooterClick.
 */
public class JomGroupActivity extends JomMasterActivity implements FooterCallBack {

	private SoltadexButton btnGroupCreate;
	public SoltadexEditText editGroupSearch;
	private SoltadexTextView txtGroupAll,txtGroupMy,txtGroupPending;
	private ImageView imgSearch;
	private JomGroupPendingFragment pendingGroupsFragment;
	private JomGroupMyFragment myGroupsFragment;
	private JomGroupAllFragment allGroupsFragment;
	private JomGroupSearchFragment searchGroupsFragment;
	private SoltadexButton btnCancel,btnCreate;
	private LinearLayout lnr_form;
	/**
	 * Used only to read notification data for the header after a group is submitted successfully.
	 */
	private JomEventDataProvider dataProvider;
	/**
	 * Fetches the create-form field list and supplies the header's notification data when the form
	 * opens.
	 */
	private JomGroupDataProvider provider;
	/**
	 * Group id sent with the submit; the create button sets it to "0" before the form opens.
	 */
	private String IN_GROUP_ID;
	/**
	 * Field maps from the form request; createForm builds one row per entry and reads the keys
	 * type, name, caption, value, required and options.
	 */
	ArrayList<HashMap<String,String>>IN_FIELD_LIST;
	/**
	 * These dialog views are looked up again each time showCreateGroupDialog builds a new dialog,
	 * so they always point at the current one.
	 */
	SoltadexEditText edtGroupName;
	SoltadexEditText edtGroupDesc;
	LinearLayout laySpinner;	
	Spinner spinner;
	CheckBox chkPrivate;
	Dialog groupDialog;
	
	private final String ALLGROUP = "allGroup";
	private final String MYGROUP = "myGroup";
	private final String PENDINGGROUP = "pendingGroup";
	/**
	 * currentList is only ever assigned one of the three constants above, which is why the ==
	 * comparisons elsewhere match them.
	 */
	private String currentList = ALLGROUP;
	
	// Top tab layout of the group list
	public LinearLayout grpTopTabView;
	public ImageView imgGrpPopular,imgGrpRecommended,imgGrpNew,imgGrpMyGrp,imgGrpCategories;
	private SoltadexTextView tvgrpPopular,tvgrpRecommended,tvgrpNew,tvgrpMyGrp,tvgrpCategories;
	private View viewGrpCategories,viewGrpMyGrp,viewGrpNew,viewGrpRecommended,viewGrpPopular;
	
	/**
	 * Value of the FROM_PAGE intent extra, or "0" when the extra is absent.
	 */
	private String IN_FROMPAGE = "";
	
	/**
	 * Bound in initComponents; the footer navigation methods and updateLocalBottom use it.
	 */
	CustomFooter CUSTOM_FOOTER = null;
	
	@Override
	public int setLayoutId() {
		return R.layout.jom_group;
	}

	@Override
	public void initComponents() {

		// The footer is bound first and marked on its group item before the rest of the screen is
		// set up.
		CUSTOM_FOOTER = findViewById(R.id.footer);
		CUSTOM_FOOTER.initFooter(this,Constant.CONTEXT);
		CUSTOM_FOOTER.setGroup();
		
		dataProvider = new JomEventDataProvider(this);
		provider = new JomGroupDataProvider(this);
		
		txtGroupAll = findViewById(R.id.txtGroupAll);
		txtGroupMy = findViewById(R.id.txtGroupMy);
		txtGroupPending = findViewById(R.id.txtGroupPending);
		editGroupSearch = findViewById(R.id.editGroupSearch);
		imgSearch = findViewById(R.id.imgSearch);
		btnGroupCreate = findViewById(R.id.btnGroupCreate);
		
		grpTopTabView = findViewById(R.id.grpTopTabView);
		imgGrpPopular = findViewById(R.id.imgGrpPopular);
		imgGrpRecommended = findViewById(R.id.imgGrpRecommended);
		imgGrpNew = findViewById(R.id.imgGrpNew);
		imgGrpMyGrp = findViewById(R.id.imgGrpMyGrp);
		imgGrpCategories = findViewById(R.id.imgGrpCategories);
		tvgrpPopular = findViewById(R.id.tvgrpPopular);
		tvgrpRecommended = findViewById(R.id.tvgrpRecommended);
		tvgrpNew = findViewById(R.id.tvgrpNew);
		tvgrpMyGrp = findViewById(R.id.tvgrpMyGrp);
		tvgrpCategories = findViewById(R.id.tvgrpCategories);
		viewGrpCategories = findViewById(R.id.viewGrpCategories);
		viewGrpMyGrp = findViewById(R.id.viewGrpMyGrp);
		viewGrpNew = findViewById(R.id.viewGrpNew);
		viewGrpRecommended = findViewById(R.id.viewGrpRecommended);
		viewGrpPopular = findViewById(R.id.viewGrpPopular);
		
		// Chooses the starting currentList from the intent before prepareViews runs.
		getIntentData();
		// A new screen loads its lists fresh, so a reload asked for on an earlier groups screen is
		// done already; left set, onResume would load the grid again over its first load.
		SoltadexApplicationConfiguration.setReloadRequired(false);
		
		// Listeners of the top tabs
		imgGrpPopular.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
					// Unlike the My Groups tab, this has no check against the current list, so it
					// places the all-groups fragment again even when it is already shown;
					// prepareViews relies on this to show the first list.
					currentList= ALLGROUP;
					txtGroupMy.setTextColor(getResources().getColor(R.color.jom_txt_color));
					txtGroupAll.setTextColor(getResources().getColor(R.color.jom_blue));
					txtGroupPending.setTextColor(getResources().getColor(R.color.jom_txt_color));
					
					// Each fragment is kept in its field once made, so returning to a tab reuses
					// the same instance.
					if(allGroupsFragment == null)
					{
						allGroupsFragment = new JomGroupAllFragment();
					}
					addFragment(R.id.lnrFragment,allGroupsFragment );
					
					imgGrpPopular.setBackgroundResource(R.drawable.grp_popular_active);
					imgGrpRecommended.setBackgroundResource(R.drawable.grp_recommended);
					imgGrpNew.setBackgroundResource(R.drawable.grp_new);
					imgGrpMyGrp.setBackgroundResource(R.drawable.grp_mygroup);
					imgGrpCategories.setBackgroundResource(R.drawable.grp_categories);
					
					tvgrpPopular.setTextColor(Color.parseColor("#3399cc"));
					tvgrpRecommended.setTextColor(Color.parseColor("#9b9b9b"));
					tvgrpNew.setTextColor(Color.parseColor("#9b9b9b"));
					tvgrpMyGrp.setTextColor(Color.parseColor("#9b9b9b"));
					tvgrpCategories.setTextColor(Color.parseColor("#9b9b9b"));
					
					viewGrpCategories.setVisibility(View.GONE);
					viewGrpMyGrp.setVisibility(View.GONE);
					viewGrpNew.setVisibility(View.GONE);
					viewGrpRecommended.setVisibility(View.GONE);
					viewGrpPopular.setVisibility(View.VISIBLE);
				
			}
		});
		imgGrpMyGrp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Does nothing when My Groups is already the current list.
				if(!currentList.equals(MYGROUP))
				{
					currentList= MYGROUP;
					txtGroupMy.setTextColor(getResources().getColor(R.color.jom_blue));
					txtGroupAll.setTextColor(getResources().getColor(R.color.jom_txt_color));
					txtGroupPending.setTextColor(getResources().getColor(R.color.jom_txt_color));
					
					if(myGroupsFragment == null)
					{
						myGroupsFragment = new JomGroupMyFragment();
					}
					addFragment(R.id.lnrFragment,myGroupsFragment );
					
					imgGrpPopular.setBackgroundResource(R.drawable.grp_popular);
					imgGrpRecommended.setBackgroundResource(R.drawable.grp_recommended);
					imgGrpNew.setBackgroundResource(R.drawable.grp_new);
					imgGrpMyGrp.setBackgroundResource(R.drawable.grp_mygroup_active);
					imgGrpCategories.setBackgroundResource(R.drawable.grp_categories);
					
					tvgrpPopular.setTextColor(Color.parseColor("#9b9b9b"));
					tvgrpRecommended.setTextColor(Color.parseColor("#9b9b9b"));
					tvgrpNew.setTextColor(Color.parseColor("#9b9b9b"));
					tvgrpMyGrp.setTextColor(Color.parseColor("#3399cc"));
					tvgrpCategories.setTextColor(Color.parseColor("#9b9b9b"));
					
					viewGrpCategories.setVisibility(View.GONE);
					viewGrpMyGrp.setVisibility(View.VISIBLE);
					viewGrpNew.setVisibility(View.GONE);
					viewGrpRecommended.setVisibility(View.GONE);
					viewGrpPopular.setVisibility(View.GONE);
				}
			}
		});
		imgGrpRecommended.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Recommended, New and Categories only move the highlight (icon, label color and
				// underline); they leave currentList and the shown fragment unchanged.
				imgGrpPopular.setBackgroundResource(R.drawable.grp_popular);
				imgGrpRecommended.setBackgroundResource(R.drawable.grp_recommended_active);
				imgGrpNew.setBackgroundResource(R.drawable.grp_new);
				imgGrpMyGrp.setBackgroundResource(R.drawable.grp_mygroup);
				imgGrpCategories.setBackgroundResource(R.drawable.grp_categories);
				
				tvgrpPopular.setTextColor(Color.parseColor("#9b9b9b"));
				tvgrpRecommended.setTextColor(Color.parseColor("#3399cc"));
				tvgrpNew.setTextColor(Color.parseColor("#9b9b9b"));
				tvgrpMyGrp.setTextColor(Color.parseColor("#9b9b9b"));
				tvgrpCategories.setTextColor(Color.parseColor("#9b9b9b"));
				
				viewGrpCategories.setVisibility(View.GONE);
				viewGrpMyGrp.setVisibility(View.GONE);
				viewGrpNew.setVisibility(View.GONE);
				viewGrpRecommended.setVisibility(View.VISIBLE);
				viewGrpPopular.setVisibility(View.GONE);
			}
		});
		imgGrpNew.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imgGrpPopular.setBackgroundResource(R.drawable.grp_popular);
				imgGrpRecommended.setBackgroundResource(R.drawable.grp_recommended);
				imgGrpNew.setBackgroundResource(R.drawable.grp_new_active);
				imgGrpMyGrp.setBackgroundResource(R.drawable.grp_mygroup);
				imgGrpCategories.setBackgroundResource(R.drawable.grp_categories);
				
				tvgrpPopular.setTextColor(Color.parseColor("#9b9b9b"));
				tvgrpRecommended.setTextColor(Color.parseColor("#9b9b9b"));
				tvgrpNew.setTextColor(Color.parseColor("#3399cc"));
				tvgrpMyGrp.setTextColor(Color.parseColor("#9b9b9b"));
				tvgrpCategories.setTextColor(Color.parseColor("#9b9b9b"));
				
				viewGrpCategories.setVisibility(View.GONE);
				viewGrpMyGrp.setVisibility(View.GONE);
				viewGrpNew.setVisibility(View.VISIBLE);
				viewGrpRecommended.setVisibility(View.GONE);
				viewGrpPopular.setVisibility(View.GONE);
			}
		});
		imgGrpCategories.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imgGrpPopular.setBackgroundResource(R.drawable.grp_popular);
				imgGrpRecommended.setBackgroundResource(R.drawable.grp_recommended);
				imgGrpNew.setBackgroundResource(R.drawable.grp_new);
				imgGrpMyGrp.setBackgroundResource(R.drawable.grp_mygroup);
				imgGrpCategories.setBackgroundResource(R.drawable.grp_categories_active);
				
				tvgrpPopular.setTextColor(Color.parseColor("#9b9b9b"));
				tvgrpRecommended.setTextColor(Color.parseColor("#9b9b9b"));
				tvgrpNew.setTextColor(Color.parseColor("#9b9b9b"));
				tvgrpMyGrp.setTextColor(Color.parseColor("#9b9b9b"));
				tvgrpCategories.setTextColor(Color.parseColor("#3399cc"));
				
				viewGrpCategories.setVisibility(View.VISIBLE);
				viewGrpMyGrp.setVisibility(View.GONE);
				viewGrpNew.setVisibility(View.GONE);
				viewGrpRecommended.setVisibility(View.GONE);
				viewGrpPopular.setVisibility(View.GONE);
			}
		});
		
		// Search from the keyboard's search action
		editGroupSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard is hidden for every editor action, but a search runs only for
				// IME_ACTION_SEARCH.
				hideSoftKeyboard();
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// The check uses the trimmed text: "   " shows the required error, while "
					// chess " passes and is handed to the fragment untrimmed.
					if(editGroupSearch.getText().toString().trim().length() > 0)
					{
						if(searchGroupsFragment == null)
						{
							searchGroupsFragment = new JomGroupSearchFragment();
						}
						// A search leaves currentList unchanged, so emptying the box later returns
						// to the list of the tab that was active.
						searchGroupsFragment.setSerachKeyword(editGroupSearch.getText().toString());
						addFragment(R.id.lnrFragment,searchGroupsFragment);
					}
					else
					{
						editGroupSearch.setError(getString(R.string.validation_value_required));
					}
				}
				// Returning false lets the editor go on with its default handling of the action.
				return false;
			}
		});
	}
	
	private void getIntentData() {
		
		// An intent without FROM_PAGE gives "0", which the test below treats like any value other
		// than "allgrp".
		IN_FROMPAGE = getIntent().getStringExtra("FROM_PAGE") == null ? "0": getIntent().getStringExtra("FROM_PAGE");
		// "allgrp" starts on My Groups; anything else, "0" included, starts on All Groups.
		if(IN_FROMPAGE.equals("allgrp")){
				currentList= MYGROUP;
			}else{
				currentList= ALLGROUP;
			}	
	}

	
	@Override
	public void prepareViews() {
		
		// Hide the group create button
		if(!SoltadexGlobalConfiguration.isGroupCreate()){
			// When group creation is turned off the button is hidden, and the header's add icon
			// copies that state further down.
			btnGroupCreate.setVisibility(View.GONE);
		}
		
		txtGroupMy.setTextColor(getResources().getColor(R.color.jom_blue));
		// Runs the Popular listener, which sets currentList to ALLGROUP, highlights Popular and
		// loads the all-groups fragment.
		imgGrpPopular.performClick();
		
		// Header settings
		getHeaderView().findViewById(R.id.imgFriendNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.imgMessageNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.imgGlobalNotification).setVisibility(View.INVISIBLE);
		
        getHeaderView().findViewById(R.id.txtGlobalNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.txtMessageNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.txtFriendNotification).setVisibility(View.INVISIBLE);
        
		getHeaderView().findViewById(R.id.tvNewHeader).setVisibility(View.VISIBLE);
    
    	((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(getResources().getString(R.string.group));
        // Copies btnGroupCreate's visibility, so it has to come after the hide step at the top of
        // this method.
        getHeaderView().findViewById(R.id.imgGroupAdd).setVisibility(btnGroupCreate.getVisibility());
   		getHeaderView().findViewById(R.id.imgGlobalSearch).setVisibility(View.GONE);
   		
        getHeaderView().findViewById(R.id.imgGroupAdd).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The header icon goes through the create button, so both start the same form
				// request.
				btnGroupCreate.performClick();
			}
		});
	}

	@Override
	protected void onResume() {
		
		// The flag is set by a successful submit; it is cleared before the update so one submit
		// brings one refresh.
		if (SoltadexApplicationConfiguration.isReloadRequired()) {
			SoltadexApplicationConfiguration.setReloadRequired(false);
			if (currentList == MYGROUP) {
				myGroupsFragment.update();
			} else if (currentList == ALLGROUP) {
				allGroupsFragment.update();
			} else if (currentList == PENDINGGROUP) {
				pendingGroupsFragment.update();
			}else {
				searchGroupsFragment.update();
			}
		}
		super.onResume();
	}
	
	@Override
	public void onBackPressed() {
		// Closes this screen directly rather than running the default back handling.
		finish();
	}
	
	public void updateLocalBottom(JSONObject notificationData){
		
		// getString throws when a key is missing; the catch below then skips every later count, so
		// a response lacking messageNotification also leaves the global count unset.
		try {

			// A count of "0" leaves the footer's friends badge as it was; "3" stores 3 and shows
			// it.
			if (!notificationData.getString("friendNotification").equals("0")) {
				Constant.friend_notification_size = notificationData.getString("friendNotification");
				CUSTOM_FOOTER.setFriendsCount(""+Constant.friend_notification_size);
			}
			
			// A message count of 0 resets the unread count.
			if (!notificationData.getString("messageNotification").equals("0")) { 
				// Parsed after trimming, so " 5 " gives 5 unread messages.
				Constant.UNREAD_MSG_COUNT = Integer.parseInt(notificationData.getString("messageNotification").trim());
				CUSTOM_FOOTER.setMessageCount(String.valueOf(Constant.UNREAD_MSG_COUNT));
			}
			else {
				// Only the stored count is reset; the footer's message badge is not rewritten
				// here.
				Constant.UNREAD_MSG_COUNT = 0;
			}
			
			if (!notificationData.getString("globalNotification").equals("0")) {
				Constant.global_notification = notificationData.getString("globalNotification");
				CUSTOM_FOOTER.setNotificationCount(Constant.global_notification);
			}

		} catch (Throwable e1) {
			e1.printStackTrace();
		}
	
	}
	
	public void GetNotiCount()
	{
		// Asks the server for the current counts and passes them to updateLocalBottom on success.
		final JomNotificationDataProvider notificationDataProvider = new JomNotificationDataProvider(this);
		notificationDataProvider.getNotifications(new WebCallListener() {
			
			@Override
			public void onProgressUpdate(int progressCount) {
			}
			
			@Override
			public void onCallComplete(int responseCode, String errorMessage,
					ArrayList<HashMap<String, String>> fieldList, Object extra) {
				

				// Any code other than 200 leaves the stored counts and footer badges unchanged.
				if(responseCode == 200){
					
					final JSONObject notificationData = notificationDataProvider.getNotificationData();
					updateLocalBottom(notificationData);
				}
			}
		});
	}

	@Override
	public void setActionListeners() {

		// The search icon repeats the keyboard search path above with the same empty-text check.
		imgSearch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				hideSoftKeyboard();
				
				if(editGroupSearch.getText().toString().trim().length() > 0)
				{
					if(searchGroupsFragment == null)
					{
						searchGroupsFragment = new JomGroupSearchFragment();
					}
					searchGroupsFragment.setSerachKeyword(editGroupSearch.getText().toString());
					addFragment(R.id.lnrFragment,searchGroupsFragment);
				}
				else
				{
					editGroupSearch.setError(getString(R.string.validation_value_required));
				}
				
			}
		});
		
		// Only an emptied box does anything; typing alone doesn't search, which waits for the icon
		// or the keyboard action.
		editGroupSearch.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence c, int start, int before, int count) { }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable edit) {
			
				// Clearing the search text restores the list for currentList. Any other value,
				// PENDINGGROUP included, falls back to the all-groups list and its All tab, so the
				// Pending tab opens its list again when tapped.
				if(edit.length() == 0)
				{
					if(currentList == MYGROUP)
					{
						if(myGroupsFragment == null)
						{
							myGroupsFragment = new JomGroupMyFragment();
						}
						addFragment(R.id.lnrFragment,myGroupsFragment);
					}
					else if(currentList == ALLGROUP)
					{
						if(allGroupsFragment == null)
						{
							allGroupsFragment = new JomGroupAllFragment();
						}
						addFragment(R.id.lnrFragment,allGroupsFragment);
					}
					else
					{
						currentList= ALLGROUP;
						txtGroupMy.setTextColor(getResources().getColor(R.color.jom_txt_color));
						txtGroupAll.setTextColor(getResources().getColor(R.color.jom_blue));
						txtGroupPending.setTextColor(getResources().getColor(R.color.jom_txt_color));
						if(allGroupsFragment == null)
						{
							allGroupsFragment = new JomGroupAllFragment();
						}
						addFragment(R.id.lnrFragment,allGroupsFragment );
					}
				}
				
			}
		});
		
		btnGroupCreate.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Id "0" requests the field list for a new group.
				provider.addOrEditGroupFieldList("0", new WebCallListener() {
					
					// This field initializer runs when the listener object is created, before the
					// request goes out, so the progress display is up for the whole request.
					ProgressHUD mProgressHUD = ProgressHUD
							.show(JomGroupActivity.this, true, true);

					@Override
					public void onProgressUpdate(int progressCount) {
					}
					
					@Override
					public void onCallComplete(int responseCode,
							String errorMessage,
							ArrayList<HashMap<String, String>> fieldList,
							Object extra) {

						if (responseCode == 200) {
							
							// The progress display is dismissed on both branches before anything
							// else is shown.
							mProgressHUD.dismiss();
							updateHeader(provider.getNotificationData());
							
							try {
								// The fields and id are stored before the dialog opens because
								// createForm and updateGroupDetails read them.
								IN_FIELD_LIST = fieldList;
								IN_GROUP_ID = "0";
								showCreateGroupDialog();
							} catch (Throwable e) {
								e.printStackTrace();
							}
							
						} else {
							mProgressHUD.dismiss();
							// A failed request shows the message stored for its response code.
							responseErrorMessageHandler(responseCode,false);
						}
					}
				});
			}
		});
		
		txtGroupMy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Switching to My Groups only when it isn't current avoids placing the same
				// fragment again.
				if(currentList != MYGROUP)
				{
					currentList= MYGROUP;
					txtGroupMy.setTextColor(getResources().getColor(R.color.jom_blue));
					txtGroupAll.setTextColor(getResources().getColor(R.color.jom_txt_color));
					txtGroupPending.setTextColor(getResources().getColor(R.color.jom_txt_color));
					
					if(myGroupsFragment == null)
					{
						myGroupsFragment = new JomGroupMyFragment();
					}
					addFragment(R.id.lnrFragment,myGroupsFragment );
					
					
				}
		
			}
		});
		
		txtGroupAll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same guard as My Groups, for the all-groups list.
				if(currentList != ALLGROUP)
				{
					currentList= ALLGROUP;
					txtGroupMy.setTextColor(getResources().getColor(R.color.jom_txt_color));
					txtGroupAll.setTextColor(getResources().getColor(R.color.jom_blue));
					txtGroupPending.setTextColor(getResources().getColor(R.color.jom_txt_color));
					
					if(allGroupsFragment == null)
					{
						allGroupsFragment = new JomGroupAllFragment();
					}
					addFragment(R.id.lnrFragment,allGroupsFragment );
				}
			}
		});
		
		txtGroupPending.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same guard; PENDINGGROUP is the value that the search-clear handler sends back
				// to All Groups.
				if(currentList != PENDINGGROUP)
				{
					currentList= PENDINGGROUP;
					txtGroupMy.setTextColor(getResources().getColor(R.color.jom_txt_color));
					txtGroupAll.setTextColor(getResources().getColor(R.color.jom_txt_color));
					txtGroupPending.setTextColor(getResources().getColor(R.color.jom_blue));
					
					if(pendingGroupsFragment == null)
					{
						pendingGroupsFragment = new JomGroupPendingFragment();
					}
					addFragment(R.id.lnrFragment,pendingGroupsFragment );
				}
			}
		});
		
	}

		
	private void showCreateGroupDialog(){
		// A new dialog is built on every call, so its lnr_form starts empty and createForm's rows
		// don't pile up on those of an earlier form.
		groupDialog = new Dialog(this,R.style.DialogWithAnimation);
		groupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		groupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		// The keyboard stays hidden when the dialog opens until a field is tapped.
		groupDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		groupDialog.setContentView(R.layout.dialog_create_group);
		groupDialog.setCancelable(true);

		lnr_form = groupDialog.findViewById(R.id.lnr_form);
		btnCancel = groupDialog.findViewById(R.id.btnCancel );
		btnCreate = groupDialog.findViewById(R.id.btnCreate );
		edtGroupName = groupDialog.findViewById(R.id.edtGroupName );
		edtGroupDesc = groupDialog.findViewById(R.id.edtGroupDesc );
		laySpinner = groupDialog.findViewById(R.id.laySpinner );
		spinner = groupDialog.findViewById(R.id.spinner );
		chkPrivate = groupDialog.findViewById(R.id.chkPrivate);
		Button btnCancelGroup = groupDialog.findViewById(R.id.btnCancelGroup);
		Button btnGoing = groupDialog.findViewById(R.id.btnGoing);
		
		
		// Tapping anywhere in the spinner row opens the spinner's choices.
		laySpinner.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			spinner.performClick();	
			}
		});
		btnGoing.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The name is checked first, then the description; updateGroupDetails runs only
				// when neither is empty.
				if (edtGroupName.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(JomGroupActivity.this, "Please enter group name", Toast.LENGTH_LONG).show();
				} else if (edtGroupDesc.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(JomGroupActivity.this, "Please enter group description", Toast.LENGTH_LONG).show();
				} else {
					updateGroupDetails();
				}
			}
		});
		btnCancelGroup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				groupDialog.dismiss();
			}
		});
		// createForm runs after the lookups above because it fills this dialog's lnr_form and sets
		// this dialog's spinner adapter.
		groupDialog.show();
		createForm();
		
		
	}
	
	private void createForm() {

		LayoutInflater inflater = LayoutInflater.from(JomGroupActivity.this);
		// Rows fill the form's width and take their own height; the top margin of 10 is in pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = 10;

		LinearLayout layout = null;
		SoltadexEditText edit = null;
		ImageView imgMap = null;
		SoltadexCheckBox chb = null;
		Spinner spin = null;
		View view = null;
		int size = IN_FIELD_LIST.size();
		for (int j = 0; j < size; j++) {
			final HashMap<String,String> field = IN_FIELD_LIST.get(j);
			// Every row inflates the whole item layout with all its sub-layouts hidden, and the
			// field's type makes one of them visible; a type not handled below still adds a tagged
			// row with nothing shown.
			view = inflater.inflate(R.layout.jom_dynamic_view_item, null);

			if (field.get("type").equals("text")) {
				layout = view.findViewById(R.id.lnrEdit);
				layout.setVisibility(View.VISIBLE);
				edit = layout.findViewById(R.id.txtValue1);
			
				
				// Html.fromHtml turns markup and entities in the server value into text, so
				// "&amp;" shows as "&".
				edit.setText(Html.fromHtml(field.get("value")));
				edit.setHint(field.get("caption"));
				
				// These three fields take a count, so they get a number keyboard.
				if (field.get("name").equals("grouprecentphotos") || field.get("name").equals("grouprecentvideos") || field.get("name").equals("grouprecentevents")){
					edit.setInputType(InputType.TYPE_CLASS_NUMBER);					
				}
				
				try {
					// Required fields get "* " and others three spaces to keep captions aligned; a
					// missing required key makes get return null, and the exception from the call
					// on it lands in the catch, which also writes spaces.
					if(field.get("required").equalsIgnoreCase("1"))
					{
						((SoltadexTextView) layout.findViewById(R.id.txtLable1)).setText("* ");
					}
					else
					{
						((SoltadexTextView) layout.findViewById(R.id.txtLable1)).setText("   ");
					}
				} catch (Exception e) {
					((SoltadexTextView) layout.findViewById(R.id.txtLable1)).setText("   ");
				}
			} else if (field.get("type").equals("textarea")) {
				// Same as the text case, using the multi-line edit of the textarea sub-layout.
				layout = view.findViewById(R.id.lnrEditArea);
				layout.setVisibility(View.VISIBLE);
				edit = layout.findViewById(R.id.txtValue2);
				edit.setText(Html.fromHtml(field.get("value")));
				edit.setHint(field.get("caption"));
				
				try {
					if(field.get("required").equalsIgnoreCase("1"))
					{
						((SoltadexTextView) layout.findViewById(R.id.txtLable2)).setText("* ");
					}
					else
					{
						((SoltadexTextView) layout.findViewById(R.id.txtLable2)).setText("   ");
					}
				} catch (Exception e) {
					((SoltadexTextView) layout.findViewById(R.id.txtLable2)).setText("   ");
				}
				
			} else if (field.get("type").equals("select")) {
				layout = view.findViewById(R.id.lnrSpin);
				layout.setVisibility(View.VISIBLE);
				// The adapter is built from the field's options and knows which entry is the
				// default.
				SoltadexUtilities.MyCustomAdapter adapter = SoltadexUtilities
						.getSpinnerAdapter(field);

				spin = layout.findViewById(R.id.txtValue4);
				spin.setAdapter(adapter);

				spin.setSelection(adapter.getDefaultPosition());

				// The same adapter and default go on the dialog's own spinner, and
				// updateGroupDetails reads the choice from that spinner; with more than one select
				// field it ends up holding the last one's options.
				spinner.setAdapter(adapter);
				spinner.setSelection(adapter.getDefaultPosition());
				
				try {
					
					if(field.get("required").equalsIgnoreCase("1"))
					{
						((SoltadexTextView) layout.findViewById(R.id.txtLable4)).setText("* ");
					}
					else
					{
						((SoltadexTextView) layout.findViewById(R.id.txtLable4)).setText("   ");
					}
				} catch (Exception e) {
					
					((SoltadexTextView) layout.findViewById(R.id.txtLable4)).setText("   ");
				}
			
			} else if (field.get("type").equals("datetime")) {
				// Tapping the field opens a date-time dialog seeded with its current text, and the
				// chosen value replaces the text and clears any required error.
				layout = view
						.findViewById(R.id.lnrEditClickable);
				layout.setVisibility(View.VISIBLE);
				edit = layout.findViewById(R.id.txtValue3);
				
				edit.setText(field.get("value"));
				edit.setHint(field.get("caption"));

				edit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						SoltadexUtilities.getDateTimeDialog(
								((SoltadexEditText) v).getText().toString(),
								new CustomClickListner() {
									@Override
									public void onClick(String value) {
										((SoltadexEditText) v).setText(value);
										((SoltadexEditText) v).setError(null);
									}

							});
					}
				});

				try {
					if(field.get("required").equalsIgnoreCase("1"))
					{
						((SoltadexTextView) layout.findViewById(R.id.txtLable3)).setText("* ");
					}
					else
					{
						((SoltadexTextView) layout.findViewById(R.id.txtLable3)).setText("   ");
					}
				} catch (Exception e) {
					((SoltadexTextView) layout.findViewById(R.id.txtLable3)).setText("   ");
				}				
			} else if (field.get("type").equals("multipleselect")) {
				// Shares the clickable sub-layout with datetime; tapping opens a multi-selection
				// dialog built from the field's options.
				layout = view.findViewById(R.id.lnrEditClickable);
				layout.setVisibility(View.VISIBLE);
				edit = layout.findViewById(R.id.txtValue3);
			
				
				edit.setText(field.get("value"));
				edit.setHint(field.get("caption"));
				
				edit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						SoltadexUtilities.getMultiSelectionDialog(field.get("caption"),field.get("options"),"", new CustomClickListner() {
							@Override
							public void onClick(String value) {
								((SoltadexEditText) v).setText(value);
							}
						});
					}
				});
				
				try {
					
					if(field.get("required").equalsIgnoreCase("1"))
					{
						((SoltadexTextView) layout.findViewById(R.id.txtLable3)).setText("* ");
					}
					else
					{
						((SoltadexTextView) layout.findViewById(R.id.txtLable3)).setText("   ");
					}
				} catch (Exception e) {
					((SoltadexTextView) layout.findViewById(R.id.txtLable3)).setText("   ");
				}
			
			} else if (field.get("type").equals("map")) {
				// The map icon's click handler is empty, so the value comes from typing in the
				// text field.
				layout = view.findViewById(R.id.lnrEditMap);
				layout.setVisibility(View.VISIBLE);
				edit = layout.findViewById(R.id.txtValue);
				imgMap = layout.findViewById(R.id.imgMap);
				
				edit.setText(field.get("value"));
				edit.setHint(field.get("caption"));
				
				imgMap.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				try {
					if(field.get("required").equalsIgnoreCase("1"))
					{
						((SoltadexTextView) layout.findViewById(R.id.txtLable)).setText("* ");
					}
					else
					{
						((SoltadexTextView) layout.findViewById(R.id.txtLable)).setText("   ");
					}
				} catch (Exception e) {
					((SoltadexTextView) layout.findViewById(R.id.txtLable)).setText("   ");
				}
			
			} else if (field.get("type").equals("checkbox")) {
				layout = view.findViewById(R.id.lnrCheckbox);
				layout.setVisibility(View.VISIBLE);
				chb = layout.findViewById(R.id.txtValue5);
				// The checkbox's caption text uses the shared h2 text style.
				chb.setTextAppearance(this, R.style.soltadex_textview_h2);
				// The discussion and announcement sharing fields add a word to their caption so
				// the two kinds are told apart.
				if(field.get("name").equals("discussordering") || field.get("name").equals("groupdiscussionfilesharing")){
					chb.setText(field.get("caption") + " " + getString(R.string.group_discussion));
				}else if(field.get("name").equals("groupannouncementfilesharing")){
					chb.setText(field.get("caption") + " " + getString(R.string.group_announcement));
				}else{    				
					chb.setText(field.get("caption"));
				}
				
				// An empty value keeps the box's default state; "1" checks it and any other
				// non-empty value leaves it unchecked.
				if (field.get("value").toString().trim().length() > 0) {
					chb.setChecked(field.get("value").toString().equals("1") ? true : false);
				}
					// Member permissions stay disabled until the matching admin permission is checked.
					if(field.get("name").equalsIgnoreCase("photopermission-member") || field.get("name").equalsIgnoreCase("videopermission-member")|| field.get("name").equalsIgnoreCase("eventpermission-member")){
						
						chb.setEnabled(false);
					}
				// Attached after the initial setChecked, so loading a stored value doesn't run the
				// admin-to-member toggling.
				chb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								// An admin permission toggles the matching member permission.
								if (field.get("name").equalsIgnoreCase("photopermission-admin")) {
									// Scans all rows; each was inflated from the same item layout,
									// so every row has lnrCheckbox and txtValue5 even where
									// hidden, and the lookup works for rows of any type.
									int size = lnr_form.getChildCount();
									
									for (int i = 0; i < size; i++) {
										LinearLayout v = (LinearLayout) lnr_form.getChildAt(i);
										HashMap<String, String> otherField = new HashMap<>();
										// The row's tag is copied into a new map just to read its
										// name.
										otherField.putAll((HashMap<String, String>) v.getTag());
										SoltadexCheckBox chbValue = v.findViewById(R.id.lnrCheckbox).findViewById(R.id.txtValue5);
										if (otherField.get("name").equalsIgnoreCase("photopermission-member")) {
											// Checking the admin box unchecks and enables the
											// member box; unchecking it unchecks and disables it,
											// so the member box can only be checked while the
											// admin box is.
											if (isChecked) {
												chbValue.setChecked(false);
												chbValue.setEnabled(true);
												// Stops at the first row whose name matches.
												break;
											} else {
												chbValue.setChecked(false);
												chbValue.setEnabled(false);
												break;
											}
										}
									}
								}else if (field.get("name").equalsIgnoreCase("videopermission-admin")) {
									// Same toggling as for photos, for the video member
									// permission.
									int size = lnr_form.getChildCount();

									for (int i = 0; i < size; i++) {
										LinearLayout v = (LinearLayout) lnr_form.getChildAt(i);
										HashMap<String, String> otherField = new HashMap<>();
										otherField.putAll((HashMap<String, String>) v.getTag());
										SoltadexCheckBox chbValue = v.findViewById(R.id.lnrCheckbox).findViewById(R.id.txtValue5);
										if (otherField.get("name").equalsIgnoreCase("videopermission-member")) {
											if (isChecked) {
												chbValue.setChecked(false);
												chbValue.setEnabled(true);
												break;
											}else if (!isChecked) {
												chbValue.setChecked(false);
												chbValue.setEnabled(false);
												break;
											} 
										}
									}
								}else if (field.get("name").equalsIgnoreCase("eventpermission-admin")) {
									// Same toggling again, for the event member permission.
									int size = lnr_form.getChildCount();

									for (int i = 0; i < size; i++) {
										LinearLayout v = (LinearLayout) lnr_form.getChildAt(i);
										HashMap<String, String> otherField = new HashMap<>();
										otherField.putAll((HashMap<String, String>) v.getTag());
										SoltadexCheckBox chbValue = v.findViewById(R.id.lnrCheckbox).findViewById(R.id.txtValue5);
										if (otherField.get("name").equalsIgnoreCase("eventpermission-member")) {
											if (isChecked) {
												chbValue.setChecked(false);
												chbValue.setEnabled(true);
												break;
											}else if (!isChecked) {
												chbValue.setChecked(false);
												chbValue.setEnabled(false);
												break;
											} 
										}
									}
								}
							}
						});
				
				try {
					if(field.get("required").equalsIgnoreCase("1"))
					{
						((SoltadexTextView) layout.findViewById(R.id.txtLable5)).setText("* ");
					}
					else
					{
						((SoltadexTextView) layout.findViewById(R.id.txtLable5)).setText("   ");
					}
				} catch (Exception e) {
					((SoltadexTextView) layout.findViewById(R.id.txtLable5)).setText("   ");
				}
			}

			// The tag holds the map object taken from IN_FIELD_LIST; updateGroupDetails and the
			// checkbox listeners read each row's field from it.
			view.setTag(field);
			lnr_form.addView(view, params);
		}
	}

	/**
	 * Collects the form's values into groupField, marks empty required fields, and submits only
	 * when none is empty.
	 */
	private void updateGroupDetails() {
		boolean validationFlag = true;
        View v = null;
		ArrayList<HashMap<String, String>> groupField = new ArrayList<>();
		SoltadexEditText edtValue = null;
		int size = lnr_form.getChildCount();
		for (int i = 0; i < size; i++) {
			v = lnr_form.getChildAt(i);
			HashMap<String, String> field = new HashMap<>();
			// Values go into a copy, so the maps held in IN_FIELD_LIST and the row tags keep their
			// original values if the form is submitted again.
			field.putAll((HashMap<String, String>) v.getTag());
			edtValue = null;

			if (field != null) {
				// Text, textarea, datetime and map rows are read from their edit field; checkbox
				// and select rows are added in their own branches below with edtValue left null,
				// so they aren't added twice.
				if (field.get("type").equals("text")) {
					edtValue = v.findViewById(R.id.lnrEdit).findViewById(R.id.txtValue1);
				} else if (field.get("type").equals("textarea")) {
					edtValue = v.findViewById(R.id.lnrEditArea).findViewById(R.id.txtValue2);
				} else if (field.get("type").equals("datetime")) {
					edtValue = v.findViewById(R.id.lnrEditClickable).findViewById(R.id.txtValue3);
				} else if (field.get("type").equals("map")) {
					edtValue = v.findViewById(R.id.lnrEditMap).findViewById(R.id.txtValue);
				}

				if (field.get("type").equals("checkbox")) {
					if(field.get("name").equals("approvals")){
						// The approvals field takes its value from the dialog's private checkbox:
						// checked sends "1", unchecked "0".
						field.put("value", chkPrivate.isChecked()?"1":"0");
					}else{
						field.put("value", ((SoltadexCheckBox) v.findViewById(R.id.lnrCheckbox).findViewById(R.id.txtValue5)).isChecked() ? "1" :"0");
					}
					groupField.add(field);
				} else if (field.get("type").equals("select")) {
					// The value is taken from the dialog's spinner.
					try {
						JSONArray opt = new JSONArray(field.get("options"));
						// The spinner position indexes the options array: position 2 sends the
						// "value" of options[2].
						field.put("value", opt .getJSONObject(spinner.getSelectedItemPosition()).getString("value"));
					} catch (Throwable e) {
						e.printStackTrace();
					}
					// If the options can't be parsed, the exception is printed and the field is
					// still added with its original value.
					groupField.add(field);
				}

				if (edtValue != null) {
					// Fields captioned Group Name or Description, in any letter case, take their
					// trimmed value from the dialog's dedicated inputs instead of the row's edit.
					if(field.get("caption").equalsIgnoreCase("Group Name")){
						field.put("value", edtGroupName.getText().toString().trim());
					}else if(field.get("caption").equalsIgnoreCase("Description")){
						field.put("value", edtGroupDesc.getText().toString().trim());
					}else{
						
						// An empty required field gets an error and clears the flag, but the loop
						// keeps going so every empty required field is marked in one pass.
						if(field.get("required").equals("1")) {//required
							
							if(edtValue.getText().toString().length() > 0) {
								field.put("value", edtValue.getText().toString().trim());
							}else {
								edtValue.setError(getString(R.string.validation_value_required));
								validationFlag = false;
							}	
						}else { //not required field
							
							field.put("value", edtValue.getText().toString().trim());
						}
					}

					groupField.add(field);
				}
			}
		}
		
		
		// Nothing is sent when any required field was empty; the dialog stays open with its errors
		// shown.
		if(validationFlag) {
			
			final SeekBar progressBar = SoltadexUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
			// IN_GROUP_ID is "0" when the form was opened by the create button.
			new JomGroupDataProvider(this).addOrEditGroupSubmit(IN_GROUP_ID , groupField,new WebCallListener() {
						
                        @Override
                        public void onProgressUpdate(int progressCount) {
                                        // The loading dialog's bar follows the upload progress
                                        // reported by the provider.
                                        progressBar.setProgress(progressCount);
                        }
        
                        @Override
                        public void onCallComplete(int responseCode,
                                        String errorMessage,
                                        ArrayList<HashMap<String, String>> fieldList,
                                        Object extra) {
                        	
                        	if(responseCode == 200){
                        		
                        		
	                        	updateHeader(dataProvider.getNotificationData());
	                        	// Makes onResume refresh the current list the next time this
	                        	// screen resumes.
	                        	SoltadexApplicationConfiguration.setReloadRequired(true);
	                        	groupDialog.dismiss();
	                        	// The my-groups list is reloaded right away only if that fragment
	                        	// has already been made.
	                        	if (myGroupsFragment != null) {
	                        		myGroupsFragment.getMyGroup(true);
	                        	}
                        	}else {
								// The server's message is shown unless it is null, empty or the
								// text "null"; those fall back to the message stored for the
								// response code.
								if (errorMessage != null && errorMessage.length() > 0 && !errorMessage.equals("null")) {
									SoltadexUtilities.getCustomOkDialog(
										getString(R.string.group),errorMessage, getString(R.string.ok), R.layout.soltadex_ok_dialog,
										new CustomAlertNeutral() {

													@Override
													public void NeutralMethod() {

													}
										}
									);
								} else {
									
									SoltadexUtilities.getCustomOkDialog(
										getString(R.string.group),
										getString(getResources().getIdentifier("code"+responseCode, "string",getPackageName())),
										getString(R.string.ok),
										R.layout.soltadex_ok_dialog,
										new CustomAlertNeutral() {

													@Override
													public void NeutralMethod() {
								
													}
										}
									);
								}

							}
                        }
		});
		}
				
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}
	
	/**
	 * Handles all failed response cases. 
	 * @param responseCode
	 * @param finishActivityOnConnectionProblem
	 */
	private void responseErrorMessageHandler(int responseCode,boolean finishActivityOnConnectionProblem){
		// The message is the string resource named "code" plus the response code, so 404 shows the
		// string named code404.
		SoltadexUtilities.getCustomOkDialog(
				getString(R.string.group),
				getString(getResources().getIdentifier("code"+responseCode, "string",getPackageName())),
				getString(R.string.ok),
				R.layout.soltadex_ok_dialog,
				new CustomAlertNeutral() {

							@Override
							public void NeutralMethod() {

							}
				}
			);
		
	}

	@Override
	public void callFooterClick(int item) {
		
			// Items 1 to 5 are activity, friends, messages, live and discover; any other value
			// does nothing.
			switch (item){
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
				try {
					// Opens the discover screen; a failure to open it is printed and the user
					// stays here.
					loadNew(ActivityDiscover.class,JomGroupActivity.this,false);
				} catch (Throwable e) {
					e.printStackTrace();

				}
				break;
			}
	}
	private void callActivityScreen() {
		
		CUSTOM_FOOTER.setActivity();
		
		try {
			// Finishing this screen returns to the screen below it.
			finish();
		} catch (Throwable e) {
			e.printStackTrace();

		}
	}
	private void callNotificationScreen() {
		
		CUSTOM_FOOTER.setNotification();
		
		// showPopup has to run first because it provides the popup the listener is attached to;
		// closing the popup refreshes the footer counts.
		showPopup(2);
		
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				GetNotiCount();
			}
		});
	}
	private void callFreindsScreen() {
		
		CUSTOM_FOOTER.setFriends();
		
		// Same as the notification popup, opened on its friends page, with counts refreshed on
		// dismissal.
		showPopup(0);
		
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				GetNotiCount();
			}
		});
	}
	private void callMessageScreen() {
		
		CUSTOM_FOOTER.setMessage();
		
		try {
			// Opens the messages screen; a failure is printed and leaves this screen open.
			loadNew(JomMessageActivity.class,JomGroupActivity.this,true);
		} catch (Throwable e) {
			e.printStackTrace();
			
		}
	}
}
