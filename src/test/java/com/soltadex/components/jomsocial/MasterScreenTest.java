/*
 * Checks the shared header on the activities screen, the friend-request popup, accepting a request
 * on a profile, and opening a profile picture full screen. Each test builds one activity with
 * Robolectric after signing in and settles pending work. It then reads views, or checks the next
 * started intent for its target screen and extras.
 */
package com.soltadex.components.jomsocial;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.almebex.src.AppTestBase;
import com.almebex.src.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The master screen's header, popups and the profile (a picture full screen). */
public class MasterScreenTest extends AppTestBase {

    @Before
    public void signInAlice() {
        signIn("alice", "alice123");
    }

    @Test
    public void headerShowsServerCountsAndFriendRequestRowOpensThatProfile() {
        JomActivitiesActivity landing = Robolectric.buildActivity(JomActivitiesActivity.class).setup().get();
        settle();
        assertEquals("2", text(landing, R.id.txtFriendNotification));
        assertEquals("2", text(landing, R.id.txtGlobalNotification));
        // With no unread messages the message badge is INVISIBLE, keeping its space, while the
        // friend and global badges show the server's count of 2.
        assertEquals(View.INVISIBLE, landing.findViewById(R.id.txtMessageNotification).getVisibility());

        landing.getHeaderView().findViewById(R.id.imgFriendNotification).performClick();
        settle();
        ListView requests = landing.popup.getContentView().findViewById(R.id.lstPopup);
        assertEquals(2, requests.getAdapter().getCount());
        // Position 1 is the second request. Its profile intent carries that user's id and
        // isRequest "1", the flag the accept test also passes to reach btnAcceptRequest.
        requests.performItemClick(null, 1, 1);
        Intent profile = nextStarted();
        assertEquals(JomProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("8", profile.getStringExtra("IN_USERID"));
        assertEquals("1", profile.getStringExtra("isRequest"));
    }

    @Test
    public void acceptingARequestMakesFriendsAndLowersTheCount() {
        Intent request = new Intent().putExtra("IN_USERID", "4").putExtra("isRequest", "1");
        JomProfileActivity profile = Robolectric.buildActivity(JomProfileActivity.class, request).setup().get();
        settle();
        assertEquals("Dana Brooks", text(profile, R.id.txtProfileName));
        // Accepting hides the button, drops the friend badge from 2 to 1, and stores the friends
        // pair with the requester's id first.
        profile.findViewById(R.id.btnAcceptRequest).performClick();
        settle();
        assertEquals(View.GONE, profile.findViewById(R.id.btnAcceptRequest).getVisibility());
        assertEquals("1", text(profile, R.id.txtFriendNotification));
        assertTrue(server.db().getAsJsonArray("friends").toString().contains("[\"4\",\"1\"]"));
    }

    @Test
    public void profilePictureOpensFullScreenWithTheHeaderIconsHidden() {
        JomProfileActivity profile = Robolectric.buildActivity(JomProfileActivity.class,
                new Intent().putExtra("IN_USERID", "3")).setup().get();
        settle();
        profile.findViewById(R.id.imgProfileAvatar).performClick();
        Intent full = nextStarted();
        assertEquals(ActivityFullScreenImage.class.getName(), full.getComponent().getClassName());
        // The full-screen intent carries the avatar's file URL from the server as IMAGE_URL.
        assertEquals(server.fileUrl("chen.png"), full.getStringExtra("IMAGE_URL"));

        ActivityFullScreenImage screen = Robolectric.buildActivity(ActivityFullScreenImage.class, full).setup().get();
        // The full-screen screen keeps the header but hides its friend-notification icon, while
        // the picture view is visible.
        assertEquals(View.INVISIBLE, screen.getHeaderView().findViewById(R.id.imgFriendNotification).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgFullScreen).getVisibility());
    }
}
