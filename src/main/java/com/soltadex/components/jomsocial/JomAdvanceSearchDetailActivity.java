/*
 * Builds the search request from the host activity's intent. It copies only the filter extras that
 * are present and turns a missing CRITERIA list into an empty one. Together with
 * JomAdvanceSearchActivity's static operator and avatarOnly, these go to the search provider. The
 * answer either fills the list through an inline adapter or shows a text instead: no matches, or
 * the message for the server's code. A row tap reads that row's user_id and hands it to the host
 * JomMasterActivity's gotoProfile.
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
import com.smart.framework.SmartFragment;
import com.soltadex.library.jomsocial.JomAdvancedSearchDataProvider;
import com.soltadex.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tab 0 of the discover screen: the members that the advanced search matched. The filters
 * (SEL_SEX, FROM_AGE, TO_AGE, COUNTRY, INTERESTS) and the criteria (CRITERIA) come in the
 * discover screen's extras, match any/all and "with avatar" from JomAdvanceSearchActivity; with
 * none of them every member matches. A row opens the member's profile.
 */
public class JomAdvanceSearchDetailActivity extends SmartFragment {

    /**
     * These extra names are copied one-to-one into the filters map; an absent extra is left out,
     * not sent as empty.
     */
    private static final String[] FILTERS = {"SEL_SEX", "FROM_AGE", "TO_AGE", "COUNTRY", "INTERESTS"};
    private ListView lstSearchResult;
    private TextView txtSearchEmpty;

    @Override
    public int setLayoutId() {
        return R.layout.jom_advance_search_detail;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {
        lstSearchResult = currentView.findViewById(R.id.lstSearchResult);
        txtSearchEmpty = currentView.findViewById(R.id.txtSearchEmpty);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void prepareViews(View currentView) {
        HashMap<String, String> filters = new HashMap<String, String>();
        for (String filter : FILTERS) {
            // For example, with only SEL_SEX and COUNTRY present, the map holds just those two
            // keys.
            if (getActivity().getIntent().getStringExtra(filter) != null) {
                filters.put(filter, getActivity().getIntent().getStringExtra(filter));
            }
        }
        // The unchecked cast holds only if the sender put an ArrayList of maps under CRITERIA. An
        // absent extra gives null, which the call below replaces with an empty list.
        ArrayList<HashMap<String, String>> criteria = (ArrayList<HashMap<String, String>>) getActivity().getIntent().getSerializableExtra("CRITERIA");
        // operator and avatarOnly are read from JomAdvanceSearchActivity's static fields, so they
        // hold whatever that screen last set.
        new JomAdvancedSearchDataProvider(getActivity()).search(filters, criteria == null ? new ArrayList<HashMap<String, String>>() : criteria,
                JomAdvanceSearchActivity.operator, JomAdvanceSearchActivity.avatarOnly, new WebCallListener() {
                    @Override
                    public void onProgressUpdate(int progressCount) {
                    }

                    @Override
                    public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object structuredData) {
                        // The answer may arrive after the fragment has left its activity; without
                        // this check, getString and the views below would run with no host.
                        if (getActivity() == null) {
                            return;
                        }
                        // A 200 with an empty list and any other code share the empty text. For
                        // example, code 404 shows the string resource named code404.
                        if (responseCode != 200 || data.isEmpty()) {
                            txtSearchEmpty.setText(responseCode == 200 ? getString(R.string.no_matching_members)
                                    : getString(getResources().getIdentifier("code" + responseCode, "string", getActivity().getPackageName())));
                            txtSearchEmpty.setVisibility(View.VISIBLE);
                            return;
                        }
                        lstSearchResult.setAdapter(new ArrayAdapter<HashMap<String, String>>(getActivity(), R.layout.jom_member_row, data) {
                            @Override
                            public View getView(int position, View view, ViewGroup parent) {
                                // A row is inflated only when no recycled view is given, so a
                                // scrolled list reuses its row views.
                                if (view == null) {
                                    view = getLayoutInflater().inflate(R.layout.jom_member_row, parent, false);
                                }
                                HashMap<String, String> member = getItem(position);
                                ((TextView) view.findViewById(R.id.txtName)).setText(member.get("user_name"));
                                ((TextView) view.findViewById(R.id.txtCountry)).setText(member.get("user_country") + ", " + member.get("user_age"));
                                new AQuery(view).id((ImageView) view.findViewById(R.id.imgFriend)).image(member.get("user_avatar"));
                                return view;
                            }
                        });
                    }
                });
    }

    @Override
    public void setActionListeners(View currentView) {
        // The tapped row's map supplies user_id. The cast to JomMasterActivity expects the
        // fragment to sit in one, as ActivityDiscover does.
        lstSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((JomMasterActivity) getActivity()).gotoProfile(((HashMap<String, String>) parent.getItemAtPosition(position)).get("user_id"));
            }
        });
    }
}
