/*
 * A fragment that finds members near the phone's position and shows them in a paged grid, each
 * card with an add-friend button. initComponents either reuses the first page cached in
 * Constant.nearby_list_data or, when the GPS provider is on, gets a position through getLocation
 * (a cached provider fix, or later through onConnected) and hands it to performAfterGPSenable.
 * That method stores latitude and longitude and calls getMember, which loads the first page,
 * caches it in Constant and builds the adapter. The scroll listener then appends later pages from
 * the same coordinates through prepareList. When GPS is off, a button opens the system location
 * settings, and onActivityResult resumes the lookup on return.
 */
package com.soltadex.components.jomsocial;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.Ralbebex.FooterCallBack;
import com.androidquery.AQuery;
import com.almebex.src.R;
import com.velmerix.NotificationUtill;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.common.classes.ViewHolder;
import com.soltadex.components.clsPrefs;
import com.soltadex.customviews.AnimatedGifImageView;
import com.soltadex.customviews.SoltadexButton;
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.library.jomsocial.JomMembersDataProvider;
import com.soltadex.library.jomsocial.JomProfileDataProvider;
import com.soltadex.weservice.WebCallListener;
import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.ItemView;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.widget.CustomFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * The connection callbacks serve the fused location client built in getLocation. onLocationChanged
 * only overwrites the stored coordinates and reloads nothing.
 */
public class ActivityFindMembersByGPS extends SmartFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, com.google.android.gms.location.LocationListener, FooterCallBack, JomTagHolder {

    private GridView lstMember;
    private AQuery androidQuery;
    private SmartListAdapterWithHolder adapterMember;
    /**
     * Every member map received, in arrival order, kept in step with listData. Each map gets a
     * "sent" key in prepareList.
     */
    public ArrayList<HashMap<String, String>> mapData = new ArrayList<HashMap<String, String>>();
    /**
     * The list given to the adapter. It is cleared and refilled for a first page, while later
     * pages reach it through adapterMember.add.
     */
    private ArrayList<SmartListItem> listData = new ArrayList<SmartListItem>();
    private JomMembersDataProvider providerMember;
    private JomProfileDataProvider provider;
    private RelativeLayout laySearch, laySearchResult;
    private SoltadexButton btnSearchMemGPS;
    private SoltadexTextView tvtop;
    CustomFooter CUSTOM_FOOTER = null;
    /**
     * The highest row index that has already played its fade-in. Starting at -1 lets row 0 animate
     * on first bind.
     */
    public int lastPosition = -1;

    private AnimatedGifImageView animatedGifImageView;

    /**
     * Coordinates used for every member query, first page and later pages alike.
     * performAfterGPSenable sets them to 0 when it has no fix.
     */
    private double longitude;
    private double latitude;
    private LocationManager lm;
    GPSTracker gps;
    /**
     * Built lazily by getLocation the first time no provider has a cached fix, then reused for
     * later lookups.
     */
    private GoogleApiClient mGoogleApiClient;


    @Override
    public int setLayoutId() {
        return R.layout.activity_find_member_gps;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {

        Log.e("ActivityFindM","ActivityFindMembersByGPS");
        // Used only to load row avatars.
        androidQuery = new AQuery(getActivity());

        providerMember = new JomMembersDataProvider(getActivity());
        provider = new JomProfileDataProvider(getActivity());
        lstMember = currentView.findViewById(R.id.lstfriendByGPS);

        // The grid stays empty until a first page, cached or fetched, is ready.
        lstMember.setAdapter(null);
        animatedGifImageView = currentView.findViewById(R.id.pbLanguageConvert);
        // The ripple gif works as the loading indicator. It is hidden once cached rows are shown
        // or a first-page request finishes.
        animatedGifImageView.setAnimatedGif(R.raw.ripple, AnimatedGifImageView.TYPE.FIT_CENTER);
        animatedGifImageView.setVisibility(View.VISIBLE);

        btnSearchMemGPS = currentView.findViewById(R.id.btnSearchMemGPS);
        laySearch = currentView.findViewById(R.id.laySearch);
        laySearchResult = currentView.findViewById(R.id.laySearchResult);
        tvtop = currentView.findViewById(R.id.tvtop);
        // Results stay hidden until a location is handled or cached rows are available.
        laySearchResult.setVisibility(View.GONE);

        gps = new GPSTracker(getActivity());

        getIntentData();
        Constant.isNearBy = true;

        // A first page already cached by an earlier getMember is shown at once with no request.
        // For example, 20 cached maps become 20 cards, and scrolling then asks for page 2.
        if (Constant.nearby_list_data.size() > 0) {
            animatedGifImageView.setVisibility(View.GONE);
            prepareList(Constant.nearby_list_data, false);
            // the cached rows are the first page from the phone's position: more pages follow
            // from the second, from the same position
            providerMember.setPageNo(2);
            // Later pages are queried with these coordinates, so they come from the tracker and
            // not from a fresh lookup.
            latitude = gps.getLatitude();
            longitude = gps.getLongitude();
            adapterMember = getListAdapter();
            lstMember.setAdapter(adapterMember);

            tvtop.setVisibility(View.INVISIBLE);
            laySearch.setVisibility(View.GONE);
            laySearchResult.setVisibility(View.VISIBLE);

        } else {
            provider.restorePagingSettings();

            // Only the GPS provider counts here. With it on, the lookup starts right away; with it
            // off, the prompt layout asks the user to enable it.
            if (isGpsEnable() == true) {
                tvtop.setVisibility(View.INVISIBLE);
                laySearch.setVisibility(View.GONE);
                // This may return null while a fused lookup runs. performAfterGPSenable then
                // handles the null case at once, and onConnected calls it again when the fix
                // arrives.
                Location location = getLocation();
                performAfterGPSenable(location);
            } else {
                tvtop.setVisibility(View.VISIBLE);
                laySearch.setVisibility(View.VISIBLE);
            }
        }


        // The empty listener makes the prompt layout clickable, so taps on it do not reach views
        // underneath.
        laySearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnSearchMemGPS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 123 is the one onActivityResult checks when the settings screen
                // closes.
                Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(i, 123);
            }
        });


        // The listener does two separate jobs: it slides the host's bottom tab bar, and it loads
        // the next page when the grid end comes into view.
        lstMember.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Starts at 0, so the first scroll away from the top counts as scrolling down.
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (mLastFirstVisibleItem < firstVisibleItem) {
                    // scrolling down: hide the bottom tab bar
                    if (ActivityDiscover.lnrBottomTab.getVisibility() == View.VISIBLE) {
                        TranslateAnimation animate = new TranslateAnimation(
                                0, 0, 0, ActivityDiscover.lnrBottomTab.getHeight());
                        // On hide, visibility becomes GONE at once, and setFillAfter keeps the bar
                        // drawn at its translated end.
                        animate.setDuration(500);
                        animate.setFillAfter(true);
                        ActivityDiscover.lnrBottomTab.startAnimation(animate);
                        ActivityDiscover.lnrBottomTab.setVisibility(View.GONE);
                    }
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    // scrolling up: show the bottom tab bar again
                    if (ActivityDiscover.lnrBottomTab.getVisibility() == View.GONE) {
                        TranslateAnimation animate = new TranslateAnimation(
                                0, 0, ActivityDiscover.lnrBottomTab.getHeight(), 0);
                        // The show animation lasts 200 ms. The bar is only made VISIBLE 500 ms
                        // later by the handler, so the GONE check above stays true until then.
                        animate.setDuration(200);
                        animate.setFillAfter(false);
                        ActivityDiscover.lnrBottomTab.startAnimation(animate);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityDiscover.lnrBottomTab.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                    }
                }
                // Compared with the next event's first visible index to tell the scroll direction.
                mLastFirstVisibleItem = firstVisibleItem;

                // Triggers when the last row is visible. For example, 20 rows with the first at 14
                // and 6 visible gives 14 + 6 >= 20. The totalItemCount > 1 test keeps an empty or
                // single-row grid from triggering it.
                if (((firstVisibleItem + visibleItemCount) >= totalItemCount) && (totalItemCount > 1)) {
                    // isCalling stops a second request while one is in flight, since onScroll
                    // fires many times per gesture. hasNextPage stops requests once the provider
                    // reports no more pages.
                    if (!providerMember.isCalling()) {
                        if (providerMember.hasNextPage()) {

                            providerMember.getMembersListLatLong(String.valueOf(latitude), String.valueOf(longitude), new WebCallListener() {

                                @Override
                                public void onProgressUpdate(int progressCount) {
                                }

                                @Override
                                public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object structuredData) {
                                    try {
                                        if (responseCode == 200) {
                                            // Appending pushes rows straight into adapterMember,
                                            // which must already exist. It does, because either
                                            // the cache path or getMember has set it.
                                            prepareList(data, true);
                                        } else {
                                            responseErrorMessageHandler(responseCode, false);
                                        }
                                    } catch (Throwable throwable) {
                                    }
                                }
                            });
                        }
                    }
                }
            }

        });


    }

    /**
     * Returns false when only network location is on, so that case shows the settings prompt.
     */
    private boolean isGpsEnable() {
        final LocationManager manager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        return manager.isProviderEnabled( LocationManager.GPS_PROVIDER );
    }

    private void getIntentData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Location location = null;

        Log.e("Location","BackFromSettings");
        if (requestCode == 123) {

            Log.e("Location","BackFromSettings");
            if (isGpsEnable() == true) {


                // With neither fine nor coarse permission granted, nothing happens and the prompt
                // layout stays as it was.
                if ( ActivityCompat.checkSelfPermission( getActivity(), Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission( getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {

                }else {
                                     // getLocation is called once more when the first call finds
                                     // no fix. Any fused connection it starts still reports
                                     // through onConnected.
                                     location = getLocation();

                 if (location == null) {
                     location = getLocation();
                 }

                // A null location is accepted here, and performAfterGPSenable then queries at 0,0.
                performAfterGPSenable(location);

              }
            }


        }

    }


    private Location getLocation() {
        // Get the location manager
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // Tries the cached fix of the passive, network and GPS providers in that order, then the
        // fused provider, whose fix comes later in onConnected. The result can still be null, and
        // performAfterGPSenable handles that case. Without a location permission the providers
        // give no fix.
        Location location = null;
        try {
            // The passive provider comes first because it returns fixes other apps have already
            // obtained without starting a new lookup.
            location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);

            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (location == null)
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException noPermission) {
        }

        // no cached fix from any provider: fall back to the fused location provider
        if (location == null) {

            // one client, connected again for each lookup and disconnected once it has its fix
            if (mGoogleApiClient == null)
                mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();

            // Without either permission, a toast asks for location and the client is not
            // connected, so onConnected never runs for this lookup.
            if ( ActivityCompat.checkSelfPermission( getActivity(), Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission( getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {

                Toast.makeText(getActivity(),"Please enable location",Toast.LENGTH_LONG).show();
            }
            else {
                // The connection completes asynchronously, so this call still returns null and the
                // fix is delivered to onConnected.
                mGoogleApiClient.connect();
            }

        }

        return location;
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // a fused lookup still under way ends with the screen
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
    }


    @Override
    public void prepareViews(View currentView) {

    }

    /**
     * Loads the first page for the stored coordinates. On success it caches the rows in Constant,
     * so a later instance of this screen takes the cached branch of initComponents, and it
     * rebuilds the list and adapter from scratch.
     */
    private void getMember(final boolean isProgressShow) {
        // The paging settings are restored before the first-page request, so the scroll listener's
        // later requests continue from this page.
        providerMember.restorePagingSettings();

        if (isProgressShow)
            animatedGifImageView.setVisibility(View.VISIBLE);

        providerMember.getMembersListLatLong(String.valueOf(latitude), String.valueOf(longitude), new WebCallListener() {

            @Override
            public void onProgressUpdate(int progressCount) {
                if (isProgressShow) {

                }
            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object structuredData) {
                try {
                    if (responseCode == 200) {
                        // DATA_EXIST set to true makes performAfterGPSenable and
                        // setUserVisibleHint skip further first-page loads.
                        Constant.nearby_list_data = data;
                        Constant.DATA_EXIST = true;
                        animatedGifImageView.setVisibility(View.GONE);
                        prepareList(data, false);
                        // A fresh adapter is built over the refilled listData each time a first
                        // page arrives.
                        adapterMember = getListAdapter();
                        lstMember.setAdapter(adapterMember);
                    } else {
                        // The loader is hidden on failure too, so the screen does not keep
                        // spinning.
                        animatedGifImageView.setVisibility(View.GONE);
                        responseErrorMessageHandler(responseCode, false);
                    }
                } catch (Throwable throwable) {
                }
            }
        });
    }


    /**
     * Turns member maps into grid items. Null data changes nothing. With append false, both lists
     * are cleared and listData is refilled for an adapter the caller creates next. With append
     * true, items go to the existing adapterMember. Three maps appended to 20 rows give 23 rows
     * and 23 entries in mapData.
     */
    public void prepareList(ArrayList<HashMap<String, String>> data, boolean append) {
        if (data != null) {
            if (!append) {
                listData.clear();
                mapData.clear();
            }
            for (HashMap<String, String> hashMap : data) {
                mapData.add(hashMap);
                SmartListItem item = new SmartListItem();
                item.setItemLayout(R.layout.activity_find_member_gps_item);
                ArrayList<Object> obj = new ArrayList<Object>();
                // Every incoming map, including maps held in the Constant cache, is marked not
                // sent. Reused cached rows therefore show the add-friend icon again.
                hashMap.put("sent", "false");
                obj.add(hashMap);
                item.setValues(obj);

                if (append) {
                    adapterMember.add(item);
                } else {
                    listData.add(item);
                }
            }
        }
    }

    private void responseErrorMessageHandler(int responseCode, boolean finishActivityOnConnectionProblem) {
        // The message is looked up from a string resource named "code" plus the response code, for
        // example code404 for a 404. If no such string exists, getIdentifier returns 0 and
        // getString throws.
        SoltadexUtilities.getCustomOkDialog(getString(R.string.member), getString(getResources().getIdentifier("code" + responseCode, "string", getActivity().getPackageName())), getString(R.string.ok),
                R.layout.soltadex_ok_dialog, new CustomAlertNeutral() {
                    @Override
                    public void NeutralMethod() {

                    }
                });
    }

    /** The fused provider's client is connected: its last fix is applied as getLocation's would be. */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // getLastLocation can return null, which performAfterGPSenable treats as no fix.
        Location location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        // The client is disconnected right after one read, so each getLocation fallback gives a
        // single fix.
        mGoogleApiClient.disconnect();
        performAfterGPSenable(location);
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e("Location","Get Location");
        // Only the stored coordinates change, and later page requests use them. Nothing is
        // reloaded and no layout changes here.
        longitude = location.getLongitude();
        latitude = location.getLatitude();
    }

    @Override
    public void callFooterClick(int item) {

    }

    @Override
    public void setActionListeners(View currentView) {

    }

    /**
     * Builds the adapter over listData. Its item view binds a member map to a card, controls each
     * card's fade-in or loading ripple, and wires the profile and add-friend taps.
     */
    private SmartListAdapterWithHolder getListAdapter() {

        SmartListAdapterWithHolder adapterWithHolder = new SmartListAdapterWithHolder(getActivity(), R.layout.activity_find_member_gps_item, listData, new ItemView() {

            @Override
            public View setItemView(final int position, View v, SmartListItem item, final ViewHolder holder) {
                // Views are looked up on every bind and stored in the holder the adapter supplies.
                holder.ivAnim = v.findViewById(R.id.pbLanguageConvert1);
                holder.cv = v.findViewById(R.id.cv);
                holder.cv1 = v.findViewById(R.id.cv1);
                holder.friendmembertxtName = v.findViewById(R.id.txtName);
                holder.lnrProfile = v.findViewById(R.id.lnrProfile);
                holder.friendmemberImageRound = v.findViewById(R.id.imgFriend);
                holder.friendmemberimgOnlineStatus = v.findViewById(R.id.imgOnlineStatus);
                holder.imgAddAsFriend = v.findViewById(R.id.imgAddAsFriend);
                holder.txtFindMemDistanceGPS = v.findViewById(R.id.txtdistance);
                holder.txtCountry = v.findViewById(R.id.txtCountry);
                holder.layAddFriend = v.findViewById(R.id.layAddFriend);

                // The first value is the member map that prepareList placed there.
                final HashMap<String, String> friend = (HashMap<String, String>) item.getValues().get(0);

                holder.friendmembertxtName.setText(friend.get("user_name"));
                // The country is hidden when the server sends the text "null" or a blank value.
                if (!friend.get("user_country").trim().equals("null") && !friend.get("user_country").trim().equals(""))
                    holder.txtCountry.setText(" (" + friend.get("user_country") + ")");
                else
                    holder.txtCountry.setText("");
                // " km" is appended only to a non-empty distance, so "3.2" shows as "3.2 km" and
                // an empty value shows nothing.
                if (friend.get("distance").trim().equals("")) {
                    holder.txtFindMemDistanceGPS.setText(friend.get("distance"));
                } else {
                    holder.txtFindMemDistanceGPS.setText(friend.get("distance") + " km");
                }

                // AQuery is called with memory and file caching on, the device width as target
                // width and 0 as the fallback resource.
                androidQuery.id(holder.friendmemberImageRound).image(friend.get("user_avatar"), true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);
                setAnimation(holder.cv, position,holder.ivAnim,holder.cv1);

                // Only the exact value "1", in any case, shows the online badge.
                if (friend.get("user_online").equalsIgnoreCase("1")) {
                    holder.friendmemberimgOnlineStatus.setImageDrawable(getResources().getDrawable(R.drawable.jom_friend_member_online));
                } else {
                    holder.friendmemberimgOnlineStatus.setImageDrawable(getResources().getDrawable(R.drawable.jom_friend_member_offline));
                }

                // "sent" lives in the shared member map, so a request already made keeps its
                // accepted icon when the row is rebound after scrolling.
                if (friend.get("sent").equals("false")) {
                    holder.imgAddAsFriend.setImageDrawable(getResources().getDrawable(R.drawable.add_friend));
                } else {
                    holder.imgAddAsFriend.setImageDrawable(getResources().getDrawable(R.drawable.frn_req_accept));
                }

                // The cast assumes the host activity is a JomMasterActivity.
                holder.lnrProfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((JomMasterActivity) getActivity()).gotoProfile(friend.get("user_id"));
                    }
                });

                // The icon changes to accepted before the server replies. Only a failure changes
                // it to the req_img icon and shows the error dialog.
                holder.imgAddAsFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ImageViewAnimatedChange(holder.imgAddAsFriend, getResources().getDrawable(R.drawable.frn_req_accept));
                        provider.addFriend(friend.get("user_id"), "Hi,I'd like to add you as friend.", new WebCallListener() {
                            @Override
                            public void onProgressUpdate(int progressCount) {

                            }
                            @Override
                            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object structuredData) {
                                if (responseCode == 200) {

                                    // Marking the map makes later binds of this row keep the
                                    // accepted icon. The Firebase notification is sent only after
                                    // a 200 reply.
                                    friend.put("sent", "true");
                                    notifyUser(friend.get("user_id"), Constant.notifyAddAsFriend);

                                } else {
                                    ImageViewAnimatedChange(holder.imgAddAsFriend, getResources().getDrawable(R.drawable.req_img));
                                    responseErrorMessageHandler(responseCode, false);
                                }
                            }
                        });
                    }

                    // Fades the icon out, swaps the drawable when the fade-out ends, then fades it
                    // back in, so the change never shows mid-fade.
                    private void ImageViewAnimatedChange(final ImageView imgAddAsFriend, final Drawable drawable) {
                        final Animation anim_out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
                        final Animation anim_in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
                        anim_out.setAnimationListener(new Animation.AnimationListener() {
                            @Override public void onAnimationStart(Animation animation) {}
                            @Override public void onAnimationRepeat(Animation animation) {}
                            @Override public void onAnimationEnd(Animation animation)
                            {
                                imgAddAsFriend.setImageDrawable(drawable);
                                anim_in.setAnimationListener(new Animation.AnimationListener()
                                {
                                    @Override public void onAnimationStart(Animation animation) {}
                                    @Override public void onAnimationRepeat(Animation animation) {}
                                    @Override public void onAnimationEnd(Animation animation) {}
                                });
                                imgAddAsFriend.startAnimation(anim_in);
                            }
                        });
                        imgAddAsFriend.startAnimation(anim_out);
                    }
                });

                return v;
            }

            // While more pages come, the last index of listData shows the ripple (cv1 with the gif) instead
            // of a card. Other rows past lastPosition fade in once over 2000 ms. lastPosition
            // advances only for those rows, so scrolling back shows cards without animation.
            private void setAnimation(CardView cv, int position, AnimatedGifImageView ivAnim,LinearLayout cv1) {

                Log.e("AnumPos",""+position);
                if (position > lastPosition) {

                    // Suppose listData has 20 rows and a next page exists. Row 19 shows the
                    // ripple, while row 18 fades in and sets lastPosition to 18. Once the next
                    // page arrives, row 19 is bound again, 19 > 18 holds, and its card fades in.
                    if (position != listData.size()-1 || !providerMember.hasNextPage()) {
                        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                        anim.setDuration(2000);
                        anim.setRepeatCount(0);
                        cv.startAnimation(anim);
                        cv.setVisibility(View.VISIBLE);
                        ivAnim.setVisibility(View.GONE);
                        lastPosition = position;
                    }

                    else {
                        Log.e("Else","======else");
                        cv.setVisibility(View.GONE);
                        cv1.setVisibility(View.VISIBLE);
                        ivAnim.setAnimatedGif(R.raw.ripple, AnimatedGifImageView.TYPE.FIT_CENTER);
                        ivAnim.setVisibility(View.VISIBLE);
                    }
                }
                else {

                    // This is the same choice for rows already animated, but without the fade.
                    if (position != listData.size()-1 || !providerMember.hasNextPage()) {
                        cv.setVisibility(View.VISIBLE);
                        cv1.setVisibility(View.GONE);
                        ivAnim.setVisibility(View.GONE);

                    }
                    else {
                        Log.e("Else","======else");
                        cv.setVisibility(View.GONE);
                        cv1.setVisibility(View.VISIBLE);
                        ivAnim.setAnimatedGif(R.raw.ripple, AnimatedGifImageView.TYPE.FIT_CENTER);
                        ivAnim.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public View setItemView(int position, View v, SmartListItem item) {
                return null;
            }

        });
        return (adapterWithHolder);
    }


    /**
     * Writes a notification object to Firebase at NOTIFICATION_DATA/<receiver id>. setValue
     * replaces any notification already stored for that receiver.
     */
    private void notifyUser(String IN_USERID, String type) {

        FirebaseDatabase mFirebaseInstance = FirebaseDatabase.getInstance();

        DatabaseReference mFirebaseNotify = mFirebaseInstance.getReference(Constant.NOTIFICATION_DATA);

        Log.e("Notified", "Method Called");

        UtilsStore UTILS = new UtilsStore(getActivity());
        clsPrefs _PREFS = new clsPrefs(getActivity());
        UTILS.getPreference("COMETCHAT_ID");
        String user_id;

        // The current user's id comes from Constant.MY_ID, or from the COMETCHAT_ID preference
        // when MY_ID is empty. It is used only to skip notifying oneself.
        if (Constant.MY_ID.equalsIgnoreCase(""))
            user_id = UTILS.getPreference("COMETCHAT_ID");
        else
            user_id = Constant.MY_ID;

        if (!user_id.equalsIgnoreCase(IN_USERID)) {

            Random r = new Random();
            // The notification id is a random number from 0 to 1999.
            int number = r.nextInt(2000);

            NotificationUtill n = new NotificationUtill();

            // Any type other than notifyAddAsFriend gets the profile-visit message.
            if (type.equalsIgnoreCase(Constant.notifyAddAsFriend))
                n.setMessage(getString(R.string.noti_friend_request) + " " + _PREFS.getString(clsPrefs.USER_NAME) + " " + getString(R.string.noti_friend_request1));
            else
                n.setMessage(getString(R.string.noti_visit_profile) + " " + _PREFS.getString(clsPrefs.USER_NAME) + " " + getString(R.string.noti_visit_profile1));

            n.setNotification_id(String.valueOf(number));
            // The sender id and name come from clsPrefs, not from the id compared above.
            n.setSender_user_id(_PREFS.getString(clsPrefs.USER_ID));
            n.setNotification_type(type);
            n.setReceiver_user_id(IN_USERID);
            n.setSender_name(_PREFS.getString(clsPrefs.USER_NAME));
            n.setSender_img(_PREFS.getString(clsPrefs.USER_IMAGE));
            mFirebaseNotify.child(String.valueOf(IN_USERID)).setValue(n);
            Log.e("Notified", "Notified");

        }

    }


    /**
     * Runs when this page becomes visible. It re-reads coordinates from gps with the same zero
     * check and DATA_EXIST rule as performAfterGPSenable. A page marked visible before its view
     * is made gets its location from initComponents instead.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView is null before the view is created. Layouts and gps exist only after
        // initComponents has run.
        if (isVisibleToUser && getView() != null) {
            Log.e("setUserVisibleHint", "setUserVisibleHint");
            // When the tracker says it cannot give a location, nothing changes.
            if (gps.canGetLocation()) {
                latitude = gps.getLatitude();
                longitude = gps.getLongitude();

                // A coordinate of exactly 0 counts as no fix yet. In that case only a wait toast
                // appears and the layouts stay as they are.
                if (latitude != 0 && longitude != 0) {
                    Log.d(":::: LAT ", String.valueOf(latitude));
                    Log.d(":::: LONG ", String.valueOf(longitude));
                    Toast.makeText(getActivity(), "LAT IS " + String.valueOf(latitude) + "\nLONG IS " + String.valueOf(longitude), Toast.LENGTH_LONG).show();
                    if (Constant.DATA_EXIST == false) {
                        getMember(true);
                    }
                    laySearch.setVisibility(View.GONE);
                    laySearchResult.setVisibility(View.VISIBLE);

                } else {

                    Toast.makeText(getActivity(), "Please wait. Fetching Current Location", Toast.LENGTH_SHORT).show();

                }
            }
        }
    }

    /**
     * Applies a found or missing position. With a fix whose latitude and longitude are both
     * non-zero, the first page is loaded if none is cached and the results layout is shown. With a
     * zero coordinate, only a wait toast appears. With null, the coordinates become 0,0 and the
     * query and layout switch go ahead anyway.
     */
    public void performAfterGPSenable(Location location) {
        if (location != null) {

            latitude = location.getLatitude();
            longitude = location.getLongitude();

            // Either coordinate being exactly 0.0 sends it to the wait branch. For example, a fix
            // at latitude 0.0 is treated as no fix.
            if (latitude != 0 && longitude != 0) {
                Log.d(":::: LAT ", String.valueOf(latitude));
                Log.d(":::: LONG ", String.valueOf(longitude));
                Toast.makeText(getActivity(), "LAT IS " + String.valueOf(latitude) + "\nLONG IS " + String.valueOf(longitude), Toast.LENGTH_LONG).show();
                // When a first page is already loaded, only the layouts switch and no new request
                // is made.
                if (Constant.DATA_EXIST == false) {
                    getMember(true);
                }
                laySearch.setVisibility(View.GONE);
                laySearchResult.setVisibility(View.VISIBLE);

            } else {

                Toast.makeText(getActivity(), "Please wait. Fetching Current Location", Toast.LENGTH_SHORT).show();
            }
        } else {
            // A missing location is queried as 0,0 instead of waiting, so the screen still shows
            // results.
            latitude = 0;
            longitude = 0;
            if (Constant.DATA_EXIST == false) {
                getMember(true);
            }
            laySearch.setVisibility(View.GONE);
            laySearchResult.setVisibility(View.VISIBLE);
        }
    }

}
