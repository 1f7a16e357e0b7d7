package com.vallelix.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.feature.conversations.MainScreen;
import com.vallelix.feature.moremenu.navigation.MoreMenuNavigationActivity;
import com.vallelix.feature.moremenu.navigation.Navigation;
import com.vallelix.ui.activities.GroupActivity;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class GroupsTest {


    /** Opens the group's options sheet once it lists its options. */
    static Dialog options(GroupActivity group) {
        shadowOf(group).clickMenuItem(R.id.action_group_options);
        return TestSession.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            RecyclerView list = d == null || !d.isShowing() ? null : d.findViewById(R.id.groupOptionsList);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0 ? d : null;
        });
    }

    /** Whether the group's options sheet offers the option now. */
    static boolean offers(GroupActivity group, int option) {
        Dialog sheet = options(group);
        boolean found = TestSession.viewWithText(MainScreen.layout(sheet.getWindow().getDecorView()), group.getString(option)) != null;
        sheet.dismiss();
        return found;
    }

    /** Picks the option from the group's options sheet, confirming the dialog that follows when asked to. */
    static void choose(GroupActivity group, int option, boolean confirm) {
        Dialog sheet = options(group);
        MainScreen.click(sheet.getWindow().getDecorView(), group.getString(option));
        if (!confirm) return;
        AlertDialog dialog = TestSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                ? (AlertDialog) ShadowDialog.getLatestDialog() : null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Job 32: a member turns a group's notifications off and on again, each after confirming. */
    @Test
    public void switchesGroupNotifications() {
        MainActivity main = MainScreen.open();
        GroupActivity group = TestSession.open(GroupActivity.class, GroupActivity.getStartIntent(main, "net1", "g1"));
        MainScreen.shown(group.getWindow().getDecorView(), "Everyone at Harbor");
        TestSession.waitFor(() -> offers(group, R.string.GROUP_NOTIFICATION_TURN_OFF));
        choose(group, R.string.GROUP_NOTIFICATION_TURN_OFF, true);
        TestSession.waitFor(() -> offers(group, R.string.GROUP_NOTIFICATION_TURN_ON));
        choose(group, R.string.GROUP_NOTIFICATION_TURN_ON, true);
        TestSession.waitFor(() -> offers(group, R.string.GROUP_NOTIFICATION_TURN_OFF));
    }

}
