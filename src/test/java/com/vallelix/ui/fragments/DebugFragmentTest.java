/*
 * Drives the debug menu dialog on the signed-in main screen for network net1. It waits until the
 * local toggle rows are built, then switches one on and applies it. It then polls the app's shared
 * preferences until the stored toggle JSON carries that toggle. Last, it waits for the network
 * toggle list to fill and checks that the switch in a network row is disabled. Each lambda given
 * to TestSession.waitFor returns null or false while the view or state is not ready yet.
 */
package com.vallelix.ui.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.SwitchCompat;

import com.vallelix.TestApplication;
import com.vallelix.TestSession;
import com.vallelix.ui.activities.MainActivity;

import nl.vallelix.ritualsconnect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DebugFragmentTest {

    /**
     * Job 47, debug menu. No screen opens it in this build (the environment is always production), so it is shown on
     * the signed-in main screen as its newInstance and TAG give: a local toggle switched on and applied is stored; the
     * network's toggles are listed read-only.
     */
    @Test
    public void debugMenuAppliesALocalToggle() {
        MainActivity main = TestSession.signIn("anna@example.org", "secret123", "Harbor Works");
        DebugFragment menu = DebugFragment.newInstance("net1");
        menu.show(main.getSupportFragmentManager(), DebugFragment.TAG);
        // The toggle layout exists only once the dialog's view is created, and its rows are added
        // later. So both a missing view and an empty layout count as not ready.
        ViewGroup local = TestSession.waitFor(() -> {
            ViewGroup toggles = menu.getView() == null ? null : menu.getView().findViewById(R.id.togglesLayout);
            return toggles != null && toggles.getChildCount() > 0 ? toggles : null;
        });
        View row = TestSession.viewWithText(local, "taskAssigneesFilter");
        // A toggle row's label and switch share a parent, and the switch is taken as that parent's
        // second child. If the row layout changes its child order, this cast fails.
        SwitchCompat toggle = (SwitchCompat) ((ViewGroup) row.getParent()).getChildAt(1);
        toggle.setChecked(true);
        Button apply = menu.getView().findViewById(R.id.applyButtonLocal);
        assertTrue(apply.getText().length() > 0);
        apply.performClick();
        // Applying stores all toggles as one JSON string under "toggles" in "toggles_prefs". A
        // missing key gives the default, so the check keeps failing until the write has landed.
        TestSession.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("toggles_prefs", Context.MODE_PRIVATE)
                .getString("toggles", "").contains("\"taskAssigneesFilter\":true"));

        ViewGroup network = TestSession.waitFor(() -> {
            ViewGroup toggles = menu.getView().findViewById(R.id.networkTogglesLinearLayout);
            return toggles.getChildCount() > 0 ? toggles : null;
        });
        View messagesRow = (View) TestSession.viewWithText(network, "private_messages").getParent();
        // Network toggles are shown read-only, so the switch beside private_messages must be
        // disabled.
        assertFalse(((ViewGroup) messagesRow).getChildAt(1).isEnabled());
    }
}
