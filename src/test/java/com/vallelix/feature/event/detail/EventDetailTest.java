package com.vallelix.feature.event.detail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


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
}
