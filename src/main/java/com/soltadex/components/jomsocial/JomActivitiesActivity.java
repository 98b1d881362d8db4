package com.soltadex.components.jomsocial;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.almebex.src.R;

import java.io.File;

/**
 * The landing screen after start-up and sign-in (extras IN_USERID, sharedUrl, sharedType). A file
 * shared from another app (sharedUrl, a path, with its type) is shown here.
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
        String sharedUrl = getIntent().getStringExtra("sharedUrl");
        String sharedType = getIntent().getStringExtra("sharedType");
        if (sharedUrl != null && sharedUrl.length() > 0 && sharedType != null) {
            TextView txtSharedFile = (TextView) findViewById(R.id.txtSharedFile);
            txtSharedFile.setText(getString(R.string.shared_file, sharedUrl));
            txtSharedFile.setVisibility(View.VISIBLE);
            if (sharedType.startsWith("image")) {
                ImageView imgSharedFile = (ImageView) findViewById(R.id.imgSharedFile);
                imgSharedFile.setImageURI(Uri.fromFile(new File(sharedUrl)));
                imgSharedFile.setVisibility(View.VISIBLE);
            } else if (sharedType.startsWith("video")) {
                VideoView vidSharedFile = (VideoView) findViewById(R.id.vidSharedFile);
                vidSharedFile.setVideoPath(sharedUrl);
                vidSharedFile.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setActionListeners() {
    }
}
