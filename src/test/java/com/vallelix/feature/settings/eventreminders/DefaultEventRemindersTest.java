/*
 * Toggles the default "at the start of the event" reminder for the first network and checks the
 * backend after each click. storedOn scans the data array of the event reminder settings for the
 * entry with the given minutesBefore and returns its enabled flag. The test records the checkbox
 * state first and clicks twice. It therefore passes whatever the starting state is, and it leaves
 * that state as it found it.
 */
package com.vallelix.feature.settings.eventreminders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.event.Backend;
import com.vallelix.feature.settings.eventreminders.defaulteventreminder.DefaultEventReminderSettingsActivity;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DefaultEventRemindersTest {

    private static boolean storedOn(int minutes) {
        try {
            for (JsonElement e : Backend.get("networks/net1/event-reminder-settings").getAsJsonObject().getAsJsonArray("data")) {
                // The at-start reminder is the entry whose minutesBefore is 0.
                if (e.getAsJsonObject().get("minutesBefore").getAsInt() == minutes) return e.getAsJsonObject().get("enabled").getAsBoolean();
            }
            // AssertionError is an Error, not an Exception, so the catch below does not wrap it a
            // second time.
            throw new AssertionError("no setting for " + minutes);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Job 22: turn the "at the start of the event" default reminder on and off; the backend keeps each choice. */
    @Test
    public void toggleDefaultReminder() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        DefaultEventReminderSettingsActivity settings = TestSession.open(DefaultEventReminderSettingsActivity.class,
                DefaultEventReminderSettingsActivity.Companion.newIntent(main, "net1"));
        // The action bar title must equal the app's own string resource.
        assertEquals(settings.getString(R.string.EVENT_REMINDER_DEFAULT_SETTINGS), settings.getSupportActionBar().getTitle().toString());
        RecyclerView list = settings.findViewById(R.id.remindersRecyclerView);
        CheckBox atStart = TestSession.waitFor(() -> {
            // Measure and layout are forced on every try, so the list binds rows for whatever data
            // has loaded so far.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            // The matched view is the checkbox itself, whose text is the label.
            return (CheckBox) TestSession.viewWithText(list, "At the start of the event");
        });
        boolean before = atStart.isChecked();

        atStart.performClick();
        // Starting from false, the first click must make the stored flag true, and the second must
        // bring it back to false.
        TestSession.waitFor(() -> storedOn(0) != before);
        atStart.performClick();
        TestSession.waitFor(() -> storedOn(0) == before);
        // The checkbox must end up matching the restored server state as well.
        assertTrue(atStart.isChecked() == before);
    }
}
