/*
 * Drives the splash screen with share intents built over the fake media and document providers,
 * and checks the extras it hands to JomActivitiesActivity. signedInLanding turns off the site's
 * login requirement in the stub server's data, marks the run as not the first, and asserts that
 * the splash lands on the activities screen. The last test primes two limits, fires the alarm the
 * splash schedules, and expects both limits zeroed.
 */
package com.almebex.src;

import android.app.AlarmManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;

import com.soltadex.components.clsPrefs;
import com.soltadex.components.jomsocial.JomActivitiesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A file shared from another app reaches the landing screen; the daily reset. */
public class ShareAndDailyResetTest extends AppTestBase {

    private Intent signedInLanding(Intent share) {
        // server.db() is the stub server's data, which AppTestBase resets before each test, so
        // this change lasts for one test only.
        server.db().getAsJsonObject("config").addProperty("loginRequired", "0");
        RuntimeEnvironment.getApplication().getSharedPreferences(SoltadexSplashActivity.MyPREFERENCES, 0)
                .edit().putString(SoltadexSplashActivity.FIRST_TIME, "false").commit();
        Robolectric.buildActivity(SoltadexSplashActivity.class, share).setup();
        // nextStarted settles first, so the splash's web calls have been answered before the
        // started screen is read.
        Intent landing = nextStarted();
        assertEquals(JomActivitiesActivity.class.getName(), landing.getComponent().getClassName());
        return landing;
    }

    @Test
    public void sharedImageReachesTheLandingScreenWhichShowsIt() {
        // PhoneMediaStore.add installs the media provider and returns a URI whose DATA column
        // answers this path.
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, PhoneMediaStore.add("/storage/emulated/0/DCIM/beach.jpg"));
        // The manifest routes an image ACTION_SEND to the splash screen.
        assertEquals(SoltadexSplashActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(share, 0).activityInfo.name);
        Intent landing = signedInLanding(share);
        assertEquals("/storage/emulated/0/DCIM/beach.jpg", landing.getStringExtra("sharedUrl"));
        assertEquals("image", landing.getStringExtra("sharedType"));

        // The screen is built with the landing intent, so it reads the shared extras.
        JomActivitiesActivity screen = Robolectric.buildActivity(JomActivitiesActivity.class, landing).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgSharedFile).getVisibility());
        assertTrue(text(screen, R.id.txtSharedFile).contains("beach.jpg"));
    }

    @Test
    public void multipleShareTakesTheFirstVideo() {
        // With ACTION_SEND_MULTIPLE, EXTRA_STREAM holds a list of URIs, and only the first is
        // expected to be passed on.
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("video/*")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, new ArrayList<>(Arrays.asList(
                        PhoneMediaStore.add("/clips/one.mp4"), PhoneMediaStore.add("/clips/two.mp4"))));
        Intent landing = signedInLanding(share);
        assertEquals("/clips/one.mp4", landing.getStringExtra("sharedUrl"));
        assertEquals("video", landing.getStringExtra("sharedType"));
    }

    /** A file manager's documents, whose rows give the file's name but no DATA path. */
    public static class PhoneDocuments extends PhoneProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor has no DATA column, so a lookup of the file's path finds nothing.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{"notes.jpg"});
            return cursor;
        }
    }

    @Test
    public void sharedDocumentWithoutAPathStillOpensTheLandingScreen() {
        // Registered under the authority "documents", which the URI below names.
        Robolectric.setupContentProvider(PhoneDocuments.class, "documents");
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://documents/document/1"));
        Intent landing = signedInLanding(share);
        // The missing path becomes an empty string, not null, and the type is still passed on.
        assertEquals("", landing.getStringExtra("sharedUrl"));
        assertEquals("image", landing.getStringExtra("sharedType"));
    }

    @Test
    public void splashSchedulesTheResetAtNextMidnightAndItZeroesTheLimits() {
        clsPrefs prefs = new clsPrefs(RuntimeEnvironment.getApplication());
        // The limits start nonzero, so that zeroing them is visible.
        prefs.putString(clsPrefs.LIVE_CALL_USER_LIMIT, "3");
        prefs.putString(clsPrefs.FILTER_USER_LIMIT, "5");
        // No share intent and no settle are needed, since the alarm is expected to be scheduled
        // during setup.
        Robolectric.buildActivity(SoltadexSplashActivity.class).setup();

        AlarmManager alarms = RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        Calendar midnight = Calendar.getInstance();
        midnight.setTimeInMillis(alarm.getTriggerAtMs());
        Calendar tomorrow = Calendar.getInstance();
        // For example, if the test runs on day 64 of the year at 14:20, the trigger must fall on
        // day 65 at 00:00:00.
        tomorrow.add(Calendar.DATE, 1);
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), midnight.get(Calendar.DAY_OF_YEAR));
        // None of the three fields is negative, so their sum is 0 only when the hour, minute and
        // second are all 0.
        assertEquals(0, midnight.get(Calendar.HOUR_OF_DAY) + midnight.get(Calendar.MINUTE) + midnight.get(Calendar.SECOND));
        // The alarm repeats every day, not just once.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());

        // fireAlarm sends the alarm's intent, and settle runs whatever work it posts.
        shadowOf(alarms).fireAlarm(alarm);
        settle();
        // After the reset the live timer flag is set and both limits read "0".
        assertTrue(prefs.getBoolean(clsPrefs.IS_LIVE_TIMER_SET));
        assertEquals("0", prefs.getString(clsPrefs.LIVE_CALL_USER_LIMIT));
        assertEquals("0", prefs.getString(clsPrefs.FILTER_USER_LIMIT));
    }
}
