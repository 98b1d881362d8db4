/*
 * Shows the user's chat conversations newest first. They are stored locally in UserTable and
 * overlaid with live unread counts and presence. prepareViews first shows the stored rows against
 * an empty live set. Each onResume then fetches conversations from CometChat, writes them to the
 * table with store, and redraws with show. The row click reads buddies by position to open
 * CometSingleChatActivity, so the list order and that field must stay in step.
 */
package com.soltadex.components.jomsocial;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.almebex.src.R;
import com.solberix.callbacks.Callbacks;
import com.solberix.cometchat.sdk.CometChat;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.components.jomsocial.database.UserTable;
import com.soltadex.library.jomsocial.JomNotificationDataProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The messages screen: the user's conversations, newest first, from the chat service, kept in
 * the local contact table (UserTable) and shown from there through CometBuddyChatlistAdapter
 * with the live unread counts and presence. A row opens that conversation.
 */
public class JomMessageActivity extends JomMasterActivity {

    private ListView lstBuddy;
    private String myId;
    /**
     * show replaces this list on each redraw, and the click listener reads whichever list the
     * current adapter was built from.
     */
    private ArrayList<SingleUserChatCount> buddies = new ArrayList<SingleUserChatCount>();

    @Override
    public int setLayoutId() {
        return R.layout.jom_message;
    }

    @Override
    public void initComponents() {
        lstBuddy = findViewById(R.id.lstBuddy);
        lstBuddy.setEmptyView(findViewById(R.id.txtNoConversation));
        // The user's chat id. Every table read and write is scoped by it, which keeps other
        // accounts' rows on the device apart.
        myId = new UtilsStore(this).getPreference("COMETCHAT_ID");
        // Must run before onResume, because SharedPreferenceHelper.get("API_KEY") reads the
        // preferences that this call sets.
        SharedPreferenceHelper.initialize(this);
    }

    @Override
    public void prepareViews() {
        ((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(R.string.footer_messages);
        // An empty live set shows the stored conversations at once, without unread counts or
        // presence, until the fetch in onResume returns.
        show(new JSONArray());
    }

    @Override
    public void setActionListeners() {
        lstBuddy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SingleUserChatCount buddy = buddies.get(position);
                startActivity(new Intent(JomMessageActivity.this, CometSingleChatActivity.class)
                        .putExtra("friendId", String.valueOf(buddy.getId()))
                        .putExtra("user_name", buddy.getName())
                        .putExtra("user_profile", buddy.getProfile()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so counts and order are refreshed after a
        // conversation is closed.
        CometChat.getInstance(getApplicationContext(), SharedPreferenceHelper.get("API_KEY")).getConversations(new Callbacks() {
            @Override
            public void successCallback(JSONObject response) {
                JSONArray conversations = response.optJSONArray("conversations");
                store(conversations);
                show(conversations);
                updateHeader(new JomNotificationDataProvider(JomMessageActivity.this).getNotificationData());
            }

            @Override
            public void failCallback(JSONObject response) {
                SoltadexUtilities.getCustomOkDialog(getString(R.string.dialog_loading_messages),
                        getString(getResources().getIdentifier("code" + response.optInt("code"), "string", getPackageName())),
                        getString(R.string.ok), R.layout.soltadex_ok_dialog, null);
            }
        });
    }

    /** Adds each member to the contact table, or updates the stored row. */
    private void store(JSONArray conversations) {
        UserTable users = new UserTable(this);
        for (int i = 0; i < conversations.length(); i++) {
            JSONObject c = conversations.optJSONObject(i);
            String id = c.optString("id");
            // Stored as the text, then '#', then the time, for example "see you#42". time() later
            // reads the part after the last '#'.
            String last = lastMessage(c) + "#" + c.optString("time");
            if (users.UserExist(id, myId)) {
                users.updateUser(rowId(users, id), c.optString("status"), last, c.optString("name"), c.optString("avatar"));
            } else {
                users.userAdd(id, c.optString("name"), last, c.optString("status"), c.optString("avatar"), myId);
            }
        }
    }

    /** The stored row of that member. */
    private int rowId(UserTable users, String userId) {
        SQLiteDatabase db = users.openDataBase();
        // The parameterised query finds the one row matching both the member and this user, and
        // returns 0 if there is none. The finally block closes the database and the table even on
        // return.
        try (Cursor c = db.rawQuery("SELECT _id FROM chat_user WHERE UserId = ? AND MyId = ?", new String[]{userId, myId})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            db.close();
            users.close();
        }
    }

    /** The text of the last message, or what kind of message it is. */
    private String lastMessage(JSONObject c) {
        String text = c.optString("text");
        // Types 12, 14 and 16 are replaced by the picture, video and voice labels. Any other type
        // shows its text, or the location label when the text contains a map link.
        switch (c.optString("type")) {
            case "12":
                return getString(R.string.chat_picture);
            case "14":
                return getString(R.string.chat_video);
            case "16":
                return getString(R.string.chat_voice);
            default:
                return text.contains("https://www.google.com/maps/") ? getString(R.string.chat_location) : text;
        }
    }

    /** The stored conversations, with the live unread counts and presence, newest first. */
    private void show(JSONArray conversations) {
        HashMap<String, JSONObject> live = new HashMap<String, JSONObject>();
        for (int i = 0; i < conversations.length(); i++) {
            live.put(conversations.optJSONObject(i).optString("id"), conversations.optJSONObject(i));
        }
        buddies = new UserTable(this).getUser(myId);
        // Only members present in the live response get a new count and status; the rest keep
        // their stored values.
        for (SingleUserChatCount buddy : buddies) {
            JSONObject c = live.get(String.valueOf(buddy.getId()));
            if (c != null) {
                buddy.setCHATCOUNT(c.optInt("unread"));
                buddy.setStatus(c.optString("status"));
            }
        }
        // Sorts by descending time by comparing b before a. For example, times 42 and 7 put 42
        // first.
        Collections.sort(buddies, new Comparator<SingleUserChatCount>() {
            @Override
            public int compare(SingleUserChatCount a, SingleUserChatCount b) {
                return Long.compare(time(b), time(a));
            }
        });
        // The adapter is set after sorting, so row positions equal the buddies indices that the
        // click listener uses.
        lstBuddy.setAdapter(new CometBuddyChatlistAdapter(this, buddies));
    }

    private static long time(SingleUserChatCount buddy) {
        // lastIndexOf skips any '#' inside the message text. For example, "a#b#42" gives 42.
        return Long.parseLong(buddy.getLAST_MSG().substring(buddy.getLAST_MSG().lastIndexOf('#') + 1));
    }
}
