/*
 * Drives the network picker end to end under Robolectric: it signs in through TestSession, opens
 * each started activity by hand, and reads the chosen network back from shared storage. Intents
 * are followed one at a time with nextStarted, because the test runner records activities that are
 * started but does not launch them. The tests cover switching networks from the more menu,
 * ignoring a tap on a row that has no binding position, and replacing a temporary password before
 * the picker lets the user in.
 */
package com.vallelix.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.VallelixApplication;
import com.vallelix.feature.password.SetPasswordActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SelectNetworkTest {

    /**
     * Comparing the persisted network EID before and after a tap shows which network the picker
     * actually selected.
     */
    private static String storedNetwork() {
        return VallelixApplication.getAppComponent().getSharedStorageUtils().getNetworkEid();
    }

    /** Job 3: picks the second network, then switches back from the more menu. */
    @Test
    public void picksANetworkAndSwitchesFromTheMoreMenu() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Meadow Labs");
        // Signing in with a network name already selects it, so the switch below starts from net2.
        assertEquals("net2", storedNetwork());

        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation_view);
        tabs.setSelectedItemId(R.id.moreMenuScreen);
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainNavHostFragment);
        // Navigation attaches the more screen's fragment after the tab change, so this polls until
        // the primary fragment's view holds the navigation menu and returns null until then.
        NavigationView menu = TestSession.waitFor(() -> {
            Fragment shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            return shown == null || shown.getView() == null ? null : shown.getView().findViewById(R.id.navigationView);
        });
        // Runs the menu item's action as a tap would, which makes the main activity start the
        // picker.
        menu.getMenu().performIdentifierAction(R.id.drawer_networks, 0);

        SelectNetworkActivity select = TestSession.open(SelectNetworkActivity.class, TestSession.nextStarted(main));
        android.view.View row = networkRow(select);
        row.performClick();
        // A successful pick hands control back to the main activity and overwrites the stored
        // network with the row's network.
        assertEquals(MainActivity.class.getName(), TestSession.nextStarted(select).getComponent().getClassName());
        assertEquals("net1", storedNetwork());
    }

    /** A tap on a row while the list awaits its next layout (no binding position) is ignored, not a crash. */
    @Test
    public void aTapOnARowAwaitingLayoutIsIgnored() {
        SelectNetworkActivity select = TestSession.open(SelectNetworkActivity.class, TestSession.signIn("anna@example.org", "secret123"));
        android.view.View row = networkRow(select);
        ((androidx.recyclerview.widget.RecyclerView) row.getParent()).getAdapter().notifyDataSetChanged();
        row.performClick();
        assertNull(shadowOf(select).getNextStartedActivity());
    }

    /** A temporary password must be replaced by a strong one before the network opens. */
    @Test
    public void asksForANewPasswordFirst() {
        SelectNetworkActivity select = TestSession.open(SelectNetworkActivity.class, TestSession.signIn("fay@example.org", "temp1234"));
        // The temporary password sends the picker to the set-password screen before any network
        // opens.
        Intent ask = TestSession.nextStarted(select);
        assertEquals(SetPasswordActivity.class.getName(), ask.getComponent().getClassName());

        SetPasswordActivity screen = TestSession.open(SetPasswordActivity.class, ask);
        EditText password = screen.findViewById(R.id.passwordEditText);
        EditText confirm = screen.findViewById(R.id.confirmPasswordEditText);
        android.view.View button = screen.findViewById(R.id.setPasswordButton);
        android.view.View strength = screen.findViewById(R.id.passwordStrengthView);
        // A short password keeps the button off and shows the too-short label. A longer repeated
        // word still rates very weak, so length alone is not enough.
        password.setText("short");
        assertFalse(button.isEnabled());
        assertTrue(TestSession.viewWithText(strength, screen.getString(R.string.PASSWORD_STRENGTH_TITLE_TOO_SHORT)) != null);
        password.setText("harborharbor");
        assertFalse(button.isEnabled());
        assertTrue(TestSession.viewWithText(strength, screen.getString(R.string.PASSWORD_STRENGTH_TITLE_VERY_WEAK)) != null);
        // A strong password with a confirmation that does not match still leaves the button
        // disabled. Only a matching pair enables it.
        password.setText("Harbor-2027");
        confirm.setText("Harbor-2028");
        assertFalse(button.isEnabled());
        confirm.setText("Harbor-2027");
        assertTrue(button.isEnabled());
        button.performClick();
        TestSession.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        // Robolectric does not pass results between activities by itself, so the result is handed
        // to the picker here. The picker then continues into the main activity.
        shadowOf(select).receiveResult(ask, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        assertEquals(MainActivity.class.getName(), TestSession.nextStarted(select).getComponent().getClassName());
        // Signing in again with the new password leads straight to the main activity, which shows
        // the server accepted the change.
        assertEquals(MainActivity.class.getName(), TestSession.signIn("fay@example.org", "Harbor-2027").getComponent().getClassName());
    }

    /** Lays the network list out and returns the "Harbor Works" row. */
    private static android.view.View networkRow(SelectNetworkActivity select) {
        androidx.recyclerview.widget.RecyclerView list = select.findViewById(R.id.networksRecyclerView);
        android.view.View row = TestSession.waitFor(() -> {
            // Measuring with zero specs and laying out a 1080 by 1920 frame makes the list bind
            // its rows. This repeats until a row carrying the text appears.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return TestSession.viewWithText(list, "Harbor Works");
        });
        while (row.getParent() != list) row = (android.view.View) row.getParent();
        return row;
    }
}
