/*
 * Shows one image full screen. The URL comes from the IMAGE_URL intent extra and is loaded with
 * AQuery at device width, while the shared header has its notification icons and counters hidden
 * and an empty title.
 */
package com.soltadex.components.jomsocial;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.almebex.src.R;

public class ActivityFullScreenImage extends JomMasterActivity {

    private ImageView imgFullScreen;

    private String IMAGE_URL;

    private AQuery androidQuery;

    public int setLayoutId() {
        return R.layout.activity_full_screen_image;
    }

    @Override
    public void initComponents() {

        // The extra must be read first, since the image load below uses IMAGE_URL.
        getIntentData();
        androidQuery = new AQuery(this);
        imgFullScreen = findViewById(R.id.imgFullScreen);

        androidQuery.id(imgFullScreen).image(IMAGE_URL, true, true, getDeviceWidth(), 0);

    }

    private void getIntentData() {

        // A missing extra becomes "0", which is then passed to AQuery as the URL.
        IMAGE_URL = (getIntent().getStringExtra("IMAGE_URL") == null) ? "0"
                : getIntent().getStringExtra("IMAGE_URL");

    }

    @Override
    public void prepareViews() {

        // The notification icons and counts of the shared header are hidden on this screen.
        getHeaderView().findViewById(R.id.imgFriendNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.imgMessageNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.imgGlobalNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.txtGlobalNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.txtMessageNotification).setVisibility(View.INVISIBLE);
        getHeaderView().findViewById(R.id.txtFriendNotification).setVisibility(View.INVISIBLE);

        TextView tvHeader = getHeaderView().findViewById(R.id.tvNewHeader);
        tvHeader.setVisibility(View.VISIBLE);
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
