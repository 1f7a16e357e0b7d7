/*
 * Robolectric tests of feature announcements. The first test takes the main screen's toolbar
 * action to the announcement slides, then polls the backend's aggregate until its announcements
 * array has changed. The second goes from the About page's "What's new" label through the list to
 * one announcement's slides. Each step clicks a view and takes the intent Robolectric recorded
 * from TestSession.nextStarted. It then builds the next screen from that intent with
 * TestSession.open and waits for text on it.
 */
package com.vallelix.feature.featureannouncements;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.featureannouncements.newfeatures.NewFeaturesActivity;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;
import com.vallelix.feature.moremenu.navigation.Navigation;
import com.vallelix.feature.settings.BackendHttp;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class FeatureAnnouncementsTest {

    /** Job 39: a new announcement shows as a toolbar action on the main screen; opening it shows the newest one's slides and marks it read. */
    @Test
    public void newAnnouncementOpensFromTheMainScreenAndIsMarkedRead() {
        MainActivity main = TestSession.signIn("hana@example.org", "secret246", "Signal Point");
        TestSession.waitFor(() -> {
            // The options menu can still be null before the activity has built it, so the null
            // check stops the lambda from throwing while the toolbar loads.
            MenuItem item = shadowOf(main).getOptionsMenu() == null ? null : shadowOf(main).getOptionsMenu().findItem(R.id.action_feature_announcement);
            return item != null && item.isVisible();
        });
        shadowOf(main).clickMenuItem(R.id.action_feature_announcement);
        // Robolectric only records the intent that the click starts, so the slides activity is
        // built from that recorded intent.
        FeatureAnnouncementsActivity announcements = TestSession.open(FeatureAnnouncementsActivity.class, TestSession.nextStarted(main));
        TestSession.waitFor(() -> TestSession.viewWithText(announcements.getWindow().getDecorView(), "Pin a message") != null);

        BackendHttp hana = BackendHttp.as("hana@example.org", "secret246");
        TestSession.waitFor(() -> {
            // The aggregate is read again on each check: the read mark reaches the backend after
            // the slides show, so one read right away could still see the old list.
            com.google.gson.JsonArray unread = hana.get("networks/net-signal/aggregate").getAsJsonObject().getAsJsonObject("_embedded").getAsJsonArray("announcements");
            // Passes only when exactly one announcement is left and none of the array's JSON text
            // contains "fa2".
            return unread.size() == 1 && !unread.toString().contains("fa2");
        });
    }

    /** Job 39: "What's new" under About lists the announcements; one opens on its own slides. */
    @Test
    public void whatsNewListsAnnouncements() {
        TestSession.signIn("hana@example.org", "secret246", "Signal Point");
        // The About page is opened straight from its navigation intent instead of through the more
        // menu.
        MoreMenuNavigationActivity about = TestSession.open(MoreMenuNavigationActivity.class,
                MoreMenuNavigationActivity.Companion.getIntentForItem(RuntimeEnvironment.getApplication(), Navigation.About.INSTANCE));
        View label = TestSession.waitFor(() -> {
            View v = about.findViewById(R.id.newFeaturesLabel);
            // The label counts only once it is visible, so the click does not land on a hidden
            // placeholder.
            return v != null && v.getVisibility() == View.VISIBLE ? v : null;
        });
        label.performClick();
        Intent next = TestSession.nextStarted(about);
        assertEquals(NewFeaturesActivity.class.getName(), next.getComponent().getClassName());
        NewFeaturesActivity newFeatures = TestSession.open(NewFeaturesActivity.class, next);
        RecyclerView list = newFeatures.findViewById(R.id.newFeaturesRecyclerView);
        View row = TestSession.waitFor(() -> {
            // RecyclerView creates its rows only during layout, so each check measures it and lays
            // it out in a fixed 1080 by 1920 area before searching.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            // viewWithText can return a nested text view; climbing to the list's direct child
            // gives the row itself to click.
            View v = TestSession.viewWithText(list, "Reactions");
            while (v != null && v.getParent() != list) v = (View) v.getParent();
            return v;
        });
        row.performClick();
        FeatureAnnouncementsActivity slides = TestSession.open(FeatureAnnouncementsActivity.class, TestSession.nextStarted(newFeatures));
        TestSession.waitFor(() -> TestSession.viewWithText(slides.getWindow().getDecorView(), "React to messages") != null);
    }
}
