/*
 * Runs a conversation as a poll loop. initComponents resolves the chat client, the local store,
 * the own chat id and the member from the intent. onResume starts load, which fetches from the
 * chat service, stores each message, redraws from the store and posts itself again after
 * POLL_MILLIS while resumed. onPause stops the loop. Subclasses supply onFriend, called once with
 * the member and list, and setAdapter, called on each redraw. show needs onFriend to have run,
 * because subclasses draw into the list it stored.
 */
package com.soltadex.components.jomsocial;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almebex.src.R;
import com.solberix.callbacks.Callbacks;
import com.solberix.cometchat.sdk.CometChat;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.components.clsPrefs;
import com.soltadex.components.jomsocial.database.DatabaseHandler;
import com.soltadex.library.jomsocial.JomNotificationDataProvider;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * What the two conversation screens share (extras friendId, user_name, user_profile): the
 * messages with that member come from the chat service, go into the local store
 * (DatabaseHandler) and are shown from there, oldest first; new ones are fetched every few
 * seconds while the screen is shown. A text typed below is sent to the member.
 */
public abstract class ChatConversationActivity extends JomMasterActivity {

    /**
     * This is the delay between the end of one fetch and the next, so one poll comes about every
     * five seconds plus the call's own time.
     */
    private static final long POLL_MILLIS = 5000;

    /**
     * Because of the main looper, pollTask runs load on the main thread.
     */
    private final Handler poll = new Handler(Looper.getMainLooper());
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            load();
        }
    };
    private CometChat chat;
    private DatabaseHandler store;
    private String myId;
    private long friend;
    /**
     * This holds the size of the list last given to setAdapter. It starts at -1 so the first show
     * always draws, even an empty conversation (0 differs from -1).
     */
    private int shown = -1;
    /**
     * It gates the re-posting of the poll, so a fetch that answers after onPause does not start a
     * new cycle.
     */
    private boolean resumed;

    /** Keeps the member and the list in the screen's static fields. */
    abstract void onFriend(long friendId, String profile, ListView list);

    /** Shows the messages through the screen's adapter. */
    abstract void setAdapter(ArrayList<CometSingleChatMessage> messages);

    @Override
    public int setLayoutId() {
        return R.layout.jom_chat;
    }

    @Override
    public void initComponents() {
        SharedPreferenceHelper.initialize(this);
        chat = CometChat.getInstance(getApplicationContext(), SharedPreferenceHelper.get("API_KEY"));
        store = new DatabaseHandler(this);
        myId = new UtilsStore(this).getPreference("COMETCHAT_ID");
        Constant.MY_ID = myId;
        Constant.STR_PROFILE_IMG = new clsPrefs(this).getString(clsPrefs.USER_IMAGE);
        // The friendId extra arrives as a string; a missing or non-numeric value makes parseLong
        // throw here.
        friend = Long.parseLong(getIntent().getStringExtra("friendId"));
        String profile = getIntent().getStringExtra("user_profile");
        // A missing user_profile extra is passed on as "", so subclasses never store null.
        onFriend(friend, profile == null ? "" : profile, findViewById(R.id.lstChat));
    }

    @Override
    public void prepareViews() {
        ((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(getIntent().getStringExtra("user_name"));
        // This first draw uses what is already stored, before any fetch answers.
        show();
    }

    @Override
    public void setActionListeners() {
        findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final EditText edtMessage = findViewById(R.id.edtMessage);
                String text = edtMessage.getText().toString().trim();
                // Whitespace-only input trims to empty, and nothing is sent.
                if (text.isEmpty()) {
                    return;
                }
                chat.sendMessage(String.valueOf(friend), text, new Answer() {
                    @Override
                    public void successCallback(JSONObject response) {
                        // The box is cleared only when the service accepts the text, so a failed
                        // send keeps it for another try; load then shows the sent message.
                        edtMessage.setText("");
                        load();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // Each return to the screen fetches at once and restarts the poll cycle.
        load();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // A fetch already in flight still completes, but it will not post again because resumed is
        // now false.
        poll.removeCallbacks(pollTask);
    }

    private void load() {
        // Removing first keeps at most one pending poll when a send or resume calls load while a
        // poll is queued.
        poll.removeCallbacks(pollTask);
        chat.getMessages(String.valueOf(friend), new Answer() {
            @Override
            public void successCallback(JSONObject response) {
                JSONArray messages = response.optJSONArray("messages");
                // A response without messages stores nothing, but it still refreshes the header
                // and the list.
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    JSONObject m = messages.optJSONObject(i);
                    // A message counts as our own when its sender equals myId. Every fetched
                    // message is handed to the store on each fetch, including ones fetched before.
                    store.insertOneOnOneMessage(new CometSingleChatMessage(m.optInt("id"), m.optString("text"),
                            m.optString("time"), m.optString("from").equals(myId), m.optString("from"),
                            m.optString("to"), m.optString("type"), 0));
                }
                updateHeader(new JomNotificationDataProvider(ChatConversationActivity.this).getNotificationData());
                show();
                if (resumed) {
                    poll.postDelayed(pollTask, POLL_MILLIS);
                }
            }
        });
    }

    /** The stored conversation; a time label heads each run of messages with the same time. */
    private void show() {
        ArrayList<CometSingleChatMessage> messages = store.getAllMessages(friend, Long.parseLong(myId));
        // Only a change in count triggers a redraw; an equal count keeps the current adapter.
        if (messages == null || messages.size() == shown) {
            return;
        }
        // Messages are put in CometSingleChatMessage's natural order before the labels are set,
        // since each label depends on the message before it.
        Collections.sort(messages);
        String last = "";
        for (CometSingleChatMessage message : messages) {
            // Each timestamp is replaced by its formatted label. For example, three messages
            // formatting to A, A, B show a label on the first and third only. The objects come
            // fresh from the store on each show, so the formatted text is never parsed again.
            String time = Utils.convertTimestampToDate(Utils.correctTimestamp(Long.parseLong(message.getTimestamp())));
            message.setTimestamp(time);
            message.setShowTime(!time.equals(last));
            last = time;
        }
        shown = messages.size();
        setAdapter(messages);
    }

    /** An answer of the chat service; a failure shows the message of its code. */
    private abstract class Answer implements Callbacks {
        @Override
        public void failCallback(JSONObject response) {
            // The error text is looked up by name, so code 5 reads the string resource named
            // code5.
            SoltadexUtilities.getCustomOkDialog(getString(R.string.dialog_loading_messages),
                    getString(getResources().getIdentifier("code" + response.optInt("code"), "string", getPackageName())),
                    getString(R.string.ok), R.layout.soltadex_ok_dialog, null);
        }
    }
}
