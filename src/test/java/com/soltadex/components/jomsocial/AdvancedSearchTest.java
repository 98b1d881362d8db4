/*
 * Tests of the advanced search screen and the results tab it opens. Before each test the member
 * signs in, the static match operator is reset and the screen is built and settled. Helpers drag a
 * range seek bar by touch, set a criterion, pick dates and filter the country list. results()
 * opens ActivityDiscover with the started intent and reads the "user_name" of every row. Most
 * tests check both the extras the search sends and the names the stub server's data gives back.
 */
package com.soltadex.components.jomsocial;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.almebex.src.AppTestBase;
import com.almebex.src.R;
import com.soltadex.customviews.RangeSeekBarCustom;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The advanced search and its results (tab 0 of the discover screen). */
public class AdvancedSearchTest extends AppTestBase {

    private JomAdvanceSearchActivity search;

    @Before
    public void openTheSearch() {
        signIn("alice", "alice123");
        // operator is static, so it is reset here to keep a match mode chosen in one test from
        // carrying into the next.
        JomAdvanceSearchActivity.operator = "and";
        search = Robolectric.buildActivity(JomAdvanceSearchActivity.class).setup().get();
        settle();
        advance(100);
    }

    /** A finger across the view at mid-height, between two shares of its width. */
    private static void drag(View view, float from, float to) {
        // Down at the "from" share and move and up at the "to" share, 20 ms apart, at mid-height.
        // For example, drag(ages, 0, 0.135f) presses at the left edge and lets go at 13.5% of the
        // width.
        long start = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float share = i == 0 ? from : to;
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20, actions[i], view.getWidth() * share, view.getHeight() / 2f, 0));
        }
    }

    /** The names that the discover screen's results tab lists for the search's intent. */
    @SuppressWarnings("unchecked")
    private static List<String> results(Intent searched) {
        assertEquals(ActivityDiscover.class.getName(), searched.getComponent().getClassName());
        ActivityDiscover discover = Robolectric.buildActivity(ActivityDiscover.class, searched).setup().get();
        settle();
        ListView list = discover.findViewById(R.id.lstSearchResult);
        List<String> names = new ArrayList<String>();
        // A null adapter yields an empty list rather than a failure.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((Map<String, String>) list.getAdapter().getItem(i)).get("user_name"));
        }
        return names;
    }

    @Test
    public void genderAndAgeRangeThenSearchListsOnlyTheMatchingMembers() {
        search.findViewById(R.id.imgMen).performClick();
        RangeSeekBarCustom<?> ages = search.findViewById(R.id.rangeSeekAgeBetween);
        // The lower thumb is dragged right from the left edge and the upper thumb left from the
        // right edge; the extras must carry whatever values the bar then holds.
        drag(ages, 0, 0.135f);
        drag(ages, 1, 0.2f);
        search.findViewById(R.id.btnSearchDone).performClick();
        Intent searched = nextStarted();
        assertEquals("COM_COMMUNITY_MALE", searched.getStringExtra("SEL_SEX"));
        assertEquals(String.valueOf(ages.getSelectedMinValue()), searched.getStringExtra("FROM_AGE"));
        assertEquals(String.valueOf(ages.getSelectedMaxValue()), searched.getStringExtra("TO_AGE"));
        assertEquals(Arrays.asList("Chen Wei", "Hugo Laurent"), results(searched));
    }

    private void criterion(int field, String value) {
        ((Spinner) search.findViewById(R.id.spCriteria)).setSelection(field);
        // The clock is advanced after the spinner selection so its listener runs before the value
        // is typed.
        advance(100);
        ((EditText) search.findViewById(R.id.txtValue)).setText(value);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void criteriaFromTheServersFormMatchAnyOrAll() {
        // Criterion 3 is added to the list before criterion 0 is set, so the search carries two
        // criteria.
        criterion(3, "Ber");
        search.findViewById(R.id.btnAddCriteria).performClick();
        advance(100);
        criterion(0, "Hugo");
        // Match-any gives the union of both criteria's matches.
        search.findViewById(R.id.rbMatchAnyCriteria).performClick();
        search.findViewById(R.id.btnSearch).performClick();
        Intent searched = nextStarted();
        ArrayList<HashMap<String, String>> criteria = (ArrayList<HashMap<String, String>>) searched.getSerializableExtra("CRITERIA");
        assertEquals(2, criteria.size());
        assertEquals(Arrays.asList("Emma Vogel", "Hugo Laurent"), results(searched));

        // The same intent opened again after choosing match-all gives no names, so the match mode
        // is read from state outside this intent.
        search.findViewById(R.id.rbMatchAllCriteria).performClick();
        assertEquals(new ArrayList<String>(), results(searched));
    }

    private void pickDate(int field, int year, int month, int day) {
        search.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) shownDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void aDateRangeCriterionTakesBothDatesFromThePickers() {
        ((Spinner) search.findViewById(R.id.spCriteria)).setSelection(2);
        // The clock is advanced twice after choosing field 2 before the second value's container
        // is checked as visible.
        advance(100);
        advance(100);
        assertEquals(View.VISIBLE, search.findViewById(R.id.containsToValue).getVisibility());
        // Months are zero-based: 0 is January and 11 is December, so the fields read 1990-01-01
        // and 1995-12-31.
        pickDate(R.id.txtValueFrom, 1990, 0, 1);
        pickDate(R.id.txtValueTo, 1995, 11, 31);
        assertEquals("1990-01-01", ((EditText) search.findViewById(R.id.txtValueFrom)).getText().toString());
        search.findViewById(R.id.btnSearch).performClick();
        assertEquals(Arrays.asList("Chen Wei", "Dana Brooks", "Hugo Laurent"), results(nextStarted()));
    }
    /** Types into the country search and waits for its filter to show the rows. */
    private static ListView filterCountries(android.app.Dialog dialog, String text, int rows) throws InterruptedException {
        ((EditText) dialog.findViewById(R.id.edtRegSelLang)).setText(text);
        ListView list = dialog.findViewById(R.id.lstlang);
        // Polls up to 200 times at 10 ms with settle() until the row count matches. It returns the
        // list either way, so the caller's assert reports a timeout.
        for (int i = 0; i < 200 && list.getAdapter().getCount() != rows; i++) {
            Thread.sleep(10);
            settle();
        }
        return list;
    }

    @Test
    public void clearingTheCountrySearchBringsBackEveryCountry() throws InterruptedException {
        search.findViewById(R.id.spiSearchCountry).performClick();
        android.app.Dialog dialog = shownDialog();
        // The unfiltered list has 247 countries, "ger" leaves 4, and clearing the text must bring
        // all 247 back.
        assertEquals(247, ((ListView) dialog.findViewById(R.id.lstlang)).getAdapter().getCount());
        assertEquals(4, filterCountries(dialog, "ger", 4).getAdapter().getCount());
        assertEquals(247, filterCountries(dialog, "", 247).getAdapter().getCount());
    }
    @Test
    @SuppressWarnings("unchecked")
    public void withoutTheServersFormSearchByCriteriaOpensTheResultsWithNoCriteria() {
        // Port 1 on localhost is unreachable, so the criteria form cannot load; the dialog shown
        // is dismissed, and searching must still open results with an empty criteria list.
        setServerUrl("http://localhost:1/api");
        JomAdvanceSearchActivity offline = Robolectric.buildActivity(JomAdvanceSearchActivity.class).setup().get();
        settle();
        shownDialog().dismiss();
        offline.findViewById(R.id.btnSearch).performClick();
        Intent searched = nextStarted();
        assertEquals(ActivityDiscover.class.getName(), searched.getComponent().getClassName());
        assertEquals(0, ((ArrayList<HashMap<String, String>>) searched.getSerializableExtra("CRITERIA")).size());
    }
}
