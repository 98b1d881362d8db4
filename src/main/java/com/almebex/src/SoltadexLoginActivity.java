/*
 * Fills the name field from the stored "userName", and on Next sends the trimmed name to the
 * server's "identifyUser" task. A 200 answer stores the returned session, the name and first name,
 * and puts the avatar and password flag into Constant before ExistingUserActivity opens. Any other
 * code shows a dialog instead.
 */
package com.almebex.src;

import android.view.View;

import com.soltadex.common.classes.SoltadexLoginMaster;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.components.jomsocial.Constant;
import com.soltadex.customviews.SoltadexButton;
import com.soltadex.customviews.SoltadexEditText;
import com.soltadex.weservice.SoltadexWebCall;
import com.soltadex.weservice.WebCallListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The login screen: the user's name first. The server says whether that account exists and has a
 * password; the password step (ExistingUserActivity) follows.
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
        edtUserName = findViewById(R.id.edtUserName);
        btnNext = findViewById(R.id.btnNext);
    }

    @Override
    public void prepareViews() {
        edtUserName.setText(getSmartApplication().readSharedPreferences().getString("userName", ""));
    }

    @Override
    public void setActionListeners() {
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming keeps stray keyboard spaces off the server; an empty name is still
                // sent.
                final String userName = edtUserName.getText().toString().trim();
                JSONObject params = new JSONObject();
                try {
                    params.put("username", userName);
                } catch (Exception e) {
                    // JSONObject.put only throws for a null key or a non-finite number, and
                    // neither can happen with this key and string.
                    throw new IllegalArgumentException(e);
                }
                SoltadexWebCall.call(SoltadexLoginActivity.this, "identifyUser", params, new WebCallListener() {
                    @Override
                    public void onProgressUpdate(int progressCount) {
                    }

                    @Override
                    public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> data, Object extra) {
                        if (responseCode == 200) {
                            // A 200 answer must carry at least one row; only the first is read.
                            HashMap<String, String> user = data.get(0);
                            SoltadexWebCall.setSession(user.get("session"));
                            getSmartApplication().writeSharedPreferences("userName", userName);
                            getSmartApplication().writeSharedPreferences("firstName", user.get("firstName"));
                            Constant.REG_SELIMG = user.get("avatar");
                            // Only the exact string "1" counts as having a password; a missing or
                            // other value gives false, and calling equals on the literal keeps a
                            // null safe.
                            Constant.aleady_register = "1".equals(user.get("hasPassword"));
                            loadNew(ExistingUserActivity.class, SoltadexLoginActivity.this, true);
                        } else {
                            // The message is the string resource named "code" plus the response
                            // code, so a 404 looks up R.string.code404.
                            SoltadexUtilities.getCustomOkDialog(getString(R.string.login),
                                    getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())),
                                    getString(R.string.ok), R.layout.soltadex_ok_dialog, null);
                        }
                    }
                });
            }
        });
    }
}
