/*
 * Startup activity that checks storage and location permissions, loads the app's global
 * configuration and then routes to login, auto-login, a profile screen, a message composer or the
 * activity feed. initComponents first copies notification and share-intent data into fields
 * through getIntentData, seeds preference defaults, and then either calls PermissionGranted
 * directly or requests the four permissions and waits for onRequestPermissionsResult.
 * PermissionGranted reads string flags from the MyPrefs file and sends later launches to
 * authentication or reloadGlobalConfiguration. Their asynchronous WebCallListener callbacks may
 * chain an auto-login and end in callProfile or routeAfterConfiguration. The
 * LoadGlobalConfigurations flag those callbacks write decides which of the two paths the next
 * launch takes.
 */
package com.almebex.src;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.crashlytics.android.Crashlytics;
import com.soltadex.common.classes.SoltadexSplashMaster;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.common.configuration.SoltadexApplicationConfiguration;
import com.soltadex.common.configuration.SoltadexGlobalConfiguration;
import com.soltadex.components.clsPrefs;
import com.soltadex.components.jomsocial.Constant;
import com.soltadex.components.jomsocial.JomActivitiesActivity;
import com.soltadex.components.jomsocial.JomMessageActivity;
import com.soltadex.components.jomsocial.JomProfileActivity;
import com.soltadex.customviews.SoltadexButton;
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.oauth.SoltadexOauth;
import com.soltadex.weservice.SoltadexWebCall;
import com.soltadex.weservice.WebCallListener;
import com.smart.exception.InvalidKeyFormatException;
import com.smart.exception.NullDataException;
import com.smart.exception.WronNumberOfArgumentsException;
import com.smart.framework.CustomAlertNeutral;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The fields filled by getIntentData (sender_user_id, notificationType, selectedImagePath,
 * sharedType) are read much later inside network callbacks, so they must not be reset between
 * initComponents and routing.
 */
public class act_dummy extends SoltadexSplashMaster {

    private SoltadexButton btnTryAgain;
    private SoltadexTextView txtNotAllowed, txtPrepare;
    /**
     * The same request code is used for the first request and for the retry button, so both
     * answers come back through the single case in onRequestPermissionsResult.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * These flags are stored as the strings "true" and "false" and compared with equals, so a
     * missing or different value counts as not true; they are set in PermissionGranted.
     */
    String isfirstTime,loadGlobalConfiguration,isAutoLogin,isLoadGlobal;
    SharedPreferences sharedpreferences;
    private ImageView imgBackSplash;
    clsPrefs _PREFS;
    /**
     * The key defaults to "true" when missing, so a fresh install is sent to the login screen by
     * PermissionGranted.
     */
    public static final String FIRST_TIME = "firstTime";
    public static final String MyPREFERENCES = "MyPrefs";
    SoltadexGlobalConfiguration globalConfiguration;
    private AQuery aquery;
    /**
     * Starts empty; callProfile opens the message screen only when getIntentData has replaced this
     * with a non-empty path.
     */
    String selectedImagePath="",sharedType="";

    @Override
    public int setLayoutId() {

        // Runs as a side effect each time the base class asks for the layout id, so the default
        // configuration is applied before any view work.
        SoltadexApplicationConfiguration.setDefaultConfiguration(this);
        return R.layout.act_dummy;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents() {

        // Called first so the notification and share extras are in the fields before
        // PermissionGranted, which can run synchronously a few lines below when all permissions
        // are already granted.
        getIntentData();

        Constant.navigate_register = false;
        Fabric.with(this, new Crashlytics());
        _PREFS = new clsPrefs(this);
        // Writes the default only when the key is absent, so a value already stored by the user is
        // kept; the translation flag below follows the same rule with false.
        if (!_PREFS.contains(Constant.CHAT_HEAD_FLAGE))
            _PREFS.putBoolean(Constant.CHAT_HEAD_FLAGE, true);
        imgBackSplash = findViewById(R.id.imgBackSplash);
        txtNotAllowed = findViewById(R.id.txtNotAllowed);
        btnTryAgain = findViewById(R.id.btnTryAgain);
        txtPrepare = findViewById(R.id.txtPrepare);
        // The denial message and retry button stay hidden unless onRequestPermissionsResult
        // reports a refusal.
        txtNotAllowed.setVisibility(View.GONE);
        btnTryAgain.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 5000);


        if (!_PREFS.contains(Constant.TRANSLATION_ENABLE))
            _PREFS.putBoolean(Constant.TRANSLATION_ENABLE, false);



        // Stored voice clips are appended to Constant.arr_audioList. The list is added to, not
        // replaced.
        if (new clsPrefs(act_dummy.this).getAudioList() != null) {
            for (int i = 0; i < new clsPrefs(act_dummy.this).getAudioList()
                    .size(); i++) {
                Constant.arr_audioList.add(new clsPrefs(act_dummy.this).getAudioList().get(i));
            }
        }

        // All four checks must return PERMISSION_GRANTED to skip the request; one missing
        // permission asks for all four again.
        int permisssionReadStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWriteStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permissionAccessCurs = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        int permissionAccessFine = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (permissionAccessFine == PackageManager.PERMISSION_GRANTED
                &&
                permisssionReadStorage == PackageManager.PERMISSION_GRANTED
                &&
                permissionWriteStorage == PackageManager.PERMISSION_GRANTED
                &&
                permissionAccessCurs == PackageManager.PERMISSION_GRANTED) {
            PermissionGranted();
        }
        else
        {
            // The answer arrives asynchronously in onRequestPermissionsResult, and routing waits
            // until then.
            ActivityCompat.requestPermissions(act_dummy.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION
                        , Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_ID_MULTIPLE_PERMISSIONS);
        }
    }

    private String TAG="DummyActivity ===>";
    String sender_user_id="";
    private String notificationType="";
    /**
     * Reads notification extras (IN_USERID, NOTI_TYPE) and shared content (EXTRA_STREAM and the
     * MIME type). A missing extra leaves the field null, which callProfile handles: a null
     * notificationType selects the "0" request branch.
     */
    private void getIntentData()
    {
        sender_user_id = getIntent().getStringExtra("IN_USERID");
        notificationType= getIntent().getStringExtra("NOTI_TYPE");

        // mAttachmentUri is null when the intent has no extras bundle or no EXTRA_STREAM entry,
        // and only a non-null Uri starts the MediaStore lookup below.
        Uri mAttachmentUri = getIntent().getExtras() == null ? null : (Uri)getIntent().getExtras().get(Intent.EXTRA_STREAM);
        Log.e(TAG,"Image URI "+mAttachmentUri);

        sharedType  = getIntent().getType();
        if(getIntent().getAction()!=null)
            if(getIntent().getAction().equals(Intent.ACTION_SEND)){
                Log.e(TAG,"Send Intent");
        }
        if(getIntent().getAction()!=null)
            if(getIntent().getAction().equals(Intent.ACTION_SEND_MULTIPLE)){
                Log.e(TAG,"Send Multiple");
            }

        if(sharedType!=null && getIntent().getType().equals("video/*")){
            Log.e(TAG,"Type Video");
            sharedType="video";
        }
        if(sharedType!=null && getIntent().getType().equals("image/*")){
            Log.e(TAG,"Type Image");
            sharedType="image";
        }

        // Turns the shared Uri into a file path using the MediaStore DATA column. If the query
        // returns no cursor, no row or no DATA column, selectedImagePath keeps its previous value.
        if(mAttachmentUri != null){
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(mAttachmentUri, filePathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                if (cursor.moveToFirst() && columnIndex >= 0)
                    selectedImagePath = cursor.getString(columnIndex);
                cursor.close();
            }
            Log.e(TAG,"Processed URL "+selectedImagePath);
        }

    }



    @Override
    public void prepareViews() {

        // Only a toast is shown; startup continues even when external storage is not mounted.
        if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            showToast("External SD card not mounted");
        }


        // Both default to empty strings when nothing was saved, so the shared Constant fields are
        // never left null by this step.
        Constant.USERNAME = getSmartApplication().readSharedPreferences()
                .getString("userName", "");
        Constant.PASSWORD = getSmartApplication().readSharedPreferences()
                .getString("password", "");
    }

    @Override
    public void setActionListeners() {

    }

    /**
     * Handles only REQUEST_ID_MULTIPLE_PERMISSIONS; other request codes are passed to the
     * superclass and otherwise ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {

                // grantResults follows the order of the requested array, so only
                // WRITE_EXTERNAL_STORAGE decides. For example, write granted with location refused
                // still proceeds, while an empty array from a cancelled dialog shows the retry UI.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionGranted();
                } else {
                    // Swaps the preparing text for the refusal message and the retry button;
                    // PermissionGranted hides them again once access is given.
                    txtNotAllowed.setVisibility(View.VISIBLE);
                    btnTryAgain.setVisibility(View.VISIBLE);
                    txtPrepare.setVisibility(View.GONE);
                    // Each refusal installs a new listener, replacing the old one; a tap
                    // re-requests the same four permissions with the same code, so the answer
                    // returns to this method.
                    btnTryAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(act_dummy.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_ID_MULTIPLE_PERMISSIONS);
                        }
                    });
                }
                break;
            }
        }
    }


    /**
     * Chooses the start route from stored string flags. On the first run it opens login, writes
     * firstTime as "false" and finishes. On later runs, when show_url_set_dialog is true, nothing
     * is started unless urlsetting is set. Otherwise it calls reloadGlobalConfiguration() if an
     * earlier configuration load succeeded, and authentication() if not.
     */
    public void PermissionGranted() {
        txtNotAllowed.setVisibility(View.GONE);
        btnTryAgain.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 5000);

        // sharedpreferences and globalConfiguration are first assigned here, and authentication,
        // reloadGlobalConfiguration and routeAfterConfiguration all use them, so those methods
        // only work after this point.
        aquery = new AQuery(act_dummy.this);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        isfirstTime = sharedpreferences.getString(FIRST_TIME, "true");
        exportDatabse("soltadex");
        loadGlobalConfiguration = sharedpreferences.getString("LoadGlobalConfigurations", "false");
        isAutoLogin=sharedpreferences.getString("isAutoLogin", "false");
        isLoadGlobal=sharedpreferences.getString("isLoadGlobal", "false");
        globalConfiguration = new SoltadexGlobalConfiguration(act_dummy.this);
        // After the login screen is started, the flag is written as "false" with a synchronous
        // commit, so the next launch takes the else branch.
        if (isfirstTime.equals("true")) {
            loadNew(SoltadexLoginActivity.class, act_dummy.this, true);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(FIRST_TIME,"false");
            editor.commit();
            finish();
        } else {
            // Boolean.parseBoolean returns true only for "true" in any letter case; any other
            // resource text takes the plain else branch.
            if (Boolean.parseBoolean(getString(R.string.show_url_set_dialog))) {
                // When urlsetting is false or missing, nothing is started and the activity stays
                // on the splash layout.
                if (getSmartApplication().readSharedPreferences().getBoolean("urlsetting", false)) {
                    if (getSmartApplication().readSharedPreferences().getBoolean("iconPreloader", false)) {


                    }
                    // "true" only after an earlier successful load recorded by authentication or
                    // reloadGlobalConfiguration; any failure writes "false", so the next launch
                    // goes through authentication.
                    if (loadGlobalConfiguration.equals("true")) {
                        reloadGlobalConfiguration();
                    } else {
                        authentication();
                    }
                }
            } else {
                if (getSmartApplication().readSharedPreferences().getBoolean("iconPreloader", false)) {

                }
                if (loadGlobalConfiguration.equals("true")) {
                    reloadGlobalConfiguration();
                } else {
                    authentication();
                }
            }
        }
    }

    /**
     * Path used when no earlier configuration load succeeded. On success it chooses among guest
     * entry, auto-login and the login screen. On a connection failure with a saved landing screen
     * it opens callProfile offline; any other failure shows a message dialog.
     */
    private void authentication() {

        globalConfiguration.loadGlobalConfiguration(new WebCallListener() {
            @Override
            public void onProgressUpdate(int percent) {

            }

            @Override
            public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> responseList, Object data) {
                // Recording success here makes the next launch use reloadGlobalConfiguration
                // instead of this method.
                if (responseCode == 200) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("LoadGlobalConfigurations", "true");
                    editor.commit();
                    // Guest entry applies only when login is not required and the stored login
                    // params are null or convert to an empty string.
                    if (!SoltadexGlobalConfiguration.isLoginRequired() && (SoltadexUtilities.getLoginParams() == null || SoltadexUtilities.getLoginParams().toString().length() <= 0)) {
                        // With a saved landing screen, callProfile is tried first, and any
                        // exception falls back to the activity feed; finish runs in the finally
                        // block either way.
                        if (getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", "").length() > 0) {
                            try {
                                callProfile();
                            } catch (Exception e) {
                                try {
                                    loadNew(JomActivitiesActivity.class, act_dummy.this, true,"IN_USERID",sender_user_id);
                                } catch (Throwable e1) {
                                    e1.printStackTrace();
                                }
                            } finally {
                                finish();
                            }
                            finish();
                        } else {
                            try {
                                loadNew(JomActivitiesActivity.class, act_dummy.this, true,"IN_USERID",sender_user_id);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }

                        }
                    } else if (!getSmartApplication().readSharedPreferences().getBoolean("isLoggedOut", true)) {
                        SoltadexOauth.getInstance(act_dummy.this).autoLogin(SoltadexUtilities.getLoginParams().toString(), new WebCallListener() {

                            @Override
                            public void onProgressUpdate(int percent) {

                            }

                            @Override
                            public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> responseList, Object data) {
                                if (responseCode == 200) {
                                    // After a successful auto-login, the configuration is loaded a
                                    // second time before callProfile runs; a failure of that
                                    // second load only shows the code's message.
                                    globalConfiguration.loadGlobalConfiguration(new WebCallListener() {

                                        @Override
                                        public void onProgressUpdate(int percent) {

                                        }

                                        @Override
                                        public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> responseList, Object data) {
                                            if (responseCode == 200) {
                                                try {
                                                    callProfile();
                                                } catch (Throwable e1) {
                                                    e1.printStackTrace();
                                                    try {
                                                        loadNew(JomActivitiesActivity.class, act_dummy.this, true,"IN_USERID",sender_user_id);
                                                    } catch (Throwable e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            } else {
                                                responseMessageHandler(responseCode, true);
                                            }
                                        }
                                    });

                                } else {
                                    // The message is looked up by resource name built from the
                                    // code, e.g. 401 gives "code401"; getIdentifier returns 0 when
                                    // no such string exists. Pressing OK opens the login screen.
                                    SoltadexUtilities.getCustomOkDialog(getString(R.string.dialog_loading_profile),
                                            getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())),
                                            getString(R.string.ok), R.layout.soltadex_ok_dialog, new CustomAlertNeutral() {

                                                @Override
                                                public void NeutralMethod() {
                                                    loadNew(SoltadexLoginActivity.class, act_dummy.this, true);
                                                }
                                            });
                                }
                            }
                        });
                    } else {
                        // Only the stored value "false" opens login; any other value just writes
                        // "false" and starts nothing.
                        if(isfirstTime.equals("false"))
                            loadNew(SoltadexLoginActivity.class, act_dummy.this, true);
                        else
                        {
                            SharedPreferences.Editor firstTimeEditor = sharedpreferences.edit();
                            firstTimeEditor.putString(FIRST_TIME,"false");
                            firstTimeEditor.commit();
                        }
                    }
                } else if (responseCode == SoltadexWebCall.NO_CONNECTION && getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", "").length() > 0) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("LoadGlobalConfigurations", "false");
                    editor.commit();
                    try {
                        callProfile();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        try {
                            loadNew(JomActivitiesActivity.class, act_dummy.this, true,"IN_USERID",sender_user_id);
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        }
                    } finally {
                        finish();
                    }
                    finish();
                } else {
                    // Any other failure clears the flag and shows the code's message; the activity
                    // finishes only when that code is NO_CONNECTION.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("LoadGlobalConfigurations", "false");
                    editor.commit();
                    responseMessageHandler(responseCode, true);
                }
            }
        });
    }

    /**
     * Can start two screens: the message composer first, when a shared file path exists, then the
     * profile screen. The declared exceptions come from loadNew, and every caller catches them and
     * falls back to the activity feed.
     */
    private void callProfile() throws NullDataException, InvalidKeyFormatException, WronNumberOfArgumentsException {
        if(selectedImagePath!=null && selectedImagePath.length()>0){
            loadNew(JomMessageActivity.class, act_dummy.this, false,"sharedUrl",selectedImagePath, "sharedType", sharedType);
        }
        // equalsIgnoreCase is called on the constant, so a null notificationType simply compares
        // false. For example, NOTI_TYPE equal to notifyAddAsFriend in any case sets STR_FRND_REQ
        // to "1" and passes isRequest "1".
        if(Constant.notifyAddAsFriend.equalsIgnoreCase(notificationType))
        {
            Constant.STR_FRND_REQ="1";
            Log.e("Dummy===>", "" + Constant.STR_FRND_REQ);
            loadNew(JomProfileActivity.class, act_dummy.this, true,"IN_USERID", sender_user_id,"isRequest","1");
        }else
        {
            Constant.STR_FRND_REQ="0";
            Log.e("Dummy===>", "" + Constant.STR_FRND_REQ);


            loadNew(JomProfileActivity.class, act_dummy.this, true, "IN_USERID", sender_user_id,"isRequest","0");
        }
    }

    /**
     * Used when an earlier configuration load succeeded. A 200 response continues to
     * routeAfterConfiguration(). A 599 response with a saved landing screen reopens that activity
     * by class name. Other responses show the code's message.
     */
    public void reloadGlobalConfiguration() {
        globalConfiguration.loadGlobalConfiguration(new WebCallListener() {

            @Override
            public void onProgressUpdate(int percent) {

            }

            @Override
            public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> responseList, Object data) {

                if (responseCode == 200) {
                    // Keeps the flag "true", so the next launch again takes this quicker path.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("LoadGlobalConfigurations", "true");
                    editor.commit();
                    routeAfterConfiguration();
                } else if (responseCode == SoltadexWebCall.NO_CONNECTION && getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", "").length() > 0) {

                    // Clearing the flag sends the next launch through authentication, so a full
                    // load is retried once the connection is back.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("LoadGlobalConfigurations", "false");
                    editor.commit();
                    try {
                        // The target class comes from the saved defaultLandingScreen name, with
                        // the saved lastActivityIntent string passed as IN_OBJ. If no activity
                        // matches that name, startActivity throws, and the catch opens the
                        // activity feed instead.
                        Intent callDefaultLandingScreem = new Intent();
                        callDefaultLandingScreem.setClassName(act_dummy.this, getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", ""));
                        callDefaultLandingScreem.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        callDefaultLandingScreem.putExtra("IN_OBJ", getSmartApplication().readSharedPreferences().getString("lastActivityIntent", ""));
                        startActivity(callDefaultLandingScreem);
                    } catch (Exception e) {
                        try {
                            loadNew(JomActivitiesActivity.class, act_dummy.this, true,"IN_USERID",sender_user_id);
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                        }
                    } finally {
                        finish();
                    }
                    finish();
                } else {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("LoadGlobalConfigurations", "false");
                    editor.commit();
                    responseMessageHandler(responseCode, true);
                }
            }
        });
    }

    /**
     * Repeats the guest, auto-login and login decision from authentication, with three
     * differences. The guest landing opens the profile directly without callProfile, so shared
     * content and notification type are not used there. Auto-login success goes straight to
     * callProfile without another configuration load. Auto-login failure opens the login screen
     * without a dialog.
     */
    public void routeAfterConfiguration() {

        if (!SoltadexGlobalConfiguration.isLoginRequired() && (SoltadexUtilities.getLoginParams() == null || SoltadexUtilities.getLoginParams().toString().length() <= 0)) {
            if (getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", "").length() > 0) {
                try {
                    // loadNew's checked exceptions fall back to the activity feed; finish runs in
                    // the finally block.
                    loadNew(JomProfileActivity.class, act_dummy.this, true,"IN_USERID", sender_user_id);
                } catch (Exception e) {
                    try {
                        loadNew(JomActivitiesActivity.class, act_dummy.this, true,"IN_USERID", sender_user_id);
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                } finally {
                    finish();
                }
                finish();
            } else {
                try {
                    loadNew(JomActivitiesActivity.class, act_dummy.this, true,"IN_USERID", sender_user_id);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

        } else if (!getSmartApplication().readSharedPreferences().getBoolean("isLoggedOut", true)) {

            SoltadexOauth.getInstance(act_dummy.this).autoLogin(SoltadexUtilities.getLoginParams().toString(), new WebCallListener() {

                @Override
                public void onProgressUpdate(int percent) {

                }

                @Override
                public void onCallComplete(int responseCode, String message, ArrayList<HashMap<String, String>> responseList, Object data) {
                    if (responseCode == 200) {
                        // The result of each auto-login attempt is saved as the string
                        // isAutoLogin, "true" here and "false" in the failure branch below.
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("isAutoLogin", "true");
                        editor.commit();
                        try {
                            callProfile();
                        } catch (Throwable e1) {
                            e1.printStackTrace();
                            try {
                                loadNew(JomActivitiesActivity.class, act_dummy.this, true,"IN_USERID",sender_user_id);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("isAutoLogin", "false");
                        editor.commit();
                            loadNew(SoltadexLoginActivity.class, act_dummy.this, true);

                    }
                }
            });
        } else {
            // As in authentication, only the stored value "false" opens login; any other value
            // just writes "false" and starts nothing.
            if(isfirstTime.equals("false"))
                loadNew(SoltadexLoginActivity.class, act_dummy.this, true);
            else
            {
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putString(FIRST_TIME,"false");
                editor.commit();
            }

        }

    }

    /**
     * Shows a dialog titled with the splash string and the message found under the resource name
     * "code" plus the response code. Every caller passes true for the flag.
     */
    private void responseMessageHandler(final int responseCode, final boolean finishActivityOnConnectionProblem) {
        SoltadexUtilities.getCustomOkDialog(getString(R.string.splash), getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())),
                getString(R.string.ok), R.layout.soltadex_ok_dialog, new CustomAlertNeutral() {

                    @Override
                    public void NeutralMethod() {
                        // Pressing OK closes the activity only for NO_CONNECTION; any other code
                        // leaves the splash screen open with nothing started.
                        if (responseCode == SoltadexWebCall.NO_CONNECTION && finishActivityOnConnectionProblem) {
                            finish();
                        }
                    }
                });
    }
}
