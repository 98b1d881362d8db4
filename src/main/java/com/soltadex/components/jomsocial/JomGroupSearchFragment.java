package com.soltadex.components.jomsocial;

import com.soltadex.library.jomsocial.JomGroupDataProvider;
import com.soltadex.weservice.WebCallListener;

/** The groups whose title has the keyword, in the all-groups grid. */
public class JomGroupSearchFragment extends JomGroupAllFragment {

    private String keyword;

    /** The keyword of the search; a search already showing loads its matches again. */
    public void setSerachKeyword(String keyword) {
        this.keyword = keyword;
        if (isAdded()) {
            update();
        }
    }

    @Override
    void getGroupList(JomGroupDataProvider provider, WebCallListener listener) {
        provider.getSearchGroupList(keyword, listener);
    }
}
