/*
 * Assembles the home screen. initComponents starts TaskService and wires the custom footer, and
 * prepareViews titles the header and previews a shared file. Each onResume fetches the user's
 * notification counts to refresh the header and three footer badges. Footer taps arrive through
 * callFooterClick and open the popup, the messages screen, startLiveActivity or the discover
 * screen.
 */
package com.soltadex.components.jomsocial;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.Ralbebex.FooterCallBack;
import com.almebex.src.R;
import com.soltadex.library.jomsocial.JomNotificationDataProvider;
import com.soltadex.weservice.WebCallListener;
import com.widget.CustomFooter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The landing screen after start-up and sign-in (extras IN_USERID, sharedUrl, sharedType). A file
 * shared from another app (sharedUrl, a path, with its type) is shown here. The header and the
 * footer show the user's counts.
 */
public class JomActivitiesActivity extends JomMasterActivity implements FooterCallBack {

    /**
     * The footer is kept after initComponents so that the resume callback can set its badge
     * counts.
     */
    private CustomFooter CUSTOM_FOOTER;

    @Override
    public int setLayoutId() {
        return R.layout.jom_activities;
    }

    @Override
    public void initComponents() {
        // watches for the app's task being removed while the user is signed in
        startService(new Intent(this, TaskService.class));
        CUSTOM_FOOTER = findViewById(R.id.footer);
        CUSTOM_FOOTER.initFooter(this, Constant.CONTEXT);
        CUSTOM_FOOTER.setActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen, so the counts stay current after other screens.
        // A new provider each time holds that call's data.
        final JomNotificationDataProvider provider = new JomNotificationDataProvider(this);
        provider.getNotifications(new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
            }

            @Override
            public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> data, Object extra) {
                // Only a 200 answer updates anything; other codes leave the previous counts shown,
                // with no message.
                if (responseCode == 200) {
                    updateHeader(provider.getNotificationData());
                    // Each count is read with optString, so a missing key gives "" instead of
                    // failing.
                    CUSTOM_FOOTER.setFriendsCount(provider.getNotificationData().optString("friendNotification"));
                    CUSTOM_FOOTER.setMessageCount(provider.getNotificationData().optString("messageNotification"));
                    CUSTOM_FOOTER.setNotificationCount(provider.getNotificationData().optString("globalNotification"));
                }
            }
        });
    }

    @Override
    public void callFooterClick(int index) {
        // Only indexes 2 to 5 act; any other index, such as 0 or 1, does nothing.
        switch (index) {
            case 2:
                showPopup(0);
                break;
            case 3:
                loadNew(JomMessageActivity.class, this, false);
                break;
            case 4:
                startLiveActivity();
                break;
            case 5:
                loadNew(ActivityDiscover.class, this, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void prepareViews() {
        ((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(getString(R.string.activities));
        String sharedUrl = getIntent().getStringExtra("sharedUrl");
        String sharedType = getIntent().getStringExtra("sharedType");
        // A preview needs a non-empty path and a type. A type that is neither image nor video
        // still shows the text line, but no preview.
        if (sharedUrl != null && sharedUrl.length() > 0 && sharedType != null) {
            TextView txtSharedFile = findViewById(R.id.txtSharedFile);
            txtSharedFile.setText(getString(R.string.shared_file, sharedUrl));
            txtSharedFile.setVisibility(View.VISIBLE);
            // The MIME type is matched by prefix, so both "image/jpeg" and "image/png" take this
            // branch.
            if (sharedType.startsWith("image")) {
                ImageView imgSharedFile = findViewById(R.id.imgSharedFile);
                // sharedUrl is a plain file path, not a content URI, so it is wrapped with
                // Uri.fromFile.
                imgSharedFile.setImageURI(Uri.fromFile(new File(sharedUrl)));
                imgSharedFile.setVisibility(View.VISIBLE);
            } else if (sharedType.startsWith("video")) {
                VideoView vidSharedFile = findViewById(R.id.vidSharedFile);
                vidSharedFile.setVideoPath(sharedUrl);
                vidSharedFile.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The screen has no listeners of its own; footer clicks come through callFooterClick.
     */
    @Override
    public void setActionListeners() {
    }
}
