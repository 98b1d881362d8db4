package com.soltadex.components.jomsocial;

import com.soltadex.library.jomsocial.JomGroupDataProvider;
import com.soltadex.weservice.WebCallListener;

/** The Pending tab: the groups the user is invited to, in the all-groups grid (Follow joins). */
public class JomGroupPendingFragment extends JomGroupAllFragment {

    @Override
    void getGroupList(JomGroupDataProvider provider, WebCallListener listener) {
        provider.getPendingGroupList(listener);
    }
}
