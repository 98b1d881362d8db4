/*
 * Tests the people-you-may-know screen, whose suggestions and mutual-friend counts come from the
 * server's friends pairs. One test adds a friendship before opening, so a count changes and the
 * list and its links can be checked. The other replaces the friends list with an empty array, so
 * there are no suggestions.
 */
package com.soltadex.components.jomsocial;

import android.content.Intent;
import android.widget.ListView;

import com.almebex.src.AppTestBase;
import com.almebex.src.R;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** People you may know, with their mutual friends. */
public class PeopleMayKnowTest extends AppTestBase {

    @Before
    public void signInAlice() {
        signIn("alice", "alice123");
    }

    private static JomPeopleMayKnowActivity open() {
        JomPeopleMayKnowActivity screen = Robolectric.buildActivity(JomPeopleMayKnowActivity.class).setup().get();
        settle();
        return screen;
    }

    @Test
    public void suggestionsCountMutualFriendsAndOpenProfilesAndTheFriendList() {
        // Adding the pair 4–2 before the screen opens gives suggestion 4 a second mutual friend.
        // The row with one shared friend reads "1 mutual friends", because the label is not
        // adjusted for the count.
        JsonArray pair = new JsonArray();
        pair.add("4");
        pair.add("2");
        server.db().getAsJsonArray("friends").add(pair);
        JomPeopleMayKnowActivity screen = open();
        ListView people = screen.findViewById(R.id.lstPeople);
        assertEquals(4, people.getAdapter().getCount());
        assertEquals("Dana Brooks", text(screen, R.id.txtName));
        assertEquals("2 mutual friends", text(screen, R.id.txtmutualfriends));
        assertEquals("1 mutual friends", ((android.widget.TextView) people.getChildAt(2).findViewById(R.id.txtmutualfriends)).getText().toString());

        // Clicking row 2 opens the profile of user 8.
        people.performItemClick(people.getChildAt(2), 2, 0);
        Intent profile = nextStarted();
        assertEquals(JomProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("8", profile.getStringExtra("IN_USERID"));

        // View all opens the friend list, which for the signed-in user holds two friends.
        screen.findViewById(R.id.btnViewAll).performClick();
        Intent friends = nextStarted();
        assertEquals(JomFriendListActivity.class.getName(), friends.getComponent().getClassName());
        JomFriendListActivity list = Robolectric.buildActivity(JomFriendListActivity.class, friends).setup().get();
        settle();
        assertEquals(2, ((ListView) list.findViewById(R.id.lstFriends)).getAdapter().getCount());
    }

    @Test
    public void withNoSharedFriendsTheHeaderSaysThereAreNoSuggestions() {
        // Gson's add replaces the existing friends array with an empty one. Nobody then shares a
        // friend, and the header switches to the no-suggestion text.
        server.db().add("friends", new JsonArray());
        JomPeopleMayKnowActivity screen = open();
        assertEquals(screen.getString(R.string.no_suggession_for_you), text(screen, R.id.txtHeader));
    }
}
