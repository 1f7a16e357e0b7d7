package com.vallelix.feature.activitycontrol;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.settings.BackendHttp;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class LockoutTest {

    /** Job 41: a user over the daily limit is locked out; accepting the statement (after ticking it) lets them back in. */
    @Test
    public void userOverTheLimitIsLockedOutUntilTheStatementIsAccepted() {
        TestSession.signIn("ivo@example.org", "secret357", "Signal Point");
        // The app comes to the foreground (Robolectric starts no ProcessLifecycleOwner of its own), which runs the activity-control checks.
        ((LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_START);
        Application app = RuntimeEnvironment.getApplication();
        Intent lockout = TestSession.waitFor(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(LockoutActivity.class.getName()) ? next : null;
        });
        LockoutActivity activity = TestSession.open(LockoutActivity.class, lockout);
        CheckBox statement = activity.findViewById(R.id.lockoutStatementCheckbox);
        Button accept = activity.findViewById(R.id.lockoutStatementAcceptButton);
        TestSession.waitFor(() -> statement.getText().length() > 0);
        assertTrue(!accept.isEnabled());

        acceptsForIvoAtSignalPoint(activity);
    }

    /** A repeat launch for another network and user is kept when the lockout screen is recreated (rotation): accepting then counts for the new ones. */
    @Test
    public void repeatLaunchIsKeptWhenTheScreenIsRecreated() {
        TestSession.signIn("ivo@example.org", "secret357", "Signal Point");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<LockoutActivity> first = Robolectric.buildActivity(LockoutActivity.class, LockoutActivity.getIntent(app, "net2", "u-ivo2")).setup();
        first.newIntent(LockoutActivity.getIntent(app, "net-signal", "u-ivo"));
        Bundle saved = new Bundle();
        first.pause().saveInstanceState(saved).stop().destroy();
        LockoutActivity activity = Robolectric.buildActivity(LockoutActivity.class, first.get().getIntent()).setup(saved).get();
        CheckBox statement = activity.findViewById(R.id.lockoutStatementCheckbox);
        TestSession.waitFor(() -> statement.getText().length() > 0);
        acceptsForIvoAtSignalPoint(activity);
    }

    /** Ticks the shown statement and accepts it: the screen closes and the backend holds Ivo as exempt at Signal Point. */
    private static void acceptsForIvoAtSignalPoint(LockoutActivity activity) {
        ((CheckBox) activity.findViewById(R.id.lockoutStatementCheckbox)).setChecked(true);
        Button accept = activity.findViewById(R.id.lockoutStatementAcceptButton);
        TestSession.waitFor(accept::isEnabled);
        accept.performClick();
        TestSession.waitFor(activity::isFinishing);

        JsonObject control = BackendHttp.as("ivo@example.org", "secret357")
                .get("networks/net-signal/users/u-ivo?embed=networkProfile").getAsJsonObject()
                .getAsJsonObject("_embedded").getAsJsonObject("networkProfile").getAsJsonObject("activityControl");
        assertTrue(control.get("exempt").getAsBoolean());
    }
}
