package com.vallelix.feature.event.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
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

    private static JsonObject stored(String eid) throws Exception {
        return Backend.get("networks/net1/messages/" + eid).getAsJsonObject();
    }

    private EventDetailActivity openEvent(String title) throws Exception {
        String eid = Backend.newEvent(title);
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        EventDetailActivity detail = TestSession.open(EventDetailActivity.class, EventDetailActivity.getIntent(main, "net1", eid, false));
        TextView shown = detail.findViewById(R.id.eventTitleTextView);
        TestSession.waitFor(() -> title.contentEquals(shown.getText()));
        return detail;
    }

    /** Job 19: open an event, answer "maybe"; the backend stores the answer and the screen counts it. */
    @Test
    public void rsvpMaybeIsStored() throws Exception {
        EventDetailActivity detail = openEvent("Detail rsvp " + System.nanoTime());
        String eid = detail.getIntent().getStringExtra("MESSAGE_EID");
        assertEquals("unspecified", stored(eid).getAsJsonObject("_user").get("rsvp").getAsString());

        detail.findViewById(R.id.rsvpMaybeLinearLayout).performClick();
        TestSession.waitFor(() -> {
            try {
                return "maybe".equals(stored(eid).getAsJsonObject("_user").get("rsvp").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        TextView maybe = detail.findViewById(R.id.maybeTextView);
        TestSession.waitFor(() -> maybe.getVisibility() == View.VISIBLE);

        // The attendee row opens the audience screen with the counts.
        detail.findViewById(R.id.eventAttendeesLinearLayout).performClick();
        Intent audience = TestSession.nextStarted(detail);
        assertEquals(EventAudienceActivity.class.getName(), audience.getComponent().getClassName());
        TestSession.open(EventAudienceActivity.class, audience);
    }

    private static void chooseOption(EventDetailActivity detail, String label) {
        shadowOf(detail).clickMenuItem(R.id.action_options);
        DialogFragment sheet = TestSession.waitFor(() -> (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("MessageOptionsFragment"));
        View row = TestSession.waitFor(() -> {
            if (sheet.getView() == null) return null;
            RecyclerView list = findList(sheet.getView());
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return TestSession.viewWithText(list, label);
        });
        RecyclerView list = findList(sheet.getView());
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        AlertDialog confirm = TestSession.waitFor(() -> (AlertDialog) ShadowDialog.getLatestDialog());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowDialog.reset();
    }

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
