/*
 * Robolectric tests for the message options sheet on the update and news detail screens. Each test
 * posts a message through the helpers in UpdateDetailTest, opens its screen, picks options by
 * their visible label through choose, and then polls stored until the backend shows the effect.
 * open tells the new sheet apart by comparing it with the dialog that was latest before the menu
 * click, and lays out its list until the label is bound. click then taps the item view that holds
 * that label. stored turns an IOException or AssertionError into null, which lets the delete test
 * accept a message that can no longer be fetched.
 */
package com.vallelix.feature.options.message;

import static com.vallelix.TestSession.viewWithText;
import static com.vallelix.TestSession.waitFor;
import static com.vallelix.ui.activities.UpdateDetailTest.call;
import static com.vallelix.ui.activities.UpdateDetailTest.message;
import static com.vallelix.ui.activities.UpdateDetailTest.openUpdate;
import static com.vallelix.ui.activities.UpdateDetailTest.post;
import static com.vallelix.ui.activities.UpdateDetailTest.shows;
import static com.vallelix.ui.activities.UpdateDetailTest.token;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.compose.message.ComposeMessageActivity;
import com.vallelix.feature.news.detail.NewsDetailActivity;
import com.vallelix.ui.activities.MainActivity;
import com.vallelix.ui.activities.UpdateDetailActivity;
import com.vallelix.util.dialog.AppDialogFragment;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class MessageOptionsTest {

    /** Job 15: the author's sheet locks and unlocks the update, turns its notifications off and on, and opens the editor with its text. */
    @Test
    public void authorLocksMutesAndEdits() throws Exception {
        // The nanoTime suffix makes the body unique, so the editor check below matches this update
        // only.
        String text = "Options update " + System.nanoTime();
        // post returns the created message; its EID field is the id used for every later lookup.
        String eid = post("anna@example.org", "secret123", message("update", text, "recipient", "g1")).get("EID").getAsString();
        UpdateDetailActivity detail = openUpdate("anna@example.org", "secret123", eid);
        // choose needs the toolbar's options item, so the test waits until it is shown.
        waitFor(() -> detail.findViewById(R.id.action_options) != null && detail.findViewById(R.id.action_options).isShown());

        choose(detail, detail.getString(R.string.MESSAGE_LOCK));
        // The has check covers a stored message with no locked field yet; each call to stored
        // fetches it again.
        waitFor(() -> stored(eid, "anna@example.org", "secret123").has("locked") && stored(eid, "anna@example.org", "secret123").get("locked").getAsBoolean());
        choose(detail, detail.getString(R.string.MESSAGE_UNLOCK));
        // After unlocking, locked is still present and false.
        waitFor(() -> !stored(eid, "anna@example.org", "secret123").get("locked").getAsBoolean());

        // Reads the starting subscription so the test works either way: if on is true it taps
        // "off" and then "on", otherwise the reverse, and each wait compares against that start.
        boolean on = subscribed(eid);
        choose(detail, detail.getString(on ? R.string.NOTIFICATIONS_OFF : R.string.NOTIFICATIONS_ON));
        waitFor(() -> subscribed(eid) != on);
        choose(detail, detail.getString(on ? R.string.NOTIFICATIONS_ON : R.string.NOTIFICATIONS_OFF));
        waitFor(() -> subscribed(eid) == on);

        // Drops any intent already queued as started, so nextStarted below returns the editor's.
        shadowOf(detail).getNextStartedActivity();
        choose(detail, detail.getString(R.string.MESSAGE_UPDATE_EDIT));
        Intent edit = TestSession.nextStarted(detail);
        assertEquals(ComposeMessageActivity.class.getName(), edit.getComponent().getClassName());
        // The update has only a plain body; the network's formatting editor starts with it.
        EditText body = TestSession.open(ComposeMessageActivity.class, edit).findViewById(R.id.bodyEditText);
        // The editor must hold exactly the posted text.
        waitFor(() -> text.equals(body.getText().toString()));
    }

    /** Deleting asks first; confirmed, the update is gone from the backend and the screen closes. */
    @Test
    public void authorDeletesAfterConfirming() throws Exception {
        String eid = post("anna@example.org", "secret123", message("update", "Doomed update " + System.nanoTime(), "recipient", "g1")).get("EID").getAsString();
        UpdateDetailActivity detail = openUpdate("anna@example.org", "secret123", eid);
        choose(detail, detail.getString(R.string.MESSAGE_UPDATE_DELETE));
        // Deleting asks first, so the test waits for an AlertDialog to appear.
        AlertDialog confirm = (AlertDialog) waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        // Checks that the alert shows the delete-confirmation message and not some other alert.
        assertTrue(viewWithText(confirm.getWindow().getDecorView(), detail.getString(R.string.MESSAGE_CONFIRM_DELETE)) != null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        JsonObject m = stored(eid, "anna@example.org", "secret123");
        // Passes when the fetch fails (stored returns null) or when the message carries a non-null
        // deleted field.
        assertTrue(m == null || m.has("deleted") && !m.get("deleted").isJsonNull());
    }

    /** Another user's update offers no edit or delete; reporting it asks first and confirms once sent. */
    @Test
    public void readerReportsAnotherUsersUpdate() throws Exception {
        // The update is posted by a second account and read by the first, who is not its author.
        String eid = post("ben@example.org", "secret456", message("update", "Report me " + System.nanoTime(), "recipient", "g1")).get("EID").getAsString();
        UpdateDetailActivity detail = openUpdate("anna@example.org", "secret123", eid);
        // open returns only once the report row is bound, so the two absence checks below run
        // against a filled sheet.
        RecyclerView sheet = open(detail, detail.getString(R.string.ACTION_REPORT_MESSAGE));
        assertNull(viewWithText(sheet, detail.getString(R.string.MESSAGE_UPDATE_EDIT)));
        assertNull(viewWithText(sheet, detail.getString(R.string.MESSAGE_UPDATE_DELETE)));
        click(sheet, detail.getString(R.string.ACTION_REPORT_MESSAGE));
        AlertDialog confirm = (AlertDialog) waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the screen shows the success message for the report.
        shows(detail, detail.getString(R.string.REPORT_INAPPROPRIATE_MESSAGE_SUCCESS));
    }

    /** Where translations are on, the sheet translates the update into the reader's language and shows the original again. */
    @Test
    public void translatesAnUpdateAndShowsTheOriginal() throws Exception {
        String original = "Goedemorgen allemaal " + System.nanoTime();
        JsonObject update = JsonParser.parseString(message("update", original, "recipient", "g4")).getAsJsonObject();
        // Adds an English translation of the body to the message before posting it.
        update.add("translations", JsonParser.parseString("{\"en\": {\"body\": \"Good morning everyone\"}}"));
        // The update belongs to net2, so it is posted there directly through call with a token and
        // not through post.
        String eid = call("POST", "networks/net2/messages", token("anna@example.org", "secret123"), update.toString()).get("EID").getAsString();
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Meadow Labs");
        // Opens the update in net2; stored is not used in this test, since it always reads from
        // net1.
        UpdateDetailActivity detail = TestSession.open(UpdateDetailActivity.class, UpdateDetailActivity.getStartIntent(main, "net2", eid, false));
        shows(detail, original);
        choose(detail, detail.getString(R.string.TRANSLATE_UPDATE));
        // Keeps the translated view so the test can wait for it to leave the screen after "show
        // original".
        View translation = shows(detail, "Good morning everyone");
        choose(detail, detail.getString(R.string.SHOW_ORIGINAL));
        waitFor(() -> !translation.isShown());
    }

    /** On a news item the author's sheet turns comments and reactions off and on, and duplicates it as a draft. */
    @Test
    public void authorClosesCommentsOnNewsAndDuplicatesIt() throws Exception {
        String title = "Canteen news " + System.nanoTime();
        // Starts from a message with a null body and adds a title, an HTML body and a published
        // status to make a news item.
        JsonObject news = JsonParser.parseString(message("news", null, "recipient", "net1")).getAsJsonObject();
        news.addProperty("title", title);
        news.addProperty("htmlBody", "<p>New menu from Monday.</p>");
        news.addProperty("status", "published");
        String eid = post("anna@example.org", "secret123", news.toString()).get("EID").getAsString();
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        NewsDetailActivity detail = TestSession.open(NewsDetailActivity.class, NewsDetailActivity.getIntent(main, "net1", eid, false, false));
        shows(detail, title);

        choose(detail, detail.getString(R.string.NEWS_COMMENTS_OFF));
        // commentable in the stored message goes false with comments off and back to true with
        // them on.
        waitFor(() -> !stored(eid, "anna@example.org", "secret123").get("commentable").getAsBoolean());
        choose(detail, detail.getString(R.string.NEWS_COMMENTS_ON));
        waitFor(() -> stored(eid, "anna@example.org", "secret123").get("commentable").getAsBoolean());

        choose(detail, detail.getString(R.string.ACTION_DUPLICATE));
        // Duplicating creates a draft; the test searches up to 100 news drafts of net1 for the
        // title.
        waitFor(() -> {
            try {
                return call("GET", "networks/net1/messages?type=news&status=draft&limit=100", token("anna@example.org", "secret123"), null).toString().contains(title);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The notice that a duplicate is being made comes back with its words and button when the news screen is recreated (rotation). */
    @Test
    public void duplicationNoticeSurvivesRecreation() throws Exception {
        JsonObject news = JsonParser.parseString(message("news", null, "recipient", "net1")).getAsJsonObject();
        news.addProperty("title", "Dock news " + System.nanoTime());
        news.addProperty("htmlBody", "<p>New cranes.</p>");
        news.addProperty("status", "published");
        String eid = post("anna@example.org", "secret123", news.toString()).get("EID").getAsString();
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        // Builds the activity with a controller instead of TestSession.open, so the test can drive
        // its lifecycle by hand.
        org.robolectric.android.controller.ActivityController<NewsDetailActivity> detail = org.robolectric.Robolectric.buildActivity(
                NewsDetailActivity.class, NewsDetailActivity.getIntent(main, "net1", eid, false, false)).setup();
        shows(detail.get(), news.get("title").getAsString());
        choose(detail.get(), detail.get().getString(R.string.ACTION_DUPLICATE));
        // Waits until the duplication notice fragment exists before saving state, so that the
        // notice is part of the saved state.
        waitFor(() -> detail.get().getSupportFragmentManager().findFragmentByTag(AppDialogFragment.TAG) != null);
        android.os.Bundle saved = new android.os.Bundle();
        // Pause, save, stop and destroy stand for a rotation; saved holds the instance state.
        detail.pause().saveInstanceState(saved).stop().destroy();
        // A new instance with the same intent, restored from saved.
        NewsDetailActivity again = org.robolectric.Robolectric.buildActivity(NewsDetailActivity.class, detail.getIntent()).setup(saved).get();
        // The restored fragment creates its dialog anew; the wait returns it once it is non-null.
        Dialog notice = waitFor(() -> ((androidx.fragment.app.DialogFragment) again.getSupportFragmentManager().findFragmentByTag(AppDialogFragment.TAG)).getDialog());
        // The restored notice must keep its OK button text and its message text.
        assertEquals(again.getString(R.string.ALERTVIEW_BUTTON_OK), ((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertTrue(viewWithText(notice.getWindow().getDecorView(), again.getString(R.string.DUPLICATE_DESCRIPTION_NEWS)) != null);
    }

    /** Opens the options sheet from the toolbar and taps the option with the label. */
    public static void choose(AppCompatActivity activity, String label) {
        // open waits for the row with the label before click looks it up, so click never sees a
        // missing row.
        click(open(activity, label), label);
    }

    private static RecyclerView open(AppCompatActivity activity, String label) {
        // Remembers the dialog that was latest before the click, so a leftover sheet or alert is
        // not taken for the new sheet.
        Dialog before = ShadowDialog.getLatestDialog();
        // clickMenuItem reports whether the item was handled; the wait repeats the click until it
        // is.
        waitFor(() -> shadowOf(activity).clickMenuItem(R.id.action_options));
        return waitFor(() -> {
            Dialog sheet = ShadowDialog.getLatestDialog();
            if (sheet == null || sheet == before || !sheet.isShowing()) return null;
            RecyclerView list = sheet.findViewById(R.id.messageOptionsList);
            // Exact width 1080 with unspecified height, then a 3000-pixel-tall layout, so the list
            // binds its rows for the label search.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
            list.layout(0, 0, 1080, 3000);
            // Returns the list only once the label is bound, so the caller never gets a list still
            // being filled.
            return viewWithText(list, label) != null ? list : null;
        });
    }

    private static void click(RecyclerView list, String label) {
        // Climbs from the text view to the list's direct child so the click hits the whole item.
        View row = viewWithText(list, label);
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
    }

    /**
     * Always reads from network net1 with a token for the given account; returns null when the
     * call throws an IOException or AssertionError.
     */
    static JsonObject stored(String eid, String login, String password) {
        try {
            return call("GET", "networks/net1/messages/" + eid, token(login, password), null);
        } catch (IOException | AssertionError e) {
            return null;
        }
    }

    private static boolean subscribed(String eid) {
        // A missing subscribed field counts as not subscribed.
        JsonObject user = stored(eid, "anna@example.org", "secret123").getAsJsonObject("_user");
        return user.has("subscribed") && user.get("subscribed").getAsBoolean();
    }
}
