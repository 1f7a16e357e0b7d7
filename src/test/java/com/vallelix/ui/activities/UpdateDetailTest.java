/*
 * Tests the update detail screen against a live backend. Messages are created through the API as
 * one account, the screen is opened as another, and the server's stored copy is polled to confirm
 * what the screen did. Every call goes through TestSession with a newly fetched bearer token, and
 * every helper targets net1.
 */
package com.vallelix.ui.activities;

import static com.vallelix.TestSession.viewWithText;
import static com.vallelix.TestSession.waitFor;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class UpdateDetailTest {

    /** Job 10: an update opens with its comments; an empty comment cannot be sent; a written one is posted and listed. */
    @Test
    public void readsAnUpdateWithItsCommentsAndComments() throws Exception {
        // The nanosecond suffix makes the text unique, so later matches find this run's update and
        // not one left on the server earlier.
        String body = "Dock update " + System.nanoTime();
        String eid = post("ben@example.org", "secret456", message("update", body, "recipient", "g1")).get("EID").getAsString();
        // The comment links to the update through parentEID, so the update starts with exactly one
        // comment and reaches two once the screen posts its own.
        post("ben@example.org", "secret456", message("comment", "Forklifts arrive at nine.", "parentEID", eid));

        UpdateDetailActivity detail = openUpdate("anna@example.org", "secret123", eid);
        shows(detail, "Forklifts arrive at nine.");
        View send = detail.findViewById(R.id.commentSendImageButton);
        // The send button stays disabled while the comment field is empty.
        assertFalse(send.isEnabled());

        String comment = "See you there " + System.nanoTime();
        ((EditText) detail.findViewById(R.id.commentContentEditText)).setText(comment);
        waitFor(send::isEnabled);
        send.performClick();
        shows(detail, comment);
        waitFor(() -> numComments(eid) == 2);
    }

    /** Job 10: opening an unread update marks it read on the server. */
    @Test
    public void openingAnUpdateMarksItRead() throws Exception {
        String eid = post("ben@example.org", "secret456", message("update", "Read me " + System.nanoTime(), "recipient", "g1")).get("EID").getAsString();
        shows(openUpdate("anna@example.org", "secret123", eid), "Read me");
        // String.valueOf turns a missing read field into "null" instead of throwing, so the poll
        // keeps waiting until the server reports the update as read.
        waitFor(() -> String.valueOf(stored(eid).getAsJsonObject("_user").get("read")).equals("true"));
    }

    /** Signs in and opens the update as the timeline does. */
    public static UpdateDetailActivity openUpdate(String login, String password, String eid) {
        MainActivity main = TestSession.signIn(login, password, "Harbor Works");
        UpdateDetailActivity detail = TestSession.open(UpdateDetailActivity.class, UpdateDetailActivity.getStartIntent(main, "net1", eid, false));
        return detail;
    }

    /** Waits until the screen shows the text (laying out its lists) and returns the view. */
    public static View shows(android.app.Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        return waitFor(() -> {
            // The width is exact and the height is only capped at a very tall limit, so lists lay
            // out far more rows than fit on one screen and text deep inside them gets bound.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, 1080, 20000);
            return viewWithText(root, text);
        });
    }

    private static int numComments(String eid) {
        return stored(eid).get("numComments").getAsInt();
    }

    /**
     * Fetches the server's copy as the account that opens the update. An IOException becomes an
     * AssertionError, so callers, including polling lambdas, need not declare it.
     */
    private static JsonObject stored(String eid) {
        try {
            return call("GET", "networks/net1/messages/" + eid, token("anna@example.org", "secret123"), null);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * JsonObject escapes the values, so text with quotes still forms valid JSON. The key names the
     * one extra field: recipient for an update, parentEID for a comment.
     */
    public static String message(String type, String body, String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("messageType", type);
        o.addProperty("body", body);
        o.addProperty(key, value);
        return o.toString();
    }

    /** Posts a message to Harbor Works as the user through the backend's API; returns the stored message. */
    public static JsonObject post(String login, String password, String json) throws IOException {
        return call("POST", "networks/net1/messages", token(login, password), json);
    }

    public static String token(String login, String password) throws IOException {
        return TestSession.token(login, password);
    }

    /** One API call with the bearer token; returns the JSON answer (null when empty). */
    public static JsonObject call(String method, String path, String token, String json) throws IOException {
        com.google.gson.JsonElement answer = TestSession.call(method, path, token, json);
        // getAsJsonObject throws if the answer is present but is not a JSON object.
        return answer == null ? null : answer.getAsJsonObject();
    }
}
