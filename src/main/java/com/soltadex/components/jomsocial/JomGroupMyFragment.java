package com.soltadex.components.jomsocial;

import com.soltadex.library.jomsocial.JomGroupDataProvider;
import com.soltadex.weservice.WebCallListener;

/** The My groups tab: the groups the user is in, in the all-groups grid. */
public class JomGroupMyFragment extends JomGroupAllFragment {

    @Override
    void getGroupList(JomGroupDataProvider provider, WebCallListener listener) {
        provider.getMyGroupList(listener);
    }

    /** Loads the list again from its first page (with the progress wheel); a hidden tab loads when shown. */
    public void getMyGroup(boolean isProgressShow) {
        if (isAdded()) {
            getAllGroup(isProgressShow);
        }
    }
}
