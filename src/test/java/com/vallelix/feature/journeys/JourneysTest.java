/*
 * Robolectric tests of journeys. One test goes from the main screen's banner through the journey
 * center into a journey. It marks each step done in the pager and confirms the completion dialog.
 * It then opens the journeys overview by a navigate URI, where the filter's completed choice makes
 * the journey appear. The other test opens a journey by id and expects the access error. The
 * helpers wait on the toolbar title and button label (markDone) and find a list row from a text
 * inside it (row).
 */
package com.vallelix.feature.journeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.journeys.center.JourneyCenterActivity;
import com.vallelix.feature.journeys.detail.JourneyDetailActivity;
import com.vallelix.feature.journeys.overview.filter.JourneyFilterActivity;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class JourneysTest {


    /**
     * The title is used both in the journey center and in the filtered overview, so both lookups
     * must use the same text.
     */
    private static final String JOURNEY = "Warehouse safety tour";

    /** Job 36: from the journey center a journey opens; each step page is marked done, the last completes the journey, and the overview's filter then finds it under completed. */
    @Test
    public void completeAJourneyAndFindItUnderCompleted() {
        MainActivity main = TestSession.signIn("ben@example.org", "secret456", "Harbor Works");
        // The banner is returned only once it is shown, and the returned view is the one clicked.
        TestSession.waitFor(() -> {
            View banner = main.findViewById(R.id.layoutJourneysBanner);
            return banner != null && banner.isShown() ? banner : null;
        }).performClick();
        JourneyCenterActivity center = TestSession.open(JourneyCenterActivity.class, TestSession.nextStarted(main));
        // row returns null until the list exists and holds the journey, so the wait covers both
        // loading steps.
        TestSession.waitFor(() -> row(center, R.id.listJourneys, JOURNEY)).performClick();
        JourneyDetailActivity detail = TestSession.open(JourneyDetailActivity.class, TestSession.nextStarted(center));

        // Clicking a step row opens the pager on that step, which markDone then works through.
        TestSession.waitFor(() -> row(detail, R.id.listJourneySteps, "Meet your team")).performClick();
        // The first step's button must read the complete-step label and the last one the
        // complete-journey label; with a different label markDone's wait does not end.
        markDone(detail, "Meet your team", R.string.JOURNEYS_COMPLETE_STEP);
        markDone(detail, "Safety first", R.string.JOURNEYS_COMPLETE_JOURNEY);
        // The instanceof check keeps waiting until the latest dialog is an AlertDialog, so the
        // cast below holds.
        Dialog done = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog ? ShadowDialog.getLatestDialog() : null);
        ((AlertDialog) done).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After the confirmation the pager view is gone and the steps list is shown again, with
        // the last step still listed.
        TestSession.waitFor(() -> detail.findViewById(R.id.viewPagerJourneyPage) == null && row(detail, R.id.listJourneySteps, "Safety first") != null);

        MoreMenuNavigationActivity overview = TestSession.open(MoreMenuNavigationActivity.class,
                MoreMenuNavigationActivity.Companion.getIntentForUri(main, Uri.parse("navigate://vallelix.com/journeys"), false));
        // The overview must first show its empty container, which shows the completed journey is
        // not in the default list.
        View empty = overview.findViewById(R.id.containerEmpty);
        TestSession.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        overview.findViewById(R.id.filterView).performClick();
        Intent filter = TestSession.nextStarted(overview);
        JourneyFilterActivity filterScreen = TestSession.open(JourneyFilterActivity.class, filter);
        filterScreen.findViewById(R.id.completedRadioButton).performClick();
        // Robolectric does not deliver activity results, so the filter screen's result intent is
        // handed to the overview here.
        shadowOf(overview).receiveResult(filter, Activity.RESULT_OK, shadowOf(filterScreen).getResultIntent());
        assertNotNull(TestSession.waitFor(() -> row(overview, R.id.listJourneys, JOURNEY)));
    }

    /** A journey the user is not enrolled in, opened as a push notification opens it, shows the access error without retry. */
    @Test
    public void someoneElsesJourneyShowsTheAccessError() {
        MainActivity main = TestSession.signIn("ben@example.org", "secret456", "Harbor Works");
        // A journey id is put straight into the detail intent, the way a notification would open
        // it, without going through any list.
        JourneyDetailActivity detail = TestSession.open(JourneyDetailActivity.class, JourneyDetailActivity.Companion.getIntent(main, "j1"));
        TextView error = TestSession.waitFor(() -> {
            TextView t = detail.findViewById(R.id.textError);
            return t != null && t.isShown() ? t : null;
        });
        assertEquals(detail.getString(R.string.JOURNEYS_ACCESS_ERROR), error.getText().toString());
        assertFalse(detail.findViewById(R.id.textRefresh).isShown());
    }

    /** Waits until the pager shows the step with its button, and marks it done. */
    private static void markDone(JourneyDetailActivity detail, String step, int label) {
        // Each check reads the toolbar and button again, because the pager replaces the page after
        // every click.
        TestSession.waitFor(() -> {
            androidx.appcompat.widget.Toolbar bar = detail.findViewById(R.id.toolbar);
            android.widget.TextView button = detail.findViewById(R.id.buttonMarkDone);
            // Both the toolbar title matching the step name and the button's exact label are
            // needed: the button alone could still belong to the previous page.
            return bar != null && step.equals(String.valueOf(bar.getTitle())) && button != null && button.getVisibility() == View.VISIBLE
                    && button.getText().toString().equals(detail.getString(label));
        });
        detail.findViewById(R.id.buttonMarkDone).performClick();
    }

    /**
     * Returns null when the list is not inflated yet or has no such text; otherwise climbs from
     * the text view to the list's direct child, the row.
     */
    private static View row(Activity activity, int listId, String text) {
        RecyclerView list = activity.findViewById(listId);
        if (list == null) return null;
        View v = TestSession.viewWithText(list, text);
        if (v != null) while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }
}
