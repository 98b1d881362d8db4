/*
 * Screen where the user types a new password twice. When the user presses back with matching
 * fields, the password goes back to the calling activity as the "PWD" result extra. The header
 * shows the password title with its notification icons and counters hidden, and
 * responseErrorMessageHandler builds an ok dialog whose message is chosen by response code.
 */
package com.soltadex.components.jomsocial;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.almebex.src.R;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.customviews.SoltadexEditText;
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.customviews.MaterialAnimatedSwitch;
import com.smart.framework.CustomAlertNeutral;

public class ActivityGeneralChangePwd extends JomMasterActivity {

    private SoltadexEditText edtPwd, edtConfirmPwd;
    private String IN_USERID, USER_AVATAR,CURR_LANG,TRANS_LANG;
    private MaterialAnimatedSwitch switchTranslation;

    public int setLayoutId() {
        return R.layout.activity_pwd_change;
    }

    @Override
    public void initComponents() {

        getIntentData();
        edtConfirmPwd = findViewById(R.id.edtConfirmPwd);
        edtPwd = findViewById(R.id.edtPwd);
    }


    private void responseErrorMessageHandler(int responseCode , boolean finishActivityOnConnectionProblem){
        // The message is a string resource looked up by name, so code 404 reads the resource named
        // code404 from this app's package. The dialog title is the privacy-setting loading text.
        SoltadexUtilities.getCustomOkDialog(getString(R.string.dialog_loading_privacy_setting), getString(getResources().getIdentifier("code"+responseCode,"string",getPackageName())), getString(R.string.ok),R.layout.soltadex_ok_dialog,new CustomAlertNeutral() {
            @Override
            public void NeutralMethod() {

            }
        });
    }
    private void getIntentData() {

        // Missing extras become "0" rather than null.
        IN_USERID = (getIntent().getStringExtra("IN_USERID") == null) ? "0"
                : getIntent().getStringExtra("IN_USERID");

        USER_AVATAR = (getIntent().getStringExtra("USER_AVATAR") == null) ? "0"
                : getIntent().getStringExtra("USER_AVATAR");

    }

    @Override
    public void prepareViews() {

        ImageView imgFriendNotification = getHeaderView()
                .findViewById(R.id.imgFriendNotification);
        imgFriendNotification.setVisibility(View.INVISIBLE);

        ImageView imgMessageNotification = getHeaderView()
                .findViewById(R.id.imgMessageNotification);
        imgMessageNotification.setVisibility(View.INVISIBLE);

        ImageView imgGlobalNotification = getHeaderView()
                .findViewById(R.id.imgGlobalNotification);
        imgGlobalNotification.setVisibility(View.INVISIBLE);

        SoltadexTextView txtGlobalNotification = getHeaderView()
                .findViewById(R.id.txtGlobalNotification);
        txtGlobalNotification.setVisibility(View.INVISIBLE);

        SoltadexTextView txtMessageNotification = getHeaderView()
                .findViewById(R.id.txtMessageNotification);
        txtMessageNotification.setVisibility(View.INVISIBLE);

        SoltadexTextView txtFriendNotification = getHeaderView()
                .findViewById(R.id.txtFriendNotification);
        txtFriendNotification.setVisibility(View.INVISIBLE);

        TextView tvHeader = getHeaderView()
                .findViewById(R.id.tvNewHeader);
        tvHeader.setVisibility(View.VISIBLE);
        // The header shows the password title instead of the notification counters hidden above.
        tvHeader.setText(getResources().getString(R.string.password));

    }

    @Override
    public void setActionListeners() {

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {
        // return the new password to the caller only when both fields match; with both left
        // empty the user leaves without a new password
        if(edtPwd.getText().toString().trim().isEmpty() && edtConfirmPwd.getText().toString().trim().isEmpty()){
            finish();
        }else if(edtPwd.getText().toString().trim().equals(edtConfirmPwd.getText().toString().trim())){

            Intent returnIntent = new Intent();
            returnIntent.putExtra("PWD",edtPwd.getText().toString().trim());
            setResult(RESULT_OK,returnIntent);
            finish();

        }else{
            // On a mismatch the activity stays open and no result is set, so the user can correct
            // the fields.
            Toast.makeText(ActivityGeneralChangePwd.this,getResources().getString(R.string.pwdnotmatch),Toast.LENGTH_SHORT).show();
        }

    }



}
