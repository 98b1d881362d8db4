package com.soltadex.components.jomsocial;

import android.view.View;
import android.view.ViewGroup;

import com.almebex.src.R;
import com.smart.framework.SmartActivity;

/**
 * Base of the signed-in screens: the app's header on top of the screen's own layout.
 */
public abstract class JomMasterActivity extends SmartActivity {

    private View headerView;

    @Override
    public View setLayoutView() {
        Constant.CONTEXT = getApplicationContext();
        View master = getLayoutInflater().inflate(R.layout.jom_master, null);
        headerView = master.findViewById(R.id.layHeader);
        getLayoutInflater().inflate(setLayoutId(), (ViewGroup) master.findViewById(R.id.layContent), true);
        return master;
    }

    public View getHeaderView() {
        return headerView;
    }
}
