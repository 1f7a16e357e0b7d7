/*
 * Robolectric tests of group screens driven through the group options sheet. options waits until
 * the menu item exists and opens the sheet. It returns the sheet's dialog once its list has items.
 * offers and choose build on it: offers checks for an option and dismisses the sheet; choose
 * clicks an option and can confirm the dialog that follows. Tests poll offers inside waitFor, so
 * the sheet is reopened until the screen reflects the server's answer. Other tests cover listing
 * groups from the more menu, membership requests, joining a group already joined on the server,
 * and a sheet restored after the activity is recreated.
 */
package com.vallelix.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.VallelixApplication;
import com.vallelix.feature.conversations.MainScreen;
import com.vallelix.feature.moremenu.MoreMenuTest;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;
import com.vallelix.feature.moremenu.navigation.Navigation;
import com.vallelix.feature.options.group.GroupOptionsFragment;
import com.vallelix.ui.activities.GroupActivity;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class GroupsTest {


    /** Opens the group's options sheet, from the menu item the screen shows once it has the group, once it lists its options. */
    static Dialog options(GroupActivity group) {
        // The options item lives on this toolbar, which is not the activity's own options menu.
        Toolbar toolbar = group.findViewById(R.id.profile_tab_activity_toolbar);
        // Waits until the item exists and is visible, which happens only after the group has
        // loaded.
        TestSession.waitFor(() -> toolbar.getMenu().findItem(R.id.action_group_options) != null && toolbar.getMenu().findItem(R.id.action_group_options).isVisible());
        shadowOf(group).clickMenuItem(R.id.action_group_options);
        // Waits until the sheet fragment is found by tag, its dialog is showing and its list
        // adapter has at least one item, then returns that dialog.
        return TestSession.waitFor(() -> {
            androidx.fragment.app.Fragment sheet = group.getSupportFragmentManager().findFragmentByTag(com.vallelix.feature.options.group.GroupOptionsFragment.TAG);
            Dialog d = sheet == null ? null : ((androidx.fragment.app.DialogFragment) sheet).getDialog();
            RecyclerView list = d == null || !d.isShowing() ? null : d.findViewById(R.id.groupOptionsList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? d : null;
        });
    }

    /** Whether the group's options sheet offers the option now. */
    static boolean offers(GroupActivity group, int option) {
        Dialog sheet = options(group);
        // The option's text is looked up in the laid-out decor view of the sheet.
        boolean found = TestSession.viewWithText(MainScreen.layout(sheet.getWindow().getDecorView()), group.getString(option)) != null;
        // Dismissed every time, so the next options call opens a fresh sheet with the current
        // options.
        sheet.dismiss();
        return found;
    }

    /** Picks the option from the group's options sheet, confirming the dialog that follows when asked to. */
    static void choose(GroupActivity group, int option, boolean confirm) {
        Dialog sheet = options(group);
        MainScreen.click(sheet.getWindow().getDecorView(), group.getString(option));
        // Options that ask nothing return here; waiting for a dialog that never comes would stall
        // the test.
        if (!confirm) return;
        // Waits for the latest dialog to be a showing AlertDialog, then confirms with its positive
        // button.
        AlertDialog dialog = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Job 32: my groups and the organization are listed from the more menu; a group opens; joining and leaving it change membership. */
    @Test
    public void listsGroupsOpensOneJoinsAndLeavesIt() {
        MainActivity main = MainScreen.open();
        // Opens the more-menu groups list with the intent for the basic-groups item.
        Activity list = TestSession.open(MoreMenuNavigationActivity.class, MoreMenuNavigationActivity.Companion.getIntentForItem(main, Navigation.BasicGroups.INSTANCE));
        MainScreen.click(list.getWindow().getDecorView(), "Everyone at Harbor");
        Intent open = TestSession.nextStarted(list);
        assertEquals(GroupActivity.class.getName(), open.getComponent().getClassName());
        // The opened group page must show the expected text.
        assertNotNull(MainScreen.shown(TestSession.open(GroupActivity.class, open).getWindow().getDecorView(), "All staff"));
        // The organization entry is opened by tapping its more-menu entry and following the
        // started intent.
        Activity organization = TestSession.open(MoreMenuNavigationActivity.class, MoreMenuTest.tapEntry(main, "Organization"));
        MainScreen.shown(organization.getWindow().getDecorView(), "Logistics");

        // Opens group g3 directly by network and group EID.
        GroupActivity bookClub = TestSession.open(GroupActivity.class, GroupActivity.getStartIntent(main, "net1", "g3"));
        MainScreen.shown(bookClub.getWindow().getDecorView(), "Book club");
        // Each poll opens and dismisses the sheet until joining is offered.
        TestSession.waitFor(() -> offers(bookClub, R.string.GROUP_TIMELINE_MEMBERSHIP_JOIN_ACTION));
        // Joining asks nothing; leaving, below, has to be confirmed.
        choose(bookClub, R.string.GROUP_TIMELINE_MEMBERSHIP_JOIN_ACTION, false);
        TestSession.waitFor(() -> offers(bookClub, R.string.GROUP_ACCESSIBILITY_LEAVE));
        choose(bookClub, R.string.GROUP_ACCESSIBILITY_LEAVE, true);
        // After leaving, joining is offered again, so both server calls took effect.
        TestSession.waitFor(() -> offers(bookClub, R.string.GROUP_TIMELINE_MEMBERSHIP_JOIN_ACTION));
    }

    /** Job 32: a member turns a group's notifications off and on again, each after confirming. */
    @Test
    public void switchesGroupNotifications() {
        MainActivity main = MainScreen.open();
        GroupActivity group = TestSession.open(GroupActivity.class, GroupActivity.getStartIntent(main, "net1", "g1"));
        MainScreen.shown(group.getWindow().getDecorView(), "Everyone at Harbor");
        // Turning notifications off and on each needs a confirmation, and the sheet must then
        // offer the opposite option.
        TestSession.waitFor(() -> offers(group, R.string.GROUP_NOTIFICATION_TURN_OFF));
        choose(group, R.string.GROUP_NOTIFICATION_TURN_OFF, true);
        TestSession.waitFor(() -> offers(group, R.string.GROUP_NOTIFICATION_TURN_ON));
        choose(group, R.string.GROUP_NOTIFICATION_TURN_ON, true);
        TestSession.waitFor(() -> offers(group, R.string.GROUP_NOTIFICATION_TURN_OFF));
    }

    /** The options sheet left open while the screen turns (saved and restored) still works: its option asks and takes effect. */
    @Test
    public void optionsSheetWorksAfterTheScreenTurns() {
        MainActivity main = MainScreen.open();
        // An ActivityController lets the test drive the lifecycle by hand.
        ActivityController<GroupActivity> group = Robolectric.buildActivity(
                GroupActivity.class, GroupActivity.getStartIntent(main, "net1", "g1")).setup();
        MainScreen.shown(group.get().getWindow().getDecorView(), "Everyone at Harbor");
        TestSession.waitFor(() -> offers(group.get(), R.string.GROUP_NOTIFICATION_TURN_OFF));
        // Opens the sheet and leaves it open, so it is part of the saved state.
        options(group.get());
        Bundle saved = new Bundle();
        // Pauses, saves state into the bundle, then stops and destroys, in the order a
        // configuration change uses.
        group.pause().saveInstanceState(saved).stop().destroy();
        // A new activity from the same intent, restored from the bundle, which recreates the sheet
        // fragment under its tag.
        GroupActivity again = Robolectric.buildActivity(GroupActivity.class, group.getIntent()).setup(saved).get();
        MainScreen.shown(again.getWindow().getDecorView(), "Everyone at Harbor");
        // Waits for the restored fragment's dialog; the first options call is not used because the
        // restored sheet is already open.
        Dialog sheet = TestSession.waitFor(() -> ((DialogFragment) again.getSupportFragmentManager()
                .findFragmentByTag(GroupOptionsFragment.TAG)).getDialog());
        MainScreen.click(sheet.getWindow().getDecorView(), again.getString(R.string.GROUP_NOTIFICATION_TURN_OFF));
        AlertDialog dialog = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirmed choice must take effect on the recreated screen.
        TestSession.waitFor(() -> offers(again, R.string.GROUP_NOTIFICATION_TURN_ON));
    }

    /** Ben's group page, signed in as Ben. */
    static GroupActivity asBen(String groupEid, String name) {
        MainActivity main = TestSession.signIn("ben@example.org", "secret456", "Harbor Works");
        // Waits until the local database holds net1 and an active profile user before the group
        // screen is opened.
        TestSession.waitFor(() -> VallelixApplication.getAppComponent().dbHandler().getNetwork("net1") != null
                && VallelixApplication.getAppComponent().dbHandler().getActiveProfileUser() != null);
        GroupActivity group = TestSession.open(GroupActivity.class, GroupActivity.getStartIntent(main, "net1", groupEid));
        MainScreen.shown(group.getWindow().getDecorView(), name);
        return group;
    }

    /** A closed group is not joined but asked for: the request is confirmed, stored and reported as submitted. */
    @Test
    public void requestsMembershipOfAClosedGroup() throws Exception {
        GroupActivity choir = asBen("g6", "Choir");
        // The closed group g6 offers a membership request, not joining.
        TestSession.waitFor(() -> offers(choir, R.string.GROUP_ACTION_REQUEST_MEMBERSHIP));
        choose(choir, R.string.GROUP_ACTION_REQUEST_MEMBERSHIP, true);
        // The submitted notice must appear on the group screen.
        MainScreen.shown(choir.getWindow().getDecorView(), choir.getString(R.string.GROUP_SEARCH_MEMBERSHIP_REQUEST_SUBMITTED_HUD));
        // Reads the group as that user through the API with a fresh token; the _user object
        // describes that user's own membership.
        JsonObject me = TestSession.call("GET", "networks/net1/groups/g6", TestSession.token("ben@example.org", "secret456"), null)
                .getAsJsonObject().getAsJsonObject("_user");
        // A pending request shows as role "wannabee" with member false.
        assertEquals("wannabee", me.get("role").getAsString());
        assertFalse(me.get("member").getAsBoolean());
    }

    /** Joining a group already joined elsewhere (the server answers "already a member") counts as joined. */
    @Test
    public void joiningAGroupJoinedElsewhereCountsAsJoined() throws Exception {
        GroupActivity bookClub = asBen("g3", "Book club");
        TestSession.waitFor(() -> offers(bookClub, R.string.GROUP_TIMELINE_MEMBERSHIP_JOIN_ACTION));
        // Joins on the server directly after the screen has offered joining, so the app's own join
        // then gets the "already a member" answer.
        TestSession.call("POST", "networks/net1/groups/g3/join", TestSession.token("ben@example.org", "secret456"), "{}");
        choose(bookClub, R.string.GROUP_TIMELINE_MEMBERSHIP_JOIN_ACTION, false);
        // The screen must then offer leaving, as after a normal join.
        TestSession.waitFor(() -> offers(bookClub, R.string.GROUP_ACCESSIBILITY_LEAVE));
    }
}
