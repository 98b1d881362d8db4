/*
 * Robolectric tests that drive the chat screens against the stub server: the conversation list
 * opened from the landing footer, one conversation with text, link, voice and location rows, a
 * conversation opened from a profile, and stored data read back once the server can't be reached.
 * Each test first seeds messages with ChatTasks.send on the shared server and then builds
 * activities. Rows are read by asking the list's adapter for views directly, so the checks don't
 * depend on what the ListView has laid out. Started intents are taken with nextStarted() and
 * checked for their target class and extras.
 */
package com.soltadex.components.jomsocial;

import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almebex.src.AppTestBase;
import com.almebex.src.R;
import com.androidquery.util.AQUtility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import stubserver.ChatTasks;
import stubserver.Web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: the messages screen, a conversation, the one a profile opens, the local store. */
public class ChatTest extends AppTestBase {

    /**
     * Runs before each test so every test starts signed in as the recipient that the seeded
     * messages are addressed to.
     */
    @Before
    public void signInAlice() {
        signIn("alice", "alice123");
    }

    /**
     * Intent with the three extras the tests hand to a conversation screen; only friendId changes
     * between calls, while the display name stays fixed and the profile image is empty.
     */
    private static Intent conversation(String friendId) {
        return new Intent().putExtra("friendId", friendId).putExtra("user_name", "Chen Wei").putExtra("user_profile", "");
    }

    /**
     * Passing null as the convert view asks the adapter for a new row, so any position can be
     * inspected even if the list never laid it out; a view kept from one call is not the one a
     * later call returns.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the row
     * has no such view.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    @Test
    public void messagesScreenListsConversationsNewestFirstWithUnreadCountsAndOpensOne() {
        // Both sends come from one sender and add to messages already on the stub, so the list
        // still holds 2 rows; that sender moves to the top with an unread count of 2, and the
        // image message is summarised as "Picture".
        ChatTasks.send(server, "chen", "alice", "text", "Lunch today?");
        ChatTasks.send(server, "chen", "alice", "image", "beach.png");
        JomActivitiesActivity landing = Robolectric.buildActivity(JomActivitiesActivity.class).setup().get();
        landing.findViewById(R.id.footerMessages).performClick();
        Intent messages = nextStarted();
        assertEquals(JomMessageActivity.class.getName(), messages.getComponent().getClassName());

        // The messages screen is built from the intent the footer click started, so it gets
        // whatever extras the click put in.
        JomMessageActivity screen = Robolectric.buildActivity(JomMessageActivity.class, messages).setup().get();
        settle();
        ListView list = screen.findViewById(R.id.lstBuddy);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Chen Wei", rowText(list, 0, R.id.textViewUserName));
        assertEquals("Picture", rowText(list, 0, R.id.textViewStatusMessage));
        assertEquals("2", rowText(list, 0, R.id.textViewChatCount));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.imageUserOnline).getVisibility());
        assertEquals("Thanks for the tickets!", rowText(list, 1, R.id.textViewStatusMessage));
        // The second row has no unread messages, so its count is hidden with INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.textViewChatCount).getVisibility());
        assertEquals("2", text(screen, R.id.txtMessageNotification));

        // Clicking position 0 with a null view and id 0 opens the top row's conversation, which is
        // expected to be friend 3.
        list.performItemClick(null, 0, 0);
        Intent chat = nextStarted();
        assertEquals(CometSingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("friendId"));
    }

    @Test
    public void conversationShowsEachKindOnItsSideAndCopiesTheSelectedTexts() {
        ChatTasks.send(server, "chen", "alice", "text", "Look https://www.example.com/news");
        ChatTasks.send(server, "chen", "alice", "voice", "hello.mp3");
        ChatTasks.send(server, "chen", "alice", "location", "48.8584,2.2945 Eiffel Tower");
        // Every media source reports 3000 ms of duration and a 100 ms prepare delay, so the voice
        // row can be played to its end under the test clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
        CometSingleChatActivity chat = Robolectric.buildActivity(CometSingleChatActivity.class, conversation("3")).setup().get();
        settle();
        ListView list = CometSingleChatActivity.listview;
        ListAdapter adapter = list.getAdapter();
        // 5 rows means two earlier messages plus the three sends; rows 0 and 1 use view types 0
        // and 1, one for each side of the conversation.
        assertEquals(5, adapter.getCount());
        assertEquals(0, adapter.getItemViewType(0));
        assertEquals(1, adapter.getItemViewType(1));

        // Row 2 is the link message; settle() runs after getView so the preview title can be
        // filled into this same view object.
        View link = row(list, 2);
        settle();
        assertEquals("Example News: the day in brief", ((TextView) link.findViewById(R.id.tvTitleUrl)).getText().toString());
        // The location text "48.8584,2.2945 Eiffel Tower" is expected to show only the part after
        // the coordinates.
        assertEquals("Eiffel Tower", rowText(list, 4, R.id.tvLocationShared));

        View voice = row(list, 3);
        // Playback starts on click; after 200 ms, past the 100 ms prepare delay, the icon shows
        // pause, and after another 3000 ms, the full duration, it shows play again.
        voice.findViewById(R.id.lnrPlayVoice).performClick();
        advance(200);
        ImageView play = voice.findViewById(R.id.imgPlay);
        assertEquals(R.drawable.chat_voice_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
        advance(3000);
        assertEquals(R.drawable.chat_voice_play, shadowOf(play.getDrawable()).getCreatedFromResId());

        // A long click starts selection on row 0 and a plain click adds row 1; copy joins the
        // selected texts, each followed by a newline, then hides the copy button again.
        row(list, 0).findViewById(R.id.textViewMessage).performLongClick();
        row(list, 1).findViewById(R.id.textViewMessage).performClick();
        View copy = chat.findViewById(R.id.ivCopy);
        assertEquals(View.VISIBLE, copy.getVisibility());
        copy.performClick();
        ClipboardManager clipboard = app().getSystemService(ClipboardManager.class);
        assertEquals("Hi Alice, are you in Paris next week?\nYes, from Monday :sunny:\n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(View.GONE, copy.getVisibility());

        // The avatar of a received message opens the sender's profile, passing id 3 as IN_USERID.
        row(list, 0).findViewById(R.id.imgReceiveUser).performClick();
        Intent profile = nextStarted();
        assertEquals(JomProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("3", profile.getStringExtra("IN_USERID"));
    }

    @Test
    public void profileOpensTheConversationWhereATypedMessageIsSent() {
        JomProfileActivity profile = Robolectric.buildActivity(JomProfileActivity.class,
                new Intent().putExtra("IN_USERID", "5")).setup().get();
        settle();
        // The profile's message button opens ActivitySingleMessage, not the comet chat screen, and
        // passes the member's name.
        profile.findViewById(R.id.btnMessage).performClick();
        Intent open = nextStarted();
        assertEquals(ActivitySingleMessage.class.getName(), open.getComponent().getClassName());
        assertEquals("Emma Vogel", open.getStringExtra("user_name"));

        ActivitySingleMessage chat = Robolectric.buildActivity(ActivitySingleMessage.class, open).setup().get();
        settle();
        ListView list = chat.findViewById(R.id.lstChat);
        assertEquals(0, list.getAdapter().getCount());
        ((TextView) chat.findViewById(R.id.edtMessage)).setText("Hallo Emma!");
        chat.findViewById(R.id.btnSend).performClick();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Hallo Emma!", rowText(list, 0, R.id.textViewMessage));
        assertNotNull(row(list, 0).findViewById(R.id.imgSentUser));
        // After sending, the input is expected to be empty and the one row on the sent side.
        assertEquals("", text(chat, R.id.edtMessage));
        // The sent message is index 4 of the stub's messages array, so four messages must exist
        // before it; its to field holds the profile's id, 5.
        assertEquals("5", server.db().getAsJsonArray("messages").get(4).getAsJsonObject().get("to").getAsString());
    }

    @Test
    public void storedConversationsAndMessagesShowWithoutTheServerAndAreNotRepeated() {
        // The first pass opens both screens while the stub answers, so their data gets stored;
        // then one message is sent and both open again, so the store sees the same conversation
        // twice plus one new message.
        Robolectric.buildActivity(JomMessageActivity.class).setup();
        Robolectric.buildActivity(CometSingleChatActivity.class, conversation("3")).setup();
        settle();
        ChatTasks.send(server, "chen", "alice", "text", "Dinner?");
        Robolectric.buildActivity(JomMessageActivity.class).setup();
        Robolectric.buildActivity(CometSingleChatActivity.class, conversation("3")).setup();
        settle();

        // Port 1 on localhost is expected to refuse connections, so this pass can only show stored
        // data: 2 buddies and 3 messages (two earlier plus the new one) prove nothing was stored
        // twice, and the failed call shows the code599 dialog.
        setServerUrl("http://localhost:1/api");
        JomMessageActivity messages = Robolectric.buildActivity(JomMessageActivity.class).setup().get();
        CometSingleChatActivity chat = Robolectric.buildActivity(CometSingleChatActivity.class, conversation("3")).setup().get();
        settle();
        ListView buddies = messages.findViewById(R.id.lstBuddy);
        assertEquals(2, buddies.getAdapter().getCount());
        assertEquals("Dinner?", rowText(buddies, 0, R.id.textViewStatusMessage));
        assertEquals(3, CometSingleChatActivity.listview.getAdapter().getCount());
        assertEquals(chat.getString(R.string.code599), text(shownDialog(), R.id.txtDialogMessage));
    }

    @Test
    public void aLastMessageHoldingAHashShowsWholeWithItsTime() {
        JomMessageActivity screen = Robolectric.buildActivity(JomMessageActivity.class).setup().get();
        ArrayList<SingleUserChatCount> buddies = new ArrayList<SingleUserChatCount>();
        // The last-message field is text and a seconds timestamp joined by '#'; with a '#' also
        // inside the text, the row must split at the last one, giving "Room #5 at 8" and
        // 1400000000 s, passed as 1400000000000 ms.
        buddies.add(new SingleUserChatCount("Chen Wei", 3, "Room #5 at 8#1400000000", "available", ""));
        ListView list = screen.findViewById(R.id.lstBuddy);
        // The adapter is set directly with one hand-built entry, so no server data is involved.
        list.setAdapter(new CometBuddyChatlistAdapter(screen, buddies));
        assertEquals("Room #5 at 8", rowText(list, 0, R.id.textViewStatusMessage));
        assertEquals(Utils.convertTimestampToDate(1400000000000L), rowText(list, 0, R.id.textViewMsgTime));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSharedLocationWhoseMapFailsToLoadKeepsItsPlaceWithoutAnError() throws Exception {
        ChatTasks.send(server, "chen", "alice", "location", "51.5007,-0.1246 Big Ben");
        // Web keeps its per-host handlers in a private static SITES map; reflection gets the live
        // map so the maps host can be swapped for one that answers 503 with an empty body.
        java.lang.reflect.Field field = Web.class.getDeclaredField("SITES");
        field.setAccessible(true);
        Map<String, Web.Site> sites = (Map<String, Web.Site>) field.get(null);
        Web.Site maps = sites.get("maps.googleapis.com");
        CountDownLatch asked = new CountDownLatch(1);
        sites.put("maps.googleapis.com", (exchange, path, query) -> {
            Web.send(exchange, 503, "text/plain", new byte[0]);
            asked.countDown();
        });
        // android-query hands an error thrown in a request's callback to this handler
        List<Throwable> errors = new CopyOnWriteArrayList<Throwable>();
        AQUtility.setExceptionHandler((thread, error) -> errors.add(error));
        try {
            Robolectric.buildActivity(CometSingleChatActivity.class, conversation("3")).setup();
            settle();
            // Getting row 2 starts the map image request; the latch proves it reached the stub
            // within 10 s, then 20 rounds of 50 ms sleep and settle() give the failure callback
            // about a second to run.
            View place = row(CometSingleChatActivity.listview, 2);
            assertTrue(asked.await(10, TimeUnit.SECONDS));
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                settle();
            }
            assertEquals("Big Ben", ((TextView) place.findViewById(R.id.tvLocationShared)).getText().toString());
            assertEquals(new ArrayList<Throwable>(), errors);
        } finally {
            AQUtility.setExceptionHandler(null);
            sites.put("maps.googleapis.com", maps);
        }
    }
}
