/*
 * Builds a comment with one reply by posting to the backend as two different users, then opens the
 * update as a third user. The test follows the comment's reply action into the thread screen,
 * checks that it shows the comment, its author and the reply, and sends a new reply. It then reads
 * the reply count back from the backend. Posting, tokens, raw calls and the visibility check come
 * from UpdateDetailTest.
 */
package com.vallelix.feature.threads;

import static com.vallelix.TestSession.waitFor;
import static com.vallelix.ui.activities.UpdateDetailTest.call;
import static com.vallelix.ui.activities.UpdateDetailTest.message;
import static com.vallelix.ui.activities.UpdateDetailTest.post;
import static com.vallelix.ui.activities.UpdateDetailTest.shows;
import static com.vallelix.ui.activities.UpdateDetailTest.token;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class ThreadsDetailTest {

    /** Job 11: a comment's reply action opens its thread, which shows the comment and its replies and takes a new reply. */
    @Test
    public void opensACommentThreadAndReplies() throws Exception {
        // post returns the created message as JSON, and its EID identifies the update that later
        // messages attach to.
        String eid = post("ben@example.org", "secret456", message("update", "Thread update " + System.nanoTime(), "recipient", "g1")).get("EID").getAsString();
        String commentEid = post("ben@example.org", "secret456", message("comment", "Who takes the early shift?", "parentEID", eid)).get("EID").getAsString();
        // The reply is built as a JsonObject so its text is escaped properly. Setting
        // parentCommentEID makes it a reply to the comment rather than a top-level comment on the
        // update.
        JsonObject reply = new JsonObject();
        reply.addProperty("messageType", "comment");
        reply.addProperty("body", "Carla can.");
        reply.addProperty("parentEID", eid);
        reply.addProperty("parentCommentEID", commentEid);
        post("carla@example.org", "secret789", reply.toString());

        // The update is opened by a third user, who neither wrote the comment nor replied.
        UpdateDetailActivity detail = UpdateDetailTest.openUpdate("anna@example.org", "secret123", eid);
        View row = shows(detail, "Who takes the early shift?");
        while (row.findViewById(R.id.containerReplyButton) == null) row = (View) row.getParent();
        row.findViewById(R.id.containerReplyButton).performClick();
        // nextStarted yields the intent the detail screen started. That intent is then opened by
        // hand as the thread activity.
        Intent intent = TestSession.nextStarted(detail);
        assertEquals(ThreadsDetailActivity.class.getName(), intent.getComponent().getClassName());

        ThreadsDetailActivity thread = TestSession.open(ThreadsDetailActivity.class, intent);
        shows(thread, "Who takes the early shift?");
        shows(thread, "Ben Okafor"); // the comment's author, in its header
        shows(thread, "Carla can.");
        String text = "I can too " + System.nanoTime();
        ((EditText) thread.findViewById(R.id.commentContentEditText)).setText(text);
        View send = thread.findViewById(R.id.commentSendImageButton);
        // The send button turns enabled only after the text is set, so the click waits for it.
        waitFor(send::isEnabled);
        send.performClick();
        shows(thread, text);
        // Two replies means the reply posted before the screen opened plus the one just sent.
        waitFor(() -> numReplies(commentEid) == 2);
    }

    /**
     * Reads numReplies from the backend as the first user. The checked IOException is rethrown as
     * an AssertionError so the method can run inside the waitFor lambda.
     */
    private static int numReplies(String commentEid) {
        try {
            return call("GET", "networks/net1/messages/" + commentEid, token("anna@example.org", "secret123"), null).get("numReplies").getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
