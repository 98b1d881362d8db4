/*
 * Signs in against the stub server and drives act_dummy, the screen that routes a notification tap
 * or a launch on to a profile or to the login screen. The first test writes a friend request into
 * the Firebase tree under receiver 1, reads the notification posted for it, then replays that
 * notification's tap intent. The other tests start act_dummy directly with chosen extras, after
 * granting the four storage and location permissions and marking the run as not the first. Each
 * test then reads which screen act_dummy started next.
 */
package com.almebex.src;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.google.firebase.database.FirebaseDatabase;
import com.soltadex.components.jomsocial.Constant;
import com.soltadex.components.jomsocial.JomActivitiesActivity;
import com.soltadex.components.jomsocial.JomProfileActivity;
import com.velmerix.NotificationUtill;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A friend request from another phone, as a notification that opens the sender's profile. */
public class FriendRequestNotificationTest extends AppTestBase {

    @Test
    public void aRequestWrittenForThisUserPostsANotificationWhoseTapOpensTheSendersProfile() {
        // signIn settles, so the session and site configuration are stored before any screen
        // starts.
        signIn("alice", "alice123");
        // The first-run preference is set to "false" before act_dummy is built later in this test.
        RuntimeEnvironment.getApplication().getSharedPreferences(act_dummy.MyPREFERENCES, 0)
                .edit().putString(act_dummy.FIRST_TIME, "false").commit();
        // The landing screen is already running when the request arrives, and settle finishes its
        // start-up web calls first.
        Robolectric.buildActivity(JomActivitiesActivity.class).setup();
        settle();

        NotificationUtill request = new NotificationUtill();
        request.setMessage("Friend request: Emma Vogel wants to be your friend");
        request.setNotification_id("77");
        request.setNotification_type(Constant.notifyAddAsFriend);
        request.setSender_user_id("5");
        request.setSender_name("Emma Vogel");
        request.setReceiver_user_id("1");
        // The request goes under NOTIFICATION_DATA/1, matching its receiver id "1"; settle
        // delivers the change and runs any web calls it starts.
        FirebaseDatabase.getInstance().getReference(Constant.NOTIFICATION_DATA).child("1").setValue(request);
        settle();

        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // The posted notification is looked up by 77, the request's notification_id.
        Notification posted = shadowOf(manager).getNotification(77);
        assertEquals("Emma Vogel", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent is the intent the tap would send; it targets act_dummy, not the profile
        // screen.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(act_dummy.class.getName(), tap.getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        // Building act_dummy with the saved intent stands in for the tap.
        Robolectric.buildActivity(act_dummy.class, tap).setup();
        Intent profile = nextStarted();
        assertEquals(JomProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("5", profile.getStringExtra("IN_USERID"));
        // A notifyAddAsFriend notification opens the profile with isRequest "1", whereas the
        // untyped one below gives "0".
        assertEquals("1", profile.getStringExtra("isRequest"));
    }

    /**
     * Both must be in place before act_dummy is built, since its setup reads them.
     */
    private static void permissionsGrantedAndNotFirstRun() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        RuntimeEnvironment.getApplication().getSharedPreferences(act_dummy.MyPREFERENCES, 0)
                .edit().putString(act_dummy.FIRST_TIME, "false").commit();
    }

    @Test
    public void aNotificationWithoutATypeOpensTheSendersProfile() {
        signIn("alice", "alice123");
        permissionsGrantedAndNotFirstRun();
        // Only IN_USERID is passed, with no notification type.
        Robolectric.buildActivity(act_dummy.class, new Intent(RuntimeEnvironment.getApplication(), act_dummy.class)
                .putExtra("IN_USERID", "5")).setup();
        Intent profile = nextStarted();
        assertEquals(JomProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("5", profile.getStringExtra("IN_USERID"));
        assertEquals("0", profile.getStringExtra("isRequest"));
    }

    @Test
    public void startedWithoutExtrasItRoutesToLogin() {
        // No signIn here, so no session is stored.
        permissionsGrantedAndNotFirstRun();
        Robolectric.buildActivity(act_dummy.class).setup();
        assertEquals(SoltadexLoginActivity.class.getName(), startedClass());
    }

    @Test
    public void aSharedFileSinceDeletedOpensTheProfileWithoutTheMessageScreen() {
        signIn("alice", "alice123");
        permissionsGrantedAndNotFirstRun();
        // Adding and then removing the file leaves a URI whose query returns an empty cursor, as
        // for a file deleted after it was shared.
        Uri deleted = PhoneMediaStore.add("/storage/emulated/0/DCIM/gone.jpg");
        PhoneMediaStore.remove(deleted);
        Robolectric.buildActivity(act_dummy.class, new Intent(RuntimeEnvironment.getApplication(), act_dummy.class)
                .putExtra("IN_USERID", "5").putExtra(Intent.EXTRA_STREAM, deleted).setType("image/*")).setup();
        // Even with no path to open, the profile screen is still started.
        assertEquals(JomProfileActivity.class.getName(), startedClass());
    }
}
