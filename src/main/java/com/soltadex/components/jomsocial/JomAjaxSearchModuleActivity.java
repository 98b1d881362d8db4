/*
 * Hosts a search screen with several inputs that swap result fragments into the R.id.lnrFragment
 * container. The search-bar text field and the edtSearch field show a general keyword fragment
 * after a short delay once they hold at least three characters. editEventSearch works with the
 * type spinner to build a people, group, event or video fragment straight away, either as text is
 * typed or when the search icon is tapped. Every result change goes through addFragment, and an
 * empty Fragment is used to clear results. onCreate must run initComponents before prepareViews
 * and setActionListeners, because both use the views it looks up.
 */
package com.soltadex.components.jomsocial;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.almebex.src.R;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.customviews.SoltadexEditText;
import com.soltadex.customviews.SoltadexTextView;
import com.mancj.materialsearchbar.MaterialSearchBar;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Registers itself as the search bar's listener in initComponents, so the bar's events arrive at
 * onSearchStateChanged, onSearchConfirmed and onButtonClicked below.
 */
public class JomAjaxSearchModuleActivity extends AppCompatActivity implements
		MaterialSearchBar.OnSearchActionListener {

	private SoltadexEditText editEventSearch;
	private ImageView imgSearch, icClearText, arrowIcon;
	MaterialSearchBar searchBar;

	private Spinner spnSearchType;
	View v;
	LinearLayout layMain;
	/**
	 * Each field holds the most recently built fragment of its kind; every new search replaces it
	 * with a fresh instance instead of updating the old one.
	 */
	private JomAutoSearchFragment autosearchFragment;
	private JomFriendAutoSearchFragment autopeoplesearchFragment;
	private JomGroupAutoSearchFragment autogroupsSearchFragment;
	private JomEventAutoSearchFragment autoeventssearchFragment;
	private JomVideoAutoSearchFragment autovideossearchFragment;

	/**
	 * The same four labels fill the spinner through getSearchType and are compared with the
	 * selected item to pick a fragment, so changing one label changes both the display and the
	 * match.
	 */
	private final String PEOPLE = "أشخاص";
	private final String GROUPS = "المجتمعات";
	private final String EVENTS = "الأحداث";
	private final String VIDEOS = "الفيديو";

	/**
	 * The text field inside the MaterialSearchBar, found by the library's own view id rather than
	 * this screen's layout.
	 */
	EditText searchEdit;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jom_ajax_search);
		initComponents();
		prepareViews();
		setActionListeners();
	}

	/**
	 * Returns the same layout id that onCreate passes to setContentView.
	 */
	public int setLayoutId() {
		return R.layout.jom_ajax_search;
	}

	/**
	 * The bar's clear icon starts hidden and is only shown by the searchEdit watcher once text is
	 * typed.
	 */
	public void initComponents() {
		layMain = findViewById(R.id.layMain);
		editEventSearch = findViewById(R.id.editEventSearch);
		imgSearch = findViewById(R.id.imgSearch);
		spnSearchType = findViewById(R.id.spnSearchType);
		searchBar = findViewById(R.id.searchBar);
		searchBar.setVisibility(View.VISIBLE);
		searchBar.enableSearch();
		searchBar.setOnSearchActionListener(this);
		searchEdit = searchBar.findViewById(R.id.mt_editText);
		arrowIcon = findViewById(R.id.mt_arrow);
		icClearText = findViewById(R.id.mt_clear);
		icClearText.setVisibility(View.GONE);
		// The delayed search callbacks check Constant.CONTEXT for null before they run; onDestroy
		// clears it, so they skip a closed screen.
		Constant.CONTEXT=this;
	}

	/**
	 * Hides the shared header's menu, notification and title widgets so only the search controls
	 * remain visible.
	 */
	public void prepareViews() {
		findViewById(R.id.lnrSideMenu).setVisibility(View.GONE);
		findViewById(R.id.imgFriendNotification).setVisibility(View.INVISIBLE);
		findViewById(R.id.imgMessageNotification).setVisibility(View.INVISIBLE);
		findViewById(R.id.imgGlobalNotification).setVisibility(View.INVISIBLE);
		findViewById(R.id.txtGlobalNotification).setVisibility(View.INVISIBLE);
		findViewById(R.id.txtMessageNotification).setVisibility(View.INVISIBLE);
		findViewById(R.id.txtFriendNotification).setVisibility(View.INVISIBLE);

		findViewById(R.id.tvNewHeader).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tvNewHeader)).setText(getResources()
				.getString(R.string.search));
		findViewById(R.id.imgGlobalSearch).setVisibility(View.GONE);
		findViewById(R.id.edtSearch).setVisibility(View.GONE);
		findViewById(R.id.tvNewHeaderCancel).setVisibility(View.GONE);
		// The spinner's positions follow getSearchType's order: people, groups, events, videos.
		spnSearchType.setAdapter(new SoltadexUtilities.MyCustomAdapter(
				JomAjaxSearchModuleActivity.this, getSearchType()));

		// setText("") fires the edtSearch watcher below with length zero, which hides the keyboard
		// and clears the results.
		findViewById(R.id.imgClearText)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((EditText) findViewById(R.id.edtSearch)).setText("");
						findViewById(R.id.edtSearch)
								.requestFocus();
						findViewById(R.id.imgClearText)
								.setVisibility(View.GONE);
					}
				});

		((EditText) findViewById(R.id.edtSearch))
				.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence s, int start,
											  int before, int count) {

					}

					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {

					}

					// Any edit shows the clear icon; text of three or more characters schedules a
					// search, one or two characters do nothing more, and zero characters hide the
					// icon and clear results.
					public void afterTextChanged(Editable s) {
						findViewById(R.id.imgClearText)
								.setVisibility(View.VISIBLE);


						if (((EditText) findViewById(R.id.edtSearch))
								.getText().toString().length() >= 3) {

							// Search after a short delay so typing can settle
							Timer t = new Timer();
							// No scheduled task is cancelled, so typing "abcd" leaves two tasks
							// pending, each 600 ms after its keystroke, and each reads the field's
							// text when it runs rather than when it was scheduled.
							t.schedule(new TimerTask() {
								@Override
								public void run() {
									if (Constant.CONTEXT != null){

										// CallSearch only logs the text; the fragment built next
										// receives the keyword it shows.
										CallSearch(((EditText) findViewById(R.id.edtSearch)).getText().toString());



										Log.e("Its Search fragment","Its Search fragment");
										autosearchFragment = new JomAutoSearchFragment();
										autosearchFragment.setSerachKeyword(((EditText) findViewById(R.id.edtSearch)).getText().toString());
										addFragment(R.id.lnrFragment,autosearchFragment);
									}
								}
							}, 600);


						} else if(((EditText) findViewById(R.id.edtSearch)).getText().toString().length() == 0){
							findViewById(R.id.imgClearText)
									.setVisibility(View.GONE);
							hideSoftKeyboard();
							addFragment(R.id.lnrFragment, new Fragment());
						}
					}
				});

		// Uses the same three-character rule as edtSearch but posts a Handler runnable after 700
		// ms; an empty field only hides the clear icons and leaves the current results in place.
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				Log.e("Searchview","Edit");
				icClearText.setVisibility(View.VISIBLE);
				if (searchEdit.getText().toString().length() >= 3){
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							if (Constant.CONTEXT != null){

								CallSearch(searchEdit.getText().toString());



								Log.e("Its Search fragment","Its Search fragment");
								autosearchFragment = new JomAutoSearchFragment();
								autosearchFragment.setSerachKeyword(searchEdit.getText().toString());
								addFragment(R.id.lnrFragment,autosearchFragment);
							}
						}
					}, 700);
				}else if (searchEdit.getText().toString().length() == 0){
					findViewById(R.id.imgClearText)
							.setVisibility(View.GONE);
					icClearText.setVisibility(View.GONE);
				}
			}
		});



		findViewById(R.id.imgClearText).setVisibility(View.GONE);
		findViewById(R.id.tvNewHeaderCancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		// Hides the keyboard before finishing, so it does not stay open over the screen
		// underneath.
		arrowIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				hideSoftKeyboard();
				finish();
			}
		});
	}

	/**
	 * Routes Back through the arrow icon's click handler and returns true to mark the key as
	 * consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			arrowIcon.performClick();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}


	public void setActionListeners() {
		spnSearchType
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view,
											   int position, long id) {
						// Passing null empties the field, which triggers the editEventSearch
						// watcher with length zero; results are then cleared again just below.
						editEventSearch.setText(null);
						addFragment(R.id.lnrFragment, new Fragment());
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// Text that is only whitespace counts as empty and gets the required-value error; if the
		// selected label matches none of the four constants, nothing is shown.
		imgSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSoftKeyboard();
				if (editEventSearch.getText().toString().trim().length() > 0) {
					if (spnSearchType.getSelectedItem().toString().toLowerCase().equals(PEOPLE)){
						autopeoplesearchFragment =new  JomFriendAutoSearchFragment();
						autopeoplesearchFragment.setSerachKeyword(editEventSearch.getText().toString());
						// Only the people fragment is given a type, "members".
						autopeoplesearchFragment.setType("members");
						addFragment(R.id.lnrFragment,autopeoplesearchFragment);
					} else if (spnSearchType.getSelectedItem().toString().toLowerCase().equals(GROUPS)) {
						autogroupsSearchFragment = new JomGroupAutoSearchFragment();
						autogroupsSearchFragment.setSerachKeyword(editEventSearch.getText().toString());
						addFragment(R.id.lnrFragment,autogroupsSearchFragment);

					} else if (spnSearchType.getSelectedItem().toString().toLowerCase().equals(EVENTS)) {
						autoeventssearchFragment = new JomEventAutoSearchFragment();
						autoeventssearchFragment.setSerachKeyword(editEventSearch.getText().toString());
						addFragment(R.id.lnrFragment,autoeventssearchFragment);

					} else if (spnSearchType.getSelectedItem().toString().toLowerCase().equals(VIDEOS)) {
						autovideossearchFragment = new JomVideoAutoSearchFragment();
						autovideossearchFragment.setSerachKeyword(editEventSearch.getText().toString());
						addFragment(R.id.lnrFragment,autovideossearchFragment);
					}
				} else {
					editEventSearch
							.setError(getString(R.string.validation_value_required));
				}
			}
		});

		editEventSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}


			@Override
			public void afterTextChanged(Editable s) {

				Log.e("Its Set Action listene","Its Set Action listene");

				// Unlike the other two fields, there is no delay here: typing "abcde" builds and
				// swaps in three fragments, one each at "abc", "abcd" and "abcde".
				if (editEventSearch.getText().toString().length() >= 3) {
					if (spnSearchType.getSelectedItem().toString().toLowerCase().equals(PEOPLE)){
						Log.e("People serach","People serach");
						autopeoplesearchFragment =new  JomFriendAutoSearchFragment();
						autopeoplesearchFragment.setSerachKeyword(editEventSearch.getText().toString());
						autopeoplesearchFragment.setType("members");
						addFragment(R.id.lnrFragment,autopeoplesearchFragment);
					} else if (spnSearchType.getSelectedItem().toString().toLowerCase().equals(GROUPS)) {
						Log.e("Group serach","Group serach");
						autogroupsSearchFragment = new JomGroupAutoSearchFragment();
						autogroupsSearchFragment.setSerachKeyword(editEventSearch.getText().toString());
						addFragment(R.id.lnrFragment,autogroupsSearchFragment);

					} else if (spnSearchType.getSelectedItem().toString().toLowerCase().equals(EVENTS)) {
						Log.e("Events serach","Events serach");
						autoeventssearchFragment = new JomEventAutoSearchFragment();
						autoeventssearchFragment.setSerachKeyword(editEventSearch.getText().toString());
						addFragment(R.id.lnrFragment,autoeventssearchFragment);

					} else if (spnSearchType.getSelectedItem().toString().toLowerCase().equals(VIDEOS)) {
						Log.e("Videos serach","Videos serach");
						autovideossearchFragment = new JomVideoAutoSearchFragment();
						autovideossearchFragment.setSerachKeyword(editEventSearch.getText().toString());
						addFragment(R.id.lnrFragment,autovideossearchFragment);
					}
				} else if(editEventSearch.getText().toString().length() == 0) {
					Log.e("length is zero","length is zero");
					hideSoftKeyboard();
					addFragment(R.id.lnrFragment, new Fragment());
				}
			}
		});
	}

	/**
	 * When no view has focus, getCurrentFocus returns null and the resulting exception is caught
	 * and printed, so nothing else happens.
	 */
	public void showSoftKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), InputMethodManager.SHOW_FORCED, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Catches the same null-focus exception as showSoftKeyboard, so a call with nothing focused
	 * leaves the keyboard as it is.
	 */
	public void hideSoftKeyboard() {
		try {
			InputMethodManager imm = (InputMethodManager)
					getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every swap also turns layMain's background white. replace removes whatever fragment the
	 * container held, and commit schedules the change rather than applying it at once.
	 */
	private void addFragment(int lnrFragment, Fragment fragment) {
		layMain.setBackgroundColor(getResources().getColor(android.R.color.white));
		FragmentManager mFragmentManager = getSupportFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();

		mFragmentTransaction.replace(lnrFragment, fragment);

		mFragmentTransaction.commit();
	}


	public void CallSearch(String searchText){
		Log.d("Call Search Called", searchText);
	}

	/**
	 * Builds a new list on each call, ordered as the spinner shows it.
	 */
	private ArrayList<String> getSearchType() {
		ArrayList<String> arrProfileType = new ArrayList<>();
		arrProfileType.add(PEOPLE);
		arrProfileType.add(GROUPS);
		arrProfileType.add(EVENTS);
		arrProfileType.add(VIDEOS);
		return arrProfileType;
	}


	/**
	 * Any state change, enabling or disabling, shows a toast and then closes the screen.
	 */
	@Override
	public void onSearchStateChanged(boolean enabled) {
		Toast.makeText(this, "Search " + (enabled ? "enabled" : "disabled"), Toast.LENGTH_SHORT).show();
		finish();
	}


	/**
	 * Confirming the search does nothing; results come only from the text watchers.
	 */
	@Override
	public void onSearchConfirmed(CharSequence text) {

	}

	/**
	 * Codes 1 and 2 both close the screen; any other code is ignored.
	 */
	@Override
	public void onButtonClicked(int buttonCode) {
		switch (buttonCode) {
			case 1:
				finish();
				break;
			case 2:
				finish();
				break;
		}
	}

	/**
	 * On Back press-down this calls finish and still hands the event to the superclass, so the
	 * normal key handling, including onKeyDown above, can run as well.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.dispatchKeyEvent(event);
	}
	/**
	 * finish is called again after the default Back handling.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cleared before the superclass teardown, so any delayed search that runs afterwards finds
		// null and returns without touching the views.
		Constant.CONTEXT = null;
		super.onDestroy();
	}
}
