package com.soltadex.components.jomsocial;

import android.view.View;

import com.almebex.src.R;

/**
 * The discover screen (its tabs come with the discover issue).
 */
public class ActivityDiscover extends JomMasterActivity {

    /** The bar of the discover tabs. */
    public static View lnrBottomTab;

    @Override
    public int setLayoutId() {
        return R.layout.activity_discover;
    }

    @Override
    public void initComponents() {
    }

    @Override
    public void prepareViews() {
    }

    @Override
    public void setActionListeners() {
    }
}
