package com.soltadex.components.jomsocial;

import com.almebex.src.R;

/**
 * The messages screen (its conversations come with the chat issue).
 */
public class JomMessageActivity extends JomMasterActivity {

    @Override
    public int setLayoutId() {
        return R.layout.jom_message;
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
