/*
 * Tests the people list and user profiles: listing users from the more menu, opening a profile
 * from a row and reporting that user, the menu on one's own profile, and leaving a profile while a
 * report is still pending. MainScreen.open supplies a signed-in main activity. Profiles are opened
 * either from the intent the list starts or from UserActivity.getStartIntent, and confirm() waits
 * for the showing AlertDialog that a menu action raises.
 */
package com.vallelix.feature.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.conversations.MainScreen;
import com.vallelix.feature.moremenu.MoreMenuTest;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;
import com.vallelix.feature.user.profile.UserActivity;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class PeopleTest {


    /** Job 33: the people list shows the network's users; a row opens the profile, where the user can be reported. */
    @Test
    public void listsPeopleOpensAProfileAndReportsTheUser() {
        MainActivity main = MainScreen.open();
        Activity people = TestSession.open(MoreMenuNavigationActivity.class, MoreMenuTest.tapEntry(main, "People"));
        // Finding Carla Diaz shows the list has loaded before Ben Okafor's row is clicked.
        MainScreen.shown(people.getWindow().getDecorView(), "Carla Diaz");
        MainScreen.click(people.getWindow().getDecorView(), "Ben Okafor");
        Intent open = TestSession.nextStarted(people);
        assertEquals(UserActivity.class.getName(), open.getComponent().getClassName());

        UserActivity profile = TestSession.open(UserActivity.class, open);
        View root = profile.getWindow().getDecorView();
        assertNotNull(MainScreen.shown(root, "Warehouse lead"));
        // The report item is clicked only once the options menu exists and shows it, since the
        // profile may still be loading.
        TestSession.waitFor(() -> shadowOf(profile).getOptionsMenu() != null && shadowOf(profile).getOptionsMenu().findItem(R.id.action_report_user).isVisible());
        shadowOf(profile).clickMenuItem(R.id.action_report_user);
        // The first dialog is the confirmation, and its positive button sends the report.
        confirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog done = TestSession.waitFor(() -> {
            // After the report, the latest showing AlertDialog is the result dialog. Its window is
            // laid out before the success text is searched in it.
            AlertDialog d = confirm();
            return MainScreen.layout(d.getWindow().getDecorView()) != null && TestSession.viewWithText(d.getWindow().getDecorView(), profile.getString(R.string.REPORT_USER_SUCCESS)) != null ? d : null;
        });
        assertNotNull(done);
    }

    /** On one's own profile the menu offers edits, not reporting or blocking. */
    @Test
    public void ownProfileOffersEditsNotReports() {
        MainActivity main = MainScreen.open();
        // The profile is opened directly with u1 in net1 as the id; the edit items expected below
        // show it is treated as the signed-in user's own profile.
        UserActivity profile = TestSession.open(UserActivity.class, UserActivity.getStartIntent(main, "net1", "u1"));
        // Waiting for the job title shows the profile data has arrived before the menu is checked.
        MainScreen.shown(profile.getWindow().getDecorView(), "Product manager");
        TestSession.waitFor(() -> shadowOf(profile).getOptionsMenu() != null && shadowOf(profile).getOptionsMenu().findItem(R.id.action_edit_profile).isVisible());
        assertFalse(shadowOf(profile).getOptionsMenu().findItem(R.id.action_report_user).isVisible());
        assertFalse(shadowOf(profile).getOptionsMenu().findItem(R.id.action_block_user).isVisible());
    }

    /** Leaving a profile before the backend answers a report does not crash the app. */
    @Test
    public void leavingTheProfileBeforeTheReportIsAnsweredDoesNotCrash() {
        MainActivity main = MainScreen.open();
        // Robolectric's ActivityController is used instead of TestSession.open, so the test can
        // pause and stop the activity itself.
        ActivityController<UserActivity> controller = Robolectric.buildActivity(UserActivity.class, UserActivity.getStartIntent(main, "net1", "u2")).setup();
        UserActivity profile = controller.get();
        TestSession.waitFor(() -> shadowOf(profile).getOptionsMenu() != null && shadowOf(profile).getOptionsMenu().findItem(R.id.action_report_user).isVisible());
        shadowOf(profile).clickMenuItem(R.id.action_report_user);
        confirm().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the click on as the clock moves; the user leaves right after.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        // Pausing and stopping while the report request is still in flight is the case under test.
        controller.pause().stop();
        long answered = System.currentTimeMillis() + 3_000;
        // Waits 3 seconds of wall-clock time so a late backend answer lands after the stop. The
        // test passes if nothing throws in that time.
        TestSession.waitFor(() -> System.currentTimeMillis() > answered);
    }

    static AlertDialog confirm() {
        // Only an AlertDialog that is still showing counts; anything else returns null and keeps
        // the wait polling.
        return TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
    }
}
