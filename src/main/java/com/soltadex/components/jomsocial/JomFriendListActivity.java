/*
 * Lists the signed-in user's friends and opens a friend's profile when a row is tapped.
 * prepareViews asks JomFriendsDataProvider for the list. When the call completes, the header
 * badges are refreshed, the empty-state text is set and shown or hidden, and a new adapter is
 * built over the returned rows. setActionListeners reads the tapped row back from the list, so it
 * relies on that adapter holding maps with a "user_id" key.
 */
package com.soltadex.components.jomsocial;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.almebex.src.R;
import com.androidquery.AQuery;
import com.soltadex.library.jomsocial.JomFriendsDataProvider;
import com.soltadex.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's friends; a row opens the friend's profile.
 */
public class JomFriendListActivity extends JomMasterActivity {

    /**
     * Set in initComponents and used by both prepareViews' callback and setActionListeners, so
     * initComponents has to run before either of them.
     */
    private ListView lstFriends;

    @Override
    public int setLayoutId() {
        return R.layout.jom_friend_list;
    }

    @Override
    public void initComponents() {
        lstFriends = findViewById(R.id.lstFriends);
    }

    @Override
    public void prepareViews() {
        ((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(R.string.friends);
        final JomFriendsDataProvider provider = new JomFriendsDataProvider(this);
        provider.getFriendList(new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
            }

            @Override
            public void onCallComplete(int responseCode, String message, final ArrayList<HashMap<String, String>> data, Object extra) {
                updateHeader(provider.getNotificationData());
                TextView empty = findViewById(R.id.txtFriendsEmpty);
                if (responseCode != 200) {
                    // A failed call picks its message string by name. For example, response 404
                    // looks up the string resource named code404 in this package.
                    empty.setText(getResources().getIdentifier("code" + responseCode, "string", getPackageName()));
                }
                // The empty-state text is shown only when no rows came back, whatever the response
                // code was.
                empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                lstFriends.setAdapter(new ArrayAdapter<HashMap<String, String>>(JomFriendListActivity.this, R.layout.jom_member_row, data) {
                    @Override
                    public View getView(int position, View view, ViewGroup parent) {
                        // A new row is inflated only when the list has no recycled row to give.
                        // Otherwise the recycled row's views are overwritten below.
                        if (view == null) {
                            view = getLayoutInflater().inflate(R.layout.jom_member_row, parent, false);
                        }
                        HashMap<String, String> friend = getItem(position);
                        ((TextView) view.findViewById(R.id.txtName)).setText(friend.get("user_name"));
                        ((TextView) view.findViewById(R.id.txtCountry)).setText(friend.get("city") + ", " + friend.get("country"));
                        new AQuery(view).id((ImageView) view.findViewById(R.id.imgFriend)).image(friend.get("user_avatar"));
                        return view;
                    }
                });
            }
        });
    }

    @Override
    public void setActionListeners() {
        lstFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is the same HashMap the adapter was built over, so its "user_id" names
                // the friend whose profile opens.
                gotoProfile(((HashMap<String, String>) parent.getItemAtPosition(position)).get("user_id"));
            }
        });
    }
}
