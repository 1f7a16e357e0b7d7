/*
 * Robolectric tests of the search screens. One test covers global search, opened from the main
 * screen's menu, through suggestions, an empty result, a drill-down and opening a result. The
 * other two cover user search and group search, both started through SearchActivity intents. Each
 * test signs in through TestSession and opens the started intent itself. It then finds the
 * SearchView by walking the decor view, and sets queries while waiting for text to appear or
 * disappear. post writes extra messages through the backend API, so a query has enough hits to
 * need a drill-down.
 */
package com.vallelix.feature.search;

import static com.vallelix.feature.moremenu.MoreMenuTest.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.moremenu.MoreMenuTest;
import com.vallelix.feature.search.global.GlobalSearchActivity;
import com.vallelix.feature.search.global.GlobalSearchDetailActivity;
import com.vallelix.ui.activities.MainActivity;
import com.vallelix.ui.activities.UpdateDetailActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class GlobalSearchTest {

    /**
     * Depth-first walk in child order that returns the first SearchView found, or null when none
     * is attached yet; callers hand it to TestSession.waitFor for that reason.
     */
    private static SearchView searchView(View root) {
        if (root instanceof SearchView) return (SearchView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                SearchView found = searchView(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the first clickable view at or above the one given (a result row). */
    private static void clickRow(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        // The loop needs a clickable view at or above the start; the click goes to that row, not
        // to the text view that waitForText returned.
        view.performClick();
    }

    /** Job 37: typing shows suggestions; submitting shows results by type; show all drills down; a result opens its item. */
    @Test
    public void suggestionsResultsDrilldownAndDetail() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        // Under Robolectric the menu click only records the started intent, so the test reads it
        // with nextStarted, checks the target and opens the activity itself.
        shadowOf(main).clickMenuItem(R.id.action_search);
        Intent intent = TestSession.nextStarted(main);
        assertEquals(GlobalSearchActivity.class.getName(), intent.getComponent().getClassName());
        GlobalSearchActivity search = TestSession.open(GlobalSearchActivity.class, intent);
        SearchView field = TestSession.waitFor(() -> searchView(search.getWindow().getDecorView()));

        // Passing false types without submitting, so only suggestions show; "Team lunch" must then
        // be absent, which shows that suggestions are filtered by the query.
        field.setQuery("Quarter", false);
        waitForText(search, "Quarterly results");
        assertNull(TestSession.viewWithText(search.getWindow().getDecorView(), "Team lunch"));
        // Passing true submits, and a query that matches nothing must show the generic
        // nothing-found string.
        field.setQuery("zzqxnothing", true);
        View nothingFound = waitForText(search, search.getString(R.string.GENERIC_SEARCH_NOTHING_FOUND));
        assertTrue(nothingFound.isShown());

        // Four updates to g1 that all contain "Zephyr"; the drill-down row is then expected to
        // count them as "(4)".
        for (int i = 1; i <= 4; i++) post("{\"messageType\":\"update\",\"recipient\":\"g1\",\"body\":\"Zephyr note " + i + "\"}");
        field.setQuery("Zephyr", true);
        // waitForText returns the label's view, and clickRow climbs to the clickable result row
        // that starts the detail screen.
        clickRow(waitForText(search, "Show more updates (4)"));
        Intent drilldown = TestSession.nextStarted(search);
        assertEquals(GlobalSearchDetailActivity.class.getName(), drilldown.getComponent().getClassName());
        GlobalSearchDetailActivity detail = TestSession.open(GlobalSearchDetailActivity.class, drilldown);

        // The drill-down lists the posted notes, including the fourth one; clicking it must start
        // the update detail screen.
        clickRow(waitForText(detail, "Zephyr note 4"));
        assertEquals(UpdateDetailActivity.class.getName(), TestSession.nextStarted(detail).getComponent().getClassName());
    }

    /** Stores a message through the api as the signed-in user, as another device would. */
    static void post(String json) {
        // Reads the access token stored for the signed-in session, so this must run after signIn;
        // the request then acts as that user.
        try {
            String token = com.vallelix.VallelixApplication.getAppComponent().getSharedStorageUtils().getValidAccessToken();
            // The base URL comes from the test application's backend, and the path is fixed to
            // network net1.
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(TestApplication.backend()[0] + "networks/net1/messages").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Authorization", "Bearer " + token);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            // getResponseCode sends the body and reads the status; any status other than 200 fails
            // the test.
            assertEquals(200, c.getResponseCode());
        } catch (java.io.IOException e) {
            // Wraps I/O failures in an AssertionError, so the test fails and callers need no
            // throws clause.
            throw new AssertionError(e);
        }
    }

    /** User search (people list's search): lists the users whose name matches, and the empty state when none does. */
    @Test
    public void userSearchFiltersUsersAndShowsEmptyState() {
        // The returned main activity is not needed; signing in only sets up the session that the
        // search screen uses.
        TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        SearchActivity search = TestSession.open(SearchActivity.class,
                SearchActivity.getUserSearchIntent(org.robolectric.RuntimeEnvironment.getApplication(), "net1"));
        SearchView field = TestSession.waitFor(() -> searchView(search.getWindow().getDecorView()));
        field.setQuery("Carla", true);
        waitForText(search, "Carla Diaz");
        // The other user's row has to go, and waitForGone polls because the list filters
        // asynchronously.
        MoreMenuTest.waitForGone(search, "Ben Okafor");
        field.setQuery("Nobody by this name", true);
        // The empty-state view is looked up once, because it exists before the query; only its
        // visibility changes.
        View empty = search.findViewById(R.id.emptyStateNestedScrollView);
        TestSession.waitFor(() -> empty.getVisibility() == View.VISIBLE);

        // In a group's people (Everyone at Harbor), searched as soon as the field shows: a user outside the group is not found.
        SearchActivity inGroup = TestSession.open(SearchActivity.class,
                SearchActivity.getPeopleSearchIntent(org.robolectric.RuntimeEnvironment.getApplication(), "net1", "g1"));
        // The query is submitted as soon as the field appears, without waiting for the group's
        // list to load first.
        TestSession.waitFor(() -> searchView(inGroup.getWindow().getDecorView())).setQuery("Lindq", true);
        // The view is looked up again on every poll, and the check uses isShown, so a visible view
        // inside a hidden parent does not pass.
        TestSession.waitFor(() -> inGroup.findViewById(R.id.emptyStateNestedScrollView).isShown());
    }

    /** Group search (the groups list's search): a typed name lists only the groups that match, one the user is not in among them. */
    @Test
    public void groupSearchListsTheMatchingGroups() {
        TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        // Group search scoped to network net1.
        SearchActivity search = TestSession.open(SearchActivity.class,
                SearchActivity.getGroupsSearchIntent(org.robolectric.RuntimeEnvironment.getApplication(), "net1"));
        TestSession.waitFor(() -> searchView(search.getWindow().getDecorView())).setQuery("Book", true);
        waitForText(search, "Book club");
        // A group that does not match "Book" must leave the list, even though it was shown before
        // filtering.
        MoreMenuTest.waitForGone(search, "Everyone at Harbor");
    }
}
