package com.soltadex.components.jomsocial;

import android.widget.TextView;

import com.almebex.src.R;

/**
 * The landing screen after start-up and sign-in (extras IN_USERID, sharedUrl, sharedType).
 */
public class JomActivitiesActivity extends JomMasterActivity {

    @Override
    public int setLayoutId() {
        return R.layout.jom_activities;
    }

    @Override
    public void initComponents() {
    }

    @Override
    public void prepareViews() {
        ((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(getString(R.string.activities));
    }

    @Override
    public void setActionListeners() {
    }
}
