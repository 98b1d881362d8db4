/*
 * Checks that opening JomActivitiesActivity after sign-in starts TaskService. It then builds that
 * service from the captured intent and calls onTaskRemoved, expecting the APP_CLOSED preference to
 * read "true" and Constant.ARR_LAST_FROM to be emptied.
 */
package com.soltadex.components.jomsocial;

import android.content.Intent;

import com.almebex.src.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in app starts TaskService, which marks the app closed when its task is removed. */
public class TaskServiceTest extends AppTestBase {

    @Test
    public void landingStartsItAndRemovingTheTaskMarksTheAppClosed() {
        signIn("alice", "alice123");
        Robolectric.buildActivity(JomActivitiesActivity.class).setup();
        // The next started service is taken from the application's shadow, so only a service
        // started by the activity setup can satisfy the class-name check below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(TaskService.class.getName(), started.getComponent().getClassName());

        // Seeded with one entry so the emptiness check after onTaskRemoved shows the list was
        // cleared, not merely never filled.
        Constant.ARR_LAST_FROM.add("3");
        TaskService service = Robolectric.buildService(TaskService.class, started).create().get();
        service.onTaskRemoved(new Intent());
        assertEquals("true", new UtilsStore(RuntimeEnvironment.getApplication()).getPreference("APP_CLOSED"));
        assertTrue(Constant.ARR_LAST_FROM.isEmpty());
    }
}
