/*
 * Exercises the groups screen: the grid filled from the stub server, joining a group, and creating
 * a group through the dialog form built from the server's fields. It also covers the My and
 * Pending tabs, keyword search, and the site setting that hides creation. Tests open the screen
 * with open(), act on tiles, the header or the form, and settle. They read titles from the grid's
 * adapter rather than its views, so groups scrolled below the visible area count too. The
 * assertions rely on the server starting with four groups, so the first created group gets id 5.
 */
package com.soltadex.components.jomsocial;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.almebex.src.AppTestBase;
import com.almebex.src.R;
import com.soltadex.customviews.ProgressHUD;
import com.google.gson.JsonElement;
import com.smart.framework.SmartListItem;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The groups screen's grids, joining, creating a group from the server's form, the tabs and search (on a phone tall enough for the grid's end to show). */
@Config(qualifiers = "h800dp")
public class GroupsTest extends AppTestBase {

    private JomGroupActivity screen;

    @Before
    public void signInWithTheSiteConfiguration() {
        signIn("alice", "alice123");
    }

    private void open() {
        screen = Robolectric.buildActivity(JomGroupActivity.class).setup().get();
        settle();
    }

    private ViewGroup tile(int position) {
        // The index counts the child views currently laid out, not adapter positions, so it is
        // valid only while the wanted tile is on screen.
        return (ViewGroup) ((ViewGroup) screen.findViewById(R.id.lstGroup)).getChildAt(position);
    }

    /** The header's add icon, then the form filled with a new group and submitted. */
    private static void createLisbonSurfers(JomGroupActivity groups) {
        // The activity is a parameter, so this also works on a controller-built screen that is not
        // the screen field, as in the reopen test.
        groups.getHeaderView().findViewById(R.id.imgGroupAdd).performClick();
        settle();
        Dialog form = shownDialog();
        ((EditText) form.findViewById(R.id.edtGroupName)).setText("Lisbon Surfers");
        ((EditText) form.findViewById(R.id.edtGroupDesc)).setText("Early waves at Carcavelos.");
        form.findViewById(R.id.btnGoing).performClick();
        settle();
    }

    /** The titles of the grid's groups, shown or further down. */
    private List<String> titles() {
        List<String> titles = new ArrayList<String>();
        Adapter grid = ((GridView) screen.findViewById(R.id.lstGroup)).getAdapter();
        for (int i = 0; i < grid.getCount(); i++) {
            // Each adapter item is a SmartListItem whose first value is the group's map, and that
            // map's title key gives the text. A group without a title would throw here rather than
            // be skipped.
            titles.add(((Map<?, ?>) ((SmartListItem) grid.getItem(i)).getValues().get(0)).get("title").toString());
        }
        return titles;
    }

    @Test
    public void theGridPagesThroughAllGroupsJoinsOnceAndOpensAGroup() {
        open();
        // page 1 has three groups; the grid's end shows, so page 2 follows
        assertEquals(Arrays.asList("Paris Music Lovers", "Madrid Runners", "Dana's Book Club", "Berlin Photo Walks"), titles());

        // The server check looks for "1" in group 2's members. The test therefore expects tile 1
        // to be group 2 and the signed-in user to have id 1.
        tile(1).findViewById(R.id.tvGroupFollow).performClick();
        settle();
        assertEquals(screen.getString(R.string.joinreqsent), ShadowToast.getTextOfLatestToast());
        assertTrue(server.find("groups", "2").getAsJsonArray("members").toString().contains("\"1\""));
        // A second click on the same tile must not join again; the server's refusal shows as the
        // code708 dialog.
        tile(1).findViewById(R.id.tvGroupFollow).performClick();
        settle();
        assertEquals(screen.getString(R.string.code708), text(shownDialog(), R.id.txtDialogMessage));

        tile(0).performClick();
        Intent details = nextStarted();
        assertEquals(JomGroupDetailsActivity_v30.class.getName(), details.getComponent().getClassName());
        // The whole group map travels as a serializable extra, and its title is read straight from
        // the intent.
        assertEquals("Paris Music Lovers", ((Map<?, ?>) details.getSerializableExtra("IN_GROUP_DETAILS")).get("title"));
    }

    @Test
    public void theServersFormCreatesAGroupThatShowsUnderMyGroups() {
        open();
        screen.getHeaderView().findViewById(R.id.imgGroupAdd).performClick();
        settle();
        Dialog form = shownDialog();
        // Submitting the empty form must fail locally with a toast. The group count staying at 4
        // shows that no save reached the server.
        form.findViewById(R.id.btnGoing).performClick();
        settle();
        assertEquals("Please enter group name", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.db().getAsJsonArray("groups").size());

        ((EditText) form.findViewById(R.id.edtGroupName)).setText("Lisbon Surfers");
        ((EditText) form.findViewById(R.id.edtGroupDesc)).setText("Early waves at Carcavelos.");
        ((Spinner) form.findViewById(R.id.spinner)).setSelection(2);
        form.findViewById(R.id.btnGoing).performClick();
        settle();
        assertEquals("Sports", server.find("groups", "5").get("category").getAsString());

        screen.findViewById(R.id.txtGroupMy).performClick();
        settle();
        // The My tab shows the groups the user belongs to, with the new group last.
        assertEquals(Arrays.asList("Paris Music Lovers", "Dana's Book Club", "Lisbon Surfers"), titles());
    }

    @Test
    public void withoutTheServerTheErrorShowsWithoutTheProgressWheel() {
        // The URL is set before opening so the very first load fails.
        setServerUrl("http://localhost:1/api");
        open();
        assertEquals(screen.getString(R.string.code599), text(shownDialog(), R.id.txtDialogMessage));
        // Every dialog shown during the test is checked, not only the latest. A progress wheel
        // still showing behind the error dialog would therefore fail the test.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof ProgressHUD && dialog.isShowing());
        }
    }

    @Test
    public void afterAGroupIsCreatedTheGroupsScreenOpenedAgainShowsAllGroups() {
        ActivityController<JomGroupActivity> first = Robolectric.buildActivity(JomGroupActivity.class).setup();
        settle();
        createLisbonSurfers(first.get());
        // The first screen is closed and destroyed before a fresh one opens. The new screen must
        // list all five groups, including the created one.
        first.get().onBackPressed();
        first.pause().stop().destroy();

        open();
        assertEquals(Arrays.asList("Paris Music Lovers", "Madrid Runners", "Dana's Book Club", "Berlin Photo Walks",
                "Lisbon Surfers"), titles());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theFormSendsEachOfItsFieldsOnce() throws ReflectiveOperationException {
        // The server's registered groupSave task is read by reflection so it can be wrapped. The
        // wrapper records each field name sent, then runs the original task, so the save itself
        // behaves as usual.
        java.lang.reflect.Field tasks = StubServer.class.getDeclaredField("tasks");
        tasks.setAccessible(true);
        final StubServer.Task save = ((Map<String, StubServer.Task>) tasks.get(server)).get("groupSave");
        final List<String> sent = new ArrayList<String>();
        server.register("groupSave", call -> {
            for (JsonElement field : call.params.getAsJsonArray("fields")) {
                sent.add(field.getAsJsonObject().get("name").getAsString());
            }
            return save.run(call);
        });
        try {
            open();
            createLisbonSurfers(screen);
        } finally {
            server.register("groupSave", save);
        }
        // The names are compared as an ordered list, so a field sent twice, missing or out of
        // order fails the test.
        assertEquals(Arrays.asList("name", "description", "categoryid", "approvals", "photopermission-admin",
                "photopermission-member", "grouprecentphotos"), sent);
    }

    @Test
    public void pendingTabAndSearchByKeyword() {
        open();
        screen.findViewById(R.id.txtGroupPending).performClick();
        settle();
        assertEquals(Arrays.asList("Madrid Runners", "Berlin Photo Walks"), titles());

        EditText search = screen.editGroupSearch;
        // An empty keyword sets the required-value error on the field instead of searching.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(screen.getString(R.string.validation_value_required), search.getError().toString());
        search.setText("walks");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        assertEquals(Arrays.asList("Berlin Photo Walks"), titles());
        // The search icon is expected to run the same search as the keyboard's search action.
        search.setText("club");
        screen.findViewById(R.id.imgSearch).performClick();
        settle();
        assertEquals(Arrays.asList("Dana's Book Club"), titles());
    }

    @Test
    public void theClearedSearchShowsAllGroupsAndThePendingTabOpensItsListAgain() {
        open();
        screen.findViewById(R.id.txtGroupPending).performClick();
        settle();
        EditText search = screen.editGroupSearch;
        search.setText("walks");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle();
        // Clearing the text, with no search action, brings back all four groups. Pressing Pending
        // afterwards must reload its two groups rather than keep the earlier search's result.
        search.setText("");
        settle();
        assertEquals(Arrays.asList("Paris Music Lovers", "Madrid Runners", "Dana's Book Club", "Berlin Photo Walks"), titles());
        screen.findViewById(R.id.txtGroupPending).performClick();
        settle();
        assertEquals(Arrays.asList("Madrid Runners", "Berlin Photo Walks"), titles());
    }

    @Test
    public void withoutGroupCreationNeitherTheButtonNorTheHeaderIconShows() {
        // Turning off groupCreate in the site config, then running the setup sign-in again, must
        // hide both the create button and the header's add icon.
        server.db().getAsJsonObject("config").addProperty("groupCreate", "0");
        signInWithTheSiteConfiguration();
        open();
        assertEquals(View.GONE, screen.findViewById(R.id.btnGroupCreate).getVisibility());
        assertEquals(View.GONE, screen.getHeaderView().findViewById(R.id.imgGroupAdd).getVisibility());
    }
}
