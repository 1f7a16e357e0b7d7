/*
 * Robolectric tests that drive the event detail screen against the test backend. Each test creates
 * an event whose title ends in System.nanoTime(), signs in, opens it through openEvent, acts
 * through views or the options sheet, and then reads the stored message through stored until the
 * backend shows the change. chooseOption opens the options sheet, lays out its list so that rows
 * exist, clicks the row with a label and, if asked, accepts the confirmation alert. findList
 * supplies the RecyclerView that both the sheet and the reminder dialog need.
 */
package com.vallelix.feature.event.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.compose.event.ComposeEventActivity;
import com.vallelix.feature.event.Backend;
import com.vallelix.feature.event.audience.EventAudienceActivity;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class EventDetailTest {

    /**
     * Fetches the event's current message JSON from the backend under network net1, so tests can
     * read fields such as _user.rsvp, event.canceled and title.
     */
    private static JsonObject stored(String eid) throws Exception {
        return Backend.get("networks/net1/messages/" + eid).getAsJsonObject();
    }

    /**
     * Short form: creates a new event with this title and opens it as the same account the author
     * tests use.
     */
    private EventDetailActivity openEvent(String title) throws Exception {
        return openEvent(Backend.newEvent(title), title, "anna@example.org", "secret123");
    }

    /** The user signs in and opens the event. */
    private EventDetailActivity openEvent(String eid, String title, String user, String password) throws Exception {
        MainActivity main = TestSession.signIn(user, password, "Harbor Works");
        // Builds the launch intent for network "net1" and this eid and starts the screen through
        // TestSession.
        EventDetailActivity detail = TestSession.open(EventDetailActivity.class, EventDetailActivity.getIntent(main, "net1", eid, false));
        TextView shown = detail.findViewById(R.id.eventTitleTextView);
        // getText returns a CharSequence, hence contentEquals; waiting for the title keeps callers
        // from clicking before the event has loaded.
        TestSession.waitFor(() -> title.contentEquals(shown.getText()));
        return detail;
    }

    /** Job 19: open an event, answer "maybe"; the backend stores the answer, the screen counts it and the audience lists the user under "maybe". */
    @Test
    public void rsvpMaybeIsStored() throws Exception {
        // The nanoTime suffix makes the title unique, so the title wait matches this event and not
        // one left by an earlier run.
        EventDetailActivity detail = openEvent("Detail rsvp " + System.nanoTime());
        // Reads the event id back from the launch intent's MESSAGE_EID extra, since openEvent does
        // not return it.
        String eid = detail.getIntent().getStringExtra("MESSAGE_EID");
        // Precondition: the answer starts as "unspecified", so the later wait proves that the
        // click changed it.
        assertEquals("unspecified", stored(eid).getAsJsonObject("_user").get("rsvp").getAsString());

        detail.findViewById(R.id.rsvpMaybeLinearLayout).performClick();
        // stored throws a checked Exception, so the lambda rethrows it as an AssertionError and a
        // backend failure fails the test.
        TestSession.waitFor(() -> {
            try {
                return "maybe".equals(stored(eid).getAsJsonObject("_user").get("rsvp").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        TextView maybe = detail.findViewById(R.id.maybeTextView);
        // The maybe counter appears only after the screen has counted the answer.
        TestSession.waitFor(() -> maybe.getVisibility() == View.VISIBLE);

        // The attendee row opens the audience screen; its "maybe" page lists the user with an amber question mark.
        detail.findViewById(R.id.eventAttendeesLinearLayout).performClick();
        // Robolectric records the started intent without launching it, so the test checks its
        // target and then builds the audience screen itself.
        Intent audience = TestSession.nextStarted(detail);
        assertEquals(EventAudienceActivity.class.getName(), audience.getComponent().getClassName());
        EventAudienceActivity people = TestSession.open(EventAudienceActivity.class, audience);
        // Tab 0 carries the attending label, so setCurrentItem(1) moves to the next page, which is
        // the one that should list the user.
        assertTrue(people.tabLayout.getTabAt(0).getText().toString().startsWith(people.getString(R.string.EVENT_ATTENDING_STATUS_FUTURE)));
        people.viewPager.setCurrentItem(1);
        // Returns the view that shows the user's name; the loop below climbs its parents until one
        // contains the status icon of that row.
        View row = TestSession.waitFor(() -> TestSession.viewWithText(people.viewPager, "Anna Berg"));
        while (row.findViewById(R.id.audience_status_icon) == null) row = (View) row.getParent();
        // Expects the icon tinted with the event_maybe color in SRC_ATOP mode.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(people, R.color.event_maybe), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) row.findViewById(R.id.audience_status_icon)).getColorFilter());
    }

    /** Job 19: the author cancels the event from the options sheet after confirming (banner shows, buttons hide) and reinstates it (no confirmation). */
    @Test
    public void authorCancelsAndReinstates() throws Exception {
        EventDetailActivity detail = openEvent("Detail cancel " + System.nanoTime());
        String eid = detail.getIntent().getStringExtra("MESSAGE_EID");

        // Cancelling raises a confirmation alert, so confirmed is true.
        chooseOption(detail, "Cancel event", true);
        TestSession.waitFor(() -> detail.findViewById(R.id.eventCancelledLinearLayout).getVisibility() == View.VISIBLE);
        // Once the event is cancelled, the response buttons are gone along with the banner.
        assertEquals(View.GONE, detail.findViewById(R.id.rsvpButtonsLinearLayout).getVisibility());
        assertTrue(stored(eid).getAsJsonObject("event").get("canceled").getAsBoolean());

        // Reinstating shows no alert, so chooseOption returns right after the click.
        chooseOption(detail, "Reinstate event", false);
        TestSession.waitFor(() -> detail.findViewById(R.id.eventCancelledLinearLayout).getVisibility() != View.VISIBLE);
        // The canceled field stays in the stored event and turns false; it is not removed.
        assertEquals(false, stored(eid).getAsJsonObject("event").get("canceled").getAsBoolean());
    }

    /** Job 19: an attendee sets a reminder at the start of the event from the bell; the backend keeps it for the user. */
    @Test
    public void attendeeSetsReminder() throws Exception {
        EventDetailActivity detail = openEvent("Detail reminder " + System.nanoTime());
        String eid = detail.getIntent().getStringExtra("MESSAGE_EID");
        // Answers "attending" first, because the bell is only useful once the screen knows the
        // user attends.
        detail.findViewById(R.id.rsvpAttendingLinearLayout).performClick();
        // The bell opens the reminder dialog once the screen knows the user attends.
        DialogFragment dialog = TestSession.waitFor(() -> {
            // Clicks the bell only while no dialog with that tag exists, so repeated polls don't
            // stack dialogs; executePendingTransactions commits the show so the lookup below sees
            // it in the same poll.
            if (detail.getSupportFragmentManager().findFragmentByTag("EventReminderSettingsDialogFragment") == null) {
                detail.findViewById(R.id.rsvpReminderLinearLayout).performClick();
                detail.getSupportFragmentManager().executePendingTransactions();
            }
            return (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("EventReminderSettingsDialogFragment");
        });
        View atStart = TestSession.waitFor(() -> {
            // The fragment's view is null until it has been created; returning null keeps the wait
            // going.
            if (dialog.getView() == null) return null;
            RecyclerView list = findList(dialog.getView());
            // Measuring with 0, 0 (unspecified) and laying out at 1080x1920 makes the list bind
            // its rows so that viewWithText can find the option.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return TestSession.viewWithText(list, "At the start of the event");
        });
        atStart.performClick();
        // The Set button commits the selected option to the backend.
        dialog.getView().findViewById(R.id.reminderSettingsSetButton).performClick();
        TestSession.waitFor(() -> {
            try {
                JsonObject user = stored(eid).getAsJsonObject("_user");
                // A reminder at the start shows up in the serialized reminders as minutesBefore 0.
                return user.has("reminders") && user.get("reminders").toString().contains("\"minutesBefore\":0");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Only the author may cancel or edit: an invitee's options sheet offers neither. */
    @Test
    public void inviteeCannotCancelOrEdit() throws Exception {
        String title = "Detail invitee " + System.nanoTime();
        // The event is opened by a second account, not the one the author tests use.
        EventDetailActivity detail = openEvent(Backend.newEvent(title), title, "ben@example.org", "secret456");
        shadowOf(detail).clickMenuItem(R.id.action_options);
        DialogFragment sheet = TestSession.waitFor(() -> (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("MessageOptionsFragment"));
        RecyclerView list = TestSession.waitFor(() -> {
            RecyclerView found = sheet.getView() == null ? null : findList(sheet.getView());
            // Waits until the adapter has items, so the absence checks below can't pass on a sheet
            // that is still empty.
            return found != null && found.getAdapter().getItemCount() > 0 ? found : null;
        });
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // viewWithText returns null when no view in the list shows the label.
        assertNull(TestSession.viewWithText(list, "Cancel event"));
        assertNull(TestSession.viewWithText(list, "Edit event"));
    }

    /** A past event takes no answers: the response buttons are hidden, and it is not shown as cancelled. */
    @Test
    public void pastEventHidesResponses() throws Exception {
        String title = "Detail past " + System.nanoTime();
        EventDetailActivity detail = openEvent(Backend.newEvent(title, -7200), title, "anna@example.org", "secret123");
        TestSession.waitFor(() -> detail.findViewById(R.id.rsvpButtonsLinearLayout).getVisibility() == View.GONE);
        // A cancelled event also hides the buttons (see authorCancelsAndReinstates), so this check
        // separates "past" from "cancelled".
        assertEquals(View.GONE, detail.findViewById(R.id.eventCancelledLinearLayout).getVisibility());
    }

    /** Job 21 (edit): the author opens the editor from the options sheet and renames the event; the backend keeps the new title. */
    @Test
    public void authorEditsTitle() throws Exception {
        EventDetailActivity detail = openEvent("Detail edit " + System.nanoTime());
        String eid = detail.getIntent().getStringExtra("MESSAGE_EID");
        // Editing opens the compose screen with no confirmation.
        chooseOption(detail, "Edit event", false);
        ComposeEventActivity edit = TestSession.open(ComposeEventActivity.class, TestSession.nextStarted(detail));
        EditText title = edit.findViewById(R.id.titleEditText);
        // Waits until the editor has been prefilled with the old title.
        TestSession.waitFor(() -> title.getText().toString().startsWith("Detail edit"));

        String renamed = "Renamed " + System.nanoTime();
        title.requestFocus();
        title.setText(renamed);
        // Moves focus off the title field, then waits for the send item to become enabled instead
        // of clicking it at once.
        edit.findViewById(R.id.locationEditText).requestFocus();
        TestSession.waitFor(() -> {
            android.view.MenuItem send = ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().findItem(R.id.send);
            return send != null && send.isEnabled();
        });
        shadowOf(edit).clickMenuItem(R.id.send);
        // The editor finishing marks the end of sending; only then is the stored title checked.
        TestSession.waitFor(edit::isFinishing);
        // The title sits at the top level of the stored message, unlike event.canceled.
        assertEquals(renamed, stored(eid).get("title").getAsString());
    }

    /**
     * Opens the options sheet, clicks the row labelled label and, if confirmed is true, presses
     * the positive button of the alert that follows.
     */
    private static void chooseOption(EventDetailActivity detail, String label, boolean confirmed) {
        shadowOf(detail).clickMenuItem(R.id.action_options);
        DialogFragment sheet = TestSession.waitFor(() -> (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("MessageOptionsFragment"));
        View row = TestSession.waitFor(() -> {
            if (sheet.getView() == null) return null;
            RecyclerView list = findList(sheet.getView());
            list.measure(0, 0);
            // Without this layout pass the list has no child rows, and the label lookup would keep
            // returning null.
            list.layout(0, 0, 1080, 1920);
            return TestSession.viewWithText(list, label);
        });
        // Finds the list again so the loop can climb from the text view to the list's direct child
        // and click the whole item.
        RecyclerView list = findList(sheet.getView());
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        if (!confirmed) return;
        // Waits until the newest dialog is an AlertDialog, which is the confirmation.
        AlertDialog confirm = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clears Robolectric's record of shown dialogs so a later call in the same test can't pick
        // up this alert, which is already handled.
        ShadowDialog.reset();
    }

    /**
     * Depth-first search for the first RecyclerView under root; returns null when there is none.
     */
    private static RecyclerView findList(View root) {
        if (root instanceof RecyclerView) return (RecyclerView) root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
