/*
 * Shows search results for a keyword: the fragment first lists matching rows from a cache of
 * earlier results, then swaps in the first page fetched from the server, and appends further pages
 * as the list is scrolled to its end. The cache is read from the "RECENT_SEARCH" preference as
 * JSON during initComponents, grows with each first-page result, and is written back in onStop.
 * The keyword must be set through setSerachKeyword before prepareViews runs the search. Rows from
 * the cache and from the server are drawn by two adapters that differ in the map type they cast
 * each row to.
 */
package com.soltadex.components.jomsocial;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.almebex.src.R;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.common.classes.ViewHolder;
import com.soltadex.common.configuration.SoltadexGlobalConfiguration;
import com.soltadex.customviews.AnimatedGifImageView;
import com.soltadex.library.jomsocial.JomMembersDataProvider;
import com.soltadex.weservice.WebCallListener;
import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.ItemView;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("ValidFragment")
public class JomAutoSearchFragment extends SmartFragment implements
		JomTagHolder {
	/**
	 * Search text used both for the substring filter on cached rows and for the server calls; it
	 * is only read, never trimmed or lower-cased, so matching is case-sensitive.
	 */
	private String serachKeyword;
	/**
	 * Rows currently shown; the first-page callback clears it and refills it with server rows,
	 * while later pages go to the adapter instead.
	 */
	private ArrayList<SmartListItem> listData = new ArrayList<SmartListItem>();
	/**
	 * Cached rows across searches: loaded from JSON at start, extended with every first-page
	 * result in prepareList, and saved in onStop. Rows loaded from JSON hold Gson LinkedTreeMap
	 * maps, whereas rows added in this session hold HashMap maps.
	 */
	private ArrayList<SmartListItem> listDataLocal = new ArrayList<SmartListItem>();
	/**
	 * Adapter currently set on the list; prepareList in append mode adds to it directly, so it
	 * must already be the server adapter before a further page arrives.
	 */
	private SmartListAdapterWithHolder adapterGroup;
	private ListView lstGroup;
	private AQuery androidQuery;
	private UtilsStore UTILS;
	private JomMembersDataProvider providerSearchMember;
	/**
	 * Footer row holding a progress view, shown while a request runs and hidden when its callback
	 * starts.
	 */
	private LinearLayout listFooter;
	/**
	 * Full-screen ripple animation, hidden only once a first page comes back with status 200.
	 */
	private AnimatedGifImageView animatedGifImageView;

	/**
	 * User id taken from the hosting activity's intent, "0" when absent, and passed on to the
	 * group details screens.
	 */
	private String IN_USERID;

	/**
	 * Must be called before the views are prepared: with a null keyword every contains() in
	 * getSearchGroup throws, the per-row catch swallows it, and no cached row is listed.
	 */
	public void setSerachKeyword(String serachKeyword) {
		this.serachKeyword = serachKeyword;
	}

	@Override
	public int setLayoutId() {
		return (R.layout.jom_group_search_fragment);
	}

	@Override
	public View setLayoutView() {
		return (null);
	}

	@Override
	public void initComponents(View currentView) {
		// The footer is inflated with no parent and added before any adapter is set, so ListView
		// counts it in totalItemCount for the scroll check.
		listFooter = (LinearLayout) LayoutInflater.from(getActivity()).inflate(
				R.layout.soltadex_list_footer, null);
		lstGroup = currentView.findViewById(R.id.lstGroup);
		animatedGifImageView = currentView
				.findViewById(R.id.pbLanguageConvert);
		animatedGifImageView.setAnimatedGif(R.raw.ripple,
				AnimatedGifImageView.TYPE.FIT_CENTER);
		animatedGifImageView.setVisibility(View.VISIBLE);
		lstGroup.addFooterView(listFooter, null, false);
		lstGroup.setAdapter(null);

		UTILS = new UtilsStore(getActivity());
		androidQuery = new AQuery(getActivity());
		providerSearchMember = new JomMembersDataProvider(getActivity());

		// Gson turns each stored row map back into a LinkedTreeMap, which is why the filter and
		// the local adapter cast to that type.
		String listDataString = UTILS.getPreference("RECENT_SEARCH");

		// An empty stored value means nothing has been cached yet, so an empty list is used
		// instead of parsing.
		if (!listDataString.equals("")) {

			animatedGifImageView.setVisibility(View.VISIBLE);

			// The anonymous TypeToken subclass keeps the generic element type so Gson builds
			// SmartListItem objects rather than bare maps.
			Type listType = new TypeToken<ArrayList<SmartListItem>>() {
			}.getType();
			listDataLocal = new Gson().fromJson(listDataString, listType);
		} else {
			listDataLocal = new ArrayList<SmartListItem>();
		}
		// Read here so IN_USERID is set before any row click can forward it.
		getIntentData();
	}

	@Override
	public void prepareViews(View currentView) {
		// Runs the first search as soon as the views are ready, showing cached matches and
		// starting the first-page request.
		getSearchGroup();
	}

	@Override
	public void setActionListeners(View currentView) {
		lstGroup.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last row is on screen. Example: 20 rows plus the footer give
				// totalItemCount 21; with firstVisibleItem 15 and 6 visible rows, 15 + 6 >= 21
				// loads the next page. The check for more than 1 keeps a list holding only the
				// footer from paging.
				if ((firstVisibleItem + visibleItemCount) >= totalItemCount
						&& totalItemCount > 1) {
					Log.d("::::::  ", String.valueOf(providerSearchMember
							.isCalling()));
					Log.d("::::::  ", String.valueOf(providerSearchMember
							.hasNextPage()));
					// onScroll fires repeatedly while the bottom is visible; the in-flight check
					// stops a second request for the same page, and hasNextPage stops paging past
					// the last one.
					if (!providerSearchMember.isCalling()
							&& providerSearchMember.hasNextPage()) {
						listFooterVisible();

						providerSearchMember.getSearchMembersList(
								serachKeyword, new WebCallListener() {
									@Override
									public void onProgressUpdate(int progressCount) {
									}

									@Override
									public void onCallComplete(int responseCode,
											String responseMessage,
											ArrayList<HashMap<String, String>> arrayList,
											Object call) {
										try {
											listFooterInvisible();

											if (responseCode == 200) {
												// Append mode adds the rows straight into
												// adapterGroup, so they are not added to
												// listDataLocal and are not cached.
												prepareList(arrayList, true);
											}
										} catch (Exception e) {
										}
									}
								});
					}

				}

			}
		});

	}

	@Override
	public void onStop() {
		super.onStop();
		// Saving on stop keeps the rows gathered during this visit for the next time the fragment
		// is built.
		Gson gson = new Gson();
		String json = gson.toJson(listDataLocal);

		UTILS.setPreference("RECENT_SEARCH", json);
	}

	/**
	 * Reruns the whole search with the current keyword, for callers that change the keyword after
	 * the fragment is shown.
	 */
	public void update() {
		getSearchGroup();
	}

	public void listFooterVisible() {
		listFooter.setVisibility(View.VISIBLE);
	}

	public void listFooterInvisible() {
		listFooter.setVisibility(View.GONE);
	}

	/**
	 * Both ternary branches read the same extra; a missing extra becomes "0" so later putExtra
	 * calls never get null.
	 */
	private void getIntentData() {
		IN_USERID = getActivity().getIntent().getStringExtra("IN_USERID") == null ? "0"
				: getActivity().getIntent().getStringExtra("IN_USERID");
	}

	/**
	 * Shows cached matches immediately, then replaces them with the server's first page when it
	 * arrives with status 200; any other status leaves the cached matches on screen and shows an
	 * error dialog.
	 */
	private void getSearchGroup() {

		listFooterVisible();
		// Starts from the cached matches alone: the server rows of an earlier search would show
		// twice, and the local adapter cannot draw them.
		listData.clear();
		// Each cached row passes when its jtype is "member" and user_name contains the keyword, or
		// when its jtype is missing or anything else and its title contains the keyword. Example:
		// keyword "ann" matches the member "joanna" but not "Anna", because contains is
		// case-sensitive.
		for (int i = 0; i < listDataLocal.size(); i++) {

			try {
				SmartListItem itemObj = listDataLocal.get(i);
				// A row that is not a LinkedTreeMap or has no values throws here; the catch below
				// logs it and moves on to the next row.
				@SuppressWarnings("unchecked")
				LinkedTreeMap<String, String> row = (LinkedTreeMap<String, String>) itemObj
						.getValues().get(0);
				Log.e("SearchItem====>", "" + row.toString());
				// A row without jtype is still matched by title here, but the local adapter then
				// reads jtype without a null check when drawing it.
				if (row.containsKey("jtype")) {
					if ((row.get("jtype").equals("member"))) {
						if (row.get("user_name") != null) {
							if ((row.get("user_name").toString()
									.contains(serachKeyword))) {
								itemObj.setItemLayout(R.layout.jom_search_list_item);
								listData.add(itemObj);
							}
						}
					} else {
						if (row.get("title") != null) {
							if (row.get("title").toString()
									.contains(serachKeyword)) {
								itemObj.setItemLayout(R.layout.jom_search_list_item);
								listData.add(itemObj);
							}
						}

					}
				} else {
					if (row.get("title") != null) {
						if (row.get("title").toString()
								.contains(serachKeyword)) {
							itemObj.setItemLayout(R.layout.jom_search_list_item);
							listData.add(itemObj);
						}
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// The local adapter is needed here because cached rows are LinkedTreeMap maps, which the
		// server adapter's HashMap cast would reject.
		adapterGroup = getListAdapterLocal(listData);
		lstGroup.setAdapter(adapterGroup);

		providerSearchMember.getSearchMembersListFirstPage(serachKeyword,
				new WebCallListener() {
					@Override
					public void onProgressUpdate(int progressCount) {
					}

					@Override
					public void onCallComplete(int responseCode,
							String responseMessage,
							ArrayList<HashMap<String, String>> arrayList,
							Object call) {
						try {
							listFooterInvisible();
							// On success the list is rebuilt from the server rows alone, so cached
							// matches shown a moment before disappear.
							if (responseCode == 200) {
								listData.clear();
								adapterGroup = null;

								prepareList(arrayList, false);
								animatedGifImageView.setVisibility(View.GONE);

								adapterGroup = getListAdapter(listData);
								lstGroup.setAdapter(adapterGroup);
							} else {
								// Non-200 codes leave the spinner and the cached list in place and
								// show a message instead.
								responseErrorMessageHandler(responseCode, false);
							}
						} catch (Exception e) {

						}
					}
				});

	}

	/**
	 * Looks up a string resource named "code" followed by the status, for example "code404" for
	 * 404. If no such resource exists, getString throws, and the catch in the calling callback
	 * swallows it, so no dialog appears.
	 */
	private void responseErrorMessageHandler(int responseCode,
			boolean finishActivityOnConnectionProblem) {
		SoltadexUtilities.getCustomOkDialog(getString(R.string.search),
				getString(getResources().getIdentifier("code" + responseCode,
						"string", getActivity().getPackageName())),
				getString(R.string.ok), R.layout.soltadex_ok_dialog,
				new CustomAlertNeutral() {

					@Override
					public void NeutralMethod() {

					}

				});
	}

	/**
	 * Wraps each server map in a SmartListItem whose only value is that map. With append false the
	 * items go into listData and listDataLocal for a new adapter to show; with append true they
	 * are added to adapterGroup. A null list does nothing and shows no empty alert.
	 */
	public void prepareList(ArrayList<HashMap<String, String>> listArr,
			boolean append) {
		if (listArr != null) {
			if (!append) {
				listData.clear();

			}

			SmartListItem itemObj;
			ArrayList<Object> values;

			for (HashMap<String, String> entry : listArr) {
				itemObj = new SmartListItem();
				itemObj.setItemLayout(R.layout.jom_search_list_item);
				values = new ArrayList<Object>();
				values.add(entry);

				itemObj.setValues(values);
				if (append) {
					adapterGroup.add(itemObj);
				} else {
					listData.add(itemObj);
					listDataLocal.add(itemObj);

				}
			}

			// Append mode counts what the adapter already holds, so the alert appears only when
			// neither earlier pages nor this one added any row.
			if (append) {
				if (adapterGroup.getCount() <= 0) {
					showEmptyListAlert();
				}
			} else {
				if (listData.size() <= 0) {
					showEmptyListAlert();
				}
			}

		}
	}

	/**
	 * Uses the login title string for the dialog heading; the neutral button only closes it.
	 */
	public void showEmptyListAlert() {
		SoltadexUtilities.getCustomOkDialog(getString(R.string.login),
				getString(R.string.no_record_found), getString(R.string.ok),
				R.layout.soltadex_ok_dialog, new CustomAlertNeutral() {

					@Override
					public void NeutralMethod() {

					}

				});
	}

	/**
	 * Builds the adapter for rows from the server, whose single value is a HashMap. Each call
	 * looks up the row's views again on the recycled view, shows either the group panel or the
	 * member panel, and sets click handlers on both panels.
	 */
	@SuppressWarnings("unchecked")
	private SmartListAdapterWithHolder getListAdapter(
			ArrayList<SmartListItem> listData) {

		SmartListAdapterWithHolder adapter = new SmartListAdapterWithHolder(
				getActivity(), R.layout.jom_search_list_item, listData,
				new ItemView() {

					@Override
					public View setItemView(int position, View convertView,
							SmartListItem item) {
						return null;
					}

					@Override
					public View setItemView(int position, View convertView,
							SmartListItem item, ViewHolder holder) {
						holder.imgFriend = convertView
								.findViewById(R.id.imgFriend);
						holder.lnrGroupItem = convertView
								.findViewById(R.id.lnrGroupItem);
						holder.imgGroupAvatar = convertView
								.findViewById(R.id.imgGroupAvatar);
						holder.txtGroupTitle = convertView
								.findViewById(R.id.txtGroupTitle);
						holder.txtGroupDescription = convertView
								.findViewById(R.id.txtGroupDescription);
						holder.txtGroupMember = convertView
								.findViewById(R.id.txtGroupMember);
						holder.txtGroupDiscussion = convertView
								.findViewById(R.id.txtGroupDiscussion);
						holder.txtGroupWallPost = convertView
								.findViewById(R.id.txtGroupWallPost);
						holder.lnrGroupPending = convertView
								.findViewById(R.id.lnrGroupPending);
						holder.txtGroupPendingAccept = convertView
								.findViewById(R.id.txtGroupPendingAccept);
						holder.txtGroupPendingReject = convertView
								.findViewById(R.id.txtGroupPendingReject);

						holder.lnrFriend = convertView
								.findViewById(R.id.lnrFriend);
						holder.friendmembertxtName = convertView
								.findViewById(R.id.txtName);
						holder.txtSearchCountry = convertView
								.findViewById(R.id.txtCountry);
						final HashMap<String, String> row = (HashMap<String, String>) item
								.getValues().get(0);

						// Any jtype other than "member" is drawn as a group; a row without jtype
						// makes equals throw here.
						if (!row.get("jtype").equals("member")) {

							holder.lnrGroupPending.setVisibility(View.GONE);
							holder.lnrGroupItem.setVisibility(View.VISIBLE);
							holder.lnrFriend.setVisibility(View.GONE);

							holder.txtGroupTitle.setText(row.get("title"));
							holder.txtGroupDescription.setText(row.get("description"));
							holder.txtGroupMember.setText(row.get("members"));
							holder.txtGroupDiscussion.setText(row.get("discussions"));
							holder.txtGroupWallPost.setText(row.get("walls"));

							// AQuery loads the avatar using its memory and file caches, targets
							// the screen width, and uses no fallback image.
							androidQuery
									.id(holder.imgGroupAvatar)
									.image(row.get("avatar"),
											true,
											true,
											getActivity()
													.getWindowManager()
													.getDefaultDisplay()
													.getWidth(), 0);

						} else {
							holder.lnrGroupItem.setVisibility(View.GONE);
							holder.lnrFriend.setVisibility(View.VISIBLE);
							HashMap<String, String> friend = (HashMap<String, String>) item
									.getValues().get(0);
							holder.friendmembertxtName.setText(friend
									.get("user_name"));
							holder.txtSearchCountry.setText(friend
									.get("user_country"));
							androidQuery
									.id(holder.imgFriend)
									.image(row.get("user_avatar"),
											true,
											true,
											getActivity()
													.getWindowManager()
													.getDefaultDisplay()
													.getWidth(), 0);

						}

						// Both click handlers are set on every row, but only the visible panel can
						// be tapped; this one opens a profile only for members whose user_profile
						// is "1", passing user_id as IN_USERID.
						holder.lnrFriend
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (row.get("jtype").equals("member")
												&& row
														.get("user_profile")
														.toString()
														.equalsIgnoreCase("1")) {
											Intent i = new Intent(
													getActivity(),
													JomProfileActivity.class);
											i.putExtra(
													"IN_USERID",
													row.get("user_id")
															.toString());
											getActivity().startActivity(i);
										}
									}
								});
						holder.lnrGroupItem.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// The configured version string chooses which details screen
								// opens: exactly "3.0" opens the _v30 activity, and any other
								// value opens the other one. Both receive the whole row map as
								// IN_GROUP_DETAILS.
								if (SoltadexGlobalConfiguration
										.getJomsocialVersion().equals("3.0")) {
									try {
										Intent i = new Intent(getActivity(),
												JomGroupDetailsActivity_v30.class);
										i.putExtra("IN_USERID", IN_USERID);
										i.putExtra("IN_GROUP_DETAILS", row);
										getActivity().startActivity(i);
									} catch (Throwable e) {
										e.printStackTrace();
									}

								} else {
									try {
										Intent i = new Intent(getActivity(),
												JomGroupDetailsActivity.class);
										i.putExtra("IN_USERID", IN_USERID);
										i.putExtra("IN_GROUP_DETAILS", row);
										getActivity().startActivity(i);
									} catch (Throwable e) {
										e.printStackTrace();
									}

								}
							}
						});
						return convertView;
					}

				});
		return adapter;

	}

	/**
	 * Same layout and click behaviour as getListAdapter, but for rows restored from the JSON
	 * cache, so each row is cast to LinkedTreeMap; a HashMap row added during this session would
	 * fail that cast.
	 */
	@SuppressWarnings("unchecked")
	private SmartListAdapterWithHolder getListAdapterLocal(
			ArrayList<SmartListItem> listData) {

		SmartListAdapterWithHolder adapter = new SmartListAdapterWithHolder(
				getActivity(), R.layout.jom_search_list_item, listData,

				new ItemView() {

					@Override
					public View setItemView(int position, View convertView,
							SmartListItem item) {
						return null;
					}

					@Override
					public View setItemView(int position, View convertView,
							SmartListItem item, ViewHolder holder) {

						holder.lnrGroupItem = convertView
								.findViewById(R.id.lnrGroupItem);
						holder.imgGroupAvatar = convertView
								.findViewById(R.id.imgGroupAvatar);
						holder.txtGroupTitle = convertView
								.findViewById(R.id.txtGroupTitle);
						holder.txtGroupDescription = convertView
								.findViewById(R.id.txtGroupDescription);
						holder.txtGroupMember = convertView
								.findViewById(R.id.txtGroupMember);
						holder.txtGroupDiscussion = convertView
								.findViewById(R.id.txtGroupDiscussion);
						holder.txtGroupWallPost = convertView
								.findViewById(R.id.txtGroupWallPost);
						holder.lnrGroupPending = convertView
								.findViewById(R.id.lnrGroupPending);
						holder.txtGroupPendingAccept = convertView
								.findViewById(R.id.txtGroupPendingAccept);
						holder.txtGroupPendingReject = convertView
								.findViewById(R.id.txtGroupPendingReject);

						holder.lnrFriend = convertView
								.findViewById(R.id.lnrFriend);
						holder.friendmembertxtName = convertView
								.findViewById(R.id.txtName);
						holder.txtSearchCountry = convertView
								.findViewById(R.id.txtCountry);
						holder.imgFriend = convertView
								.findViewById(R.id.imgFriend);
						final LinkedTreeMap<String, String> row = (LinkedTreeMap<String, String>) item
								.getValues().get(0);

						if (!row.get("jtype").equals("member")) {

							holder.lnrGroupPending.setVisibility(View.GONE);
							holder.lnrGroupItem.setVisibility(View.VISIBLE);
							holder.lnrFriend.setVisibility(View.GONE);

							holder.txtGroupTitle.setText(row.get("title"));
							holder.txtGroupDescription.setText(row.get("description"));
							holder.txtGroupMember.setText(row.get("members"));
							holder.txtGroupDiscussion.setText(row.get("discussions"));
							holder.txtGroupWallPost.setText(row.get("walls"));

							Log.e("GROUP_IMAGE",
									"" + row.get("avatar"));
							androidQuery
									.id(holder.imgGroupAvatar)
									.image(row.get("avatar"),
											true,
											true,
											getActivity()
													.getWindowManager()
													.getDefaultDisplay()
													.getWidth(), 0);

						} else {

							// Only this branch checks lnrGroupItem for null, yet the click handler
							// below still uses it without the check.
							if (holder.lnrGroupItem != null) {
								holder.lnrGroupItem.setVisibility(View.GONE);
							}
							holder.lnrFriend.setVisibility(View.VISIBLE);
							LinkedTreeMap<String, String> friend = (LinkedTreeMap<String, String>) item
									.getValues().get(0);
							holder.friendmembertxtName.setText(friend
									.get("user_name"));
							holder.txtSearchCountry.setText(friend
									.get("user_country"));
							Log.e("FRIEND_IMAGE",
									"" + row.get("user_avatar"));
							androidQuery
									.id(holder.imgFriend)
									.image(row.get("user_avatar"),
											true,
											true,
											getActivity()
													.getWindowManager()
													.getDefaultDisplay()
													.getWidth(), 0);

						}

						holder.lnrFriend
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (row.get("jtype").equals("member")
												&& row.get("user_profile")
														.toString()
														.equalsIgnoreCase("1")) {
											Intent i = new Intent(
													getActivity(),
													JomProfileActivity.class);
											i.putExtra(
													"IN_USERID",
													row.get("user_id")
															.toString());
											getActivity().startActivity(i);
										}
									}
								});
						// The row map passed as IN_GROUP_DETAILS here is a LinkedTreeMap, not the
						// HashMap the server adapter passes for the same extra.
						holder.lnrGroupItem.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (SoltadexGlobalConfiguration
                                        .getJomsocialVersion().equals("3.0")) {
                                    try {
                                    	Intent i = new Intent(getActivity(),
                                                JomGroupDetailsActivity_v30.class);
                                        i.putExtra("IN_USERID", IN_USERID);
                                        i.putExtra("IN_GROUP_DETAILS", row);
                                        getActivity().startActivity(i);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                	 try {
                                         Intent i = new Intent(getActivity(),
                                        		 JomGroupDetailsActivity.class);
                                         i.putExtra("IN_USERID", IN_USERID);
                                         i.putExtra("IN_GROUP_DETAILS", row);
                                         getActivity().startActivity(i);
                                     } catch (Throwable e) {
                                         e.printStackTrace();
                                     }

                                }
                            }
                        });
						return convertView;
					}

				});
		return adapter;

	}

	/**
	 * Does nothing beyond the superclass; the search runs in prepareViews, and update() reruns it.
	 */
	@Override
	public void onResume() {
		super.onResume();

	}

}
