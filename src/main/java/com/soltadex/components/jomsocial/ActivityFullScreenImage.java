package com.soltadex.components.jomsocial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.almebex.src.R;
import com.soltadex.customviews.SoltadexTextView;

/**
 * Shows the single image passed in the IMAGE_URL extra, with the header's notification icons and
 * counters hidden.
 */
public class ActivityFullScreenImage extends JomMasterActivity {

    private ImageView imgFullScreen;

    private String IMAGE_URL;

    private AQuery androidQuery;

    public int setLayoutId() {
        return R.layout.activity_full_screen_image;
    }

    @Override
    public void initComponents() {

        getIntentData();
        androidQuery = new AQuery(this);
        imgFullScreen = (ImageView) findViewById(R.id.imgFullScreen);

        // The image is cached in memory and on disk and scaled to the device width. A fallback id
        // of 0 means no placeholder image is shown.
        androidQuery.id(imgFullScreen).image(IMAGE_URL, true, true, getDeviceWidth(), 0);

    }

    private void getIntentData() {

        // A missing extra becomes "0" rather than null, so AQuery always receives a string.
        IMAGE_URL = (getIntent().getStringExtra("IMAGE_URL") == null) ? "0"
                : getIntent().getStringExtra("IMAGE_URL");

    }

    @Override
    public void prepareViews() {

        ImageView imgFriendNotification = ((ImageView) getHeaderView()
                .findViewById(R.id.imgFriendNotification));
        imgFriendNotification.setVisibility(View.INVISIBLE);

        ImageView imgMessageNotification = ((ImageView) getHeaderView()
                .findViewById(R.id.imgMessageNotification));
        imgMessageNotification.setVisibility(View.INVISIBLE);

        ImageView imgGlobalNotification = ((ImageView) getHeaderView()
                .findViewById(R.id.imgGlobalNotification));
        imgGlobalNotification.setVisibility(View.INVISIBLE);

        SoltadexTextView txtGlobalNotification = ((SoltadexTextView) getHeaderView()
                .findViewById(R.id.txtGlobalNotification));
        txtGlobalNotification.setVisibility(View.INVISIBLE);

        SoltadexTextView txtMessageNotification = ((SoltadexTextView) getHeaderView()
                .findViewById(R.id.txtMessageNotification));
        txtMessageNotification.setVisibility(View.INVISIBLE);

        SoltadexTextView txtFriendNotification = ((SoltadexTextView) getHeaderView()
                .findViewById(R.id.txtFriendNotification));
        txtFriendNotification.setVisibility(View.INVISIBLE);

        TextView tvHeader = ((TextView) getHeaderView()
                .findViewById(R.id.tvNewHeader));
        tvHeader.setVisibility(View.VISIBLE);
        // Header title is shown but left blank.
        tvHeader.setText("");

    }

    @Override
    public void setActionListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
