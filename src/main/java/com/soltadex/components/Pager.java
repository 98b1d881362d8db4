/*
 * Supplies the three search tabs of a ViewPager hosted by JomMasterActivity: a discover search, a
 * GPS nearby search and a member list. Besides creating fragments, the adapter changes the
 * activity's header. It hides the notification icons, sets the title to the discover string, and
 * switches between the member search layout and the global search icon. It also writes the static
 * Constant.global_tabs flag, which is true only for the first tab.
 */
package com.soltadex.components;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.almebex.src.R;
import com.soltadex.components.jomsocial.ActivityFindMembers;
import com.soltadex.components.jomsocial.ActivityFindMembersByGPS;
import com.soltadex.components.jomsocial.Constant;
import com.soltadex.components.jomsocial.JomAdvanceSearchDetailActivity;
import com.soltadex.components.jomsocial.JomMasterActivity;
import com.smart.framework.SmartFragment;

/**
 * Adapter for the search tabs. Creating each tab also rewrites the header views of the hosting
 * JomMasterActivity and sets Constant.global_tabs; showing a tab sets them for that tab.
 */
public class Pager extends FragmentStatePagerAdapter {
    /**
     * Number of pages the pager shows; getItem builds fragments only for positions 0 to 2 and
     * returns null for any other position.
     */
    int tabCount;
    /**
     * Every header update casts this to JomMasterActivity, so any other Context throws
     * ClassCastException on first use.
     */
    Context context;

    public Pager(FragmentManager fm, int tabCount,Context context) {
        super(fm);

        this.tabCount = tabCount;
        this.context = context;
    }


    /**
     * This runs when the pager creates a fragment. That includes neighbouring pages it builds
     * ahead of time, not only the tab being shown, so setPrimaryItem sets the search controls
     * and Constant.global_tabs again for the tab being shown.
     */
    @Override
    public Fragment getItem(int position) {

        //Returning the current tabs
        switch (position) {
            // Discover tab: the only case that sets global_tabs to true. It shows the member
            // search layout and hides the global search icon.
            case 0:
                Constant.global_tabs = true;
                JomAdvanceSearchDetailActivity searchResultsTab = new JomAdvanceSearchDetailActivity();
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.imgFriendNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.imgMessageNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.imgGlobalNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.txtGlobalNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.txtMessageNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.txtFriendNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.tvNewHeader).setVisibility(View.VISIBLE);
                ((TextView)((JomMasterActivity)context).getHeaderView().findViewById(R.id.tvNewHeader)).setText(context.getResources().getString(R.string.discover));
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.laySearchMember).setVisibility(View.VISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.imgGlobalSearch).setVisibility(View.GONE);
                return searchResultsTab;
            // Nearby tab: the header changes match tab 0 exactly; the only difference is that
            // global_tabs is cleared.
            case 1:
                Constant.global_tabs = false;
                ActivityFindMembersByGPS nearbyTab = new ActivityFindMembersByGPS();
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.imgFriendNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.imgMessageNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.imgGlobalNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.txtGlobalNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.txtMessageNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.txtFriendNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.tvNewHeader).setVisibility(View.VISIBLE);
                ((TextView)((JomMasterActivity)context).getHeaderView().findViewById(R.id.tvNewHeader)).setText(context.getResources().getString(R.string.discover));
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.laySearchMember).setVisibility(View.VISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.imgGlobalSearch).setVisibility(View.GONE);
                return nearbyTab;
            // Member list tab: the search controls are the reverse of tabs 0 and 1, with
            // laySearchMember gone and imgGlobalSearch shown.
            case 2:
                Constant.global_tabs = false;
                ActivityFindMembers membersTab = new ActivityFindMembers();
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.imgFriendNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.imgMessageNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.imgGlobalNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.txtGlobalNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.txtMessageNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.txtFriendNotification).setVisibility(View.INVISIBLE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.tvNewHeader).setVisibility(View.VISIBLE);
                ((TextView)((JomMasterActivity)context).getHeaderView().findViewById(R.id.tvNewHeader)).setText(context.getResources().getString(R.string.discover));
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.laySearchMember).setVisibility(View.GONE);
                ((JomMasterActivity)context).getHeaderView().findViewById(R.id.imgGlobalSearch).setVisibility(View.VISIBLE);
                return membersTab;
            default:
                // Reached only when tabCount is above 3.
                return null;
        }
    }

    /** The pager calls this for the tab being shown once it has made the neighbouring ones. */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Keeps the superclass behaviour of marking the shown fragment as the current, visible
        // one.
        super.setPrimaryItem(container, position, object);
        // Mirrors the per-tab values from getItem. Position 0 gives true and 1 gives false.
        // Position 2 gives false, hides the search layout and shows the global search icon. Only
        // these two header views are switched; the notification views stay as getItem left them.
        Constant.global_tabs = position == 0;
        ((JomMasterActivity)context).getHeaderView().findViewById(R.id.laySearchMember).setVisibility(position == 2 ? View.GONE : View.VISIBLE);
        ((JomMasterActivity)context).getHeaderView().findViewById(R.id.imgGlobalSearch).setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * Fixed at construction; the pager uses it to bound the positions it passes to getItem.
     */
    @Override
    public int getCount() {
        return tabCount;
    }
}
