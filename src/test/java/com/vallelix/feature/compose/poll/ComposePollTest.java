/*
 * Robolectric tests that drive the poll compose screen as a user would: open it for group g1 in
 * network net1, type a question and answers, tap send, then check the outcome through the
 * backend's messages API as anna. Each test waits for the recipient name before typing and pauses
 * before tapping send. The first test edits the stored poll from its detail screen and reads it
 * back by EID. The second test checks that an incomplete poll is refused on the screen and never
 * reaches the API. A question with a System.nanoTime suffix lets find tell this run's poll from
 * any others net1 holds.
 */
package com.vallelix.feature.compose.poll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.poll.PollDetailActivity;
import com.vallelix.feature.poll.PollDetailTest;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ComposePollTest {


    /** Job 24: a poll composed for a group is stored with its answers; editing it from its detail screen changes its question. */
    @Test
    public void composeAndEditPoll() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        // The nanoTime suffix makes the title unique, so find, which scans every poll of net1,
        // matches only the poll posted here.
        String question = "Which day for the fire drill " + System.nanoTime() + "?";
        ComposePollActivity compose = TestSession.open(ComposePollActivity.class, ComposePollActivity.Companion.newPollIntent(main, "net1", "g1", false));
        showsRecipient(compose);
        ((EditText) compose.findViewById(R.id.questionTextInputEditText)).setText(question);
        answer(compose, 0, "Monday");
        answer(compose, 1, "Friday");
        answer(compose, 2, "Sunday"); // typed into the "add" row: a row is added, the typed answers stay
        // Position 3 exists only if typing into the add row at position 2 created a new row;
        // answer waits for that row's holder, so this step hangs if no row is added.
        answer(compose, 3, "Wednesday");
        pause();
        shadowOf(compose).clickMenuItem(R.id.send);
        TestSession.waitFor(compose::isFinishing);

        // find returns null until the posted poll is listed, so waitFor keeps asking until the
        // send has reached the backend.
        JsonObject poll = TestSession.waitFor(() -> find(question));
        assertEquals("poll", poll.get("messageType").getAsString());
        // Four answers means the three typed rows plus the row added after Sunday; index 1 being
        // Friday shows the typed order is kept.
        assertEquals(4, poll.getAsJsonArray("answers").size());
        assertEquals("Friday", poll.getAsJsonArray("answers").get(1).getAsJsonObject().get("title").getAsString());

        String eid = poll.get("EID").getAsString();
        PollDetailActivity detail = TestSession.open(PollDetailActivity.class, PollDetailActivity.getStartIntent(main, "net1", eid, false));
        // The option is chosen and the test waits until the detail screen has started another
        // activity; the next line opens that started intent as the edit screen.
        PollDetailTest.option(detail, "Edit poll", () -> shadowOf(detail).peekNextStartedActivity() != null);
        ComposePollActivity edit = TestSession.open(ComposePollActivity.class, TestSession.nextStarted(detail));
        EditText questionView = edit.findViewById(R.id.questionTextInputEditText);
        showsRecipient(edit);
        // The edit screen fills the question field after it opens, so the test waits for the old
        // question before replacing it.
        TestSession.waitFor(() -> questionView.getText().toString().equals(question));
        questionView.setText(question + " (moved)");
        pause();
        shadowOf(edit).clickMenuItem(R.id.send);
        TestSession.waitFor(edit::isFinishing);
        // The poll is read by its EID, because find would no longer match the old title after the
        // edit.
        assertEquals(question + " (moved)", api("networks/net1/messages/" + eid, null).get("title").getAsString());
    }

    /** A poll without a question, or with fewer than two answers, is refused on the screen and nothing is posted. */
    @Test
    public void missingQuestionOrAnswerIsRefused() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        ComposePollActivity compose = TestSession.open(ComposePollActivity.class, ComposePollActivity.Companion.newPollIntent(main, "net1", "g1", false));
        showsRecipient(compose);
        answer(compose, 0, "Tea");
        answer(compose, 1, "Coffee");
        shadowOf(compose).clickMenuItem(R.id.send);
        com.google.android.material.textfield.TextInputLayout layout = compose.findViewById(R.id.questionTextInputLayout);
        // Answers alone are not enough: with no question, send puts an error on the question
        // layout instead of posting.
        TestSession.waitFor(() -> layout.getError() != null);

        String question = "Tea or nothing " + System.nanoTime() + "?";
        ((EditText) compose.findViewById(R.id.questionTextInputEditText)).setText(question);
        // Clearing the second answer leaves only "Tea", so this send must be refused for too few
        // answers even though the question is now filled.
        answer(compose, 1, "");
        pause();
        shadowOf(compose).clickMenuItem(R.id.send);
        // The question error clears once a question is present; the refusal then shows only in the
        // screen staying open and the poll being absent.
        TestSession.waitFor(() -> layout.getError() == null);
        pause();
        assertTrue(!compose.isFinishing());
        assertNull(find(question));
    }

    /** Waits until the screen shows the poll's group, as a user waits for the form to load before typing. */
    private static void showsRecipient(ComposePollActivity compose) {
        TextView recipient = compose.findViewById(R.id.recipientNameButton);
        TestSession.waitFor(() -> recipient.getText().toString().equals("Everyone at Harbor"));
    }

    /** Gives the screen's background work the moment a user takes between typing and tapping send. */
    public static void pause() {
        // The deadline is fixed once, 700 ms ahead, and the condition turns true only after the
        // clock passes it.
        long until = System.currentTimeMillis() + 700;
        TestSession.waitFor(() -> System.currentTimeMillis() > until);
    }

    /**
     * Returns only after the row at the given adapter position is bound, then types into its text
     * field; the position must be reachable by rows the list has already added.
     */
    private static void answer(ComposePollActivity compose, int position, String text) {
        RecyclerView list = compose.findViewById(R.id.answersRecyclerView);
        EditText field = TestSession.waitFor(() -> {
            // A RecyclerView binds rows only during layout, so each attempt measures it (0 is an
            // unspecified spec) and lays it out in a 1080x1920 box, letting rows added since the
            // last try get holders.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            // Null while the row is not bound, which makes waitFor try again.
            return holder == null ? null : (EditText) holder.itemView.findViewById(R.id.textInputEditText);
        });
        field.setText(text);
    }

    private static JsonObject find(String title) {
        for (JsonElement m : api("networks/net1/messages?type=poll&limit=0", null).getAsJsonObject("_embedded").getAsJsonArray("messages")) {
            JsonObject o = m.getAsJsonObject();
            // Messages without a title are skipped, so getAsString is never called on a missing
            // field.
            if (o.has("title") && title.equals(o.get("title").getAsString())) return o;
        }
        return null;
    }

    /**
     * Every call is a GET with anna's token, fetched anew on each call; IOExceptions become
     * AssertionErrors so callers need no throws clause and the test fails with the cause.
     */
    private static JsonObject api(String path, String json) {
        try {
            return com.vallelix.TestSession.call("GET", path, com.vallelix.TestSession.token("anna@example.org", "secret123"), json).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
