/*
 * Runs the startup screen and decides where the app goes next. It first reads any shared media
 * from the launch intent, applies default preferences and schedules a daily alarm, then continues
 * in PermissionGranted(). On a first launch it opens login. Later launches load the global
 * configuration through authentication() or reloadGlobalConfiguration(), and that result decides
 * whether the app opens a stored landing screen, the activity feed or login, or tries auto-login.
 * Routing happens inside asynchronous WebCallListener callbacks and uses two preference stores:
 * the MyPrefs file and the application's own preferences.
 */
package com.almebex.src;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlarmManager;
import android.app.PendingIntent;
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
import android.util.Log;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.Ralbebex.AlarmReceiver;
import com.androidquery.AQuery;
import com.soltadex.common.classes.SoltadexSplashMaster;
import com.soltadex.common.classes.SoltadexUtilities;
import com.soltadex.common.configuration.SoltadexApplicationConfiguration;
import com.soltadex.common.configuration.SoltadexGlobalConfiguration;
import com.soltadex.components.clsPrefs;
import com.soltadex.components.jomsocial.Constant;
import com.soltadex.components.jomsocial.JomActivitiesActivity;
import com.soltadex.customviews.SoltadexButton;
import com.soltadex.customviews.SoltadexTextView;
import com.soltadex.oauth.SoltadexOauth;
import com.soltadex.weservice.SoltadexWebCall;
import com.soltadex.weservice.WebCallListener;
import com.smart.framework.CustomAlertNeutral;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class SoltadexSplashActivity extends SoltadexSplashMaster {

    /**
     * Request code sent with the retry permission request and matched in
     * onRequestPermissionsResult(). A result with any other code reaches the switch's default and
     * is ignored.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Name of the private SharedPreferences file opened in PermissionGranted(). It holds
     * firstTime, LoadGlobalConfigurations, isAutoLogin and isLoadGlobal as the strings "true" and
     * "false". Login, landing-screen and isLoggedOut values are read through getSmartApplication()
     * instead.
     */
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Key for the first-run state. A missing key reads as "true", so a fresh install takes the
     * first-launch branch in PermissionGranted().
     */
    public static final String FIRST_TIME = "firstTime";

    /**
     * Copied from the isAutoLogin preference in PermissionGranted(). routeAfterConfiguration()
     * writes that preference after each auto-login attempt but does not update this field.
     */
    String isAutoLogin;
    /**
     * Handle to the MyPREFERENCES file. It is assigned in PermissionGranted(), so every callback
     * that writes through it depends on that method having run first.
     */
    SharedPreferences sharedpreferences;
    String isLoadGlobal;
    /**
     * Holds "true" or "false" as read when PermissionGranted() ran. Later writes of FIRST_TIME
     * change the stored preference but not this field.
     */
    String isfirstTime;

    /**
     * Snapshot of LoadGlobalConfigurations. It is "true" after a 200 from authentication() or
     * reloadGlobalConfiguration(), "false" after any other code from those two, and "false" when
     * nothing is stored yet.
     */
    String loadGlobalConfiguration;
    private AQuery aquery;
    private ImageView imgBackSplash;
    /**
     * Created in PermissionGranted() before any configuration load; all configuration loads in
     * this class call this field.
     */
    SoltadexGlobalConfiguration globalConfiguration;
    String TAG = "Splash==>";
    /**
     * Assigned at the start of initComponents(). The daily-check and logging helpers dereference
     * it, so they must be called after that assignment.
     */
    clsPrefs _PREFS;
    RelativeLayout laySplashMain;
    View animateView;
    /**
     * File path of the shared media, resolved in getIntentData(). It is forwarded as the sharedUrl
     * extra and stays "" when nothing was shared.
     */
    private String selectedImagePath = "";
    private String sharedType = "";
    /**
     * Shown together with btnTryAgain only after a permission request is denied.
     * PermissionGranted() hides both again.
     */
    private SoltadexTextView txtNotAllowed;
    private SoltadexButton btnTryAgain;
    /**
     * Made visible by a 5000 ms delayed post and hidden again when a permission is denied.
     */
    private SoltadexTextView txtPrepare;

    @Override
    public int setLayoutId() {
        SoltadexApplicationConfiguration.setDefaultConfiguration(this);
        return R.layout.soltadex_splash;
    }

    @Override
    public void initComponents() {


        // Static flag shared through Constant; it is reset every time the splash starts.
        Constant.navigate_register=false;
        // Reads the shared stream and type from the launching intent. It does not touch _PREFS, so
        // it can run before _PREFS is created.
        getIntentData();
        _PREFS = new clsPrefs(this);
        // These helpers read _PREFS, so they must stay after its assignment on the line above.
        checkDailyLiveCallLimit();
        executeDailyCheck();
        checkRTCUrl();

        // Set first value toggle is ON
        if (!_PREFS.contains(Constant.CHAT_HEAD_FLAGE))
            _PREFS.putBoolean(Constant.CHAT_HEAD_FLAGE, true);


        laySplashMain = findViewById(R.id.laySplashMain);
        animateView = findViewById(R.id.animateView);
        imgBackSplash = findViewById(R.id.imgBackSplash);
        txtNotAllowed = findViewById(R.id.txtNotAllowed);
        btnTryAgain = findViewById(R.id.btnTryAgain);
        txtPrepare = findViewById(R.id.txtPrepare);

        txtNotAllowed.setVisibility(View.GONE);
        btnTryAgain.setVisibility(View.GONE);

        // The no-argument Handler binds to the main thread's looper here. The runnable runs 5000
        // ms later and changes the view even if the splash has already moved on.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                txtPrepare.setVisibility(View.VISIBLE);

            }
        }, 5000);
        // The default is written only when the key is absent, so a value stored earlier is kept.
        if (!_PREFS.contains(Constant.TRANSLATION_ENABLE)) {
            _PREFS.putBoolean(Constant.TRANSLATION_ENABLE, false);
        }


        // Stored voice clips are appended to Constant.arr_audioList. Entries already in that
        // list are kept.
        if (new clsPrefs(this).getAudioList() != null) {
            for (int i = 0; i < new clsPrefs(this).getAudioList().size(); i++) {
                Constant.arr_audioList.add(new clsPrefs(this).getAudioList().get(i));
            }

        }


        // Called directly rather than after a permission request. It hides txtNotAllowed and
        // btnTryAgain first, so it needs the views bound above.
        PermissionGranted();

    }

    private void checkRTCUrl() {
        // Only logs the stored RTC URL; nothing else in this class reads it.
        Log.e(TAG, "*****######*****" + _PREFS.getString(clsPrefs.RTC_URL) + "*****######*****");
    }

    /**
     * Schedules a daily broadcast to AlarmReceiver from the next local midnight, but only while
     * IS_LIVE_TIMER_SET reads false. For example, a run at 15:42 on the 10th sets the clock fields
     * to 00:00:00 on the 10th, and adding one day gives midnight on the 11th. Milliseconds are not
     * cleared, so the trigger time keeps the current millisecond.
     */
    private void executeDailyCheck() {
        if (!_PREFS.getBoolean(clsPrefs.IS_LIVE_TIMER_SET)) {
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.add(Calendar.DATE, 1);

            Log.e(TAG, "Date" + cal.get(Calendar.DATE));

            Intent intent = new Intent(this, AlarmReceiver.class);
            // Request code 0 with FLAG_UPDATE_CURRENT yields a matching PendingIntent on every
            // launch. AlarmManager replaces an alarm set with a matching PendingIntent, so
            // repeated launches reschedule one alarm instead of adding more.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake the device, and inexact repeating lets the system batch
            // deliveries, so the broadcast arrives near midnight rather than exactly at it.
            alarmManager.setInexactRepeating(AlarmManager.RTC, cal.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);

        }
    }

    private void checkDailyLiveCallLimit() {
        Log.e(TAG, "Live call limit" + _PREFS.getString(clsPrefs.LIVE_CALL_LIMIT) + "*****######*****");
    }

    /**
     * Does nothing unless the intent has extras. Without extras, sharedType and selectedImagePath
     * both stay "". With extras but no EXTRA_STREAM, imageUri is null and only the type is
     * recorded.
     */
    private void getIntentData() {

        if (getIntent() != null) {

            if (getIntent().getExtras() != null) {
                Object stream = getIntent().getExtras().get(Intent.EXTRA_STREAM);
                // A multiple share carries a list of streams; the first one is taken.
                Uri imageUri = (Uri) (stream instanceof ArrayList ? ((ArrayList<?>) stream).get(0) : stream);
                sharedType = getIntent().getType();
                Log.e(TAG, "Image URI " + imageUri);
                // Both action checks only log. A share is recognised by EXTRA_STREAM whatever the
                // action is.
                if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_SEND)) {
                    Log.e(TAG, "Send Intent");
                }
                if (getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
                    Log.e(TAG, "Send Multiple");
                }
                // Compares the whole MIME string, so a concrete type such as "video/mp4" matches
                // neither this check nor the image check below.
                if (sharedType != null && getIntent().getType().equals("video/*")) {
                    Log.e(TAG, "Type Video");
                    sharedType = "video";
                }

                // This test reads getIntent().getType() again rather than sharedType, so after the
                // video branch has run this check still sees the original type and does not match.
                if (sharedType != null && getIntent().getType().equals("image/*")) {
                    Log.e(TAG, "Type Image");
                    sharedType = "image";
                }

                if (imageUri != null) {
                    // The shared content URI is resolved to a file path through the MediaStore
                    // DATA column, reading only the first row. With no URI, a null cursor, no row
                    // or no DATA column, selectedImagePath stays "".
                    String[] filePath = {MediaStore.Images.Media.DATA};
                    Cursor c = getContentResolver().query(imageUri, filePath, null, null, null);

                    if (c != null) {
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        if (c.moveToFirst() && columnIndex >= 0) {
                            selectedImagePath = c.getString(columnIndex);
                        }
                        c.close();
                    }
                    Log.e(TAG, "Processed URL " + selectedImagePath);
                }
            }
        }
    }


    @Override
    public View setLayoutView() {

        return null;
    }

    @Override
    public void prepareViews() {

        // Only warns; startup continues without external storage.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            showToast("External SD card not mounted");
        }
        // Copies the stored credentials into static Constant fields. Each becomes "" when nothing
        // is stored.
        Constant.USERNAME = getSmartApplication().readSharedPreferences().getString("userName", "");
        Constant.PASSWORD = getSmartApplication().readSharedPreferences().getString("password", "");
    }

    @Override
    public void setActionListeners() {

    }

    /**
     * Loads the global configuration and routes on the result. On 200 the flag is stored as
     * "true", so later launches take reloadGlobalConfiguration(). On any other code it is stored
     * as "false", so the next launch runs this full path again.
     */
    private void authentication() {
        globalConfiguration.loadGlobalConfiguration(new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {

            }

            @Override
            public void onCallComplete(int responseCode,
                                       String errorMessage, ArrayList<HashMap<String,
                    String>> data, Object object) {

                // The flag is saved before routing, so it persists even if a later step fails or
                // the splash closes.
                if (responseCode == 200) {
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("LoadGlobalConfigurations", "true");
                    editor.commit();
                    // The no-login case is tested first here, the reverse of
                    // routeAfterConfiguration(). Login not required with login params null or
                    // empty opens the landing screen or the feed.
                    if (!SoltadexGlobalConfiguration.isLoginRequired() && (SoltadexUtilities.getLoginParams() == null ||
                            SoltadexUtilities.getLoginParams().toString().length() <= 0)) {
                        // defaultLandingScreen holds an activity class name, and the stored
                        // lastActivityIntent goes with it as the IN_OBJ extra. If that class
                        // cannot be started, the feed opens instead; finish() runs in the finally
                        // block either way.
                        if (getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", "").length() > 0) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName(SoltadexSplashActivity.this,
                                        getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", ""));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("IN_OBJ", getSmartApplication().readSharedPreferences().getString("lastActivityIntent", ""));
                                startActivity(intent);
                            } catch (Exception e) {
                                loadActivityScreen();
                            } finally {
                                finish();
                            }
                            finish();
                        } else {
                            loadActivityScreen();
                        }
                    } else if (!getSmartApplication().readSharedPreferences().getBoolean("isLoggedOut", true) && SoltadexUtilities.getLoginParams() != null
                            && SoltadexUtilities.getLoginParams().toString().length() > 0) {

                        // Auto-login needs isLoggedOut to be false and non-empty params; a missing
                        // isLoggedOut reads as true. After a 200 the configuration is loaded a
                        // second time before the feed opens.
                        SoltadexOauth.getInstance(SoltadexSplashActivity.this).autoLogin(SoltadexUtilities.getLoginParams().toString(), new WebCallListener() {
                            @Override
                            public void onProgressUpdate(int progressCount) {

                            }

                            @Override
                            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object object) {
                                if (responseCode == 200) {
                                    globalConfiguration.loadGlobalConfiguration(new WebCallListener() {
                                        @Override
                                        public void onProgressUpdate(int progressCount) {

                                        }

                                        @Override
                                        public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object object) {
                                            if (responseCode == 200) {
                                                try {
                                                    // Both branches call loadActivityScreen(), so after
                                                    // auto-login on this path the stored landing screen
                                                    // is not used.
                                                    if (getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", "").length() > 0) {
                                                        loadActivityScreen();
                                                    } else {
                                                        loadActivityScreen();
                                                    }
                                                } catch (Throwable e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                responseMessageHandler(responseCode, true);
                                            }
                                        }
                                    });
                                } else {
                                    // The message is the string resource named "code" plus the
                                    // response code; for example, 401 looks up code401. Pressing
                                    // OK opens login.
                                    SoltadexUtilities.getCustomOkDialog(getString(R.string.dialog_loading_profile),
                                            getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())),
                                            getString(R.string.ok), R.layout.soltadex_ok_dialog,
                                            new CustomAlertNeutral() {

                                                @Override
                                                public void NeutralMethod() {
                                                    loadNew(SoltadexLoginActivity.class, SoltadexSplashActivity.this,
                                                            true);
                                                }
                                            });
                                }
                            }
                        });


                    } else {

                        // Reached when login is required or params exist without a usable login
                        // state. A stored "false" opens login; any other value only stores "false"
                        // and leaves the splash showing.
                        if (isfirstTime.equals("false")) {
                            loadNew(SoltadexLoginActivity.class, SoltadexSplashActivity.this,
                                    true);
                        } else {
                            SharedPreferences.Editor firstTimeEditor = sharedpreferences.edit();
                            firstTimeEditor.putString(FIRST_TIME, "false");
                            firstTimeEditor.commit();
                        }


                    }
                } else if (responseCode == SoltadexWebCall.NO_CONNECTION) {
                    // With no connection and a stored landing screen, that screen opens offline.
                    // The flag stays "false", so the next launch runs authentication() again.
                    if (getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", "").length() > 0) {

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("LoadGlobalConfigurations", "false");
                        editor.commit();

                        try {
                            Intent intent = new Intent();
                            intent.setClassName(SoltadexSplashActivity.this,
                                    getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", ""));
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("IN_OBJ", getSmartApplication().readSharedPreferences().getString("lastActivityIntent", ""));
                            startActivity(intent);
                        } catch (Exception e) {
                            loadActivityScreen();
                        } finally {
                            finish();
                        }
                        finish();
                    } else {


                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("LoadGlobalConfigurations", "false");
                        editor.commit();

                        // With no landing screen, a dialog appears, and its OK closes the splash
                        // because the code is NO_CONNECTION and the flag passed is true.
                        responseMessageHandler(responseCode, true);
                    }
                } else {


                    // For other codes the dialog's OK leaves the splash open, because
                    // responseMessageHandler() finishes only on NO_CONNECTION.
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("LoadGlobalConfigurations", "false");
                    editor.commit();

                    responseMessageHandler(responseCode, true);

                }

            }
        });
    }

    /**
     * Opens the activity feed, finishes the splash, then plays a circular reveal over animateView
     * centred on btnTryAgain. For example, a button with left 100, right 300, top 500 and bottom
     * 580 gives the centre (200, 540) and an end radius of max(200, 80) = 200 px.
     */
    private void loadActivityScreen() {
        // get the center for the clipping circle
        int cx = (btnTryAgain.getLeft() + btnTryAgain.getRight()) / 2;
        int cy = (btnTryAgain.getTop() + btnTryAgain.getBottom()) / 2;

        // get the final radius for the clipping circle
        int startRadius = 0;
        int endRadius = Math.max(btnTryAgain.getWidth(), btnTryAgain.getHeight());
        try {
            // Writing isLoggedOut false here is what lets routeAfterConfiguration() attempt
            // auto-login on the next launch.
            getSmartApplication().writeSharedPreferences("isLoggedOut", false);
            Intent i = new Intent(this, JomActivitiesActivity.class);
            // IN_USERID is fixed at "0"; the shared path and type are both "" when the launch
            // carried no share.
            i.putExtra("IN_USERID", "0");
            i.putExtra("sharedUrl",selectedImagePath);
            i.putExtra("sharedType",sharedType);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // finish() runs in the finally block, so the splash closes even if startActivity
            // throws. That exception is caught, so the reveal below still runs.
            finish();
        }

        Animator anim = ViewAnimationUtils.createCircularReveal(animateView, cx, cy, startRadius, endRadius);
        // The reveal grows from radius 0 to endRadius over 500 ms.
        anim.setDuration(500L);

        // make the view visible and start the animation
        animateView.setVisibility(View.VISIBLE);

        anim.start();


        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

        });
    }

    /**
     * Reloads the global configuration on launches after one has already succeeded. A 200 hands
     * routing to routeAfterConfiguration(), while 599 and other codes are handled as in
     * authentication().
     */
    public void reloadGlobalConfiguration() {
        globalConfiguration.loadGlobalConfiguration(new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {

            }

            @Override
            public void onCallComplete(int responseCode,
                                       String errorMessage, ArrayList<HashMap<String,
                    String>> data, Object object) {
                if (responseCode == 200) {

                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("LoadGlobalConfigurations", "true");
                    editor.commit();

                    // Routing starts only after the flag has been stored as "true".
                    routeAfterConfiguration();
                } else if (responseCode == SoltadexWebCall.NO_CONNECTION) {
                    // Same offline fallback as in authentication(): open the stored landing screen
                    // if there is one, otherwise show the connection dialog.
                    if (getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", "").length() > 0) {

                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString("LoadGlobalConfigurations", "false");
                        editor.commit();

                        try {
                            Intent intent = new Intent();
                            intent.setClassName(SoltadexSplashActivity.this,
                                    getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", ""));
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("IN_OBJ", getSmartApplication().readSharedPreferences().getString("lastActivityIntent", ""));
                            startActivity(intent);
                        } catch (Exception e) {
                            loadActivityScreen();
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
     * Routes after the configuration has loaded, as authentication() does. Auto-login is attempted
     * only when login params are non-empty and isLoggedOut is false; when login is required or
     * params exist and it is not attempted, login opens. When login is not required and no params
     * exist, it goes straight to the landing screen or feed.
     */
    public void routeAfterConfiguration() {
        // && binds tighter than ||, so the test reads isLoginRequired() || (params non-null &&
        // non-empty). Login being required enters this branch even with no params.
        if (SoltadexGlobalConfiguration.isLoginRequired() || SoltadexUtilities.getLoginParams() != null
                && SoltadexUtilities.getLoginParams().toString().length() > 0) {
            if (!getSmartApplication().readSharedPreferences().getBoolean("isLoggedOut", true) && SoltadexUtilities.getLoginParams() != null
                    && SoltadexUtilities.getLoginParams().toString().length() > 0) {
                SoltadexOauth.getInstance(SoltadexSplashActivity.this).autoLogin(SoltadexUtilities.getLoginParams().toString(), new WebCallListener() {
                    @Override
                    public void onProgressUpdate(int progressCount) {

                    }

                    @Override
                    public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object object) {
                        // Each attempt records its outcome in isAutoLogin as "true" or "false" in
                        // MyPREFERENCES.
                        if (responseCode == 200) {
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("isAutoLogin", "true");
                            editor.commit();
                            try {
                                // Unlike auto-login in authentication(), this path uses
                                // defaultLandingScreen and does not reload the configuration.
                                if (getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", "").length() > 0) {
                                    try {
                                        Intent intent = new Intent();
                                        intent.setClassName(SoltadexSplashActivity.this,
                                                getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", ""));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.putExtra("IN_OBJ", getSmartApplication().readSharedPreferences().getString("lastActivityIntent", ""));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        loadActivityScreen();
                                    } finally {
                                        finish();
                                    }
                                } else {
                                    loadActivityScreen();
                                }
                            } catch (Throwable exception) {
                                exception.printStackTrace();
                            }
                        } else {
                            SharedPreferences.Editor editor = sharedpreferences.edit();
                            editor.putString("isAutoLogin", "false");
                            editor.commit();

                            SoltadexUtilities.getCustomOkDialog(getString(R.string.dialog_loading_profile),
                                    getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())),
                                    getString(R.string.ok), R.layout.soltadex_ok_dialog,
                                    new CustomAlertNeutral() {

                                        @Override
                                        public void NeutralMethod() {
                                            loadNew(SoltadexLoginActivity.class, SoltadexSplashActivity.this,
                                                    true);
                                        }
                                    });
                        }
                    }
                });
            } else {
                // Logged out or no login params: go to login, unless this is the first run, where
                // only the flag is updated.
                if (isfirstTime.equals("false")) {
                    loadNew(SoltadexLoginActivity.class, SoltadexSplashActivity.this,
                            true);
                } else {
                    SharedPreferences.Editor firstTimeEditor = sharedpreferences.edit();
                    firstTimeEditor.putString(FIRST_TIME, "false");
                    firstTimeEditor.commit();
                }


            }
        } else {
            // No login needed and no params: open the stored landing screen, or the feed if none
            // is stored or it cannot start.
            if (getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", "").length() > 0) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(this,
                            getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", ""));
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("IN_OBJ", getSmartApplication().readSharedPreferences().getString("lastActivityIntent", ""));
                    startActivity(intent);
                } catch (Exception e) {
                    loadActivityScreen();
                } finally {
                    finish();
                }
                finish();
            } else {
                loadActivityScreen();
            }
        }
    }
    
    /**
     * Loads the configuration and, on 200, opens the stored landing screen, or the feed when none
     * is stored or it fails to start. Any other code shows the dialog. Unlike the other loaders it
     * writes no LoadGlobalConfigurations flag and makes no login checks.
     */
    public void loadConfigurationAndOpenLandingScreen() {
       
		globalConfiguration.loadGlobalConfiguration(new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {

            }

            @Override
            public void onCallComplete(int responseCode,
                                       String errorMessage,
                                       ArrayList<HashMap<String, String>> data,
                                       Object object) {
                if (responseCode == 200) {
                    try {
                        if (getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", "").length() > 0) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName(SoltadexSplashActivity.this,
                                        getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", ""));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("IN_OBJ", getSmartApplication().readSharedPreferences().getString("lastActivityIntent", ""));
                                startActivity(intent);
                            } catch (Exception e) {
                                loadActivityScreen();
                            } finally {
                                finish();
                            }
                        } else {
                            loadActivityScreen();
                        }
                    } catch (Throwable exception) {
                        exception.printStackTrace();
                    }
                } else {
                    responseMessageHandler(responseCode, true);
                }
            }
        });
		
		
    }

    public void signInWithStoredCredentials() {
        // Both values are trimmed and are "" when not stored; authenticateUser() is called with
        // them either way.
        String userName = getSmartApplication().readSharedPreferences().getString("userName", "").trim();
        String password = getSmartApplication().readSharedPreferences().getString("password", "").trim();
        SoltadexOauth.getInstance(this).authenticateUser(userName, password, new WebCallListener() {
            @Override
            public void onProgressUpdate(int progressCount) {

            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object object) {
                if (responseCode == 200) {
                    try {
                        // After a 200 the targets are tried in order: stored lastActivity, then
                        // the dologin flag, then defaultLandingScreen, then the feed.
                        if (getSmartApplication().readSharedPreferences().getString("lastActivity", "").length() > 0) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName(SoltadexSplashActivity.this,
                                        getSmartApplication().readSharedPreferences().getString("lastActivity", ""));
                                intent.putExtra("IN_OBJ", getSmartApplication().readSharedPreferences().getString("lastActivityIntent", ""));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                // lastActivity is cleared before the start, so that screen is
                                // resumed only once. isLoggedOut is written as false only after
                                // startActivity returns.
                                getSmartApplication().writeSharedPreferences("lastActivity", "");
                                startActivity(intent);
                                getSmartApplication().writeSharedPreferences("isLoggedOut", false);
                            } catch (Exception e) {
                                loadActivityScreen();
                            } finally {
                                finish();
                            }
                        } else if (getSmartApplication().readSharedPreferences().getBoolean("dologin", false)) {
                            getSmartApplication().writeSharedPreferences("dologin", false);
                            getSmartApplication().writeSharedPreferences("reloadarticledetails", true);
                            getSmartApplication().writeSharedPreferences("reloadarticles", true);
                            finish();
                        } else if (getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", "").length() > 0) {
                            try {
                                Intent intent = new Intent();
                                intent.setClassName(SoltadexSplashActivity.this,
                                        getSmartApplication().readSharedPreferences().getString("defaultLandingScreen", ""));
                                intent.putExtra("IN_OBJ", getSmartApplication().readSharedPreferences().getString("lastActivityIntent", ""));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } catch (Exception e) {
                                loadActivityScreen();
                            } finally {
                                finish();
                            }
                        } else {
                            loadActivityScreen();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                    // Runs after every 200 result, whichever branch ran, including dologin.
                    getSmartApplication().writeSharedPreferences("isLoggedOut", false);
                } else {
                    responseMessageHandler(responseCode, true);
                }
            }
        });
    }
    /**
     * Shows an OK dialog titled with R.string.splash, using the string resource named "code" plus
     * responseCode as the message. OK closes the splash only when the code is NO_CONNECTION and
     * the flag is true. Every caller in this class passes true, so for other codes the dialog is
     * dismissed and the splash remains.
     */
    private void responseMessageHandler(final int responseCode, final boolean finishActivityOnConnectionProblem) {

        SoltadexUtilities.getCustomOkDialog(
                getString(R.string.splash),
                getString(getResources().getIdentifier("code" + responseCode, "string", getPackageName())),
                getString(R.string.ok), R.layout.soltadex_ok_dialog,

                new CustomAlertNeutral() {

                    @Override

                    public void NeutralMethod() {
                        if (responseCode == SoltadexWebCall.NO_CONNECTION && finishActivityOnConnectionProblem) {
                            finish();
                        }

                    }

                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
                // Only grantResults[0] is checked, which is WRITE_EXTERNAL_STORAGE in the retry
                // request. For example, storage granted but camera denied still continues to
                // PermissionGranted(). An empty result array, such as from an interrupted request,
                // counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    PermissionGranted();
                } else {

                    txtNotAllowed.setVisibility(View.VISIBLE);
                    btnTryAgain.setVisibility(View.VISIBLE);
                    txtPrepare.setVisibility(View.GONE);

                    // The listener is set again on each denial. It requests the same five
                    // permissions under the same code, so the answer returns to this method.
                    btnTryAgain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityCompat.requestPermissions(SoltadexSplashActivity.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                                            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.CAMERA}, REQUEST_ID_MULTIPLE_PERMISSIONS);
                        }
                    });

                }
            default:
                break;
        }
    }

    public void PermissionGranted() {

        txtNotAllowed.setVisibility(View.GONE);
        btnTryAgain.setVisibility(View.GONE);
        // Posted again so the prompt also appears 5000 ms after a retry that was granted.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                txtPrepare.setVisibility(View.VISIBLE);

            }
        }, 5000);


        aquery = new AQuery(this);
        // Must be assigned here, before any configuration callback writes through it.
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // A missing key reads as "true", so a fresh install counts as a first launch.
        isfirstTime = sharedpreferences.getString(FIRST_TIME, "true");


        exportDatabse("soltadex");

        loadGlobalConfiguration = sharedpreferences.getString("LoadGlobalConfigurations", "false");


        isAutoLogin = sharedpreferences.getString("isAutoLogin", "false");
        isLoadGlobal = sharedpreferences.getString("isLoadGlobal", "false");
        aquery.id(imgBackSplash).image(R.drawable.splash_back);

        globalConfiguration = new SoltadexGlobalConfiguration(this);


        // First launch opens login, stores "false" and finishes without loading the configuration.
        // The next launch takes the else branch.
        if (isfirstTime.equals("true")) {

            loadNew(SoltadexLoginActivity.class, SoltadexSplashActivity.this,
                    true);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putString(FIRST_TIME, "false");
            editor.commit();
            finish();
        } else {

            // Boolean.parseBoolean yields true only for "true", ignoring case. When it is true and
            // the urlsetting preference is false, neither reloadGlobalConfiguration() nor
            // authentication() runs, and the splash stays on screen.
            if (Boolean.parseBoolean(getString(R.string.show_url_set_dialog))) {
                if (getSmartApplication().readSharedPreferences().getBoolean("urlsetting", false)) {
                    if (!getSmartApplication().readSharedPreferences().getBoolean("iconPreloader", false)) {
                    }

                    // "true" means an earlier launch got a 200 for the global configuration, so
                    // reloadGlobalConfiguration() reloads it and routes through
                    // routeAfterConfiguration(). Otherwise authentication() does the load together
                    // with its own routing.
                    if (loadGlobalConfiguration.equals("true")) {
                        reloadGlobalConfiguration();
                    } else {
                        authentication();
                    }
                }
            } else {
                // With the URL dialog disabled, the configuration load always goes ahead without
                // checking urlsetting.
                if (!getSmartApplication().readSharedPreferences().getBoolean("iconPreloader", false)) {
                }

                if (loadGlobalConfiguration.equals("true")) {
                    reloadGlobalConfiguration();
                } else {
                    authentication();
                }
            }
        }

    }
}
