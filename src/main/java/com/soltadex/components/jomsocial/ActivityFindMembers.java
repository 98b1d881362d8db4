/*
 * Shows other members as a stack of swipeable cards. A right swipe or the yes button sends a
 * friend request and, once the server answers 200, writes a notification record to Firebase for
 * that member; a left swipe or the no button only drops the card. The first page comes from
 * getMember, which also stores it in Constant so that later fragment instances rebuild their cards
 * without fetching, and getMoreMember pulls further pages as the stack runs low. prepareList turns
 * each response into entries of the cards list, which PairStringsAdapter reads directly. The
 * shared CALLING flag keeps the about-to-empty handler from starting another page request, and the
 * buttons from forcing a swipe, while a load is pending.
 */
package com.soltadex.components.jomsocial;

import android.content.Context;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.almebex.src.R;
import com.velmerix.NotificationUtill;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.components.clsPrefs;
import com.soltadex.customviews.AnimatedGifImageView;
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.customviews.RoundedImageView;
import com.soltadex.customviews.SwipeFlingAdapterView;
import com.soltadex.library.jomsocial.JomMembersDataProvider;
import com.soltadex.library.jomsocial.JomProfileDataProvider;
import com.soltadex.weservice.WebCallListener;
import com.smart.exception.InvalidKeyFormatException;
import com.smart.exception.NullDataException;
import com.smart.exception.WronNumberOfArgumentsException;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartFragment;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class ActivityFindMembers extends SmartFragment {
    /**
     * Serves both the first page, after restorePagingSettings, and the later pages, whose page
     * number getMoreMember sets from pagecount.
     */
    private JomMembersDataProvider providerMember;
    private AnimatedGifImageView animatedGifImageView;
    /**
     * Progress bar of the loading dialog. It is created only when the card stack is empty, and
     * progress updates touch it only in that case.
     */
    private SeekBar proSeekBar;

    private View RootView;
    LinearLayout layLikeDislike;

    /**
     * SmartListItem wrappers of each member map, cleared and rebuilt by prepareList when it is
     * called with append false.
     */
    private ArrayList<SmartListItem> listData = new ArrayList<SmartListItem>();
    public ArrayList<HashMap<String, String>> mapData = new ArrayList<HashMap<String, String>>();
    /**
     * True while a member load is pending. Both load callbacks set it back to false once they have
     * handled a response, and initComponents clears it early when cached cards exist.
     */
    private boolean CALLING = true;
    private AQuery androidQuery;
    private RoundedImageView IMG_YES, IMG_NO;

    private int i;

    private SwipeFlingAdapterView flingContainer;
    /**
     * Each card is a Pair whose first part is "name\nid\ncountry\nage" and whose second part is
     * the avatar URL. The card view and the right-swipe handler read the fields by their position
     * after splitting on line breaks, which a name or country (unlike a comma) does not hold.
     */
    ArrayList<Pair<String, String>> cards = new ArrayList<>();
    PairStringsAdapter adapter;

    /**
     * Member names, appended by prepareList and never cleared.
     */
    private ArrayList<String> al;
    private ArrayAdapter<String> arrayAdapter;
    private SmartListAdapterWithHolder adapterMember;
    private JomProfileDataProvider provider;
    private UtilsStore UTILS;

    private boolean isViewShown = false;

    /**
     * Next page for getMoreMember to request. It starts at 2 and goes up by one after each 200
     * response.
     */
    public int pagecount=2;

    /**
     * Holds the subviews of one card layout and is stored as that view's tag, so a recycled view
     * skips the findViewById lookups.
     */
    private static class ViewHolder {

        private ImageView IMG;

        private SoltadexTextView textView, textView_country, textView_Age;
    }

    public int setLayoutId() {

        return R.layout.jom_member_fragment_test;
    }

    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {
        Log.e("ActivityFindMembers", "This ActivityFindMembers");
        androidQuery = new AQuery(getActivity());
        providerMember = new JomMembersDataProvider(getActivity());
        provider = new JomProfileDataProvider(getActivity());
        layLikeDislike = currentView.findViewById(R.id.layLikeDislike);
        // The yes/no buttons stay hidden until some member data is shown.
        layLikeDislike.setVisibility(View.INVISIBLE);

        animatedGifImageView = currentView.findViewById(R.id.pbLanguageConvert5);
        animatedGifImageView.setAnimatedGif(R.raw.ripple, AnimatedGifImageView.TYPE.FIT_CENTER);
        // Only getMember makes the ripple animation visible, while the first page loads.
        animatedGifImageView.setVisibility(View.GONE);

        getIntentData();
        UTILS = new UtilsStore(getActivity());

        IMG_NO = currentView.findViewById(com.facebook.R.id.left);
        IMG_YES = currentView.findViewById(com.facebook.R.id.right);
        // Each button runs the same swipe a finger would, so a press goes through
        // removeFirstObjectInAdapter and the card exit handlers below.
        IMG_YES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CALLING)
                    flingContainer.getTopCardListener().selectRight();

            }
        });
        IMG_NO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CALLING)
                    flingContainer.getTopCardListener().selectLeft();

            }
        });

        // The button listeners read flingContainer only when clicked, so assigning it after them
        // is enough.
        flingContainer = currentView.findViewById(R.id.frame);


        al = new ArrayList<>();
        // A view made again by the same fragment starts with no cards.
        cards.clear();
        // Set before any load starts, so buttons and paging stay blocked until a load ends or
        // cached cards are shown below.
        CALLING = true;
        // Member data is kept in Constant across fragment instances, so only the first instance
        // fetches. Later ones rebuild their cards from Constant.match_data.
        if (!Constant.MATCH_DATA_EXIST) {
            getMember(true);
        }

        adapter = new PairStringsAdapter();
        flingContainer.setAdapter(adapter);
        // With cached data the first page shows right away and CALLING is cleared, so buttons and
        // paging work without waiting for a response.
        if (Constant.match_data.size() > 0) {
            prepareList(Constant.match_data, false);
            layLikeDislike.setVisibility(View.VISIBLE);
            CALLING = false;
            adapter.notifyDataSetChanged();
        } else {
            Log.e("Size", "Sizeeee=" + Constant.match_data.size());
        }


        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                Toast.makeText(getActivity(), "Clicked", Toast.LENGTH_LONG).show();
            }
        });
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                // this is the simplest way to delete an object from the Adapter (/AdapterView)
                Log.d("LIST", "removed object!");
                // Index 0 is the top card, the one just swiped away. It must be removed before the
                // notify below so the container draws the next card.
                cards.remove(0);
                // Once the last card is gone while a load is pending, a loading dialog is shown,
                // and that load writes its progress into it. With none pending, the load that
                // the emptied stack starts shows its own.
                if (cards.size()==0 && CALLING)
                    proSeekBar=SoltadexUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                Pair pair = (Pair) dataObject;
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                Pair<String, String> dataObj = (Pair<String, String>) dataObject;
                // Index 1 of the joined string is user_id. For example, "Ann\n42\nIndia \n30 "
                // sends the request to "42".
                sendFriendReq(dataObj.first.split("\n")[1].toString().trim());
            }

            // While a load is pending CALLING is true, so repeated calls as the stack shrinks do
            // not start a second request.
            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                // Ask for more data here
                if (!CALLING) {
                    Log.e("Web\u00a0paramater\u00a0request", "Normal Call");
                    CALLING = true;
                    getMoreMember();
                }
            }

            @Override
            public void onScroll(float scrollProgressPercent) {

            }
        });


        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {

            }
        });

    }

    /**
     * Sends the request only for a non-empty id other than "0". Any response other than 200 is
     * dropped without a message, and only a 200 leads to notifyUser.
     */
    private void sendFriendReq(final String memID) {

        if (!memID.equals("") && !memID.equals("0")) {
            provider.addFriend(memID, "Hi,I'd like to add you as friend.", new WebCallListener() {
                @Override
                public void onProgressUpdate(int progressCount) {

                }

                @Override
                public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>>
                        data, Object structuredData) {
                    if (responseCode == 200) {

                        notifyUser(memID, Constant.notifyAddAsFriend);
                    }
                }
            });
        }


    }

    /**
     * Writes one notification record to Firebase under NOTIFICATION_DATA and the receiver's id,
     * unless the receiver is the current user. The id for that check comes from Constant.MY_ID, or
     * from the stored COMETCHAT_ID preference when MY_ID is empty, while the record takes sender
     * id, name and image from clsPrefs. notifyAddAsFriend selects the friend-request text, and any
     * other type selects the profile-visit text.
     */
    private void notifyUser(String IN_USERID, String type) {

        FirebaseDatabase mFirebaseInstance = FirebaseDatabase.getInstance();
        final DatabaseReference mFirebaseNotify = mFirebaseInstance.getReference(Constant.NOTIFICATION_DATA);
        Log.e("Notified", "Method Called");
        String user_id;
        UTILS = new UtilsStore(getActivity());

        final clsPrefs _PREFS = new clsPrefs(getActivity());
        UTILS.getPreference("COMETCHAT_ID");

        if (Constant.MY_ID.equalsIgnoreCase(""))
            user_id = UTILS.getPreference("COMETCHAT_ID");
        else {
            user_id = Constant.MY_ID;
        }
        // The compare ignores case, so no one is notified about their own action.
        if (!user_id.equalsIgnoreCase(IN_USERID)) {
            Random rand = new Random();
            // nextInt(2000) yields 0 to 1999 as the notification id, so two notifications can
            // share an id.
            int number = rand.nextInt(2000);
            NotificationUtill n = new NotificationUtill();

            if (type.equalsIgnoreCase(Constant.notifyAddAsFriend)) {

                n.setMessage(getString(R.string.noti_friend_request) + " " + _PREFS.getString(clsPrefs.USER_NAME) + " " +
                        getString(R.string.noti_friend_request1));


            } else {

                n.setMessage(getString(R.string.noti_visit_profile) + " " + _PREFS.getString(clsPrefs.USER_NAME) + " " +
                        getString(R.string.noti_visit_profile1));


            }


            n.setNotification_id(String.valueOf(number));

            n.setSender_user_id(_PREFS.getString(clsPrefs.USER_ID));


            n.setNotification_type(type);

            n.setReceiver_user_id(IN_USERID);
            n.setSender_name(_PREFS.getString(clsPrefs.USER_NAME));
            n.setSender_img(_PREFS.getString(clsPrefs.USER_IMAGE));

            // setValue replaces whatever is stored at that child, so each receiver holds at most
            // one notification at this path and a new one overwrites the last.
            mFirebaseNotify.child(String.valueOf(IN_USERID)).setValue(n);

            Log.e("Notified", "Notified");
        }

    }


    /**
     * Requests page pagecount and appends its members to the cards. The dialog opens only when no
     * card is left, matching the empty-stack check in onProgressUpdate below, so a load started
     * while cards remain runs without visible progress.
     */
    private void getMoreMember() {
        if (cards.size()==0)
            proSeekBar=SoltadexUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));


        // The counter and the page number get the same value, for example 2 on the first extra
        // load and 3 after that load succeeds.
        providerMember.setPageCounter(pagecount);
        providerMember.setPageNo(pagecount);
        providerMember.getMembersList(new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
                if (cards.size()==0)
                    proSeekBar.setProgress(progressCount);
            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>>
                    data, Object structuredData) {
                // Exceptions thrown in the callback are swallowed. If the response is not 200,
                // the page stays the same for the next load.
                try {
                    if (responseCode == 200) {
                        pagecount=pagecount+1;
                        // Even with append false, prepareList adds to cards, so the new page lands
                        // behind the cards still on the stack.
                        prepareList(data, false);
                        adapter.notifyDataSetChanged();
                        CALLING = false;

                    } else {
                        CALLING = false;
                        responseErrorMessageHandler(responseCode, false);
                    }
                } catch (Throwable throwable) {

                }
            }
        });

    }


    static void makeToast(Context ctx, String s) {
        Toast.makeText(ctx, s, Toast.LENGTH_SHORT).show();
    }


    /**
     * Reads the shared cards list directly. getItemId is always 0, so items have no stable ids.
     */
    public class PairStringsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cards.size();
        }

        @Override
        public Object getItem(int position) {
            return cards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Pair<String, String> item = (Pair<String, String>) getItem(position);
            View v = convertView;
            ViewHolder viewHolder;

            // A null convertView means there is no view to recycle, so a new card is inflated and
            // its holder attached. Otherwise the holder is taken from the tag.
            if (v == null) {
                v = getActivity().getLayoutInflater().inflate(R.layout.item, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.textView = v.findViewById(R.id.tvFindMemName);
                viewHolder.textView_country = v.findViewById(R.id.tvFindMemCountry);
                viewHolder.textView_Age = v.findViewById(R.id.tvFindMemAge);
                viewHolder.IMG = v.findViewById(R.id.imgFindMem);
                v.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) v.getTag();
            }

            String strName = item.first.split("\n")[0].toString().trim();
            // The name gets a trailing comma only when the age is non-empty after trimming, so
            // "Ann" with age "30 " reads "Ann," beside "30".
            if (!item.first.split("\n")[3].toString().trim().equals("")) {
                viewHolder.textView.setText(strName + ",");
                viewHolder.textView.setTag(item.first.split("\n")[1].toString().trim());
                viewHolder.IMG.setTag(item.first.split("\n")[1].toString().trim());
            } else {
                viewHolder.textView.setText(strName);
                viewHolder.textView.setTag(item.first.split("\n")[1].toString().trim());
                viewHolder.IMG.setTag(item.first.split("\n")[1].toString().trim());
            }
            // Loads the avatar with memory and file caching on, sized to the device width.
            androidQuery.id(viewHolder.IMG).image(item.second, true, true, ((SmartActivity) getActivity()).getDeviceWidth(), 0);
            viewHolder.textView_country.setText(item.first.split("\n")[2].toString().trim());
            viewHolder.textView_Age.setText(item.first.split("\n")[3].toString().trim());

            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView view = (TextView) v;
                    // The id comes from the view's tag, so it belongs to whatever card this view
                    // last showed.
                    String memID = (String) view.getTag();
                    try {
                        ((SmartActivity) getActivity()).loadNewAnimation(JomProfileActivity.class, getActivity(), false,
                                "IN_USERID", memID);
                    } catch (WronNumberOfArgumentsException e) {
                        e.printStackTrace();
                    } catch (InvalidKeyFormatException e) {
                        e.printStackTrace();
                    } catch (NullDataException e) {
                        e.printStackTrace();
                    }

                }
            });

            // tilt the stacked cards behind the top one
            switch (position) {
                case 1:
                    v.setRotation(8);
                    break;
                case 2:
                    v.setRotation(16);
                    break;
                case 3:
                    v.setRotation(-8);
                    break;
                case 4:
                    v.setRotation(-16);
                    break;
                // The top card at position 0, and any position past 4, get no tilt. Setting 0 here
                // also clears a tilt left on a recycled view.
                default:
                    v.setRotation(0);
            }


            return v;
        }
    }

    @Override
    public void prepareViews(View currentView) {

    }

    private void getIntentData() {

    }

    @Override
    public void setActionListeners(View currentView) {

    }


    private void getMember(final boolean isProgressShow) {

        Log.e("Matchhhhhhhhhhhh", "Matchhhhhhhhhhhh");
        providerMember.restorePagingSettings();
        animatedGifImageView.setVisibility(View.VISIBLE);
        providerMember.getMembersList(new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
                if (isProgressShow) {
                }
            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>>
                    data, Object structuredData) {
                try {
                    if (responseCode == 200) {

                        Constant.MATCH_DATA_EXIST = true;
                        animatedGifImageView.setVisibility(View.GONE);
                        layLikeDislike.setVisibility(View.VISIBLE);
                        // This stores the same list object, not a copy.
                        Constant.match_data = data;
                        prepareList(data, false);
                        CALLING = false;
                        adapter.notifyDataSetChanged();

                    } else {
                        animatedGifImageView.setVisibility(View.GONE);
                        layLikeDislike.setVisibility(View.VISIBLE);
                        CALLING = false;
                        responseErrorMessageHandler(responseCode, false);
                    }
                } catch (Throwable throwable) {

                }
            }
        });
    }
    private void responseErrorMessageHandler(int responseCode, boolean finishActivityOnConnectionProblem) {
    }

    /**
     * Turns raw member maps into cards. Null data is ignored. When append is false, only listData
     * and mapData are cleared, so cards and al keep growing with every call.
     */
    public void prepareList(ArrayList<HashMap<String, String>> data, boolean append) {


        if (data != null) {
            if (!append) {
                listData.clear();
                mapData.clear();
            }
            for (HashMap<String, String> iteration : data) {
                mapData.add(iteration);
                SmartListItem smartListItem = new SmartListItem();
                smartListItem.setItemLayout(R.layout.item);

                ArrayList<Object> values = new ArrayList<Object>();
                values.add(iteration);
                al.add(iteration.get("user_name"));
                String id = iteration.get("user_id");
                // Concatenation turns a missing country or age into the text "null". The trailing
                // space is removed again by trim in getView.
                String country=iteration.get("user_country") + " ";
                String age=iteration.get("user_age") + " ";


                // Each member becomes one card at the end of the list whatever append says, and
                // the avatar URL goes into the second part of the Pair.
                cards.add(Pair.create(iteration.get("user_name") + "\n" + id + "\n"
                        +country+"\n"+age, iteration.get("user_avatar")));
                smartListItem.setValues(values);
                // With append true the item goes to adapterMember instead of listData.
                if (append) {
                    adapterMember.add(smartListItem);
                } else {
                    listData.add(smartListItem);
                }

            }
        }
    }

}
