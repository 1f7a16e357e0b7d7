package com.vallelix.feature.groupselection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.compose.poll.ComposePollActivity;
import com.vallelix.feature.conversations.MainScreen;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;
import com.vallelix.feature.moremenu.navigation.Navigation;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class GroupSelectionTest {


    /** The people screen from the more menu, showing the network's default group first. */
    static Activity people() {
        MainActivity main = MainScreen.open();
        Activity people = TestSession.open(MoreMenuNavigationActivity.class, MoreMenuNavigationActivity.Companion.getIntentForItem(main, Navigation.People.INSTANCE));
        // Waits for the default group's name and one member, so the list has loaded before a
        // filter is applied.
        MainScreen.shown(people.getWindow().getDecorView(), "Everyone at Harbor");
        MainScreen.shown(people.getWindow().getDecorView(), "Ben Okafor");
        return people;
    }

    /** Runs the group chooser the caller started: clicks the rows showing the labels and hands its result back. */
    public static void choose(Activity caller, String... labels) {
        // The chooser is started for a result. Other started-for-result intents are consumed while
        // waiting and skipped.
        ShadowActivity.IntentForResult pick = TestSession.waitFor(() -> {
            ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
            return next != null && next.intent.getComponent().getClassName().equals(GroupSelectionActivity.class.getName()) ? next : null;
        });
        GroupSelectionActivity chooser = TestSession.open(GroupSelectionActivity.class, pick.intent);
        for (String label : labels) {
            // Labels are clicked in order, each on the screen the previous click led to, e.g.
            // "Department" and then "Logistics".
            View row = TestSession.waitFor(() -> {
                ArrayList<View> found = new ArrayList<>();
                MainScreen.layout(chooser.getWindow().getDecorView()).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
                // findViewsWithText also matches text that only contains the label, ignoring case.
                // This keeps only exact text, so "Everyone" would not match "Everyone at Harbor".
                return found.stream().filter(v -> label.contentEquals(((TextView) v).getText())).findFirst().orElse(null);
            });
            while (!row.hasOnClickListeners()) row = (View) row.getParent();
            // Climbs to the nearest ancestor with a click listener, since the text view itself is
            // not the clickable row.
            row.performClick();
        }
        // The chooser finishes only once a final choice has been made.
        TestSession.waitFor(chooser::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        // Robolectric does not deliver results between activities, so the chooser's result is
        // handed to the caller with the original request intent.
        shadowOf(caller).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
    }

    /** Opens the people list's filter, the group chooser, and picks there. */
    static void filter(Activity people, String... labels) {
        // The filter is clicked only once it is shown; an earlier click could be lost.
        TestSession.waitFor(() -> people.findViewById(R.id.filterView).isShown());
        people.findViewById(R.id.filterView).performClick();
        choose(people, labels);
    }

    /** Job 31: the people list's filter opens the group chooser; a department chosen there narrows the list to its members. */
    @Test
    public void filtersPeopleByAChosenGroup() {
        Activity people = people();
        filter(people, "Department", "Logistics");
        View root = people.getWindow().getDecorView();
        MainScreen.shown(root, "Logistics");
        MainScreen.shown(root, "Ben Okafor");
        // Waits for Carla to drop out, since the list reloads asynchronously after the filter
        // changes.
        TestSession.waitFor(() -> TestSession.viewWithText(MainScreen.layout(root), "Carla Diaz") == null);
    }

    /** "All people" lifts the filter: the whole network is listed, also users in no group. */
    @Test
    public void allPeopleListsTheWholeNetwork() {
        Activity people = people();
        filter(people, "All people");
        MainScreen.shown(people.getWindow().getDecorView(), people.getString(R.string.ALL_PEOPLE));
        MainScreen.shown(people.getWindow().getDecorView(), "Dana Kim");
    }

    /** Job 31: a compose screen asks for its recipient in the chooser; the group picked there becomes the poll's recipient. */
    @Test
    public void composeTakesTheChosenGroupAsRecipient() {
        MainActivity main = MainScreen.open();
        ComposePollActivity compose = TestSession.open(ComposePollActivity.class, ComposePollActivity.Companion.newPollIntent(main, "net1", null, true));
        TextView recipient = compose.findViewById(R.id.recipientNameButton);
        // "Everyone" is the default recipient before the chooser runs.
        TestSession.waitFor(() -> "Everyone".contentEquals(recipient.getText()));
        recipient.performClick();
        choose(compose, "Group", "Everyone at Harbor");
        TestSession.waitFor(() -> "Everyone at Harbor".contentEquals(recipient.getText()));
    }
}
