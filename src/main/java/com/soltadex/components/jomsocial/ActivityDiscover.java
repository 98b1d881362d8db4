package com.soltadex.components.jomsocial;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.almebex.src.R;
import com.soltadex.components.Pager;

/**
 * The discover screen: Pager's three tabs (0 the advanced search's results, 1 the members
 * nearby, 2 the member cards) with a tab bar under them. It opens on the results when the
 * advanced search sent its filters (extras), else on the member cards. The header's member
 * search opens the advanced search.
 */
public class ActivityDiscover extends JomMasterActivity {

    /** The bar of the discover tabs. */
    public static View lnrBottomTab;

    private static final int[] TABS = {R.id.tabSearchResults, R.id.tabNearby, R.id.tabMembers};
    private ViewPager pager;

    @Override
    public int setLayoutId() {
        return R.layout.activity_discover;
    }

    @Override
    public void initComponents() {
        lnrBottomTab = findViewById(R.id.lnrBottomTab);
        pager = findViewById(R.id.pagerDiscover);
        pager.setAdapter(new Pager(getSupportFragmentManager(), TABS.length, this));
    }

    @Override
    public void prepareViews() {
        int first = getIntent().getExtras() != null ? 0 : 2;
        pager.setCurrentItem(first, false);
        markTab(first);
    }

    private void markTab(int position) {
        for (int i = 0; i < TABS.length; i++) {
            findViewById(TABS[i]).setSelected(i == position);
        }
    }

    @Override
    public void setActionListeners() {
        for (int i = 0; i < TABS.length; i++) {
            final int position = i;
            findViewById(TABS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markTab(position);
            }
        });
        getHeaderView().findViewById(R.id.laySearchMember).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNew(JomAdvanceSearchActivity.class, ActivityDiscover.this, false);
            }
        });
    }
}
