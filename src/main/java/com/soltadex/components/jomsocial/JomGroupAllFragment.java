/*
 * Shows groups in a grid, fetched page by page through a JomGroupDataProvider, and colors each
 * tile from a four-color cycle. A tap on a tile opens a details screen, and a tap on the follow
 * view sends a join request. initComponents builds the grid, the provider and the palette.
 * prepareViews then loads the first page, either with a progress HUD or, when an adapter already
 * exists, by reattaching it and refreshing quietly. Scrolling to the end fetches and appends the
 * next page through prepareList, and the scroll direction slides the activity's top tab bar out of
 * view or back in. listData, adapterGroup and colorIndex are shared between full loads and
 * appended pages.
 */
package com.soltadex.components.jomsocial;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.almebex.src.R;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.common.classes.ViewHolder;
import com.soltadex.common.configuration.SoltadexGlobalConfiguration;
import com.soltadex.customviews.ProgressHUD;
import com.soltadex.library.jomsocial.JomGroupDataProvider;
import com.soltadex.weservice.WebCallListener;
import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.ItemView;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("ValidFragment")
public class JomGroupAllFragment extends SmartFragment implements JomTagHolder{

	
	/**
	 * Created only after the first successful full load. prepareList with append set writes
	 * through this adapter, so an appended page relies on that first load having completed.
	 */
	private SmartListAdapterWithHolder adapterGroup;
	/**
	 * Backing list handed to the adapter; a full load clears and refills it.
	 */
	private ArrayList<SmartListItem> listData = new ArrayList<SmartListItem>();
	private GridView lstGroup;
	private AQuery androidQuery;

	private JomGroupDataProvider provider;
	private JomGroupDataProvider providerAllGroup;
	private LinearLayout listFooter;
	/**
	 * Read from the launching intent, defaulting to "0", and forwarded to the group details
	 * screen.
	 */
	private String IN_USERID;
	
	private List<String> LST_COLOR;
	/**
	 * Never reset by a reload, so tile colors continue the cycle across pages and refreshes.
	 */
	private int colorIndex = 0;

	/**
	 * One HUD is shared by the first-load spinner and the paging indicator, and each request's
	 * callback dismisses it.
	 */
	ProgressHUD mProgressHUD = null;

	@Override
	public int setLayoutId() {
		return R.layout.jom_group_all_fragment;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents(View currentView) {
		listFooter = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.soltadex_list_footer, null);
		lstGroup = currentView.findViewById(R.id.lstGroup);
		// Leaves the grid empty until the first response arrives.
		lstGroup.setAdapter(null);
		androidQuery = new AQuery(getActivity());
		providerAllGroup = new JomGroupDataProvider(getActivity());
		// Must run before any tile is tapped, because IN_USERID is passed into the details intent.
		getIntentData(); 
		LST_COLOR = new ArrayList<String>();
		LST_COLOR.add("#4BA9BD");
		LST_COLOR.add("#424242");
		LST_COLOR.add("#538837");
		LST_COLOR.add("#2D8BE5");
	}

	@Override
	public void prepareViews(View currentView) {
		// A null adapter means no page has loaded yet, so a spinner is shown. Otherwise the view
		// was rebuilt, so the old adapter is reattached at once and the data is reloaded without a
		// spinner.
		if (adapterGroup == null) {
			getAllGroup(true);
		} else {
			lstGroup.setAdapter(adapterGroup);
			getAllGroup(false);
		}
	}

	@Override
	public void setActionListeners(View currentView) {		
		lstGroup.setOnScrollListener(new AbsListView.OnScrollListener() {

			// Starts at 0. Comparing it with the current first visible position tells the scroll
			// direction.
			private int mLastFirstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {

				// Hide the top tab bar when scrolling down, show it again when scrolling up
				if(mLastFirstVisibleItem < firstVisibleItem	&& getActivity().findViewById(R.id.grpTopTabView).getVisibility() == View.VISIBLE) {
					// Moves the bar up by its own height. setFillAfter keeps it there until
					// onAnimationEnd marks it GONE.
					final TranslateAnimation animate = new TranslateAnimation(0,0,0,-getActivity().findViewById(R.id.grpTopTabView).getHeight());
				    animate.setDuration(500);
				    animate.setFillAfter(true);
				    getActivity().findViewById(R.id.grpTopTabView).startAnimation(animate);
				    animate.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							getActivity().findViewById(R.id.grpTopTabView).setVisibility(View.GONE);
						}
					});
				}
				if(mLastFirstVisibleItem > firstVisibleItem && getActivity().findViewById(R.id.grpTopTabView).getVisibility() == View.GONE ) {
					// Starts one bar height above and slides down to rest. The bar is made VISIBLE
					// at onAnimationStart so it is drawn during the slide.
					final TranslateAnimation animate = new TranslateAnimation(0,0,-getActivity().findViewById(R.id.grpTopTabView).getHeight(),0);
				    animate.setDuration(500);
				    animate.setFillAfter(false);
				    getActivity().findViewById(R.id.grpTopTabView).startAnimation(animate);
				    animate.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							getActivity().findViewById(R.id.grpTopTabView).setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
						}
					});
				}
				
				mLastFirstVisibleItem = firstVisibleItem;
				// True once the last visible row reaches the end. For example, first 8, visible 4,
				// total 12 gives 12 >= 12. Requiring totalItemCount > 1 keeps an empty or
				// single-item grid from paging.
				if (firstVisibleItem + visibleItemCount >= totalItemCount && totalItemCount > 1) {

					// onScroll fires many times near the end, so isCalling stops duplicate
					// requests, and hasNextPage stops paging after the last page.
					if (!providerAllGroup.isCalling() && providerAllGroup.hasNextPage()) {

						listFooterVisible();
						getGroupList(providerAllGroup, new WebCallListener() {

							@Override
							public void onProgressUpdate(int progressCount) {
							
							}

							@Override
							public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object extra) {
								try {
									listFooterInvisible();
									// On success, header and bottom notification data are
									// refreshed before the page is appended. Any exception in this
									// callback is only printed.
									if (responseCode == 200) {
										//UPDATE NOTIFICATION
										((JomMasterActivity) getActivity()).updateHeader(providerAllGroup.getNotificationData());
										((JomGroupActivity)getActivity()).updateLocalBottom(providerAllGroup.getNotificationData());
										prepareList(data, true);
									} else {
										responseErrorMessageHandler(responseCode, false);
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
				}
			}
		});

	}

	public void update() {
		// Reloads from the first page without a spinner, replacing the current rows.
		getAllGroup(false);
	}

	/** Asks for the next page of this grid's groups; the my, pending and search grids ask for theirs. */
	void getGroupList(JomGroupDataProvider provider, WebCallListener listener) {
		provider.getAllGroupList(listener);
	}
	
	public void listFooterVisible() {
		mProgressHUD = ProgressHUD.show(getActivity(),true, true);
	}

	public void listFooterInvisible() {	
		mProgressHUD.dismiss();
	}
	
	private void getIntentData(){
		// A missing extra becomes "0", so later intents never carry a null user id.
		IN_USERID = getActivity().getIntent().getStringExtra("IN_USERID") == null ? "0" : getActivity().getIntent().getStringExtra("IN_USERID");
	}

	void getAllGroup(final boolean  isProgressShow) {
		// Runs before every full load, whose rows replace listData instead of being appended.
		providerAllGroup.restorePagingSettings();
		if(isProgressShow){
			mProgressHUD = ProgressHUD.show(getActivity(),true, true);
		}
		getGroupList(providerAllGroup, new WebCallListener() {
						
			@Override
			public void onProgressUpdate(int progressCount) {
				if(isProgressShow){
				}
			}

			@Override
			public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object extra) {
				try {
					if (responseCode == 200) {
						// The HUD is dismissed on both branches. Exceptions in this callback are
						// swallowed silently.
						mProgressHUD.dismiss();
						//UPDATE NOTIFICATION
						((JomGroupActivity) getActivity()).updateLocalBottom(providerAllGroup.getNotificationData());
						// A non-append call clears listData and refills it, and a fresh adapter is
						// then built around it.
						prepareList(data, false);
						adapterGroup = getListAdapter(listData);
						lstGroup.setAdapter(adapterGroup);
					} else {
						mProgressHUD.dismiss();
						// On failure the grid is emptied, and an error dialog keyed by the
						// response code is shown.
						lstGroup.setAdapter(null);
						responseErrorMessageHandler(responseCode, isProgressShow);
					}
				} catch (Exception e) {
				}
			}
		});
	}
	
	private void responseErrorMessageHandler(int responseCode, boolean finishActivityOnConnectionProblem) {
		// The message text is found by resource name "code" plus the response code, so a response
		// of 708 looks up the string named code708.
		SoltadexUtilities.getCustomOkDialog(getString(R.string.group),
				getString(getResources().getIdentifier("code"+ responseCode, "string", getActivity().getPackageName())), getString(R.string.ok), R.layout.soltadex_ok_dialog, new CustomAlertNeutral() {

					@Override
					public void NeutralMethod() {
					}
				});
	}

	public void prepareList(ArrayList<HashMap<String, String>> data, boolean append) {
		if (data != null) {
			if (!append) {
				listData.clear();
			}
			for (HashMap<String, String> hashMap : data) {
				SmartListItem item = new SmartListItem();
				item.setItemLayout(R.layout.grid_group_item);
				ArrayList<Object> values = new ArrayList<Object>();
				// Cycle through the tile background colors
				if(colorIndex < 4) {
					hashMap.put("COLOR",LST_COLOR.get(colorIndex));
					colorIndex = colorIndex + 1;
				} else {
					colorIndex = 0;
					hashMap.put("COLOR",LST_COLOR.get(colorIndex));
					colorIndex = colorIndex + 1;
				}
				values.add(hashMap);
				item.setValues(values);
				// Appended pages go through the adapter, while a full load fills listData before
				// any adapter exists.
				if (append) {
					adapterGroup.add(item);
				} else {
					listData.add(item);
				}
			}
		}
	}

	private SmartListAdapterWithHolder getListAdapter(ArrayList<SmartListItem> data) {
		SmartListAdapterWithHolder adapter = new SmartListAdapterWithHolder(getActivity(), R.layout.grid_group_item,data, new ItemView() {
			@Override
			public View setItemView(int position, View v, SmartListItem item,
					ViewHolder holder) {
				holder.relGroup = v.findViewById(R.id.relGroup);
				holder.pictureCover = v.findViewById(R.id.pictureCover);
				holder.imgGrpProfile = v.findViewById(R.id.imgGrpProfile);
				holder.tvGroupName = v.findViewById(R.id.tvGroupName);
				holder.tvGroupFollow = v.findViewById(R.id.tvGroupFollow);
				holder.tvGroupCategory = v.findViewById(R.id.tvGroupCategory);
				// This is the map that prepareList stored, so it must carry "COLOR".
				// Color.parseColor throws if that value is missing or malformed.
				final HashMap<String, String> row = ((HashMap<String, String>) item.getValues().get(0));
				holder.relGroup.setBackgroundColor(Color.parseColor(row.get("COLOR")));
				// The avatar is loaded through AQuery with memory and file caching enabled, sized
				// to the device width.
				androidQuery.id(holder.imgGrpProfile).image(row.get("avatar"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);
				// A missing or blank cover falls back to the default drawable. Every branch sets
				// an image, so a recycled view never keeps another group's cover.
				if(row.containsKey("cover")) {
					if(!row.get("cover").trim().equals("")) {
						androidQuery.id(holder.pictureCover).image(row.get("cover"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);
					} else {
						Drawable placeholder= getResources().getDrawable(R.drawable.group_cover_default);
						androidQuery.id(holder.pictureCover).image(placeholder);
					}
				} else {
					Drawable placeholder= getResources().getDrawable(R.drawable.group_cover_default);
					androidQuery.id(holder.pictureCover).image(placeholder);
				}
				holder.tvGroupName.setText(row.get("title"));
				if(row.containsKey("category")) {
				holder.tvGroupCategory.setText(row.get("category"));
				} else {
					// Without a category key, the recycled view's text of another group is cleared.
					holder.tvGroupCategory.setText("");
				}
				// The group id is stored on the view's tag, and the click handler reads it back
				// from the clicked view.
				holder.tvGroupFollow.setTag(row.get("id"));
				holder.tvGroupFollow.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String _id = (String) v.getTag();
						providerAllGroup.joinGroup(_id, new WebCallListener() {
							
							@Override
							public void onProgressUpdate(int progressCount) {
								
							}
							
							@Override
							public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data,
									Object extra) {
								// Only 200 shows the join-request toast. A 708 and every other
								// code show the coded error dialog.
								if ((responseCode != 200 &&responseCode != 708)) {
									responseErrorMessageHandler(responseCode, false);
								} else {
									if(responseCode == 708) {
										responseErrorMessageHandler(responseCode, false);
									} else {
									Toast.makeText(getActivity(), getResources().getString(R.string.joinreqsent), Toast.LENGTH_SHORT).show();
									}
								}
							
								
							}
						});
						
					}
				}); 
				
				holder.relGroup.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// The configured version string "3.0" selects JomGroupDetailsActivity_v30;
						// any other value opens JomGroupDetailsActivity. Both receive the user id
						// and the full row map, and any Throwable from the launch is only printed.
						if (SoltadexGlobalConfiguration.getJomsocialVersion().equals("3.0")) {
							try {
								((SmartActivity) getActivity()).loadNew(JomGroupDetailsActivity_v30.class, getActivity(), false,"IN_USERID",IN_USERID, "IN_GROUP_DETAILS",row);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						} else {
							try {
								((SmartActivity) getActivity()).loadNew(JomGroupDetailsActivity.class, getActivity(), false,"IN_USERID",IN_USERID, "IN_GROUP_DETAILS",row);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						}
					}
				});
				
				return v;
			}

			@Override
			public View setItemView(int position, View v, SmartListItem item) {
				return null;
			}
		});
		return adapter;
	}

}
