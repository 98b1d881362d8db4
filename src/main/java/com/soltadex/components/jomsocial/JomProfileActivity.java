/*
 * Loads one member's profile by IN_USERID. When opened from the friend-request popup (isRequest
 * "1"), it also lets the user accept the request. initComponents reads the id and creates the
 * provider that both the profile load and the accept call use. prepareViews fills the views on
 * success and keeps the avatar and name in fields for the full-screen and message buttons. If
 * either call fails, a dialog shows a message picked by the response code.
 */
package com.soltadex.components.jomsocial;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.almebex.src.R;
import com.androidquery.AQuery;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.library.jomsocial.JomProfileDataProvider;
import com.soltadex.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A member's profile (extra IN_USERID): name, picture and country from the server. With isRequest
 * "1" the member has asked to be friends, and the request can be accepted here. The picture
 * opens full screen; Message opens the conversation with the member.
 */
public class JomProfileActivity extends JomMasterActivity {

    private String IN_USERID;
    /**
     * Stays empty until the profile loads, so a tap before then passes "" to the full-screen and
     * message screens.
     */
    private String avatar = "";
    private String name = "";
    private JomProfileDataProvider provider;

    @Override
    public int setLayoutId() {
        return R.layout.jom_profile;
    }

    @Override
    public void initComponents() {
        IN_USERID = getIntent().getStringExtra("IN_USERID");
        provider = new JomProfileDataProvider(this);
    }

    @Override
    public void prepareViews() {
        // Only the exact string "1" shows the request text and the accept button. A missing extra
        // leaves them as the layout sets them.
        if ("1".equals(getIntent().getStringExtra("isRequest"))) {
            findViewById(R.id.txtProfileRequest).setVisibility(View.VISIBLE);
            findViewById(R.id.btnAcceptRequest).setVisibility(View.VISIBLE);
        }
        provider.getProfile(IN_USERID, new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {
            }

            @Override
            public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> data, Object extra) {
                if (responseCode != 200) {
                    // After a failed load the profile views stay unfilled, and only the dialog
                    // appears.
                    codeDialog(responseCode);
                    return;
                }
                // The profile is taken from the first row of the response.
                HashMap<String, String> member = data.get(0);
                avatar = member.get("user_avatar");
                name = member.get("user_name");
                ((TextView) getHeaderView().findViewById(R.id.tvNewHeader)).setText(member.get("user_name"));
                ((TextView) findViewById(R.id.txtProfileName)).setText(member.get("user_name"));
                ((TextView) findViewById(R.id.txtProfileCountry)).setText(member.get("city") + ", " + member.get("country"));
                new AQuery(JomProfileActivity.this).id(R.id.imgProfileAvatar).image(avatar);
                // Badges are refreshed from the notification data the provider holds after this
                // call.
                updateHeader(provider.getNotificationData());
            }
        });
    }

    private void codeDialog(int responseCode) {
        // The message string is found by name. For example, code 500 looks up the string resource
        // named code500.
        SoltadexUtilities.getCustomOkDialog(getString(R.string.dialog_loading_profile),
                getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())),
                getString(R.string.ok), R.layout.soltadex_ok_dialog, null);
    }

    @Override
    public void setActionListeners() {
        findViewById(R.id.imgProfileAvatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JomProfileActivity.this, ActivityFullScreenImage.class).putExtra("IMAGE_URL", avatar));
            }
        });
        findViewById(R.id.btnMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JomProfileActivity.this, ActivitySingleMessage.class)
                        .putExtra("friendId", IN_USERID).putExtra("user_name", name).putExtra("user_profile", avatar));
            }
        });
        findViewById(R.id.btnAcceptRequest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provider.acceptFriend(IN_USERID, new WebCallListener() {
                    @Override
                    public void onProgressUpdate(int progressCount) {
                    }

                    @Override
                    public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> data, Object extra) {
                        // On success, the request views are hidden so the request cannot be
                        // accepted again from this screen, and the badges are refreshed from the
                        // provider's latest data.
                        if (responseCode == 200) {
                            findViewById(R.id.txtProfileRequest).setVisibility(View.GONE);
                            findViewById(R.id.btnAcceptRequest).setVisibility(View.GONE);
                            Toast.makeText(JomProfileActivity.this, R.string.now_friends, Toast.LENGTH_SHORT).show();
                            updateHeader(provider.getNotificationData());
                        } else {
                            codeDialog(responseCode);
                        }
                    }
                });
            }
        });
    }
}
