/*
 * Shows one type of search result as a paging list. The type and keyword are set before the views
 * are prepared. prepareViews asks for the first page, and the scroll listener asks for the next
 * page once the last row is visible. Each 200 answer is appended to the same adapter, so pages
 * accumulate. The provider's isCalling and hasNextPage decide whether a further request goes out.
 */
package com.soltadex.components.jomsocial;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.almebex.src.R;
import com.androidquery.AQuery;
import com.smart.framework.SmartFragment;
import com.soltadex.library.jomsocial.JomMembersDataProvider;
import com.soltadex.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The search of one type (setType: members, groups, events or videos) for the keyword: the
 * server's matches in a list (name or title, country or description, picture), the next page
 * when the list's end shows. The group, event and video searches are this one with their type.
 */
public class JomFriendAutoSearchFragment extends SmartFragment {

    /**
     * This is set through setSerachKeyword before the first load; if never set, it stays null and
     * is passed on as is.
     */
    private String keyword;
    /**
     * Subclass constructors set this, for example to "events"; a plain instance needs setType
     * before it loads.
     */
    private String type;
    private JomMembersDataProvider provider;
    private ArrayAdapter<HashMap<String, String>> adapter;

    public void setSerachKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int setLayoutId() {
        return R.layout.jom_group_search_fragment;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {
        provider = new JomMembersDataProvider(getActivity());
        // The adapter starts empty and rows are only ever added; nothing here clears it or reloads
        // for a new keyword.
        adapter = new ArrayAdapter<HashMap<String, String>>(getActivity(), R.layout.jom_member_row) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                if (row == null) {
                    row = LayoutInflater.from(getContext()).inflate(R.layout.jom_member_row, parent, false);
                }
                HashMap<String, String> match = getItem(position);
                // Member rows are told apart by the user_name key; other results use title,
                // description and avatar instead.
                boolean member = match.containsKey("user_name");
                ((TextView) row.findViewById(R.id.txtName)).setText(match.get(member ? "user_name" : "title"));
                ((TextView) row.findViewById(R.id.txtCountry)).setText(match.get(member ? "user_country" : "description"));
                new AQuery(row).id(R.id.imgFriend).image(match.get(member ? "user_avatar" : "avatar"));
                return row;
            }
        };
        ((ListView) currentView.findViewById(R.id.lstGroup)).setAdapter(adapter);
    }

    @Override
    public void prepareViews(View currentView) {
        loadPage();
    }

    @Override
    public void setActionListeners(View currentView) {
        ((ListView) currentView.findViewById(R.id.lstGroup)).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // This fires when the last row is at least partly shown, for example first 10 plus
                // visible 5 reaching total 15. The total > 0 check stops it on the empty list
                // before the first page arrives, and isCalling blocks a second request while one
                // is running.
                if (total > 0 && first + visible >= total && !provider.isCalling() && provider.hasNextPage()) {
                    loadPage();
                }
            }
        });
    }

    private void loadPage() {
        provider.getSearchList(type, keyword, new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
            }

            @Override
            public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> data, Object extra) {
                // A failed page is dropped with no message; the next scroll event at the end may
                // ask for it again.
                if (responseCode == 200) {
                    adapter.addAll(data);
                }
            }
        });
    }
}
