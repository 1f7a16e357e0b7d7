/*
 * Opens the alerts tab of the main screen and checks its rows against the backend: shown alerts
 * end up marked read, and the accept and decline buttons on invitation rows change group
 * membership. openAlerts must run first, because it sets the main and list fields that row and the
 * assertions use. The row helper lays the list out on each poll so that rows exist, then climbs
 * from the matching text to the list's direct child.
 */
package com.vallelix.feature.alerts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.settings.BackendHttp;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AlertsTest {

    /**
     * Both fields are null until openAlerts sets them.
     */
    private MainActivity main;
    private RecyclerView list;

    private View row(String text) {
        return TestSession.waitFor(() -> {
            // An explicit measure and layout on a 1080 by 4000 frame makes the RecyclerView create
            // and bind rows for its current data before each search; the tall frame lets several
            // rows fit at once.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 4000);
            View view = TestSession.viewWithText(list, text);
            while (view != null && view.getParent() != list) view = (View) view.getParent();
            return view;
        });
    }

    private void openAlerts() {
        main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation_view)).setSelectedItemId(R.id.alertsScreen);
        // The list is looked up by polling because the alerts screen appears only after the tab is
        // selected.
        list = TestSession.waitFor(() -> (RecyclerView) main.findViewById(R.id.alertsListRecyclerView));
    }

    /** Job 38: the alerts tab lists the user's alerts, and once shown they are marked read on the server. */
    @Test
    public void alertsTabListsAlertsAndMarksThemRead() {
        openAlerts();
        assertNotNull(row("Ben Okafor liked your news item"));
        BackendHttp anna = BackendHttp.as("anna@example.org", "secret123");
        // Marking as read happens after the list is shown, so this polls until every alert on the
        // server reports read; a single unread entry returns false and forces another try.
        TestSession.waitFor(() -> {
            for (JsonElement a : anna.get("networks/net1/alerts").getAsJsonObject().getAsJsonObject("_embedded").getAsJsonArray("alerts")) {
                if (!a.getAsJsonObject().get("read").getAsBoolean()) return false;
            }
            return true;
        });
    }

    /** Accepting a group invitation joins the group, declining it answers the invitation; both take the alert off the list. */
    @Test
    public void groupInvitationsAreAcceptedOrDeclined() {
        openAlerts();
        row("Ben Okafor invited you to join Safety committee").findViewById(R.id.alert_accept_button).performClick();
        // The confirmation text is searched for in the whole window, not just the list.
        TestSession.waitFor(() -> TestSession.viewWithText(main.getWindow().getDecorView(), "Invitation accepted") != null);
        assertTrue(members("g5").contains("Anna Berg"));

        row("Carla Diaz invited you to join Choir").findViewById(R.id.alert_decline_button).performClick();
        TestSession.waitFor(() -> TestSession.viewWithText(main.getWindow().getDecorView(), "Invitation declined") != null);
        assertFalse(members("g6").contains("Anna Berg"));
        // The answered invitation must be gone from the list.
        assertTrue(TestSession.viewWithText(list, "invited you to join Choir") == null);
        // Declined for good: joining now is a request to the closed group's admins, not a membership.
        BackendHttp.as("anna@example.org", "secret123").post("networks/net1/groups/g6/join", "{}");
        assertFalse(members("g6").contains("Anna Berg"));
    }

    /**
     * Reads a group's member list as a different user and returns the raw JSON text, so callers
     * test membership with a substring match on a display name.
     */
    private static String members(String group) {
        return BackendHttp.as("ben@example.org", "secret456").get("networks/net1/groups/" + group + "/users").toString();
    }
}
