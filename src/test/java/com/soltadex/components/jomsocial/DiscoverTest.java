/*
 * Robolectric tests of the discover screen's card stack and nearby grid against the stub server
 * and Firebase. Before each test the static caches in Constant are cleared and the Firebase
 * notification table is removed, so results depend only on the stub data. discover() builds the
 * screen and moves the clock; cards() and nearby() turn the card stack and the grid into lists of
 * strings, and requested() looks for a from/to pair in the stub's requests array. Tests press yes
 * and no, switch tabs, set fake GPS fixes, rebuild fragments, and compare those lists.
 */
package com.soltadex.components.jomsocial;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.almebex.src.AppTestBase;
import com.almebex.src.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.soltadex.customviews.SwipeFlingAdapterView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Member cards and members nearby: tabs 2 and 1 of the discover screen. */
public class DiscoverTest extends AppTestBase {

    @Before
    public void signInAliceWithNothingCached() {
        signIn("alice", "alice123");
        // Constant's fields are static and outlive a test; clearing the flags and lists makes each
        // test load from the server, not from an earlier test's cache.
        Constant.MATCH_DATA_EXIST = false;
        Constant.match_data = new ArrayList<HashMap<String, String>>();
        Constant.DATA_EXIST = false;
        Constant.nearby_list_data = new ArrayList<HashMap<String, String>>();
        // Clears notifications left by earlier tests, so a check for a missing notification can
        // only fail because of this test.
        FirebaseDatabase.getInstance().getReference(Constant.NOTIFICATION_DATA).removeValue();
    }

    /**
     * settle(), a 100 ms advance, then settle() again, so work that the advance releases also
     * finishes before the screen is returned.
     */
    private static ActivityDiscover discover() {
        ActivityDiscover screen = Robolectric.buildActivity(ActivityDiscover.class).setup().get();
        settle();
        advance(100);
        settle();
        return screen;
    }

    /** The names on the cards, top card first. */
    private static List<String> cards(ActivityDiscover screen) {
        SwipeFlingAdapterView stack = screen.findViewById(R.id.frame);
        List<String> names = new ArrayList<String>();
        // Children are read from last to first because the last child is the top card; the card
        // text shows names with a trailing comma.
        for (int i = stack.getChildCount() - 1; i >= 0; i--) {
            names.add(((TextView) stack.getChildAt(i).findViewById(R.id.tvFindMemName)).getText().toString());
        }
        return names;
    }

    /**
     * Reads a path once: the listener removes itself in its callback, and whatever arrived by the
     * time settle() returns is returned, or null if nothing arrived or the path is empty. The
     * one-element array lets the anonymous listener write the result.
     */
    static Object firebaseValue(String path) {
        final Object[] value = {null};
        final DatabaseReference reference = FirebaseDatabase.getInstance().getReference(path);
        reference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue(Object.class);
                reference.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return value[0];
    }

    private boolean requested(String from, String to) {
        // Plain text match on the JSON, so it finds a record only if from and to come first and in
        // this order.
        return server.db().getAsJsonArray("requests").toString().contains("{\"from\":\"" + from + "\",\"to\":\"" + to + "\"");
    }

    @Test
    public void yesSendsAFriendRequestAndNotifiesTheMemberNoOnlyDropsTheCard() {
        ActivityDiscover screen = discover();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layLikeDislike).getVisibility());
        assertEquals("Dana Brooks,", cards(screen).get(0));

        // The right button is yes: it must record a request from 1 to 4 and write an ADD_FRIEND
        // notification under member 4's id.
        screen.findViewById(R.id.right).performClick();
        advance(500);
        settle();
        assertTrue(requested("1", "4"));
        Map<?, ?> notification = (Map<?, ?>) firebaseValue("notification-table/4");
        assertEquals("1", notification.get("sender_user_id"));
        assertEquals("ADD_FRIEND", notification.get("notification_type"));
        assertEquals("Friend request: Alice Martin wants to be your friend", notification.get("message"));

        assertEquals("Emma Vogel,", cards(screen).get(0));
        // The left button is no: no request and no notification for member 5.
        screen.findViewById(R.id.left).performClick();
        advance(500);
        settle();
        assertFalse(requested("1", "5"));
        assertEquals(null, firebaseValue("notification-table/5"));
        // two cards were left: the next page came
        assertEquals(java.util.Arrays.asList("Farid Haddad,", "Gina Rossi,", "Hugo Laurent,"), cards(screen));

        ((SwipeFlingAdapterView) screen.findViewById(R.id.frame)).getChildAt(2).findViewById(R.id.tvFindMemName).performClick();
        // Child 2 of three is the top card, first in cards(); a tap on its name opens that
        // member's profile, id 6.
        Intent profile = nextStarted();
        assertEquals(JomProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("6", profile.getStringExtra("IN_USERID"));
    }

    private static void locationFix(double latitude, double longitude) {
        // Grants fine location, turns the GPS provider on and sets its last known fix, so a screen
        // built afterwards can read a position without waiting for updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** name (distance) of the nearby tab's rows */
    private static List<String> nearby(ActivityDiscover screen) {
        GridView grid = screen.findViewById(R.id.lstfriendByGPS);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            @SuppressWarnings("unchecked")
            Map<String, String> row = (Map<String, String>) ((com.smart.framework.SmartListItem) grid.getAdapter().getItem(i)).getValues().get(0);
            rows.add(row.get("user_name") + " (" + row.get("distance") + ")");
        }
        return rows;
    }

    @Test
    public void nearbyListsMembersNearestFirstWithDistancesAndAddsFriends() {
        locationFix(48.8566, 2.3522);
        ActivityDiscover screen = discover();
        screen.findViewById(R.id.tabNearby).performClick();
        advance(100);
        settle();
        // Rows are expected in ascending distance, one decimal each: 343.6 < 391.5 < 877.5 <
        // 1105.3 < 3210.0.
        assertEquals(java.util.Arrays.asList("Dana Brooks (343.6)", "Hugo Laurent (391.5)", "Emma Vogel (877.5)",
                "Gina Rossi (1105.3)", "Farid Haddad (3210.0)"), nearby(screen));

        GridView grid = screen.findViewById(R.id.lstfriendByGPS);
        // Child 1 is the second row, member 8; its add button records the request and its profile
        // area opens that member.
        grid.getChildAt(1).findViewById(R.id.imgAddAsFriend).performClick();
        settle();
        assertTrue(requested("1", "8"));
        grid.getChildAt(1).findViewById(R.id.lnrProfile).performClick();
        assertEquals("8", nextStarted().getStringExtra("IN_USERID"));
    }

    @Test
    public void withGpsOffTheButtonOpensLocationSettingsAndTheSearchRunsOnReturn() {
        // GPS is off before the screen is built, so the search panel with the button is expected
        // to show.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        ActivityDiscover screen = discover();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.laySearch).getVisibility());
        screen.findViewById(R.id.btnSearchMemGPS).performClick();
        Intent settings = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // The fix is set before the settings screen returns; the search is expected to run on
        // return even with RESULT_CANCELED, and this fix gives the nearest member a distance of
        // 0.0.
        locationFix(51.5074, -0.1278);
        shadowOf(screen).receiveResult(settings, android.app.Activity.RESULT_CANCELED, null);
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.laySearch).getVisibility());
        assertEquals("Dana Brooks (0.0)", nearby(screen).get(0));
    }

    @Test
    public void aSecondVisitStartsFromTheCachedFirstPagesWithoutRepeats() {
        locationFix(48.8566, 2.3522);
        // The first build fills the Constant caches; the second must start from them, with the
        // same top card and the same five nearby rows, none of them repeated.
        discover();
        ActivityDiscover again = discover();
        assertEquals(View.VISIBLE, again.findViewById(R.id.layLikeDislike).getVisibility());
        assertEquals("Dana Brooks,", cards(again).get(0));
        again.findViewById(R.id.tabNearby).performClick();
        advance(100);
        settle();
        assertEquals(java.util.Arrays.asList("Dana Brooks (343.6)", "Hugo Laurent (391.5)", "Emma Vogel (877.5)",
                "Gina Rossi (1105.3)", "Farid Haddad (3210.0)"), nearby(again));
    }
    /**
     * Click, a 500 ms advance, then settle(), the same steps the first test writes out inline.
     */
    private static void tap(ActivityDiscover screen, int button) {
        screen.findViewById(button).performClick();
        advance(500);
        settle();
    }

    @Test
    public void afterThePagesRunOutTheButtonsStillDropTheLastCards() {
        ActivityDiscover screen = discover();
        // Yes, no, no: the first page is used up, and the next page request answers 204, so only
        // the two remaining cards are left; yes on the top one requests member 7.
        tap(screen, R.id.right);
        tap(screen, R.id.left);
        tap(screen, R.id.left);
        // the third page is past the end (204)
        assertEquals(java.util.Arrays.asList("Gina Rossi,", "Hugo Laurent,"), cards(screen));
        tap(screen, R.id.right);
        assertTrue(requested("1", "7"));
        assertEquals(java.util.Arrays.asList("Hugo Laurent,"), cards(screen));
    }

    @Test
    public void swipingTheLastCardLeavesNoLoadingDialogBehind() {
        ActivityDiscover screen = discover();
        // Five no taps empty the stack; every dialog shown along the way must be closed
        // afterwards.
        for (int i = 0; i < 5; i++) {
            tap(screen, R.id.left);
        }
        assertEquals(new ArrayList<String>(), cards(screen));
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void whenTheFirstLoadFailsTheRippleStops() {
        // With the server unreachable, the loading animation view must be GONE and not keep
        // running.
        setServerUrl("http://localhost:1/api");
        ActivityDiscover screen = discover();
        assertEquals(View.GONE, screen.findViewById(R.id.pbLanguageConvert5).getVisibility());
    }
    @Test
    public void aNameWithACommaShowsWholeAndYesRequestsThatMember() {
        // Stub users are edited in place before loading, so the name and country contain commas;
        // both must show whole, and yes must still request member 4.
        for (com.google.gson.JsonElement user : server.db().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("username").getAsString().equals("dana")) {
                user.getAsJsonObject().addProperty("name", "Brooks, Dana");
                user.getAsJsonObject().addProperty("country", "Korea, Republic Of");
            }
        }
        ActivityDiscover screen = discover();
        assertEquals("Brooks, Dana,", cards(screen).get(0));
        SwipeFlingAdapterView stack = screen.findViewById(R.id.frame);
        View top = stack.getChildAt(stack.getChildCount() - 1);
        assertEquals("Korea, Republic Of", ((TextView) top.findViewById(R.id.tvFindMemCountry)).getText().toString());
        tap(screen, R.id.right);
        assertTrue(requested("1", "4"));
    }

    @Test
    public void theCardsViewMadeAgainShowsEachMemberOnce() {
        ActivityDiscover screen = discover();
        // Detaching and reattaching the find-members fragment makes its view again; the stack must
        // then show the first three members once each, not twice.
        android.support.v4.app.FragmentManager fragments = screen.getSupportFragmentManager();
        for (android.support.v4.app.Fragment tab : fragments.getFragments()) {
            if (tab instanceof ActivityFindMembers) {
                fragments.beginTransaction().detach(tab).commitNow();
                fragments.beginTransaction().attach(tab).commitNow();
            }
        }
        settle();
        advance(100);
        assertEquals(java.util.Arrays.asList("Dana Brooks,", "Emma Vogel,", "Farid Haddad,"), cards(screen));
    }
    @Test
    public void aRowOfAnOnlineMemberReusedForAnOfflineOneShowsThemOffline() {
        locationFix(48.8566, 2.3522);
        ActivityDiscover screen = discover();
        screen.findViewById(R.id.tabNearby).performClick();
        advance(100);
        settle();
        GridView grid = screen.findViewById(R.id.lstfriendByGPS);
        // row 0 is Dana (online), row 2 Emma (offline): the grid hands Dana's row over for Emma
        View row = grid.getAdapter().getView(2, grid.getChildAt(0), grid);
        assertEquals("Emma Vogel", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        android.widget.ImageView status = row.findViewById(R.id.imgOnlineStatus);
        // The row reused from an online member must be switched to the offline drawable, not keep
        // the online one.
        assertEquals(R.drawable.jom_friend_member_offline, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aNearbyPageMarkedVisibleBeforeItsViewIsMadeStillShowsTheMembers() {
        locationFix(48.8566, 2.3522);
        ActivityDiscover screen = discover();
        android.widget.FrameLayout box = new android.widget.FrameLayout(screen);
        // A fragment container needs a view id; generateViewId gives one that can't clash with the
        // layout's ids.
        box.setId(View.generateViewId());
        ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).addView(box);
        // what a pager does for the page that it shows first: made, marked visible, then added
        com.soltadex.components.Pager pager = new com.soltadex.components.Pager(screen.getSupportFragmentManager(), 3, screen);
        // The pager is built with 3 pages; page 1, the nearby tab, is made primary before
        // finishUpdate adds its view to box, and its grid must still fill with all 5 members.
        pager.startUpdate(box);
        Object nearby = pager.instantiateItem(box, 1);
        pager.setPrimaryItem(box, 1, nearby);
        pager.finishUpdate(box);
        settle();
        GridView grid = box.findViewById(R.id.lstfriendByGPS);
        assertEquals(5, grid.getAdapter().getCount());
    }
    @Test
    public void theHeaderShowsTheSearchOfTheTabShownNotOfTheTabMadeAhead() {
        // On the cards tab the header hides the member search and shows the global search icon;
        // after switching to nearby these swap and Constant.global_tabs is false.
        ActivityDiscover screen = discover();
        View header = screen.getHeaderView();
        assertEquals(View.GONE, header.findViewById(R.id.laySearchMember).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.imgGlobalSearch).getVisibility());
        screen.findViewById(R.id.tabNearby).performClick();
        advance(100);
        settle();
        assertEquals(View.VISIBLE, header.findViewById(R.id.laySearchMember).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.imgGlobalSearch).getVisibility());
        assertFalse(Constant.global_tabs);
    }
}
