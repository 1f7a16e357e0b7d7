/*
 * Composes a public event in a group through the compose screen and then finds it in the backend
 * by a title that is unique to the run. The type helper moves focus into each field and out again,
 * so each value is entered the way a user leaves a field. The send menu item must stay disabled
 * until a title is entered. The lookup covers both the upcoming and the past event lists and
 * returns null while the event is missing, which makes waitFor retry.
 */
package com.vallelix.feature.compose.event;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.google.gson.JsonElement;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.event.Backend;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ComposeEventTest {

    /** The stored event with the title, from the upcoming or past list (a new event starts now by default). */
    private static JsonElement eventTitled(String title) {
        // Any backend failure is rethrown as an AssertionError, so lambdas passed to waitFor can
        // call this helper without declaring checked exceptions.
        try {
            for (String list : new String[] {"events", "events/past"}) {
                // A limit of 1000 requests a page large enough that a new event is unlikely to
                // fall outside it.
                for (JsonElement e : Backend.get("networks/net1/" + list + "?limit=1000").getAsJsonObject().getAsJsonObject("_embedded").getAsJsonArray("messages")) {
                    if (title.equals(e.getAsJsonObject().get("title").getAsString())) return e;
                }
            }
            // Neither list holds the title yet, so waitFor is handed null and polls again.
            return null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Focus enters the field before the text is set and leaves afterwards, so any handling tied to
     * losing focus runs for each field.
     */
    private static void type(EditText field, String text, EditText next) {
        field.requestFocus();
        field.setText(text);
        next.requestFocus();
    }

    /** Job 21: compose a public event in a group; it is stored with its title and location. */
    @Test
    public void composePublicEvent() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        ComposeEventActivity compose = TestSession.open(ComposeEventActivity.class,
                ComposeEventActivity.Companion.getStartIntent(main, "net1", "g1", false, ComposeEventState.ComposerEventType.PUBLIC_EVENT));
        EditText title = compose.findViewById(R.id.titleEditText);
        EditText location = compose.findViewById(R.id.locationEditText);
        EditText body = compose.findViewById(R.id.bodyEditText);
        // nanoTime makes the title unique per run, so the lookup cannot match an event stored by
        // an earlier run.
        String name = "Composed " + System.nanoTime();

        // Without a title the event cannot be sent.
        TestSession.waitFor(() -> compose.findViewById(R.id.recipientNameButton).isShown());
        // The send item is read from the toolbar menu once it exists; with no title yet it must be
        // disabled.
        assertFalse(TestSession.waitFor(() -> ((androidx.appcompat.widget.Toolbar) compose.findViewById(R.id.toolbar)).getMenu().findItem(R.id.send)).isEnabled());

        type(title, name, location);
        type(location, "Room 4", body);
        // The last call moves focus back to the title, so the body field also loses focus.
        type(body, "Bring a laptop.", title);
        TestSession.waitFor(() -> ((androidx.appcompat.widget.Toolbar) compose.findViewById(R.id.toolbar)).getMenu().findItem(R.id.send).isEnabled());
        shadowOf(compose).clickMenuItem(R.id.send);

        // The stored event is found by its unique title and must contain the entered location.
        JsonElement stored = TestSession.waitFor(() -> eventTitled(name));
        assertTrue(stored.toString().contains("Room 4"));
        // After a successful send the compose screen closes.
        TestSession.waitFor(compose::isFinishing);
    }

}
