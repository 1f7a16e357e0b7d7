/*
 * Robolectric tests for the events list reached from the more menu. Each test creates a uniquely
 * titled event through Backend, then opens the list and waits until that title is shown so the
 * data has loaded. Rows are found by text in a tall layout of the RecyclerView, and the filter is
 * driven through a chain of single-choice dialogs by index. The indexes must follow the dialogs'
 * item order, so reordering those items changes what the filter test selects.
 */
package com.vallelix.feature.event.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.event.Backend;
import com.vallelix.feature.event.detail.EventDetailActivity;
import com.vallelix.feature.moremenu.MoreMenuTest;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class EventListTest {

    private static View row(RecyclerView list, String text) {
        // A 1080-wide, up to 20000-high layout lets the list bind far more rows than a phone
        // screen would, so rows further down can be found by text.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 20000);
        View found = TestSession.viewWithText(list, text);
        // Null when no bound row shows the text, which lets callers wait for a row to appear or
        // disappear.
        if (found == null) return null;
        while (found.getParent() != list) found = (View) found.getParent();
        return found;
    }

    private static MoreMenuNavigationActivity openList(String waitForTitle) {
        MoreMenuNavigationActivity events = MoreMenuTest.openEntry("Events", MoreMenuNavigationActivity.class);
        RecyclerView list = events.findViewById(R.id.eventsRecyclerView);
        // Waiting for the new event's title shows the list has loaded data that includes it.
        TestSession.waitFor(() -> row(list, waitForTitle));
        return events;
    }

    /** Job 20: the events list shows upcoming events; tapping one opens its detail. */
    @Test
    public void listShowsEventsAndOpensDetail() throws Exception {
        String title = "Listed " + System.nanoTime();
        // The event starts an hour from now, so it counts as upcoming.
        Backend.newEvent(title);
        MoreMenuNavigationActivity events = openList(title);
        RecyclerView list = events.findViewById(R.id.eventsRecyclerView);

        row(list, title).performClick();
        Intent next = TestSession.nextStarted(events);
        assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The filter: "created by me" keeps the user's own events; "past events" hides upcoming ones. */
    @Test
    public void pastFilterHidesUpcomingEvents() throws Exception {
        String title = "Upcoming " + System.nanoTime();
        Backend.newEvent(title);
        MoreMenuNavigationActivity events = openList(title);
        RecyclerView list = events.findViewById(R.id.eventsRecyclerView);
        TestSession.waitFor(() -> row(list, "Team lunch"));

        // "Created by me": Ben's lunch goes, Anna's event stays.
        events.findViewById(R.id.filterView).performClick();
        // Item 0 of the filter dialog opens a second dialog, and item 5 of that one applies the
        // filter; only Anna's event stays afterwards.
        AlertDialog mine = pick(pick(null, 0), 5);
        TestSession.waitFor(() -> row(list, "Team lunch") == null);
        assertNotNull(row(list, title));

        // The second pass starts from the dialog after mine and picks item 1, then item 0 of the
        // dialog that follows; the upcoming event must vanish and the lunch must stay hidden.
        events.findViewById(R.id.filterView).performClick();
        AlertDialog sorting = pick(mine, 1);
        pick(sorting, 0);
        TestSession.waitFor(() -> row(list, title) == null);
        assertNull(row(list, "Team lunch"));
    }

    /** Picks an item of the next single-choice dialog after the previous one. */
    private static AlertDialog pick(AlertDialog previous, int index) {
        // previous is null on the first call, so any dialog is accepted; later calls skip the
        // dialog just used, which getLatestDialog would otherwise still return.
        AlertDialog dialog = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() != previous ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        ListView items = dialog.getListView();
        // The item's view is built from the adapter and passed to performItemClick, so the
        // dialog's choice listener runs as it would on a tap.
        items.performItemClick(items.getAdapter().getView(index, null, items), index, items.getAdapter().getItemId(index));
        return dialog;
    }
}
