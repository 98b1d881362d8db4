/*
 * Drives the global search screen under Robolectric. Setup signs in, empties the RECENT_SEARCH
 * preference, taps the search icon in the friend list's header, and builds the search activity
 * from the intent that tap started. Each test types a keyword through search(), which sets the
 * text, moves the clock and settles. It then reads the visible result rows with results().
 * Emptying the cache before every test means each test sees only its own recent searches, and the
 * cache test depends on that.
 */
package com.soltadex.components.jomsocial;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.almebex.src.AppTestBase;
import com.almebex.src.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The global search of members and groups, its recent-search cache, and the search by type. */
public class GlobalSearchTest extends AppTestBase {

    private JomAjaxSearchModuleActivity screen;

    @Before
    public void signInAndOpenTheSearchFromTheHeader() {
        signIn("alice", "alice123");
        new UtilsStore(app()).setPreference("RECENT_SEARCH", "");
        JomFriendListActivity master = Robolectric.buildActivity(JomFriendListActivity.class).setup().get();
        master.getHeaderView().findViewById(R.id.imgGlobalSearch).performClick();
        // The search screen is built from the intent the header click started, so it receives
        // whatever extras that click put in.
        screen = Robolectric.buildActivity(JomAjaxSearchModuleActivity.class, nextStarted()).setup().get();
        settle();
    }

    private void search(String keyword) {
        ((EditText) screen.findViewById(R.id.mt_editText)).setText(keyword);
        // The clock moves 700 ms before settling so the delayed search fires. The back test
        // presses back after only 200 ms and expects no search to have started.
        advance(700);
        settle();
    }

    /** The names (members) and titles (groups, or the typed search's rows) of the shown results. */
    private List<String> results() {
        ViewGroup list = screen.findViewById(R.id.lstGroup);
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // A row can hold a member name or a group title, so both ids are tried on every row.
            // Only views that are shown are counted, so hidden text views add nothing.
            for (int id : new int[]{R.id.txtName, R.id.txtGroupTitle}) {
                View text = list.getChildAt(i).findViewById(id);
                if (text != null && text.isShown()) {
                    shown.add(((TextView) text).getText().toString());
                }
            }
        }
        return shown;
    }

    @Test
    public void aKeywordFindsMembersAndGroupsThatOpenTheirScreens() {
        search("dan");
        // Member rows are expected before group rows. The clicks below rely on child 0 being the
        // member and child 1 the group.
        assertEquals(Arrays.asList("Dana Brooks", "Dana's Book Club"), results());

        ViewGroup list = screen.findViewById(R.id.lstGroup);
        list.getChildAt(0).findViewById(R.id.lnrFriend).performClick();
        Intent profile = nextStarted();
        assertEquals(JomProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("4", profile.getStringExtra("IN_USERID"));

        list.getChildAt(1).findViewById(R.id.lnrGroupItem).performClick();
        Intent group = nextStarted();
        assertEquals(JomGroupDetailsActivity_v30.class.getName(), group.getComponent().getClassName());
        JomGroupDetailsActivity details = Robolectric.buildActivity(JomGroupDetailsActivity_v30.class, group).setup().get();
        assertEquals("2 members", text(details, R.id.txtGroupMember));

        search("xyz");
        assertEquals(screen.getString(R.string.no_record_found), text(shownDialog(), R.id.txtDialogMessage));

        ((Spinner) screen.findViewById(R.id.spnSearchType)).setSelection(2);
        settle();
        ((EditText) screen.findViewById(R.id.editEventSearch)).setText("run");
        settle();
        assertEquals(Arrays.asList("Retiro 10K Fun Run"), results());
    }

    @Test
    public void anEarlierSearchShowsFromTheRecentCacheFirst() {
        search("dan");
        search("bru");
        assertEquals(Arrays.asList("Bruno Silva"), results());
        // From here the server can't be reached, as the code599 dialog shows. The results for
        // "Dan" can therefore only come from the recent cache, and the capital letter shows the
        // cached lookup matched "dan" regardless of case.
        setServerUrl("http://localhost:1/api");
        search("Dan");
        assertEquals(Arrays.asList("Dana Brooks", "Dana's Book Club"), results());
        assertEquals(screen.getString(R.string.code599), text(shownDialog(), R.id.txtDialogMessage));
    }

    @Test
    public void searchingAgainAfterTheServersResultsShowsThemOnce() {
        search("dan");
        JomAutoSearchFragment shown = (JomAutoSearchFragment) screen.getSupportFragmentManager().findFragmentById(R.id.lnrFragment);
        // Forcing the fragment to update again after the server's results arrived must not append
        // duplicates. The list must still hold exactly the two rows.
        shown.update();
        settle();
        assertEquals(Arrays.asList("Dana Brooks", "Dana's Book Club"), results());
    }

    @Test
    public void backBeforeTheSearchStartsClosesTheScreenWithoutSearching() {
        ActivityController<JomAjaxSearchModuleActivity> search = Robolectric.buildActivity(JomAjaxSearchModuleActivity.class).setup();
        ((EditText) search.get().findViewById(R.id.mt_editText)).setText("dan");
        advance(200);
        // A full back press, down then up, is sent before the 700 ms search delay has passed.
        search.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        search.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(search.get().isFinishing());
        // The activity is torn down before the rest of the delay elapses. The check that follows
        // proves no search fragment was attached after destruction.
        search.pause().stop().destroy();
        advance(600);
        settle();
        assertNull(search.get().getSupportFragmentManager().findFragmentById(R.id.lnrFragment));
    }
}
