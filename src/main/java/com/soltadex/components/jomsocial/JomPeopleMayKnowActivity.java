/*
 * Shows the people-may-know suggestions in a list and lets the user open a suggested member's
 * profile. The first page is fetched with a loading dialog: its result rebuilds listData and
 * mapData, and a new adapter is built over listData. When the user scrolls to the bottom, the next
 * page is fetched and its items are added to that adapter. initComponents must run before
 * prepareViews and setActionListeners, because both use the views it assigns.
 */
package com.soltadex.components.jomsocial;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.almebex.src.R;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.common.classes.ViewHolder;
import com.soltadex.customviews.SoltadexButton;
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.library.jomsocial.JomFriendsDataProvider;
import com.soltadex.weservice.WebCallListener;
import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.ItemView;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The Class JomPeopleMayKnowActivity is used to create people may know activity of Jomsocial component.
 */
public class JomPeopleMayKnowActivity extends JomMasterActivity {

    /**
     * The adapter friend.
     */
    private SmartListAdapterWithHolder adapterFriend;

    /**
     * Object of Ajax query
     */
    private AQuery androidQuery;

    /**
     * The provider friends is used to provide friend data.
     */
    private JomFriendsDataProvider providerFriend;


    /**
     * The list people.
     */
    private ListView lstPeoples;

    /**
     * The list data.
     */
    public ArrayList<SmartListItem> listData = new ArrayList<SmartListItem>();

    /**
     * The mapdata.
     */
    public ArrayList<HashMap<String, String>> mapData = new ArrayList<HashMap<String, String>>();


    /**
     * The listview footer.
     */
    private LinearLayout listFooter;

    /**
     * The listview header.
     */
    private LinearLayout listHeader;


    /**
     * The progress seek bar.
     */
    private SeekBar proSeekBar;


    /**
     * The text view header.
     */
    private SoltadexTextView txtheader;

    /**
     * The view all button.
     */
    private SoltadexButton viewallbtn;

    /**
     * The layout must contain the lstPeople and btnViewAll ids that initComponents looks up.
     */
    @Override
    public int setLayoutId() {
        return R.layout.jom_people_may_know;
    }

    @Override
    public void initComponents() {
        androidQuery = new AQuery(this);
        providerFriend = new JomFriendsDataProvider(this);
        // Header and footer are inflated without a parent, so their layout params come from the
        // ListView once they are added to it.
        listHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.jom_people_may_know_header, null);
        listFooter = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.soltadex_list_footer, null);
        lstPeoples = findViewById(R.id.lstPeople);
        // Header and footer are added before any adapter is set. Passing false makes them
        // non-selectable, so taps on them do not act like row taps.
        lstPeoples.addHeaderView(listHeader, null, false);
        lstPeoples.addFooterView(listFooter, null, false);
        // The list starts with no data adapter; getPeopleList attaches the real one after the
        // first successful response.
        lstPeoples.setAdapter(null);
        txtheader = listHeader.findViewById(R.id.txtHeader);
        // The button is looked up in the activity layout, not in the list header.
        viewallbtn = findViewById(R.id.btnViewAll);

    }

    @Override
    public void prepareViews() {
        // Only starts the request; the header changes below run at once, without waiting for the
        // response.
        getPeopleList();

        // Hides the notification icons and counters in the shared screen header and shows a plain
        // title instead.
        getHeaderView().findViewById(R.id.imgFriendNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.imgMessageNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.imgGlobalNotification).setVisibility(View.INVISIBLE);

        getHeaderView().findViewById(R.id.txtGlobalNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.txtMessageNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.txtFriendNotification).setVisibility(View.INVISIBLE);

        getHeaderView().findViewById(R.id.tvNewHeader).setVisibility(View.VISIBLE);
        ((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(getResources().getString(R.string.people_may_know));


    }


    @Override
    public void setActionListeners() {
        lstPeoples.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }


            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row reaches the end. For example, first=5, visible=6
                // and total=11 gives 11>=11. The total includes the header and footer rows.
                if (((firstVisibleItem + visibleItemCount) >= totalItemCount) && (totalItemCount > 1)) {
                    // isCalling keeps repeated scroll callbacks from starting overlapping
                    // requests, and hasNextPage stops loading after the last page.
                    if (!providerFriend.isCalling() && providerFriend.hasNextPage()) {
                        listFooterVisible();


                        // Uses the same provider call as the first load; which page it fetches is
                        // left to the provider.
                        providerFriend.getPeopleKnowList(new WebCallListener() {

                            @Override
                            public void onProgressUpdate(int progressCount) {
                            }


                            @Override
                            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object result) {
                                try {
                                    // The footer is hidden for every response before the code is
                                    // checked, so it never stays visible after a failed page.
                                    listFooterInvisible();
                                    if (responseCode == 200) {
                                        updateHeader(providerFriend.getNotificationData());
                                        // append=true adds items straight to adapterFriend, which
                                        // is set only by a successful first load in getPeopleList.
                                        prepareList(data, true);
                                    } else {
                                        responseErrorMessageHandler(responseCode);
                                    }
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            }
        });


        lstPeoples.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

                // getAdapter returns the wrapping adapter, so pos counts the header row and
                // getItem matches the tapped row. A profile opens only when user_profile is "1",
                // case ignored.
                if (((HashMap<String, String>) ((SmartListItem) lstPeoples.getAdapter().getItem(pos)).getValues().get(0)).get("user_profile").equalsIgnoreCase("1")) {
                    gotoProfile(((HashMap<String, String>) ((SmartListItem) lstPeoples.getAdapter().getItem(pos)).getValues().get(0)).get("user_id"));
                }
            }
        });


        viewallbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the friend list screen.
                loadNew(JomFriendListActivity.class,JomPeopleMayKnowActivity.this,false);

            }
        });

    }

    /**
     * This method is used for reload the people list
     */
    public void update() {
        // Reloads from scratch: prepareList clears both lists and a new adapter replaces the old
        // one.
        getPeopleList();
    }

    /**
     * This method is used for show/visible list footer
     */
    public void listFooterVisible() {
        // Shows the footer that marks a page being loaded.
        listFooter.setVisibility(View.VISIBLE);
    }

    /**
     * This method is used for Hide/Invisible list footer
     */
    public void listFooterInvisible() {
        // GONE, rather than INVISIBLE, also removes the footer's space from the list.
        listFooter.setVisibility(View.GONE);
    }

    /**
     * This method is used to call #getPeopleKnowList() in provider and get the people list with a loading dialog
     */
    private void getPeopleList() {
        // The dialog is created before the request so that onProgressUpdate can set its progress.
        proSeekBar = SoltadexUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
        providerFriend.getPeopleKnowList(new WebCallListener() {

            @Override
            public void onProgressUpdate(int progressCount) {
                proSeekBar.setProgress(progressCount);
            }


            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object result) {
                try {
                    // 200 rebuilds the list. 204 only changes the header text to the
                    // no-suggestions message and leaves the list as it was. Any other code shows
                    // an error dialog.
                    if (responseCode == 200) {
                        updateHeader(providerFriend.getNotificationData());
                        txtheader.setText(R.string.people_may_know);
                        prepareList(data, false);
                        adapterFriend = getListAdapter();
                        lstPeoples.setAdapter(adapterFriend);


                    } else if(responseCode == 204){
                        txtheader.setText(R.string.no_suggession_for_you);
                    }
                    else {
                        responseErrorMessageHandler(responseCode);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * This method is used for handle error while load data
     *
     * @param responseCode is the response code for check error type
     */
    private void responseErrorMessageHandler(int responseCode) {
        // The message is looked up by resource name, so 404 looks for a string named code404. If
        // no such string exists, getIdentifier returns 0 and getString throws
        // Resources.NotFoundException, which the callers' try/catch prints.
        SoltadexUtilities.getCustomOkDialog(getString(R.string.people_may_know), getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())), getString(R.string.ok), R.layout.soltadex_ok_dialog, new CustomAlertNeutral() {

            @Override
            public void NeutralMethod() {

            }
        });
    }


    /**
     * This method is used to prepare data list
     *
     * @param data        being passed to show in list
     * @param append true to append the items to the existing adapter, false to rebuild the list data
     */
    public void prepareList(ArrayList<HashMap<String, String>> data, boolean append) {
        // Null data leaves both lists unchanged, even when append is false.
        if (data != null) {
            // Rebuilding clears listData, the list the next adapter is built on, together with the
            // parallel mapData.
            if (!append) {
                listData.clear();
                mapData.clear();
            }
            for (HashMap<String, String> person : data) {
                // Each item wraps its person map as its only value, at index 0; setItemView and
                // onItemClick read it back from there.
                mapData.add(person);
                SmartListItem item = new SmartListItem();
                item.setItemLayout(R.layout.jom_people_may_know_list_item);
                ArrayList<Object> obj = new ArrayList<Object>();
                obj.add(person);
                item.setValues(obj);
                // Appended items go through the adapter so it can refresh the visible list.
                // Rebuilt items only fill listData before getListAdapter wraps it. For example, a
                // first page of 10 and a second of 10 leave 20 entries in mapData.
                if (append)
                    adapterFriend.add(item);
                else
                    listData.add(item);
            }
        }
    }


    /**
     * This method is used to create the adapter for the people list
     *
     */
    private SmartListAdapterWithHolder getListAdapter() {
        // The adapter is built over listData, so rows come from whatever prepareList placed there
        // for a rebuild.
        SmartListAdapterWithHolder cAdapter = new SmartListAdapterWithHolder(
                JomPeopleMayKnowActivity.this, R.layout.jom_people_may_know_list_item,
                listData, new ItemView() {

            @Override
            public View setItemView(int position, View view, SmartListItem item, ViewHolder holder) {
                holder.peopletxtName = view.findViewById(R.id.txtName);
                holder.peopleImage = view.findViewById(R.id.imgFriend);
                holder.peopleStatus = view.findViewById(R.id.imgOnlineStatus);
                holder.peopletxtmutualfriends  = view.findViewById(R.id.txtmutualfriends);
                // The offline icon is set on every bind, so a recycled row never keeps an earlier
                // person's online icon. It is replaced below only when user_online is "1".
                holder.peopleStatus.setImageDrawable(getResources().getDrawable(R.drawable.jom_friend_member_offline));
                HashMap<String, String> friend = (HashMap<String, String>) item.getValues().get(0);
                holder.peopletxtName.setText(friend.get("user_name"));

                // getting user avtar image url
                String profile_picture = friend.get("user_avatar");

                // getting screen width
                int width = getDeviceWidth();

                // AQuery loads the avatar with memory and file caching, scaled to the device
                // width, with no fallback image.
                AQuery me = androidQuery.id(holder.peopleImage);
                me.image(profile_picture, true, true, width, 0);

                // Shows text such as "3 mutual friends". If the key is absent, Java string
                // concatenation shows "null" in its place.
                holder.peopletxtmutualfriends.setText(friend.get("mutualFriend")+" "+getString(R.string.mutual_friends));

                if (friend.get("user_online").equalsIgnoreCase("1")) {
                    holder.peopleStatus.setImageDrawable(getResources().getDrawable(R.drawable.jom_friend_member_online));
                }

                return view;
            }


            // This overload returns null; this screen fills its rows only in the holder-based
            // overload above.
            @Override
            public View setItemView(int position, View view, SmartListItem item) {
                return null;
            }
        });

        return cAdapter;
    }
}
