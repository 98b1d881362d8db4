package com.almebex.src;

import com.soltadex.common.classes.SoltadexLoginMaster;
import com.soltadex.customviews.SoltadexButton;
import com.soltadex.customviews.SoltadexEditText;

/**
 * The login screen: the user's name first; the password step follows on its own screen.
 */
public class SoltadexLoginActivity extends SoltadexLoginMaster {

    /** True while a new account is being registered. */
    public static boolean IS_REGISTER = false;

    private SoltadexEditText edtUserName;
    private SoltadexButton btnNext;

    @Override
    public int setLayoutId() {
        return R.layout.soltadex_login;
    }

    @Override
    public void initComponents() {
        edtUserName = (SoltadexEditText) findViewById(R.id.edtUserName);
        btnNext = (SoltadexButton) findViewById(R.id.btnNext);
    }

    @Override
    public void prepareViews() {
        edtUserName.setText(getSmartApplication().readSharedPreferences().getString("userName", ""));
    }

    @Override
    public void setActionListeners() {
    }
}
