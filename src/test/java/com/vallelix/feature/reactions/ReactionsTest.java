/*
 * Checks the reaction flow on an update. One account posts the update and a second one reacts with
 * "love" through the API, then a third opens the detail screen and taps the reaction button. The
 * test waits for the backend to record the like and the count, then follows the counter to the
 * reactions screen. Posting, calls, tokens and the text checks are shared helpers from
 * UpdateDetailTest. stored reads the message back as the viewing account, so its _user block
 * describes that account.
 */
package com.vallelix.feature.reactions;

import static com.vallelix.TestSession.waitFor;
import static com.vallelix.ui.activities.UpdateDetailTest.call;
import static com.vallelix.ui.activities.UpdateDetailTest.message;
import static com.vallelix.ui.activities.UpdateDetailTest.post;
import static com.vallelix.ui.activities.UpdateDetailTest.shows;
import static com.vallelix.ui.activities.UpdateDetailTest.token;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.ui.activities.UpdateDetailActivity;
import com.vallelix.ui.activities.UpdateDetailTest;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ReactionsTest {

    /** Job 13: a tap likes the update; its counter opens the reactors, one tab a reaction, listing who reacted. */
    @Test
    public void likesAnUpdateAndSeesItsReactors() throws Exception {
        // The nanoTime suffix gives a distinct update on each run, and the response's EID
        // identifies it for every later call.
        String eid = post("ben@example.org", "secret456", message("update", "React to me " + System.nanoTime(), "recipient", "g1")).get("EID").getAsString();
        // This reaction is stored before the viewer's tap, so afterwards the count is 1 + 1 = 2.
        call("POST", "networks/net1/messages/" + eid + "/like", token("carla@example.org", "secret789"), "{\"reactionType\": \"love\"}");

        UpdateDetailActivity detail = UpdateDetailTest.openUpdate("anna@example.org", "secret123", eid);
        shows(detail, "React to me");
        detail.findViewById(R.id.btnReaction).performClick();
        // The viewer's like is confirmed through _user.hasLiked before the total is checked.
        waitFor(() -> stored(eid).getAsJsonObject("_user").get("hasLiked").getAsBoolean());
        assertEquals(2, stored(eid).get("numLikes").getAsInt());

        // The on-screen counter updates on its own schedule, so the test waits for it to show 2
        // instead of asserting at once.
        waitFor(() -> "2".contentEquals(((android.widget.TextView) detail.findViewById(R.id.txtReactionsCount)).getText()));
        detail.findViewById(R.id.containerReactions).performClick();
        // The click only records an intent, so the test checks its target class and then opens the
        // reactions screen from that intent itself.
        Intent intent = TestSession.nextStarted(detail);
        assertEquals(ReactionsActivity.class.getName(), intent.getComponent().getClassName());
        ReactionsActivity reactions = TestSession.open(ReactionsActivity.class, intent);
        // The tab count is fixed at 3 for the reactions stored on this update.
        assertEquals(3, ((TabLayout) reactions.findViewById(R.id.tabLayout)).getTabCount());
        // Both the viewer and the earlier reactor must be listed by display name.
        shows(reactions, "Anna Berg");
        shows(reactions, "Carla Diaz");
    }

    private static JsonObject stored(String eid) {
        try {
            return call("GET", "networks/net1/messages/" + eid, token("anna@example.org", "secret123"), null);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
