/*
 * Drives a poll's detail screen under Robolectric. The test signs in, creates a poll through the
 * backend with a nanoTime-suffixed title, opens the detail screen for the new message id and acts
 * on it through the UI. After each step it polls the backend through TestSession.waitFor until the
 * stored message reflects the change. api sends every request with a fresh token for one fixed
 * account, and flag and the retract check read the stored message through it. option is public so
 * other tests can drive the same options sheet.
 */
package com.vallelix.feature.poll;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PollDetailTest {

    /** Job 23: a poll's author votes, retracts the vote, ends the poll (no more voting offered) and locks it from its detail screen. */
    @Test
    public void voteRetractEndAndLock() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        // The nanoTime suffix keeps the title distinct on each run against the same backend, and
        // the new message's id is read from the EID field of the response.
        String eid = api("POST", "networks/net1/messages", "{\"messageType\":\"poll\",\"recipient\":\"g1\",\"title\":\"Lunch spot "
                + System.nanoTime() + "\",\"body\":\"Where?\",\"answers\":[{\"title\":\"Harbor cafe\"},{\"title\":\"Dock diner\"}]}").get("EID").getAsString();
        PollDetailActivity detail = TestSession.open(PollDetailActivity.class, PollDetailActivity.getStartIntent(main, "net1", eid, false));

        // Votes for the second answer by clicking the button inside its row, which answerRow finds
        // by climbing up from the answer's text view.
        answerRow(detail, "Dock diner").findViewById(R.id.answerButton).performClick();
        // With one vote cast the chosen answer shows 100%, and the text is looked for inside the
        // row holding "100%", so this passes only when both appear in the same row.
        assertNotNull(TestSession.viewWithText(answerRow(detail, "100%"), "Dock diner"));
        // The retraction counts as done once the stored message's _user.hasVoted, read as the same
        // account, turns false.
        option(detail, "Retract vote", () -> !api("GET", "networks/net1/messages/" + eid, null).getAsJsonObject("_user").get("hasVoted").getAsBoolean());
        option(detail, "End poll", () -> flag(eid, "ended"));
        RecyclerView answers = detail.findViewById(R.id.answersRecyclerView);
        // After the poll ends, both answer rows stay listed but none holds an answer button, which
        // is how the screen shows that voting is closed.
        TestSession.waitFor(() -> answers.getChildCount() == 2 && answers.findViewById(R.id.answerButton) == null);
        option(detail, "Lock poll", () -> flag(eid, "locked"));
    }

    /** The row of the answers list that shows the text, once the screen shows it. */
    private static View answerRow(PollDetailActivity detail, String text) {
        RecyclerView list = detail.findViewById(R.id.answersRecyclerView);
        // The lookup is retried until the list has bound a row with this text.
        View row = TestSession.waitFor(() -> TestSession.viewWithText(list, text));
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    /** Picks the option from the message options sheet, confirms it when asked, and waits until done holds. */
    public static void option(FragmentActivity activity, String label, BooleanSupplier done) {
        // Opens the options menu through the activity's Robolectric shadow instead of a toolbar
        // click.
        shadowOf(activity).clickMenuItem(R.id.action_options);
        View row = TestSession.waitFor(() -> {
            // The sheet's fragment type is not named here, so every attached fragment with a view
            // is searched for the label.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                View v = f.getView() == null ? null : TestSession.viewWithText(f.getView(), label);
                if (v != null) return v;
            }
            return null;
        });
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        TestSession.waitFor(() -> {
            // Each retry presses the positive button of any showing AlertDialog, so options that
            // ask for confirmation get it and the others only wait for done.
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing()) {
                ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            return done.getAsBoolean();
        });
    }

    private static boolean flag(String eid, String key) {
        JsonObject m = api("GET", "networks/net1/messages/" + eid, null);
        // A missing or JSON-null key reads as false, so a message without the field counts as not
        // ended or not locked.
        return m.has(key) && !m.get(key).isJsonNull() && m.get(key).getAsBoolean();
    }

    /** The backend's answer as Anna. */
    public static JsonObject api(String method, String path, String json) {
        try {
            JsonElement answer = TestSession.call(method, path, TestSession.token("anna@example.org", "secret123"), json);
            // A null response becomes an empty object, so callers always receive a JsonObject.
            return answer == null ? new JsonObject() : answer.getAsJsonObject();
        } catch (java.io.IOException e) {
            // Wrapping the IOException lets callers, including lambdas, skip declaring it while
            // the test still fails.
            throw new AssertionError(e);
        }
    }
}
