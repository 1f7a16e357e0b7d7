/*
 * Robolectric tests of the news list on the main screen's news tab. Each test first creates news
 * on the backend, with a nanoTime suffix in every title so rows from earlier runs cannot match. It
 * then signs in, switches the bottom navigation to news and finds rows with row. Filters change
 * through the filter screen or a hand-made result carrying a NewsListFilterState, delivered with
 * receiveResult. One test also checks that a draft opens in the editor and that acknowledging is
 * stored, then counts duplicates. The other repeats a duplication until the drafts list shows the
 * copy.
 */
package com.vallelix.feature.news.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.compose.news.ComposeNewsActivity;
import com.vallelix.feature.event.Backend;
import com.vallelix.feature.news.detail.NewsDetailActivity;
import com.vallelix.feature.news.filter.NewsFilterActivity;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class NewsListTest {

    /** Job 17: the news tab lists published news, the filter switches to drafts; a news item is read, acknowledged and duplicated. */
    @Test
    public void filterReadAcknowledgeAndDuplicate() throws Exception {
        // One suffix shared by both titles ties the published item and the draft to this run.
        long n = System.nanoTime();
        String published = "Canteen reopens " + n, draft = "Draft plan " + n;
        // The published item is acknowledgeable, so its detail screen later offers the acknowledge
        // button.
        Backend.send("POST", "networks/net1/messages", "{\"messageType\":\"news\",\"recipient\":\"net1\",\"status\":\"published\",\"acknowledgeable\":true,\"title\":\""
                + published + "\",\"htmlBody\":\"<p>New menu.</p>\"}");
        // The draft's EID is kept to check that opening the draft hands this exact item to the
        // editor.
        String draftEid = Backend.send("POST", "networks/net1/messages", "{\"messageType\":\"news\",\"recipient\":\"net1\",\"status\":\"draft\",\"title\":\"" + draft + "\",\"body\":\"Soon\"}").getAsJsonObject().get("EID").getAsString();
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.newsScreen);

        // The default list shows the published item but not the draft.
        TestSession.waitFor(() -> row(main, published));
        assertNull(row(main, draft));
        main.findViewById(R.id.filterView).performClick();
        Intent filter = TestSession.nextStarted(main);
        NewsFilterActivity filterScreen = TestSession.open(NewsFilterActivity.class, filter);
        // Choosing a radio button finishes the filter screen at once with its result, so no
        // separate confirm click is needed.
        filterScreen.findViewById(R.id.draftRadioButton).performClick();
        assertTrue(filterScreen.isFinishing());
        // Robolectric does not deliver the result, so it is handed back to the main screen by
        // hand.
        shadowOf(main).receiveResult(filter, Activity.RESULT_OK, shadowOf(filterScreen).getResultIntent());
        View draftRow = TestSession.waitFor(() -> row(main, draft));
        assertNull(TestSession.viewWithText(draftRow, main.getString(R.string.NEWS_ITEM_BADGE_TO_ACKNOWLEDGE))); // not acknowledgeable
        // A draft row click does not open the detail screen; it starts the editor, checked below.
        draftRow.performClick();
        // Waiting for the published row to be gone confirms the list now shows drafts only.
        TestSession.waitFor(() -> row(main, published) == null);
        Intent edit = TestSession.nextStarted(main); // a draft opens in the editor
        assertEquals(ComposeNewsActivity.class.getName(), edit.getComponent().getClassName());
        // The editor receives the draft's EID under the NEWS_EID extra.
        assertEquals(draftEid, edit.getStringExtra("NEWS_EID"));

        main.findViewById(R.id.filterView).performClick();
        filter = TestSession.nextStarted(main);
        // The filter screen is skipped here: a result naming PUBLISHED is built directly under the
        // news_filter extra.
        shadowOf(main).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("news_filter", NewsListFilterState.PUBLISHED));
        TestSession.waitFor(() -> row(main, published)).performClick();
        Intent open = TestSession.nextStarted(main);
        NewsDetailActivity detail = TestSession.open(NewsDetailActivity.class, open);
        // The EID from the detail intent is used to read the same message back from the backend.
        String eid = open.getStringExtra("MESSAGE_EID");
        TestSession.waitFor(() -> detail.findViewById(R.id.readByTextView).getVisibility() == View.VISIBLE); // its author sees who read it (job 13)

        View acknowledge = detail.findViewById(R.id.acknowledgeNewsButton);
        // The button appears only once the detail has loaded and the item is still unacknowledged.
        TestSession.waitFor(() -> acknowledge.getVisibility() == View.VISIBLE);
        acknowledge.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the dialog's confirmation the button is hidden, and only then is the backend state
        // checked.
        TestSession.waitFor(() -> acknowledge.getVisibility() == View.GONE);
        // The _user part of the stored message must report it as acknowledged.
        assertTrue(Backend.get("networks/net1/messages/" + eid).getAsJsonObject().getAsJsonObject("_user").get("acknowledged").getAsBoolean());

        shadowOf(detail).clickMenuItem(R.id.action_options);
        // The options menu is shown in a fragment, so each fragment's view is searched for the
        // Duplicate entry; fragments without a view are skipped.
        View duplicate = TestSession.waitFor(() -> {
            for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
                View v = f.getView() == null ? null : TestSession.viewWithText(f.getView(), "Duplicate");
                if (v != null) return v;
            }
            return null;
        });
        while (!duplicate.isClickable()) duplicate = (View) duplicate.getParent();
        // The matched text view may not be clickable itself, so the loop above climbs to the first
        // clickable parent.
        duplicate.performClick();
        // Two matches are the original and its copy, counted over both published and draft items.
        TestSession.waitFor(() -> count(published) == 2);
    }

    /** Rule: while the Drafts filter is shown, a duplication finished elsewhere (realtime alert) refreshes the list with the copy. */
    @Test
    public void draftsRefreshWhenADuplicationFinishes() throws Exception {
        // The nanoTime suffix keeps this title apart from items made by other runs.
        String title = "Safety week " + System.nanoTime();
        String eid = Backend.send("POST", "networks/net1/messages", "{\"messageType\":\"news\",\"recipient\":\"net1\",\"status\":\"published\",\"title\":\""
                + title + "\",\"body\":\"Helmets on.\"}").getAsJsonObject().get("EID").getAsString();
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.newsScreen);
        TestSession.waitFor(() -> row(main, title));
        main.findViewById(R.id.filterView).performClick();
        // The filter screen is skipped: DRAFT is delivered as the result of the intent the filter
        // click started.
        shadowOf(main).receiveResult(TestSession.nextStarted(main), Activity.RESULT_OK, new Intent().putExtra("news_filter", NewsListFilterState.DRAFT));
        // The published original vanishing confirms the drafts list is shown before duplications
        // start.
        TestSession.waitFor(() -> row(main, title) == null);

        // The server keeps no alert for a socket still (re)connecting after the network was chosen: until the app
        // listens, the duplication is repeated (each copy carries the title).
        long[] next = {0};
        // Each check sends a duplicate request at most once every 3 seconds and then looks for the
        // copy's row, so several copies may be made before one shows.
        TestSession.waitFor(() -> {
            // next is a one-element array because the lambda can only change captured values
            // through an object; it starts at 0, so the first check sends at once.
            if (System.currentTimeMillis() > next[0]) {
                next[0] = System.currentTimeMillis() + 3_000;
                try {
                    Backend.send("POST", "networks/net1/news/" + eid + "/duplicate", null);
                } catch (Exception e) {
                    // The lambda cannot throw the checked exception from Backend.send, so it is
                    // rethrown as an AssertionError.
                    throw new AssertionError(e);
                }
            }
            // Any row with the title in the drafts list is a copy, since the original was
            // published.
            return row(main, title);
        });
    }

    /**
     * Lays the list out on each call, as RecyclerView makes rows only during layout. Returns null
     * when the list is not there yet or no row shows the title, otherwise the list's direct child
     * holding the text.
     */
    static View row(MainActivity main, String title) {
        RecyclerView list = main.findViewById(R.id.newsRecyclerView);
        if (list == null) return null;
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View v = TestSession.viewWithText(list, title);
        if (v != null) while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** How many news items (any status) carry the title, as the backend stored them. */
    private static int count(String title) {
        // Reads both published and draft messages, since a copy's status may differ from the
        // original's.
        int found = 0;
        try {
            for (String status : new String[] {"published", "draft"}) {
                for (JsonElement m : Backend.get("networks/net1/messages?type=news&status=" + status + "&limit=0").getAsJsonObject().getAsJsonObject("_embedded").getAsJsonArray("messages")) {
                    JsonObject o = m.getAsJsonObject();
                    // Only exact title matches count; messages without a title are skipped, not
                    // failed.
                    if (o.has("title") && title.equals(o.get("title").getAsString())) found++;
                }
            }
        } catch (Exception e) {
            // Backend errors become an AssertionError, so callers inside lambdas need no checked
            // exception.
            throw new AssertionError(e);
        }
        return found;
    }
}
